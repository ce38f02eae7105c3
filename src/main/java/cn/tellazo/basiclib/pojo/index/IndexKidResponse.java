/*
 * Bean of a child's avatar and study flag on the home screen.
 */
package cn.tellazo.basiclib.pojo.index;

import java.io.Serializable;

/**
 * A child on the home screen; is_study "1" = studied today.
 */
public class IndexKidResponse implements Serializable {

    private String avatar;
    private String is_study;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIs_study() {
        return is_study;
    }

    public void setIs_study(String is_study) {
        this.is_study = is_study;
    }
}
