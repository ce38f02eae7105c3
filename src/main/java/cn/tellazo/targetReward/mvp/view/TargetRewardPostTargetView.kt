/*
 * Marker view contract for posting a target, adding nothing to BaseView.
 */
package cn.tellazo.targetReward.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

interface TargetRewardPostTargetView:BaseView{
}
