/*
 * Sends a decision on a wish to the server through WishServiceFactory.submitWish and reacts to its
 * outcome. The loading dialog is shown before the request and dismissed in both the error and
 * success branches. On success, the server's scalar message is toasted, "1" is posted under the
 * "Wish_refresh" key on LiveDataBus so that listeners on that key can reload, and the top activity
 * is finished.
 */
package cn.tellazo.bzshparent.ui.mvp.presenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshparent.api.WishServiceFactory
import cn.tellazo.bzshparent.ui.mvp.view.WishAgreeView
import io.reactivex.rxkotlin.subscribeBy

class WishAgreePresenter : BasePresenter<WishAgreeView>() {
    /**
     * reason_img has no default, so every caller must pass it, possibly as null; the other fields
     * default to "" and are forwarded unchanged.
     */
    fun submitWish(uuid: String = "", status: String = "", gold: String = "", remark: String = "",
                   reason: String = "", reason_img: MutableList<String>?, cancel: String = "") {
        proxyView.showLoadingDialog()
        val observable = WishServiceFactory.submitWish(uuid, status, gold, remark, reason, reason_img, cancel)
        // On error, ExceptionHandle maps the throwable to a message that is toasted, and the
        // activity is not finished.
        observable.subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            val error = ExceptionHandle.handleException(it)
            ToastUtils.showShort(error.msg)
        },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    ToastUtils.showShort(it.getScalar())
                    LiveDataBus.get().with("Wish_refresh", String::class.java).postValue("1")
                    ActivityUtils.getTopActivity().finish()
                }
        )
    }
}
