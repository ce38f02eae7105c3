package cn.tellazo.bzshparent.ui.mvp.presenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshparent.api.WishServiceFactory
import cn.tellazo.bzshparent.ui.mvp.view.WishPoolView
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class WishPoolPresenter : BasePresenter<WishPoolView>() {
    /**
     * Last non-null status filter, reused when getWishList is called with null.
     */
    var status: String = ""
    /**
     * Sent to the server as page_index; the loading dialog is shown only when it is 1.
     */
    var num: Int = 1
    /**
     * The list request still on its way, dropped by the next one so that its answer never lands in
     * a list that a tab has just started again.
     */
    private var listRequest: Disposable? = null
    fun getWishList(status: String?, kid_uuid: String?) {
        if (num == 1) {
            proxyView.showLoadingDialog()
        }
        // Null keeps the previous filter, while an empty string replaces it.
        if (status != null)
            this.status = status
        // A null kid_uuid is sent as an empty string.
        val observable = WishServiceFactory.getWishList(status = this.status, kid_uuid = kid_uuid
                ?: "", page_index = num)
        // Unlike the other requests, a failure here also calls setError on the view. The dialog is
        // dismissed even when num was not 1 and none was shown.
        listRequest?.dispose()
        listRequest = observable.subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            proxyView.setError()
            val error = ExceptionHandle.handleException(it)
            ToastUtils.showShort(error.msg)
        },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    proxyView.setListData(it)
                }
        )
    }

    fun submitWish(uuid: String = "", status: String = "", gold: String = "", remark: String = "", reason: String = "",
                   reason_img: MutableList<String>?, cancel: String = "") {
        proxyView.showLoadingDialog()
        val observable = WishServiceFactory.submitWish(uuid, status, gold, remark, reason, reason_img, cancel)
        // Success triggers setRefresh on the view; on failure nothing is refreshed.
        observable.subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            val error = ExceptionHandle.handleException(it)
            ToastUtils.showShort(error.msg)
        },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    ToastUtils.showShort(it.getScalar())
                    proxyView.setRefresh()
                }
        )
    }
}
