/*
 * Contract a presenter uses to hand one type string to a QR-code screen.
 */
package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

//=========================================
//  @Description ：孩子补充ipad信息二维码
//===========================================
interface AddChildQRCodeView : BaseView {

    fun setData(type:String)
}
