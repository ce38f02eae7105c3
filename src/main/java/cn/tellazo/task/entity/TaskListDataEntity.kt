/*
 * Serializable list item holding a uuid, name and count as strings.
 */
package cn.tellazo.task.entity

import java.io.Serializable

class TaskListDataEntity : Serializable {
    // 是否被选中
    var select = false
    var uuid = ""
    var name = ""
    var count = ""
}
