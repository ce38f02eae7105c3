package cn.tellazo.basiclib.rx;

import cn.tellazo.basiclib.exception.ExceptionHandle;
import cn.tellazo.basiclib.exception.LocalException;
import cn.tellazo.basiclib.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer with default handling: errors are mapped by ExceptionHandle and their message is
 * toasted. Subclasses supply onNext and may override the rest.
 */
public abstract class NormalSubscriber<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        LocalException ex = ExceptionHandle.handleException(e);
        if (ex.getMsg() != null && !ex.getMsg().isEmpty()) {
            ToastUtils.showShort(ex.getMsg());
        }
    }

    @Override
    public void onComplete() {
    }
}
