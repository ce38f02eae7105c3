/*
 * Plain bean of a grade's uuid and name, mapped by field name and null until set.
 */
package cn.tellazo.basiclib.pojo.study;

import java.io.Serializable;

/**
 * A school grade.
 */
public class GradeListResponse implements Serializable {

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
