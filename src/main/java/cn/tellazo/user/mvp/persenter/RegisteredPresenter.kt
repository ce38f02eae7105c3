/*
 * Runs phone-number verification for registration or sign-in: sendCode requests an SMS code, and
 * verify submits it and acts on the reply. Call setRegisterType first, because type and uuid are
 * read when each request is built, and type maps to "pass" for TYPE_NORMAL and "oauth" otherwise.
 * When the reply carries no info but does carry a message, verify stores mobile, code, type and
 * uuid in RegisterManager and opens RegisteredPasswordActivity. When the reply carries info,
 * verify saves the user and token, and loginSuccess then binds the push alias, caches the kid
 * list, posts refresh events and opens the main screen.
 */
package cn.tellazo.user.mvp.persenter

import api.TargetRewardServiceFactory

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.TellazoApplication
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.StringUtil
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.UserServiceFactory
import cn.tellazo.user.enums.RegisterTypeEnums
import cn.tellazo.user.manager.RegisterManager
import cn.tellazo.user.mvp.view.RegisterView
import cn.tellazo.user.ui.RegisteredPasswordActivity
import cn.jpush.android.api.JPushInterface

import com.donkingliang.imageselector.utils.StringUtils

import io.reactivex.rxkotlin.subscribeBy

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import cn.tellazo.basiclib.pojo.ChildListBody
import cn.tellazo.basiclib.util.LiveDataBus

class RegisteredPresenter : BasePresenter<RegisterView>() {

    /**
     * Defaults to normal registration, and uuid stays empty until setRegisterType replaces both
     * values.
     */
    var type = RegisterTypeEnums.TYPE_NORMAL
    var uuid = ""

    fun setRegisterType(type: String, uuid: String) {
        this.type = type
        this.uuid = uuid
    }

    /**
     * Validation runs before the loading dialog appears, so an invalid number returns with only a
     * toast and no dialog left open.
     */
    fun sendCode(mobile: String) {
        //校验手机号
        if (StringUtils.isEmptyString(mobile) || !StringUtil.checkPhone(mobile)) {
            ToastUtils.showShort("请输入正确的手机号")
            return
        }

        proxyView.showLoadingDialog()

        // For example, TYPE_NORMAL sends "pass", and any other type value sends "oauth".
        val response = UserServiceFactory.obtainVerifyCode(mobile, if (type == RegisterTypeEnums.TYPE_NORMAL) "pass" else "oauth")
        response.subscribeBy(
            onError = {
                proxyView.dismissLoadingDialog()

                val localException = ExceptionHandle.handleException(it)

                if (localException.code == 12000) {
                    // A mapped error code of 12000 shows the view's login dialog instead of the
                    // error toast. The loading dialog has already been dismissed above.
                    proxyView.showLoginDialog()
                    return@subscribeBy
                }


                val localExceptionCommon = ExceptionHandle.handleException(it)
                ToastUtils.showShort(localExceptionCommon.msg)

            },

            onNext = {
                ToastUtils.showShort("发送成功")
                proxyView.dismissLoadingDialog()
                proxyView.startSendVerifyCode()
            }
        )

    }

    /**
     * Checks the mobile number first and then the code, stopping at the first failure. The uuid
     * set by setRegisterType is sent along with the request.
     */
    fun verify(mobile: String, code: String) {

        if (StringUtils.isEmptyString(mobile) || !StringUtil.checkPhone(mobile)) {
            ToastUtils.showShort("请输入正确的手机号")
            return
        }

        if (StringUtils.isEmptyString(code)) {
            ToastUtils.showShort("请输入正确的验证码")
            return
        }
        proxyView.showLoadingDialog()

        val response = UserServiceFactory.verifyCode(mobile, code, if (type == RegisterTypeEnums.TYPE_NORMAL) "pass" else "oauth", uuid)

        response.subscribeBy(
            onError = {
                proxyView.dismissLoadingDialog()

                val localException = ExceptionHandle.handleException(it)

                if (localException.code == 12000) {
                    proxyView.showLoginDialog()
                    return@subscribeBy
                }

                val localExceptionBind = ExceptionHandle.handleException(it)

                if (localExceptionBind.code == 10013) {
                    // This check runs only after 12000 is ruled out, so code 10013 opens the bind
                    // dialog and any other code falls through to a toast of the mapped message.
                    proxyView.showBindDialog()
                    return@subscribeBy
                }

                val localExceptionCommon = ExceptionHandle.handleException(it)
                ToastUtils.showShort(localExceptionCommon.msg)
            },
            onNext = {
                proxyView.dismissLoadingDialog()

                if (it.info == null) {
                    // If info is null and scalar is empty, the only effect is the dismissed
                    // dialog: nothing is stored and no screen opens.
                    if (!StringUtils.isEmptyString(it.scalar)) {
                        ToastUtils.showShort(it.scalar)

                        // These values are kept in RegisterManager so that the password screen
                        // opened next can read them.
                        RegisterManager.mobile = mobile
                        RegisterManager.code = code
                        RegisterManager.setType(type)
                        RegisterManager.setUUID(uuid)

                        ActivityUtils.startActivity(RegisteredPasswordActivity::class.java)
                    }
                } else {
                    // The user info and token are saved before activities are finished and
                    // loginSuccess runs, so the main screen starts with the user already stored.
                    // Each `!!` throws if info or the user's uuid is null.
                    DKUserManager.updateUserInfo(it.info!!.userInfo)
                    DKUserManager.updateUserToken(it.info!!.token)
                    ToastUtils.showShort("登录成功")
                    ActivityUtils.finishAllActivities()

                    loginSuccess(it.info!!.userInfo.uuid!!)
                }
            }
        )
    }

    /**
     * Sets the push alias to "uuid_" plus the uuid, with sequence number 1. Both outcomes of
     * kidList post the same three refresh events and navigate to the main activity. Only a
     * successful fetch replaces the cached child list.
     */
    fun loginSuccess(uuid: String) {
        //将极光推送别名绑定到用户uuid
        JPushInterface.setAlias(TellazoApplication.getContext(), 1, "uuid_$uuid")

        val kidResponse = TargetRewardServiceFactory.kidList()

        kidResponse.subscribeBy(
            onError = {
                LiveDataBus.get().with("updateUser", String::class.java).postValue("1")
                LiveDataBus.get().with("homeRefresh", String::class.java).postValue("1")
                LiveDataBus.get().with("TargetReward", String::class.java).postValue("1")
                ARouter.getInstance().build("/app/MainActivity").navigation()
            },
            onNext = {
                DKUserManager.updateChildList(ChildListBody().apply {
                    // The fetched list is stored as a fastjson string, not as objects.
                    list = JSON.toJSONString(it.list)
                })
                LiveDataBus.get().with("updateUser", String::class.java).postValue("1")
                LiveDataBus.get().with("homeRefresh", String::class.java).postValue("1")
                LiveDataBus.get().with("TargetReward", String::class.java).postValue("1")
                ARouter.getInstance().build("/app/MainActivity").navigation()
            }
        )
    }

    private fun checkAccount(mobile: String) {

        val response = UserServiceFactory.checkAccount(mobile)

        response.subscribeBy(

            onError = {
                proxyView.dismissLoadingDialog()
                val localException = ExceptionHandle.handleException(it)
                ToastUtils.showShort(localException.msg)
            },
            onNext = {
                if (it.status == "1") {
                    ToastUtils.showShort("该手机号已注册")
                }
            }

        )

    }
}
