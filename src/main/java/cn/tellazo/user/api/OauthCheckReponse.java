/*
 * Serializable response pairing an OAuth UUID with a UserResponseBody holding the user's info.
 */
package cn.tellazo.user.api;

import cn.tellazo.basiclib.pojo.UserResponseBody;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OauthCheckReponse implements Serializable {
    /**
     * fastjson maps the JSON key oauth_uuid to this camel-case field when reading or writing.
     */
    @JSONField(name = "oauth_uuid")
    private String oauthUUID;
    private UserResponseBody info;

    public String getOauthUUID() {
        return oauthUUID;
    }

    public void setOauthUUID(String oauthUUID) {
        this.oauthUUID = oauthUUID;
    }

    public UserResponseBody getInfo() {
        return info;
    }

    public void setInfo(UserResponseBody info) {
        this.info = info;
    }
}
