/*
 * Checks a phone number and verification code, then asks the server either to send a code or to
 * rebind the account's mobile. Each request shows the loading dialog and dismisses it on both
 * success and error. sendCode calls the view's startSendVerifyCode only after the server accepts.
 * reset saves the new mobile to the stored user and broadcasts the change.
 */
package cn.tellazo.user.mvp.persenter

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.exception.LocalException
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.StringUtil
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.UserServiceFactory
import cn.tellazo.user.mvp.view.BindPhoneView

import com.donkingliang.imageselector.utils.StringUtils

import io.reactivex.rxkotlin.subscribeBy

class BindPhonePresenter : BasePresenter<BindPhoneView>() {

    //发送验证码
    fun sendCode(mobile: String) {
        // A blank or malformed number ends here with a toast, before any dialog appears or any
        // request is made.
        if (StringUtils.isEmptyString(mobile) || !StringUtil.checkPhone(mobile)) {
            ToastUtils.showShort("请输入正确的手机号")
            return
        }
        proxyView.showLoadingDialog()
        // The code is requested with the purpose "reset".
        val observable = UserServiceFactory.obtainVerifyCode(mobile, "reset")
        observable.subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            val exception: LocalException = ExceptionHandle.handleException(it)
            ToastUtils.showShort(exception.msg.toString())

        }, onNext = {
            ToastUtils.showShort("发送成功")
            proxyView.dismissLoadingDialog()
            proxyView.startSendVerifyCode()

        })
    }

    //换绑手机号
    fun reset(mobile: String, code: String) {
        if (StringUtils.isEmptyString(mobile) || !StringUtil.checkPhone(mobile)) {
            ToastUtils.showShort("请输入正确的手机号")
            return
        }
        if (StringUtils.isEmptyString(code)) {
            ToastUtils.showShort("请输入正确的验证码")
            return
        }
        proxyView.showLoadingDialog()

        // The user info is read before the request, so the success path saves this object with
        // only its mobile replaced.
        val userInfo = DKUserManager.getUserInfo()
        val observable = UserServiceFactory.reset(mobile,code)
        // Success is judged by a non-empty scalar in the response. An empty one still closes the
        // dialog but leaves the stored mobile and the screen unchanged.
        observable.subscribeBy(onError = {
            val exception: LocalException = ExceptionHandle.handleException(it)
            ToastUtils.showShort(exception.msg.toString())
            proxyView.dismissLoadingDialog()

        }, onNext = {
            proxyView.dismissLoadingDialog()
            if (!StringUtils.isEmptyString(it.scalar)){
                ToastUtils.showShort(it.scalar)
                userInfo.mobile = mobile
                DKUserManager.updateUserInfo(userInfo)
                // Observers of the "updateUser" channel receive "updateMobile" after the stored
                // user has been updated.
                LiveDataBus.get().with("updateUser", String::class.java)
                    .postValue("updateMobile")

                // Closes the topmost activity only after the new mobile is saved and announced.
                ActivityUtils.getTopActivity().finish()
            }
        })
    }
}
