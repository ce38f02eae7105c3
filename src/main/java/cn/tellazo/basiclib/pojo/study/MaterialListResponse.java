/*
 * Holds one textbook entry from the server: an identifier, a display name and an image source,
 * each a plain string with its own getter and setter.
 */
package cn.tellazo.basiclib.pojo.study;

import java.io.Serializable;

/**
 * A textbook that can be set for a grade.
 */
public class MaterialListResponse implements Serializable {

    private String uuid;
    private String name;
    private String img_src;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_src() {
        return img_src;
    }

    public void setImg_src(String img_src) {
        this.img_src = img_src;
    }
}
