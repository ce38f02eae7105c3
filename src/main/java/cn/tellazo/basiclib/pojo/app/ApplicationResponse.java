/*
 * Bean for one app entry, with every value held as a string. Field-level @JSONField annotations
 * map the snake_case keys, while app_name and app_icon are mapped on the accessors instead.
 */
package cn.tellazo.basiclib.pojo.app;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * An app on the child's device. categoryId "1" study, "2" game, "3" no control, "" none;
 * useTime is allowed minutes ("0" = unlimited); isBanned "1" = blocked.
 */
public class ApplicationResponse implements Serializable {

    private String uuid;
    /**
     * These are annotated on the getter and setter because the bean name derived from getmAppName
     * would be mAppName rather than the JSON key app_name.
     */
    private String mAppName;
    private String mAppIcon;
    @JSONField(name = "category_id")
    private String categoryId;
    @JSONField(name = "category_name")
    private String categoryName;
    /**
     * Only "1" means blocked. Any other value, including null, reads as allowed when tested with
     * "1".equals(isBanned).
     */
    @JSONField(name = "is_banned")
    private String isBanned;
    /**
     * Arrives as text, so a limit of 90 minutes is "90"; parse it before doing arithmetic.
     */
    @JSONField(name = "use_time")
    private String useTime;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @JSONField(name = "app_name")
    public String getmAppName() {
        return mAppName;
    }

    @JSONField(name = "app_name")
    public void setmAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    @JSONField(name = "app_icon")
    public String getmAppIcon() {
        return mAppIcon;
    }

    @JSONField(name = "app_icon")
    public void setmAppIcon(String mAppIcon) {
        this.mAppIcon = mAppIcon;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getIsBanned() {
        return isBanned;
    }

    public void setIsBanned(String isBanned) {
        this.isBanned = isBanned;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
