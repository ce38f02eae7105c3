package cn.tellazo.basiclib.api;

import java.io.Serializable;

/**
 * Envelope {"info": T} used by login, register, get-back and kid-location.
 */
public class BaseResponse<T> implements Serializable {

    private T info;

    public T getInfo() {
        return info;
    }

    public void setInfo(T info) {
        this.info = info;
    }
}
