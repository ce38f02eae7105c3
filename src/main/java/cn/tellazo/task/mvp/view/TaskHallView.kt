/*
 * View contract with a refresh call and a nullable list of task-hall entries.
 */
package cn.tellazo.task.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.task.TaskHallListEntity

interface TaskHallView : BaseView {
    fun setListrefresh()
    fun setListData(list: List<TaskHallListEntity>?)
}
