/*
 * Fetches and clears the search history of a given type through WishServiceFactory. Both calls
 * follow the same pattern: show the loading dialog, subscribe, dismiss the dialog in either
 * branch, and on error toast the message from ExceptionHandle. A fetch hands the response's list
 * to setData, and a delete notifies the view through deleteHistory only after the server accepts
 * it.
 */
package cn.tellazo.bzshparent.ui.mvp.presenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshparent.api.WishServiceFactory
import cn.tellazo.bzshparent.ui.mvp.view.WishPoolSearchHistoryView
import io.reactivex.rxkotlin.subscribeBy

class WishPoolSearchHistoryPresenter : BasePresenter<WishPoolSearchHistoryView>() {
    fun getHistoryList(type: String) {
        proxyView.showLoadingDialog()
        // The type string selects which history is listed, and the same string is passed to
        // deleteHistory when that history is cleared.
        val observable = WishServiceFactory.serchList(type)
        observable.subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            val error = ExceptionHandle.handleException(it)
            ToastUtils.showShort(error.msg)
        },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    proxyView.setData(it.list)
                }
        )
    }

    /**
     * On error, the view's deleteHistory is never called, so the entries stay on screen even
     * though the user asked to clear them.
     */
    fun deleteSearchHistory(type: String) {
        proxyView.showLoadingDialog()
        val observable = WishServiceFactory.deleteHistory(type)
        observable.subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            val error = ExceptionHandle.handleException(it)
            ToastUtils.showShort(error.msg)
        },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    proxyView.deleteHistory()
                }
        )
    }
}
