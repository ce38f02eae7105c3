/*
 * Presenter for the VIP screen. It starts two independent requests at once: the VIP info, whose
 * fields are pushed to the view, and the "poster" config, whose content becomes the screen image.
 * The two may finish in either order. The loading dialog is tied only to the VIP info request.
 */
package cn.tellazo.user.mvp.persenter

import api.IndexServiceFactory
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.UserServiceFactory
import cn.tellazo.user.mvp.view.VipLegalRightView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import io.reactivex.rxkotlin.subscribeBy
import java.text.SimpleDateFormat

class VipLegalRightPresenter:BasePresenter<VipLegalRightView>() {

    fun fetchVipData() {
        getProxyView().showLoadingDialog()
        UserServiceFactory.getVipInfo().subscribeBy(
            onNext = {
                getProxyView().dismissLoadingDialog()

                getProxyView().refreshName(it.name)
                getProxyView().refreshRechargeList(it.list)
                if (StringUtils.isEmpty(it.vipName))
                    getProxyView().refreshInvalidDate("普通会员")
                else {
                    // When a vipName is present, vipEndTime is parsed with the full date-time
                    // pattern and reformatted as date only, dropping the time of day. An empty
                    // vipName shows a fixed label instead.
                    val inviladDate = "${it.vipName}: 有效期至${
                        TimeUtils.millis2String(
                            TimeUtils.string2Millis(
                                it.vipEndTime,
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            ), SimpleDateFormat("yyyy-MM-dd")
                        )
                    }"
                    getProxyView().refreshInvalidDate(inviladDate)
                }

                getProxyView().refreshInviteCode(it.inviteCode)
                getProxyView().refreshInvite(it.invite)
                getProxyView().refreshVipConfig(it.vipConfig)
                getProxyView().refereshAvatar(it.avatar)
            },

            onError = {
                getProxyView().dismissLoadingDialog()
                val handleException = ExceptionHandle.handleException(it)
                ToastUtils.showShort(handleException.msg)
            }
        )

        // Runs whether or not the VIP request succeeds, and shows no dialog. Its onNext only
        // refreshes the image.
        IndexServiceFactory.config("poster").subscribeBy(
            onNext = {
                getProxyView().refreshImg(it.value.content)
            },
            onError = {
                // a failed poster load is ignored
            }
        )
    }
}
