/*
 * View contract that receives search-history entries as a list of SearchListEntity, plus a
 * payload-free call.
 */
package cn.tellazo.task.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.task.SearchListEntity

interface TaskHallSearchHistoryView : BaseView {
    fun setData(entity:List<SearchListEntity>)
    /**
     * Carries no data, unlike setData.
     */
    fun deleteHistory()
}
