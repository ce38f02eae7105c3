/*
 * Bean of one message. Every value is a String, the time and the flags included, and three fields
 * take snake_case keys through @JSONField.
 */
package cn.tellazo.basiclib.pojo.index;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A message. type "0" notice, "1" task, "2"/"4" wish, "3" pocket money (never null);
 * isRead "1" = read; otherUUID is the object it is about.
 */
public class NotificationEntity implements Serializable {

    private String uuid;
    /**
     * What this points to depends on type; for type "1" it is a task.
     */
    @JSONField(name = "other_uuid")
    private String otherUUID;
    /**
     * Compare type as a string; "2" and "4" both lead to a wish.
     */
    private String type;
    private String title;
    /**
     * Kept exactly as the server formats it.
     */
    @JSONField(name = "create_time")
    private String createTime;
    /**
     * Any value other than "1", including null, counts as unread when tested with
     * "1".equals(isRead).
     */
    @JSONField(name = "is_read")
    private String isRead;
    private String content;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOtherUUID() {
        return otherUUID;
    }

    public void setOtherUUID(String otherUUID) {
        this.otherUUID = otherUUID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
