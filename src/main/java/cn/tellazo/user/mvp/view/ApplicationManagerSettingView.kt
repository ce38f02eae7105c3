package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.app.ApplicationResponse

//=========================================
//  @Description ：应用详情
//===========================================
interface ApplicationManagerSettingView : BaseView {

    /**
     * 显示应用详情
     */
    fun refreshInfo(info: ApplicationResponse)
}
