package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.study.StudyListResponse
import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity

//=========================================
//  @Description ：学习管理
//===========================================
interface StudyManagerView : BaseView {

    /**
     *  父母查看绑定的所有孩子
     *  @param childList 所有孩子
     */
    fun showAllChild(childList: List<TargetRewardChildEntity>)

    /**
     *  孩子只有一个时的显示
     */
    fun showOnlyChild()

    /**
     * 刷新每日单词/中文诗词
     */
    fun refreshEveryDayWord(word: String, meaning: String?)

    /**
     * 刷新需要复习的单词/中文诗词
     */
    fun refreshReStudyWord(word: String, meaning: String?)

    /**
     * 刷新教材列表
     */
    fun refreshBookList(data:List<StudyListResponse>)
}
