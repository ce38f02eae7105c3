/*
 * Serializable response carrying only a single string scalar value, with a getter and setter.
 */
package cn.tellazo.user.api;

import java.io.Serializable;

public class SendCodeResponse implements Serializable {
    private String scalar;

    public String getScalar() {
        return scalar;
    }

    public void setScalar(String scalar) {
        this.scalar = scalar;
    }
}
