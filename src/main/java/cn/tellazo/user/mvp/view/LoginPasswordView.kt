package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

//=========================================
//  @Description ：密码登录
//===========================================
interface LoginPasswordView : BaseView {
}
