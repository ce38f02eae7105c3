/*
 * Plain bean of a category's uuid and display name, both mapped by field name and null until set.
 */
package cn.tellazo.basiclib.pojo.app;

import java.io.Serializable;

/**
 * An app category.
 */
public class CategoryResponse implements Serializable {

    private String uuid;
    private String name;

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
}
