/*
 * Validates a new target reward's form, then submits it and closes the posting screen on success.
 * The checks run in order: title, content, selected kids, gold. The first failure shows a toast
 * and returns before any request is made.
 */
package cn.tellazo.targetReward.mvp.persenter

import api.TargetRewardServiceFactory

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.targetReward.mvp.view.TargetRewardPostTargetView
import cn.tellazo.targetReward.ui.TargetRewardPostTargetActivity

import com.donkingliang.imageselector.utils.StringUtils

import io.reactivex.rxkotlin.subscribeBy

class TargetRewardPostTargetPresenter : BasePresenter<TargetRewardPostTargetView>() {
     fun doRelease(title: String, content: String,
                   img: List<String>, kidUUID: List<String>, gold: String) {
         if (StringUtils.isEmptyString(title)) {
            ToastUtils.showShort("标题不能为空")
            return
        }
        if (StringUtils.isEmptyString(content)) {
            ToastUtils.showShort("内容不能为空")
            return
        }
        if (kidUUID.isEmpty()) {
            ToastUtils.showShort("请选择孩子")
            return
        }
        if (StringUtils.isEmptyString(gold)) {
            ToastUtils.showShort("请输入金币数")
            return
        }

        // Drops empty image paths; for example ["a", "", "b"] becomes ["a", "b"].
        var putimg = ArrayList<String>()
        for (position in img.indices) {
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(img[position])) {
                putimg.add(img[position])
            }
        }

         // When no path survives, one empty entry is added so the release call never receives an
         // empty list; for example ["", ""] ends as [""].
         if (putimg.size == 0){
             putimg.add("")
         }

        proxyView.showLoadingDialog()
        // On success this shows a toast, closes the posting activity and posts to the TargetReward
        // bus channel, the same key the details presenter uses, so listeners can reload.
        TargetRewardServiceFactory.targetRelease(title, content, putimg, kidUUID, gold).subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    val handleException = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(handleException.msg)
                },
                onNext = {
                    ToastUtils.showShort("提交成功")
                    ActivityUtils.finishActivity(TargetRewardPostTargetActivity::class.java)
                    LiveDataBus.get().with("TargetReward", String::class.java).postValue("1")
                    proxyView.dismissLoadingDialog()

                }
        )


    }
}
