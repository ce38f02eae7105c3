/*
 * Bean pairing an app name with its usage time, both held as strings.
 */
package cn.tellazo.basiclib.pojo.index;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * An app and the minutes the child used it today.
 */
public class IndexApplicationResponse implements Serializable {

    /**
     * Mapped through the annotated accessors, because the bean name derived from getmAppName would
     * not match app_name.
     */
    private String mAppName;
    private String time;

    @JSONField(name = "app_name")
    public String getmAppName() {
        return mAppName;
    }

    @JSONField(name = "app_name")
    public void setmAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
