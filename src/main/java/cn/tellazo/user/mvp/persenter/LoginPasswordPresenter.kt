/*
 * Submits a password change for a LoginPasswordView. It shows a loading dialog and sends the
 * current and new password to UserServiceFactory.resetPassword. On success it toasts and finishes
 * whatever activity is on top.
 */
package cn.tellazo.user.mvp.persenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.UserServiceFactory
import cn.tellazo.user.mvp.view.LoginPasswordView
import io.reactivex.rxkotlin.subscribeBy

/**
 * 修改密码
 */
class LoginPasswordPresenter : BasePresenter<LoginPasswordView>() {

    /**
     * 修改密码
     */
    fun doUpdate(password: String, newPassword: String) {
        // Neither password is checked locally before the request is sent.
        proxyView.showLoadingDialog()
        UserServiceFactory.resetPassword(password, newPassword).subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            val responseThrowable = ExceptionHandle.handleException(it)
            ToastUtils.showShort(responseThrowable.msg)
        }, onNext = {
            proxyView.dismissLoadingDialog()
            ToastUtils.showShort("修改成功!")
            ActivityUtils.getTopActivity().finish()
        })
    }

}
