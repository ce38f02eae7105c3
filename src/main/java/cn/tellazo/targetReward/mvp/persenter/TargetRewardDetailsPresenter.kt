/*
 * Loads one target reward's details and pushes each field into the view, and separately marks a
 * target as done and broadcasts the change. Each request shows the loading dialog first and
 * dismisses it on either outcome. Failures become a toast with the message from the exception
 * handler.
 */
package cn.tellazo.targetReward.mvp.persenter

import api.TargetRewardServiceFactory

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.targetReward.mvp.view.TargetRewardDetailsView
import cn.tellazo.targetReward.ui.TargetRewardDetailsActivity

import io.reactivex.rxkotlin.subscribeBy

class TargetRewardDetailsPresenter : BasePresenter<TargetRewardDetailsView>(){
     fun fetchDetaild(uuid: String?) {
         proxyView.showLoadingDialog()
         // A null uuid cannot be queried, so a toast is shown and the details screen is closed
         // instead of sending a request.
         if (uuid == null){

             ToastUtils.showShort("未获取到uuid")
             ActivityUtils.finishActivity(TargetRewardDetailsActivity::class.java)
             return
         }
         // On success, every nullable field falls back to an empty string, or to an empty list for
         // images, so the view setters get non-null values. The title is passed on as received.
         TargetRewardServiceFactory.targetInfo(uuid).subscribeBy(
                 onError = {
                     proxyView.dismissLoadingDialog()
                     val handleException = ExceptionHandle.handleException(it)
                     ToastUtils.showShort(handleException.msg)
                 },
                 onNext = {
                     proxyView.dismissLoadingDialog()
                     proxyView.refreshName(it.kidName?:"")
                     proxyView.refreshTitle(it.title,it.gold?:"")
                     proxyView.refreshStatus(it.status?:"")
                     proxyView.refreshImg(it.imgSrc?:ArrayList())
                     proxyView.refreshContent(it.content?:"")
                     proxyView.refreshReleaseTime(it.createTime?:"")
                     proxyView.refreshArgeeTime(it.checkTime?:"")
                     proxyView.refreshRequestTime(it.exchangeTime?:"")
                     proxyView.refreshImpTime(it.achieveTime?:"")
                 }
         )
    }

    fun doImp(uuid: String) {
        proxyView.showLoadingDialog()
        // On success the view reloads its data, and a value is posted on the TargetReward bus
        // channel so that other observers of that key can refresh.
        TargetRewardServiceFactory.targetUpdate(uuid).subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    val handleException = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(handleException.msg)
                },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    proxyView.refreshData()
                    LiveDataBus.get().with("TargetReward", String::class.java).postValue("1")
                    ToastUtils.showShort("实现成功")
                }
        )
    }
}
