/*
 * Drives the time-management screen for a child. It reads the bound children from DKUserManager,
 * loads one child's settings from the server, and shows them on the view as the selected mode plus
 * game and rest times for each mode. fetchData picks the child, fetchChildInfo requests it, and
 * setChild applies the result and records the child's uuid. updateModel switches the mode for that
 * recorded child, so a child must have been fetched first. getAbout separately loads the
 * "user_game" config text, and each request dismisses its dialog on both success and error.
 */
package cn.tellazo.user.mvp.persenter

import api.IndexServiceFactory
import api.TargetRewardServiceFactory
import api.TimeServiceFactory

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.pojo.index.ConfigResponse
import cn.tellazo.basiclib.pojo.target.BaseScalarResponse
import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.configs.TimeModelConfigs
import cn.tellazo.user.mvp.view.TimeManagerView
import cn.tellazo.user.ui.TimeManagerActivity

import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy

class TimeManagerPresenter : BasePresenter<TimeManagerView>() {

    /**
     * Uuid of the child being managed. fetchChildInfo writes it before its request and setChild
     * writes it again from the response; updateModel and getUUID read it.
     */
    private var childUUid = ""

    /**
     * isOnlyOne only decides whether the single-child view is shown again when the info arrives.
     * On failure a toast appears and the screen's state is otherwise unchanged.
     */
    fun fetchChildInfo(uuid: String, isOnlyOne: Boolean) {
        this.childUUid = uuid
        proxyView.showLoadingDialog()
        val observable: Observable<TargetRewardChildEntity> = TargetRewardServiceFactory.kidInfo(uuid)
        observable.subscribeBy(
                onNext = {
                    proxyView.dismissLoadingDialog()
                    if (isOnlyOne)
                        proxyView.showOnlyChildView()
                    setChild(it)
                },
                onError = {
                    ToastUtils.showShort("获取孩子信息失败")
                    proxyView.dismissLoadingDialog()
                }
        )
    }

    fun fetchData() {
        val user = DKUserManager.getChild()
        val listJson = user.listJson
        // With no bound children the screen closes. With one child the single-child view is shown.
        // With more than one, the full list is shown and the first entry is loaded.
        when {
            listJson.isEmpty() -> {
                ToastUtils.showShort("没有绑定孩子！")
                ActivityUtils.finishActivity(TimeManagerActivity::class.java)
            }
            listJson.size == 1 -> {
                proxyView.showOnlyChildView()
                fetchChildInfo(listJson[0].uuid, true)
            }
            else -> {
                proxyView.showAllChild(listJson)
                fetchChildInfo(listJson[0].uuid, false)
            }
        }
    }

    fun setChild(child: TargetRewardChildEntity) {
        this.childUUid = child.uuid
        val workSwitch = child.workSwitch
        val weekendSwitch = child.weekendSwitch
        val holidaySwitch = child.holidaySwitch
        // The switches are checked in the order work, holiday, weekend, so if several are "on" the
        // first one wins. If none is "on", the current selection is left as it was.
        when {
            workSwitch == "on" -> proxyView.selectWorkModel()
            holidaySwitch == "on" -> proxyView.selectSleepModel()
            weekendSwitch == "on" -> proxyView.selectWeekDayModel()
        }

        // All three modes' details are refreshed, whichever mode was selected above.
        proxyView.refreshSleepModelDetail(child.holidayGameTime, child.holidayRestTime)
        proxyView.refreshWeekDayModelDetail(child.weekendGameTime, child.weekendRestTime)
        proxyView.refreshWorkModelDetail(child.workGameTime, child.workRestTime)
    }


    fun updateModel(model: String) {
        proxyView.showUpdateLoadingDialog()
        val observable: Observable<BaseScalarResponse> = TimeServiceFactory.updateModel(model, childUUid)
        observable.subscribeBy(
                onNext = {
                    proxyView.dismissUpdateLoadingDialog()
                    ToastUtils.showShort("切换时间模式成功")
                    when {
                        model == TimeModelConfigs.HOLIDAY_MODEL -> proxyView.selectSleepModel()
                        model == TimeModelConfigs.WEEKEND_MODEL -> proxyView.selectWeekDayModel()
                        model == TimeModelConfigs.WORK_MODEL -> proxyView.selectWorkModel()
                    }
                },
                onError = {
                    proxyView.dismissUpdateLoadingDialog()
                    val handleException = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(handleException.msg.toString())
                }
        )
    }

    fun getAbout() {
        proxyView.showLoadingDialog()
        val observable: Observable<ConfigResponse> = IndexServiceFactory.config("user_game")
        observable.subscribeBy(
                onNext = {
                    proxyView.dismissLoadingDialog()
                    proxyView.setContent(it.value.content)
                },
                onError = {
                    proxyView.dismissLoadingDialog()
                    val handleException = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(handleException.msg)
                }
        )
    }


    fun getUUID() = childUUid

}
