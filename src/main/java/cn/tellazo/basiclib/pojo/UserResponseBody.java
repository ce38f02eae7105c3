/*
 * Two-part bean: the user_info object maps to UserInfoBean and the token object maps to the nested
 * TokenBean. Either one stays null when its key is absent from the reply.
 */
package cn.tellazo.basiclib.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The user and access token returned by login, register, password get-back, code check, oauth
 * check and user info.
 */
public class UserResponseBody implements Serializable {

    @JSONField(name = "user_info")
    private UserInfoBean userInfo;
    /**
     * This field has no annotation, so its JSON key is "token".
     */
    private TokenBean token;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public TokenBean getToken() {
        return token;
    }

    public void setToken(TokenBean token) {
        this.token = token;
    }

    /**
     * Static so that a JSON parser can create it without an enclosing UserResponseBody instance.
     */
    public static class TokenBean implements Serializable {

        @JSONField(name = "access_token")
        private String accessToken;
        @JSONField(name = "refresh_token")
        private String refreshToken;
        /**
         * expiresIn is stored as text and is not parsed in this class.
         */
        @JSONField(name = "expires_in")
        private String expiresIn;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public String getExpiresIn() {
            return expiresIn;
        }

        public void setExpiresIn(String expiresIn) {
            this.expiresIn = expiresIn;
        }
    }
}
