package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.app.ApplicationListResponse
import cn.tellazo.basiclib.pojo.app.ApplicationResponse
import cn.tellazo.basiclib.pojo.app.CategoryResponse
import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity

//=========================================
//  @Description ：应用管理
//===========================================
interface ApplicationManagerView : BaseView {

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
     * 刷新应用列表信息
     * @param studyList 学习软件
     * @param gameList 游戏软件
     * @param noControlList 未受控应用
     * @param noCategorizedList 未分类应用
     */
    fun refreshList(
        studyList: List<ApplicationResponse>,
        gameList: List<ApplicationResponse>,
        noControlList: List<ApplicationResponse>,
        noCategorizedList: List<ApplicationResponse>
    )

    /**
     * 刷新应用列表数据
     */
    fun refreshData(data: ApplicationListResponse)

    /**
     *  刷新应用分类
     *  @param categoryList 应用分类列表
     */
    fun refreshCategory(categoryList:List<CategoryResponse>)

    /**
     * 显示更新应用信息到服务器失败
     */
    fun showUpdateFailedDialog()

    /**
     * 显示更新应用信息到服务器成功
     */
    fun updateComplete()

    /**
     * 显示更新应用信息到服务器加载框
     */
    fun showUpdateLoadingDialog()

    /**
     * 关闭更新应用信息到服务器加载框
     */
    fun dismissUpdateLoadingDialog()
}
