/*
 * Wraps one NotificationEntity under the key list; unlike the other classes here, it isn't
 * Serializable.
 */
package cn.tellazo.basiclib.pojo.index;

public class NotificationInfoEntity {
    private NotificationEntity list;

    public NotificationEntity getList() {
        return list;
    }

    public void setList(NotificationEntity list) {
        this.list = list;
    }
}
