/*
 * Contract for the user profile screen: the presenter refreshes each field in its own call
 * (avatar, nickname, relation, mobile, WeChat and address), all as plain strings.
 */
package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

//=========================================
//  @Description ：用户详情
//===========================================
interface UserProfileView : BaseView {

    fun refreshAvatar(avatar: String)

    fun refreshNickName(nickName: String)

    fun refreshRelation(relation: String)

    fun refreshMobile(mobile: String)

    fun refreshWechat(wechat: String)

    fun refreshAddress(address: String)
}
