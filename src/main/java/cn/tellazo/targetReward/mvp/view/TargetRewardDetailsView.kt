/*
 * Declares the callbacks a details presenter uses to fill the screen: one call to reload
 * everything, plus one setter per reward field, each taking ready-made strings or a list of image
 * strings.
 */
package cn.tellazo.targetReward.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

interface TargetRewardDetailsView : BaseView {
    fun refreshData()
    fun refreshName(name: String)
    fun refreshStatus(status: String)
    fun refreshTitle(title: String, gold: String)
    fun refreshContent(content: String)
    fun refreshImg(img: List<String>)
    fun refreshReleaseTime(releaseTime: String)
    fun refreshArgeeTime(argeeTime: String)
    fun refreshRequestTime(requestTime: String)
    fun refreshImpTime(impTime:String)
    fun refreshGold(gold:String)
}
