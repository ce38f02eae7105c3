/*
 * Bean for one banner; every key except url and content is renamed through @JSONField. Which
 * payload field matters depends on contentType, so a reader should branch on it first.
 */
package cn.tellazo.basiclib.pojo.index;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A home banner. contentType "1" news or activity (oauthType "1" news), "2" link (url), "3" rich
 * text (content).
 */
public class BannerResponse implements Serializable {

    @JSONField(name = "img_src")
    private String imgSrc;
    /**
     * For example, "2" sends the reader to url and "3" sends it to content.
     */
    @JSONField(name = "content_type")
    private String contentType;
    /**
     * The JSON key is oauth_uuid; the getter keeps the upper-case UUID spelling.
     */
    @JSONField(name = "oauth_uuid")
    private String oauthUUID;
    @JSONField(name = "oauth_type")
    private String oauthType;
    /**
     * url and content have no annotation, so their JSON keys are the field names.
     */
    private String url;
    private String content;

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getOauthUUID() {
        return oauthUUID;
    }

    public void setOauthUUID(String oauthUUID) {
        this.oauthUUID = oauthUUID;
    }

    public String getOauthType() {
        return oauthType;
    }

    public void setOauthType(String oauthType) {
        this.oauthType = oauthType;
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
