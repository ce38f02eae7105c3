package cn.tellazo.basiclib.pojo.index;

import java.io.Serializable;

/**
 * The "value" of a config entry: HTML text or a URL.
 */
public class ConfigContentResponse implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
