/*
 * Pairs one string result with an error object, each set and read through plain accessors.
 * Implementing Serializable lets Java serialization write and read an instance whole.
 */
package cn.tellazo.basiclib.pojo.target;

import cn.tellazo.basiclib.api.BaseErrorResponse;

import java.io.Serializable;

public class BaseScalarResponse  implements Serializable {

    private BaseErrorResponse error;
    private String scalar;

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
