package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

//=========================================
//  @Description ：与小孩身份设置
//===========================================
interface AndChildIdentifyView : BaseView {
}
