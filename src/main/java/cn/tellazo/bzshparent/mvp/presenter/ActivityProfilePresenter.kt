/*
 * Loads one activity's details by uuid and passes them to the attached view. getData shows a
 * loading dialog, subscribes to the details stream, and closes the dialog in both callbacks; an
 * error becomes a short toast built from ExceptionHandle's message.
 */
package cn.tellazo.bzshparent.mvp.presenter

import android.annotation.SuppressLint
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshparent.api.NewsServiceFactory
import cn.tellazo.bzshparent.entity.ActivityEntity
import cn.tellazo.bzshparent.mvp.view.ActivityProfileView
import io.reactivex.rxkotlin.subscribeBy

class ActivityProfilePresenter : BasePresenter<ActivityProfileView>() {

    /**
     * The subscription returned by subscribeBy is not kept, so the lint warning about an unused
     * result is suppressed.
     */
    @SuppressLint("CheckResult")
    fun getData(uuid: String) {
        proxyView.showLoadingDialog()
        NewsServiceFactory
                .activityDetails(uuid)
                .subscribeBy(
                        onError = {
                            proxyView.dismissLoadingDialog()
                            val exceptionHandle = ExceptionHandle.handleException(it)
                            ToastUtils.showShort(exceptionHandle.msg)
                        },
                        onNext = {
                            proxyView.dismissLoadingDialog()
                            proxyView.setData(it)
                        }
                )

    }

}
