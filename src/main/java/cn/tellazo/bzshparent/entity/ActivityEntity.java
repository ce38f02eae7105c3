/*
 * Holds the fields of one activity as plain strings, with one getter and one setter per field,
 * named after the snake_case fields. No field is parsed or checked here, so times, the phone flag
 * and links reach the screen exactly as they were received. Being Serializable, the whole object
 * can travel in an Intent or Bundle.
 */
package cn.tellazo.bzshparent.entity;

import java.io.Serializable;

/**
 * Detail of one activity (GET app/activity/{uuid}). Java so that the flag keeps the getter name
 * getIs_mobile(); "1" shows the contact phone. content is HTML.
 */
public class ActivityEntity implements Serializable {
    private String uuid;
    private String title;
    /**
     * Kept as text; any date formatting is left to the screen that shows it.
     */
    private String start_time;
    private String end_time;
    private String mobile;
    /**
     * A string flag rather than a boolean, so callers compare it with string values.
     */
    private String is_mobile;
    private String url_name;
    private String url;
    private String content;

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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIs_mobile() {
        return is_mobile;
    }

    public void setIs_mobile(String is_mobile) {
        this.is_mobile = is_mobile;
    }

    public String getUrl_name() {
        return url_name;
    }

    public void setUrl_name(String url_name) {
        this.url_name = url_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
