/*
 * View contract extending BaseView that receives one task-hall details entity for display.
 */
package cn.tellazo.task.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.task.TaskHallDetailsEntity

interface TaskHallDetailView : BaseView {
    fun setData(entity: TaskHallDetailsEntity)
}
