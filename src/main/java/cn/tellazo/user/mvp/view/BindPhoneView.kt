/*
 * Contract for the phone-binding screen, with one callback, startSendVerifyCode, that its
 * presenter calls.
 */
package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

//=========================================
//  @Description ：绑定手机
//===========================================
interface BindPhoneView : BaseView {

    fun startSendVerifyCode()
}
