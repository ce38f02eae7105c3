/*
 * Bean of a wish shown on the home screen: the task bean's fields plus a status.
 */
package cn.tellazo.basiclib.pojo.index;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A wish on the home screen; status "0" to "5".
 */
public class IndexWishResponse implements Serializable {

    private String uuid;
    private String title;
    /**
     * The key is kid_avatar; the other fields use their own names as keys.
     */
    @JSONField(name = "kid_avatar")
    private String kidAvatar;
    /**
     * A string such as "3". Compare it with equals or parse it, since == on strings checks
     * identity.
     */
    private String status;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKidAvatar() {
        return kidAvatar;
    }

    public void setKidAvatar(String kidAvatar) {
        this.kidAvatar = kidAvatar;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
