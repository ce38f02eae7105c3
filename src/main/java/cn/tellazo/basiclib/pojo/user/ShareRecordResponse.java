/*
 * Describes one entry in the parent's invitation record, filled by fastjson through the setters.
 */
package cn.tellazo.basiclib.pojo.user;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A user who joined through the parent's invitation; avatar is a full URL.
 */
public class ShareRecordResponse implements Serializable {

    private String name;
    private String avatar;
    /**
     * The join time, read from create_time and kept as the server's string. It is not parsed or
     * formatted here.
     */
    @JSONField(name = "create_time")
    private String createTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
