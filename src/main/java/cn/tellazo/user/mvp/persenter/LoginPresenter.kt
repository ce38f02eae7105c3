/*
 * Validates a mobile number and password, asks the server whether the account exists, and only
 * then logs in. doLogin runs the local checks first. If they pass, checkLogin shows a loading
 * dialog, calls checkAccount, and then either opens the register dialog or chains into login. On
 * login success, the returned user info and token are saved in DKUserManager before the view gets
 * the user's uuid. Every branch that ends the request dismisses the loading dialog.
 */
package cn.tellazo.user.mvp.persenter

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.StringUtil
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.UserServiceFactory
import cn.tellazo.user.mvp.view.LoginView
import com.donkingliang.imageselector.utils.StringUtils
import io.reactivex.rxkotlin.subscribeBy

class LoginPresenter : BasePresenter<LoginView>() {

    fun doLogin(mobile: String, password: String) {
        // A failed check has already shown its toast, so no network call is made.
        if (!checkLoginParams(mobile, password)) return
        checkLogin(mobile, password)

    }

    private fun checkLogin(mobile: String, password: String) {
        getProxyView().showLoadingDialog()
        val checkAccountObservable = UserServiceFactory.checkAccount(mobile)
        checkAccountObservable.subscribeBy(onError = {
            getProxyView().dismissLoadingDialog()
            val exception = ExceptionHandle.handleException(it)
            ToastUtils.showShort(exception.msg)
        }, onNext = {
            // status "0" means the account is not registered yet
            if (it.status == "0") {
                getProxyView().dismissLoadingDialog()
                getProxyView().showRegisterDialog()
            } else {
                // Login is subscribed inside the account-check result, so it only runs after that
                // check and only for a status other than "0".
                UserServiceFactory.login(mobile, password).subscribeBy(onError = {
                    getProxyView().dismissLoadingDialog()
                    val exception = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(exception.msg.toString())
                }, onNext = {
                    getProxyView().dismissLoadingDialog()
                    DKUserManager.updateUserInfo(it.info.userInfo)
                    DKUserManager.updateUserToken(it.info.token)
                    ToastUtils.showShort("登录成功")
                    getProxyView().loginSuccess(it.info.userInfo.uuid)
                })
            }
        })
    }

    /**
     * Rules run in order and stop at the first failure, so an empty mobile gets the empty-field
     * toast rather than the phone-format one.
     */
    private fun checkLoginParams(mobile: String, password: String): Boolean {
        if (StringUtils.isEmptyString(mobile) || StringUtils.isEmptyString(password)) {
            ToastUtils.showShort("手机号和密码不能未空!")
            return false
        }

        if (!StringUtil.checkPhone(mobile)) {
            ToastUtils.showShort("手机号不正确!")
            return false
        }

        return true
    }
}
