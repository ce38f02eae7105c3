/*
 * Collects registration input in process-wide fields, submits it, and on success stores the
 * returned user data and moves into the app's main screen. Callers fill mobile, code and the
 * setters before doRegister, and clear resets every field to its starting value. A successful
 * register finishes all activities and hands the returned uuid to loginSuccess. loginSuccess sets
 * the push alias, loads the child list, signals the rest of the app through three bus channels and
 * then navigates.
 */
package cn.tellazo.user.manager

import api.TargetRewardServiceFactory

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.TellazoApplication
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.pojo.ChildListBody
import cn.tellazo.user.UserServiceFactory
import cn.tellazo.user.enums.RegisterTypeEnums
import cn.jpush.android.api.JPushInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON

import io.reactivex.rxkotlin.subscribeBy

object RegisterManager {
    var mobile = ""
    var code = ""
    private var password = ""
    private var inviteCode = ""
    private var type = RegisterTypeEnums.TYPE_NORMAL
    private var uuid = ""

    fun setType(type: String) {
        this.type = type
    }

    fun setUUID(uuid: String) {
        this.uuid = uuid
    }

    fun setPassword(password: String) {
        this.password = password
    }

    fun setInviteCode(inviteCode: String) {
        this.inviteCode = inviteCode
    }

    fun clear() {
        mobile = ""
        code = ""
        password = ""
        inviteCode = ""
        type = RegisterTypeEnums.TYPE_NORMAL
        uuid = ""
    }

    fun doRegister() {
        // Any type other than TYPE_NORMAL, such as a value set through setType, is sent as
        // "oauth".
        val registerType = if (type == RegisterTypeEnums.TYPE_NORMAL) {
            "pass"
        } else {
            "oauth"
        }
        // On success, user info and token are stored before all activities are finished and
        // loginSuccess runs; on failure only a toast with the handled message is shown and no
        // field is cleared.
        UserServiceFactory.register(mobile, code, registerType, uuid, inviteCode, password)
            .subscribeBy(
                onError = {
                    val data = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(data.msg)
                },
                onNext = {
                    ToastUtils.showShort("注册成功")
                    DKUserManager.updateUserInfo(it.info.userInfo)
                    DKUserManager.updateUserToken(it.info.token)
                    ActivityUtils.finishAllActivities()
                    loginSuccess(it.info.userInfo.uuid)

                }
            )
    }

    fun loginSuccess(uuid: String) {
        // 极光推送
        JPushInterface.setAlias(
            TellazoApplication.getContext(),
            1,
            "uuid_$uuid"
        )

        // Both outcomes post "1" on updateUser, homeRefresh and TargetReward and open
        // /app/MainActivity, so a failed child-list fetch still completes the login; only success
        // replaces the stored child list with its JSON form.
        TargetRewardServiceFactory.kidList().subscribeBy(
            onError = {
                LiveDataBus.get()
                    .with("updateUser", String::class.java)
                    .postValue("1")

                LiveDataBus.get()
                    .with("homeRefresh", String::class.java)
                    .postValue("1")

                LiveDataBus.get()
                    .with("TargetReward", String::class.java)
                    .postValue("1")


                ARouter.getInstance().build("/app/MainActivity").navigation()
            }, onNext = {
                val kids = ChildListBody()
                kids.list = JSON.toJSONString(it.list)
                DKUserManager.updateChildList(kids)
                LiveDataBus.get()
                    .with("updateUser", String::class.java)
                    .postValue("1")

                LiveDataBus.get()
                    .with("homeRefresh", String::class.java)
                    .postValue("1")

                LiveDataBus.get()
                    .with("TargetReward", String::class.java)
                    .postValue("1")

                ARouter.getInstance().build("/app/MainActivity").navigation()

            }
        )
    }


}
