/*
 * Validates a new nickname and saves it. The name must be non-empty and at most five characters
 * long, and the server then receives it along with the user's other cached profile fields, which
 * are sent unchanged. Only after the server accepts does the code update the cached user info,
 * post "updateName" on the "updateUser" channel and finish the top activity.
 */
package cn.tellazo.user.mvp.persenter

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.UserServiceFactory
import cn.tellazo.user.api.BaseScalarResponse
import cn.tellazo.user.mvp.view.UserModifyNickNameView

import com.donkingliang.imageselector.utils.StringUtils

import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy

class UserModifyNickNamePresenter : BasePresenter<UserModifyNickNameView>() {

    fun doModify(nickName: String) {
        if (StringUtils.isEmptyString(nickName)) {
            ToastUtils.showShort("昵称不能为空!")
            return
        }

        // Length counts UTF-16 chars, so a name of five Chinese characters passes and one of six
        // is rejected.
        if (nickName.length > 5) {
            ToastUtils.showShort("昵称不能超过5个字!")
            return
        }


        val userInfo = DKUserManager.getUserInfo()
        proxyView.showLoadingDialog()

        val observable: Observable<BaseScalarResponse> = UserServiceFactory.updateUserInfo(
                nickName,
                userInfo.avatar,
                userInfo.relation,
                userInfo.province,
                userInfo.city,
                userInfo.area)

        // The cache is written only on success, so a failed request leaves the stored profile as
        // it was. The activity finished is whichever one is on top at that moment.
        observable.subscribeBy(
                onNext = {
                    proxyView.dismissLoadingDialog()
                    ToastUtils.showShort("修改成功")
                    userInfo.name = nickName
                    DKUserManager.updateUserInfo(userInfo)
                    LiveDataBus.get().with("updateUser", String::class.java).postValue("updateName")
                    ActivityUtils.getTopActivity().finish()

                },
                onError = {
                    proxyView.dismissLoadingDialog()
                    val handleException = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(handleException.msg)
                }
        )
    }
}
