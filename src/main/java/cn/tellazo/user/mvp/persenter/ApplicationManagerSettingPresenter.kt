/*
 * Loads one application's details by uuid and sends edits back, showing the view's loading dialog
 * during each request and dismissing it when the request ends.
 */
package cn.tellazo.user.mvp.persenter

import api.ApplicationServiceFactory

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.mvp.view.ApplicationManagerSettingView

import io.reactivex.rxkotlin.subscribeBy

class ApplicationManagerSettingPresenter : BasePresenter<ApplicationManagerSettingView>() {

    fun fetchApplicationDetail(uuid: String){
        proxyView.showLoadingDialog()
        // On failure only the dialog closes: no message is shown and refreshInfo is not called.
        ApplicationServiceFactory.appInfo(uuid).subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
        }){
            proxyView.dismissLoadingDialog()
            proxyView.refreshInfo(it)
        }
    }

    fun doUpdate(uuid: String, useTime: String, isBanned: String){
        proxyView.showLoadingDialog()
        // Errors go through ExceptionHandle to get a readable msg for the toast; success only
        // toasts and does not reload the details.
        ApplicationServiceFactory.appUpdate(uuid,useTime,isBanned).subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            val exception = ExceptionHandle.handleException(it)
            ToastUtils.showShort("修改失败:${exception.msg}")
        },onNext = {
            proxyView.dismissLoadingDialog()
            ToastUtils.showShort("修改成功!")
        })
    }
}
