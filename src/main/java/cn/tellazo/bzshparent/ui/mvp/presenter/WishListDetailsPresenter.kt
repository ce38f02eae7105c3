/*
 * Loads the details of one wish and submits actions on it, both through WishServiceFactory. Each
 * call shows the loading dialog first and dismisses it in both branches, and on error it toasts
 * the message that ExceptionHandle produces. Details go to the view's setData; after a successful
 * submit, the server's message is toasted, and the view is refreshed only for some statuses.
 */
package cn.tellazo.bzshparent.ui.mvp.presenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshparent.api.WishServiceFactory
import cn.tellazo.bzshparent.ui.mvp.view.WishListDetailsView
import io.reactivex.rxkotlin.subscribeBy

class WishListDetailsPresenter : BasePresenter<WishListDetailsView>() {
    /**
     * If the request fails, setData is not called, so the view keeps whatever it showed before.
     */
    fun getDetails(uuid: String) {
        proxyView.showLoadingDialog()
        val observable = WishServiceFactory.getWishDetails(uuid)
        observable.subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            val error = ExceptionHandle.handleException(it)
            ToastUtils.showShort(error.msg)
        },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    proxyView.setData(it)
                }
        )
    }

    fun submitWish(uuid: String = "", status: String = "", gold: String = "", remark: String = "", reason: String = "",
                   reason_img: MutableList<String>?, cancel: String = "") {
        proxyView.showLoadingDialog()
        val observable = WishServiceFactory.submitWish(uuid, status, gold, remark, reason, reason_img, cancel)
        observable.subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            val error = ExceptionHandle.handleException(it)
            ToastUtils.showShort(error.msg)
        },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    ToastUtils.showShort(it.getScalar())
                    if (status == "3" || status == "4") {
                        // The check uses the status argument passed to submitWish: status "3" or
                        // "4" toasts the message and then calls refresh, while status "2" only
                        // toasts.
                        proxyView.refresh()
                    }

                }
        )
    }
}
