/*
 * Wraps the single "error" object of a failed reply in a serializable bean that is read and
 * written through getError and setError.
 */
package cn.tellazo.basiclib.exception;

import cn.tellazo.basiclib.api.BaseErrorResponse;

import java.io.Serializable;

/**
 * Error body of a non-2xx reply: {"error":{"message":"...","code":12000}}.
 */
public class HttpErrorResponse implements Serializable {

    private BaseErrorResponse error;

    public BaseErrorResponse getError() {
        return error;
    }

    public void setError(BaseErrorResponse error) {
        this.error = error;
    }
}
