/*
 * View contract for posting a task, fed through separate calls with a preset, a gold amount, draft
 * info and task-hall details.
 */
package cn.tellazo.task.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.task.TaskDraftEntity
import cn.tellazo.basiclib.pojo.task.TaskHallDetailsEntity
import cn.tellazo.basiclib.pojo.task.TaskPresetEntity

interface TaskPostTaskView : BaseView {
    fun setTaskPresetData(entity: TaskPresetEntity)
    /**
     * The gold amount arrives as a String, not a number.
     */
    fun setGold(gold:String)
    fun setDraftInfo(entity: TaskDraftEntity)
    fun setTaskHallData(entity: TaskHallDetailsEntity)

}
