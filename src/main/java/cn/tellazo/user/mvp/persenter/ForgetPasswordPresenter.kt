/*
 * Drives password recovery for a RegisterView. sendCode and verify each check the phone number
 * locally, show a loading dialog and call UserServiceFactory with the fixed "getback" argument.
 * Both dismiss the dialog on success and on error, and report failures with a toast built by
 * ExceptionHandle. A successful sendCode tells the view to start its send-code state. A successful
 * verify stores the mobile and code in RegisterManager and hands over to
 * RegisteredPasswordActivity. checkAccount is a private lookup that toasts only when the returned
 * status is "1".
 */
package cn.tellazo.user.mvp.persenter

import android.content.Intent
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.StringUtil
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.UserServiceFactory
import cn.tellazo.user.manager.RegisterManager
import cn.tellazo.user.mvp.view.RegisterView
import cn.tellazo.user.ui.ForgetPasswordMobileActivity
import cn.tellazo.user.ui.RegisteredPasswordActivity
import com.donkingliang.imageselector.utils.StringUtils
import io.reactivex.rxkotlin.subscribeBy

class ForgetPasswordPresenter : BasePresenter<RegisterView>() {

    /**
     * 发送验证码
     */
    fun sendCode(mobile: String) {
        // Empty numbers and numbers failing StringUtil.checkPhone return here before the loading
        // dialog is shown, so this early exit never leaves the view in a loading state.
        if (StringUtils.isEmptyString(mobile) || !StringUtil.checkPhone(mobile)) {
            ToastUtils.showShort("请输入正确的手机号")
            return
        }
        proxyView.showLoadingDialog()
        UserServiceFactory.obtainVerifyCode(mobile, "getback").subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            val responseThrowable = ExceptionHandle.handleException(it)
            ToastUtils.showShort(responseThrowable.msg)
        }, onNext = {
            ToastUtils.showShort("发送成功")
            proxyView.dismissLoadingDialog()
            proxyView.startSendVerifyCode()
        })
    }

    /**
     * 验证验证码
     */
    fun verify(mobile: String, code: String) {
        if (StringUtils.isEmptyString(mobile) || !StringUtil.checkPhone(mobile)) {
            ToastUtils.showShort("请输入正确的手机号")
            return
        }

        // Only emptiness of the code is checked locally, not its length or format.
        if (StringUtils.isEmptyString(code)){
            ToastUtils.showShort("请输入正确的验证码")
            return
        }
        proxyView.showLoadingDialog()
        UserServiceFactory.verifyCode(mobile, code, "getback", "").subscribeBy(onError = {
            val responseThrowable = ExceptionHandle.handleException(it)
            ToastUtils.showShort(responseThrowable.msg)
            proxyView.dismissLoadingDialog()
        }, onNext = {
            proxyView.dismissLoadingDialog()
            if (it.info == null) {
                // A null info with a non-empty scalar is the only path that moves on to the next
                // screen; a null info with an empty scalar just dismisses the dialog.
                if (!StringUtils.isEmptyString(it.scalar)) {
                    ToastUtils.showShort(it.scalar)
                    // RegisterManager carries the mobile and code to the next screen, because the
                    // intent itself carries only the "forgetPassword" type extra.
                    RegisterManager.mobile = mobile
                    RegisterManager.code = code
                    // The intent takes the current top activity as its context before
                    // ForgetPasswordMobileActivity is finished.
                    val intent = Intent(ActivityUtils.getTopActivity(), RegisteredPasswordActivity::class.java)
                    intent.putExtra("type", "forgetPassword")
                    ActivityUtils.finishActivity(ForgetPasswordMobileActivity::class.java)
                    ActivityUtils.startActivity(intent)
                }
            } else {
                // A non-null info makes the view show its login dialog instead of continuing the
                // reset.
                proxyView.showLoginDialog()
            }

        })
    }

    /**
     * 检验账户是否存在
     */
    private fun checkAccount(mobile: String) {
        UserServiceFactory.checkAccount(mobile).subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            val responseThrowable = ExceptionHandle.handleException(it)
            ToastUtils.showShort(responseThrowable.msg)
        }, onNext = {
            if (it.status == "1") {
                ToastUtils.showShort("该手机号已注册")
            }
        })
    }
}
