package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

//=========================================
//  @Description ：意见反馈
//===========================================
interface FeedbackView : BaseView {

}
