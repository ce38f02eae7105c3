package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

//=========================================
//  @Description ：修改昵称
//===========================================
interface UserModifyNickNameView : BaseView {

}
