package cn.tellazo.basiclib.base.callback;

/**
 * Hands one picked value back to the caller.
 */
public interface DKCallBackObject<T> {
    void action(T t);
}
