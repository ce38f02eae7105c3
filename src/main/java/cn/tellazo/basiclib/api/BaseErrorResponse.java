package cn.tellazo.basiclib.api;

import java.io.Serializable;

/**
 * The "error" object of a failed reply: a user-facing message and an optional business code.
 */
public class BaseErrorResponse implements Serializable {

    private String message;
    private int code;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
