/*
 * Plain holder for the code, msg and data of a legacy reply. Getters return what was parsed, so
 * data may be null and code is 0 when the field is absent.
 */
package cn.tellazo.basiclib.base;

import java.io.Serializable;

/**
 * Envelope {"code":..,"msg":..,"data":T} of the legacy partner/User endpoints.
 */
public class BaseResult<T> implements Serializable {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
