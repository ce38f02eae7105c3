package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity

//=========================================
//  @Description ：防沉迷管理
//===========================================
interface TimeManagerView : BaseView {

    /**
     *  父母查看绑定的所有孩子
     *  @param childList 所有孩子
     */
    fun showAllChild(childList: List<TargetRewardChildEntity>)

    /**
     *  孩子只有一个时的显示
     */
    fun showOnlyChildView()

    /**
     * 刷新工作日模式详情
     * @param game 游戏应用
     * @param sleep 作息时段
     */
    fun refreshWorkModelDetail(game: String, sleep: String)

    /**
     * 刷新休息日模式详情
     * @param game 游戏应用
     * @param sleep 作息时段
     */
    fun refreshSleepModelDetail(game: String, sleep: String)

    /**
     * 刷新定制模式详情
     * @param game 游戏应用
     * @param sleep 作息时段
     */
    fun refreshWeekDayModelDetail(game: String, sleep: String)

    /**
     * 选择工作日模式
     */
    fun selectWorkModel()

    /**
     * 选择休息日模式
     */
    fun selectSleepModel()

    /**
     * 选择定制模式
     */
    fun selectWeekDayModel()

    /**
     * 设置控制详情
     */
    fun setContent(content: String)

    /**
     * 显示更新防沉迷信息到服务器加载框
     */
    fun showUpdateLoadingDialog()

    /**
     * 关闭更新防沉迷信息到服务器加载框
     */
    fun dismissUpdateLoadingDialog()
}
