package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.user.TimeManagerResponse

//=========================================
//  @Description ：自定义防沉迷时长
//===========================================
interface TimeManagerSettingView : BaseView {

    /**
     * 刷新防沉迷信息
     * @param data 防沉迷设置信息
     */
    fun refreshInfo(data: TimeManagerResponse)

    /**
     * 显示更新防沉迷信息到服务器加载框
     */
    fun showUpdateLoadingDialog()

    /**
     * 关闭更新防沉迷信息到服务器加载框
     */
    fun dismissUpdateLoadingDialog()
}
