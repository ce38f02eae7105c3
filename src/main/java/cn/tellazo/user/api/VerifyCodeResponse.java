/*
 * Serializable response combining a string scalar with a UserResponseBody info object, both
 * exposed through plain getters and setters.
 */
package cn.tellazo.user.api;

import cn.tellazo.basiclib.pojo.UserResponseBody;

import java.io.Serializable;

public class VerifyCodeResponse implements Serializable {
    private String scalar;
    private UserResponseBody info;

    public String getScalar() {
        return scalar;
    }

    public void setScalar(String scalar) {
        this.scalar = scalar;
    }

    public UserResponseBody getInfo() {
        return info;
    }

    public void setInfo(UserResponseBody info) {
        this.info = info;
    }
}
