/*
 * Contract for the login screen: the presenter reports success with a uuid, or asks for the
 * register dialog.
 */
package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

//=========================================
//  @Description ：登录
//===========================================
interface LoginView : BaseView {

    fun loginSuccess(uuid:String)

    fun showRegisterDialog()
}
