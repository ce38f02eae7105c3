/*
 * Bean of a pending task: its uuid, its title and the kid's avatar.
 */
package cn.tellazo.basiclib.pojo.index;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A task waiting for the parent on the home screen.
 */
public class IndexTakeResponse implements Serializable {

    /**
     * Each of the three fields stays null when its key is absent.
     */
    private String uuid;
    private String title;
    /**
     * kid_avatar is renamed to kidAvatar; uuid and title map by field name.
     */
    @JSONField(name = "kid_avatar")
    private String kidAvatar;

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
}
