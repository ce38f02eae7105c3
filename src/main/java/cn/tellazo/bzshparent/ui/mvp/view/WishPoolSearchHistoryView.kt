/*
 * Receives the search history entries to display, and is told when the history is deleted.
 */
package cn.tellazo.bzshparent.ui.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.bzshparent.entity.SearchListEntity

interface WishPoolSearchHistoryView : BaseView{
    fun setData(entity: List<SearchListEntity>)
    fun deleteHistory()
}
