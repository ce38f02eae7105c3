/*
 * Requests a child's info by uuid and maps that child's switches onto one time model in the view.
 * The uuid is kept after the call.
 */
package cn.tellazo.user.mvp.persenter

import api.TargetRewardServiceFactory
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.configs.TimeModelConfigs
import cn.tellazo.user.mvp.view.AddChildQRCodeView
import io.reactivex.rxkotlin.subscribeBy

class AddChlidQRCodePresenter : BasePresenter<AddChildQRCodeView>() {
    /**
     * Holds the uuid of the most recent fetchChildInfo call. It can be read from outside but set
     * only here.
     */
    var uuid: String = ""
        private set

    fun fetchChildInfo(uuid: String) {
        this.uuid = uuid
        getProxyView().showLoadingDialog()
        TargetRewardServiceFactory.kidInfo(uuid)
                .subscribeBy(
                        onError = {
                            ToastUtils.showShort("获取孩子信息失败")
                            getProxyView().dismissLoadingDialog()
                        },
                        onNext = {
                            getProxyView().dismissLoadingDialog()
                            when {
                                it.workSwitch == "on" -> getProxyView().setData(TimeModelConfigs.WORK_MODEL)
                                it.holidaySwitch == "on" -> getProxyView().setData(TimeModelConfigs.HOLIDAY_MODEL)
                                it.weekendSwitch == "on" -> getProxyView().setData(TimeModelConfigs.WEEKEND_MODEL)
                            }
                        }
                )
    }
}
