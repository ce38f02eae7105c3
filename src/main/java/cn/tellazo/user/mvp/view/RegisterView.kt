/*
 * Contract for the registration screen, with three no-argument callbacks: bind dialog, send verify
 * code and login dialog.
 */
package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

//=========================================
//  @Description ：使用手机注册账号
//===========================================
interface RegisterView : BaseView {

    fun showBindDialog()
    fun startSendVerifyCode()
    fun showLoginDialog()
}
