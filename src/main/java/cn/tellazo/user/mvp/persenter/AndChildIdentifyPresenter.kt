/*
 * Sends the profile currently held by DKUserManager back to the server. On success it tells
 * listeners through LiveDataBus and closes the top activity.
 */
package cn.tellazo.user.mvp.persenter

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.UserServiceFactory
import cn.tellazo.user.mvp.view.AndChildIdentifyView
import io.reactivex.rxkotlin.subscribeBy

class AndChildIdentifyPresenter : BasePresenter<AndChildIdentifyView>() {
    fun doUpdate() {
        val userInfo = DKUserManager.getUserInfo()
        getProxyView().showLoadingDialog()
        // Every field comes from DKUserManager.getUserInfo() at call time, so any edits must
        // already be stored there before doUpdate runs.
        UserServiceFactory.updateUserInfo(userInfo.name, userInfo.avatar, userInfo.relation, userInfo.province, userInfo.city, userInfo.area)
                .subscribeBy(
                        onError = {
                            getProxyView().dismissLoadingDialog()
                            val handleException = ExceptionHandle.handleException(it)
                            ToastUtils.showShort(handleException.msg.toString())
                        },
                        onNext = {
                            getProxyView().dismissLoadingDialog()
                            ToastUtils.showShort("修改成功")
                            LiveDataBus.get().with("updateUser", String::class.java).postValue("dd")
                            ActivityUtils.getTopActivity().finish()
                        }
                )
    }
}
