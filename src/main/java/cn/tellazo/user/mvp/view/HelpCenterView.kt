package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.user.api.HelperCenterResponse

//=========================================
//  @Description ：帮助中心
//===========================================
interface HelpCenterView : BaseView {

    /**
     * Ends the refresh state that goes with refreshList, which replaces the list.
     */
    fun finishRefresh()

    /**
     * Ends the load-more state that goes with addList, which appends.
     */
    fun finishLoadMore()

    /**
     *  刷新列表
     *  @param data 常见问题列表
     */
    fun refreshList(data:List<HelperCenterResponse>)

    /**
     *  添加常见问题列表
     *  @param data 常见问题列表
     */
    fun addList(data:List<HelperCenterResponse>)
}
