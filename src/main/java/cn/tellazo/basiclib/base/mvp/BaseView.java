package cn.tellazo.basiclib.base.mvp;

import androidx.lifecycle.Lifecycle;

import cn.tellazo.basiclib.base.lifecycle.LifecycleTransformer;

/**
 * What every screen offers its presenter: a loading dialog and lifecycle-bound streams.
 */
public interface BaseView {

    void showLoadingDialog();

    void dismissLoadingDialog();

    /**
     * A transformer that ends the stream when the screen reaches the given lifecycle event.
     */
    <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event);
}
