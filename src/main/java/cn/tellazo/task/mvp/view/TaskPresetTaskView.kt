/*
 * View contract receiving preset entries as a plain list and categories wrapped in
 * BaseListResponse.
 */
package cn.tellazo.task.mvp.view

import cn.tellazo.basiclib.api.BaseListResponse
import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.task.TaskListEntity
import cn.tellazo.basiclib.pojo.task.TaskPresetEntity

interface TaskPresetTaskView : BaseView {
    fun setTakePresetList(entity: List<TaskPresetEntity>)
    /**
     * Gets the whole response wrapper rather than only its list.
     */
    fun setTakeCategoryList(entity: BaseListResponse<TaskListEntity>)

}
