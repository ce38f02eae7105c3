package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

//=========================================
//  @Description ：关于我们 / 规则说明
//===========================================
interface AboutView : BaseView {

    /**
     * 设置配置内容(HTML)
     */
    fun setContent(content: String)
}
