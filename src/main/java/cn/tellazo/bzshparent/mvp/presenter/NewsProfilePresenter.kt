/*
 * Fetches one news item's details by uuid for the attached view. getData opens a loading dialog,
 * subscribes to the information stream, and on a value hands the details to the view; on an error
 * it shows ExceptionHandle's message as a toast.
 */
package cn.tellazo.bzshparent.mvp.presenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshparent.api.NewsServiceFactory
import cn.tellazo.bzshparent.entity.InformationDetailsEntity
import cn.tellazo.bzshparent.mvp.view.NewsProfileView
import io.reactivex.rxkotlin.subscribeBy

class NewsProfilePresenter : BasePresenter<NewsProfileView>() {

    fun getData(uuid: String) {
        // Each callback below dismisses this dialog before doing its own work.
        proxyView.showLoadingDialog()
        NewsServiceFactory
                .information(uuid)
                .subscribeBy(
                        onError = {
                            proxyView.dismissLoadingDialog()
                            val exceptionHandle = ExceptionHandle.handleException(it)
                            ToastUtils.showShort(exceptionHandle.msg)
                        },
                        onNext = {
                            proxyView.dismissLoadingDialog()
                            proxyView.setInformationDetailsEntity(it)
                        }
                )

    }

}
