/*
 * View contract for task-hall search: a refresh call, a list of results and a list of preset
 * entries.
 */
package cn.tellazo.task.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.task.TaskHallListEntity
import cn.tellazo.basiclib.pojo.task.TaskPresetEntity

interface TaskHallSearchView : BaseView {
    fun setListrefresh()
    /**
     * The type allows a null list.
     */
    fun setListData(list: List<TaskHallListEntity>?)
    fun setTakePresetList(entity:List<TaskPresetEntity>)

}
