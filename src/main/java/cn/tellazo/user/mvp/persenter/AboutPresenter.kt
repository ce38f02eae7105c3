/*
 * Loads one configuration entry from IndexServiceFactory.config and shows its value.content as
 * text in the view. getAbout takes the key from its caller, while getRuler always asks for the
 * "user_share" key. On failure, ExceptionHandle turns the error into a message that is shown as a
 * toast.
 */
package cn.tellazo.user.mvp.persenter

import api.IndexServiceFactory
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.mvp.view.AboutView
import io.reactivex.rxkotlin.subscribeBy

class AboutPresenter : BasePresenter<AboutView>() {

    /**
     * Shows the loading dialog first, and both callbacks close it, so the dialog goes away whether
     * the request succeeds or fails.
     */
    fun getAbout(type:String){
        getProxyView().showLoadingDialog()
        IndexServiceFactory.config(type).subscribeBy(
                onError = {
                    getProxyView().dismissLoadingDialog()
                    val handleException = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(handleException.msg)
                },
                onNext = {
                    getProxyView().dismissLoadingDialog()
                    getProxyView().setContent(it.value.content)
                }
        )

    }

    fun getRuler(){
        // Uses the same callbacks as getAbout, with a fixed key.
        IndexServiceFactory.config("user_share").subscribeBy(
                onError = {
                    getProxyView().dismissLoadingDialog()
                    val handleException = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(handleException.msg)
                },
                onNext = {
                    getProxyView().dismissLoadingDialog()
                    getProxyView().setContent(it.value.content)
                }
        )
    }

}
