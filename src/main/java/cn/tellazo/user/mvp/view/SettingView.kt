package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

//=========================================
//  @Description ：设置
//===========================================
interface SettingView : BaseView {

}
