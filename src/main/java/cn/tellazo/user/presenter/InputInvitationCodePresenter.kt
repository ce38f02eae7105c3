package cn.tellazo.user.presenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.base.mvp.BaseView

//=========================================
//  @Description ：输入邀请码
//===========================================
class InputInvitationCodePresenter: BasePresenter<BaseView>() {
}
