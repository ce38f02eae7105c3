/*
 * Sends the mobile number, verification code and new password through the user service and reports
 * the outcome. The loading dialog opens before the request and closes in both the error branch and
 * the success branch. On error, the failure is turned into a LocalException and its message is
 * toasted.
 */
package cn.tellazo.user.presenter

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.exception.LocalException
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.UserServiceFactory
import cn.tellazo.user.ui.RegisteredPasswordActivity

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.rxkotlin.subscribeBy

//=========================================
//  @Description ：注册设置密码逻辑处理
//===========================================
class RegisteredPasswordPresenter : BasePresenter<BaseView>() {

    fun doUpdate(mobile:String,code:String,password:String) {
        proxyView.showLoadingDialog()
        UserServiceFactory.getBack(mobile,code,password)
            .subscribeBy (
                onError = {
                    proxyView.dismissLoadingDialog()
                    val e: LocalException = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(e.msg)
                },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    ToastUtils.showShort("修改成功")
                    if(it.info != null) {
                        // Only a non-null info replaces the saved user info and token and opens
                        // the main activity. With a null info the screen still toasts success and
                        // closes.
                        DKUserManager.updateUserInfo(it.info!!.userInfo)
                        DKUserManager.updateUserToken(it.info!!.token)
                        ARouter.getInstance().build("/app/MainActivity").navigation()
                    }
                    ActivityUtils.finishActivity(RegisteredPasswordActivity::class.java)
                }
            )
    }
}
