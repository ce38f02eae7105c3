/*
 * Contract for the VIP rights screen: the presenter pushes the image, invite code, config, name,
 * avatar and expiry date one call each, plus the recharge list.
 */
package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.user.api.VipInviteResponse
import cn.tellazo.user.api.VipListResponse

//=========================================
//  @Description ：VIP权益
//===========================================
interface VipLegalRightView : BaseView {

    fun refreshImg(img: String)

    fun refreshInviteCode(invite:String)

    /**
     * Carries the whole invite object, unlike refreshInviteCode's plain string.
     */
    fun refreshInvite(invite: VipInviteResponse)

    fun refreshVipConfig(config: String)

    fun refreshName(name: String)

    fun refereshAvatar(avatar: String)

    fun refreshInvalidDate(date: String)

    fun refreshRechargeList(data: List<VipListResponse>)
}
