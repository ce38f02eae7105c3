/*
 * Sends one wish's fields to the server through WishServiceFactory.submitWish and reacts to the
 * result. A loading dialog is shown before the request and dismissed in both outcomes. On success,
 * "1" is posted on the "Wish_refresh" LiveDataBus channel, the top activity is closed and a toast
 * confirms. On failure, ExceptionHandle turns the error into a message that is toasted.
 */
package cn.tellazo.bzshparent.ui.mvp.presenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshparent.api.WishServiceFactory
import cn.tellazo.bzshparent.ui.mvp.view.WishRejectView
import io.reactivex.rxkotlin.subscribeBy

class WishRejectPresenter : BasePresenter<WishRejectView>(){

    /**
     * reason     拒绝理由
    remark 心愿备注
    reason_img 拒绝截图
    cancel     取消审批
     */
    fun submitWish(uuid: String = "", status: String = "", gold: String = "", remark: String = "",
                   reason: String = "", reason_img: List<String>?, cancel: String = ""){

        proxyView.showLoadingDialog()

        // reason_img is passed through as given, so it may be null, while every other field
        // defaults to an empty string.
        val observable = WishServiceFactory.submitWish(uuid, status, gold, remark, reason, reason_img, cancel)

        observable.subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    val error = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(error.msg)
                },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    //通知心愿列表刷新
                    LiveDataBus.get()
                            .with("Wish_refresh", String::class.java)
                            .postValue("1")
                    ActivityUtils.getTopActivity().finish()
                    ToastUtils.showShort("提交成功")
                }
        )

    }

}
