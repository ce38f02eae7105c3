/*
 * Serializable response holding a single string scalar together with a BaseErrorResponse error
 * object, both exposed through plain getters and setters.
 */
package cn.tellazo.user.api;

import cn.tellazo.basiclib.api.BaseErrorResponse;

import java.io.Serializable;

public class BaseScalarResponse implements Serializable {
    private String scalar;
    private BaseErrorResponse error;


    public String getScalar() {
        return scalar;
    }

    public void setScalar(String scalar) {
        this.scalar = scalar;
    }

    public BaseErrorResponse getError() {
        return error;
    }

    public void setError(BaseErrorResponse error) {
        this.error = error;
    }
}
