/*
 * Element of the takeCategoryList result, with lower_level holding nested TaskListDataEntity items
 * from another package.
 */
package cn.tellazo.basiclib.pojo.task

import cn.tellazo.task.entity.TaskListDataEntity

class TaskListEntity {

    var name: String? = null
    var uuid: String? = null
    /**
     * Unlike the other fields, isSelect is non-null and starts as false.
     */
    var isSelect:Boolean=false
    var lower_level: List<TaskListDataEntity>? = null
}
