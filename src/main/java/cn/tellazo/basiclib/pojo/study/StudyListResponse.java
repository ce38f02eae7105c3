/*
 * Carries one textbook in a child's study list as fastjson parses it, filling each field through
 * its setter. The @JSONField names bind the snake-case JSON keys to the camel-case fields.
 */
package cn.tellazo.basiclib.pojo.study;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A textbook a child studies: words in total and read; percent is a 0-1 fraction.
 */
public class StudyListResponse implements Serializable {

    private String uuid;
    /**
     * Filled from the material_uuid key, which is a separate value from uuid.
     */
    @JSONField(name = "material_uuid")
    private String materialUUID;
    private String name;
    @JSONField(name = "img_src")
    private String imgSrc;
    /**
     * Word counts arrive as strings. Parse them before comparing or dividing, and expect null when
     * a key is missing from the JSON.
     */
    @JSONField(name = "total_number")
    private String totalNumber;
    @JSONField(name = "read_number")
    private String readNumber;
    /**
     * Also a string, so a fraction such as 0.5 must be parsed before it is scaled to a percentage
     * for display.
     */
    private String percent;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMaterialUUID() {
        return materialUUID;
    }

    public void setMaterialUUID(String materialUUID) {
        this.materialUUID = materialUUID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getReadNumber() {
        return readNumber;
    }

    public void setReadNumber(String readNumber) {
        this.readNumber = readNumber;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
