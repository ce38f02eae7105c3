/*
 * Switches pocket money on or off through the server and loads an exchange list for a
 * PocketMoneyView. openOrClose shows a loading dialog and sends type to goldSwitch. On success it
 * writes the same type into the cached user info's isPinMoney and saves it back, so local state
 * matches what was sent. fetchExchangeList passes the fixed arguments "1" and "10" and gives the
 * returned list to the view.
 */
package cn.tellazo.user.mvp.persenter

import android.util.Log
import api.PocketMoneyServiceFactory
import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.mvp.view.PocketMoneyView
import io.reactivex.rxkotlin.subscribeBy

class PocketMoneyPresenter : BasePresenter<PocketMoneyView>() {
    /**
     * 开启或者关闭零花钱
     */
    fun openOrClose(type: String) {
        getProxyView().showLoadingDialog()
        val observable = PocketMoneyServiceFactory.goldSwitch(type)
        observable.subscribeBy(onError = {
            getProxyView().dismissLoadingDialog()
            val exceptionHandle = ExceptionHandle.handleException(it)
            ToastUtils.showShort(exceptionHandle.msg)
        }, onNext = {
            getProxyView().dismissLoadingDialog()
            val userInfo = DKUserManager.getUserInfo()
            userInfo.isPinMoney = type
            DKUserManager.updateUserInfo(userInfo)
            ToastUtils.showShort("切换成功")
        })
    }


    /**
     * 获取零花钱兑换列表
     */
    fun fetchExchangeList() {
        // No loading dialog is shown here, and an error is only logged, so the view is never told
        // of a failure.
        val observable = PocketMoneyServiceFactory.goldList("1","10")
        observable.subscribeBy(onError = {
            val exception = ExceptionHandle.handleException(it)
            Log.d("PocketMoneyPresenter","获取失败"+exception.msg)
        }, onNext = {
            getProxyView().refreshApplyList(it.list)
        })
    }

    fun fetchChild() {

    }

}
