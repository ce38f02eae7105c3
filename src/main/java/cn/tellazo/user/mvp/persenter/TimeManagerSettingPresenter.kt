/*
 * Backs the time-setting screen for one child and one mode type. fetchInfo loads the current
 * settings and passes them to the view, and doUpdate sends the edited settings back. After a
 * successful update it broadcasts the new game time on the "update_time_manager" LiveDataBus
 * channel and then closes the setting activity, so listeners on that channel learn of the change
 * as this screen ends.
 */
package cn.tellazo.user.mvp.persenter

import api.TimeServiceFactory

import cn.tellazo.basiclib.api.req.TimeUpdateReq
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.pojo.target.BaseScalarResponse
import cn.tellazo.basiclib.pojo.user.TimeManagerResponse
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.bus.TimeUpdateManager
import cn.tellazo.user.mvp.view.TimeManagerSettingView
import cn.tellazo.user.ui.TimeManagerSettingActivity

import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy

class TimeManagerSettingPresenter : BasePresenter<TimeManagerSettingView>() {

    fun fetchInfo(uuid: String, type: String) {
        proxyView.showLoadingDialog()
        val observable: Observable<TimeManagerResponse> = TimeServiceFactory.timeDetail(uuid,type)
        observable.subscribeBy(
                onNext = {
                    proxyView.dismissLoadingDialog()
                    proxyView.refreshInfo(it)
                },
                onError = {
                    proxyView.dismissLoadingDialog()
                    val handleException = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(handleException.msg)
                }
        )
    }

    fun doUpdate(req: TimeUpdateReq) {
        proxyView.showUpdateLoadingDialog()
        // The 24 slots are passed by position, time1 through time24, so their order must match the
        // service's parameter order.
        val observable: Observable<BaseScalarResponse> = TimeServiceFactory.updateTime(req.uuid,req.gameTime, req.restTime,
                req.time1,req.time2,req.time3,req.time4,req.time5,req.time6,req.time7,req.time8,req.time9,req.time10,req.time11,req.time12,
                req.time13,req.time14,req.time15,req.time16,req.time17,req.time18,req.time19,req.time20,req.time21,req.time22,req.time23,req.time24)
        // On failure the dialog closes and the activity stays open, with a toast showing the
        // message ExceptionHandle derives.
        observable.subscribeBy(
                onNext = {
                    proxyView.dismissUpdateLoadingDialog()
                    ToastUtils.showShort("新的设置应用成功!")
                    LiveDataBus.get().with("update_time_manager",TimeUpdateManager::class.java).postValue(TimeUpdateManager().apply {
                        // Only gameTime is carried in the event; rest time and the slots are not.
                        // It is posted before the activity finishes.
                        useTime = req.gameTime
                    })
                    ActivityUtils.finishActivity(TimeManagerSettingActivity::class.java)
                },
                onError = {
                    proxyView.dismissUpdateLoadingDialog()
                    val handleException = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(handleException.msg)
                }
        )
    }

}
