/*
 * Serializable element of the getTakeHallList result; every field is a nullable string starting
 * empty.
 */
package cn.tellazo.basiclib.pojo.task

import java.io.Serializable

class TaskHallListEntity: Serializable {
    var uuid:String?=""
    var title:String?=""
    var create_time:String?=""
    var gold:String?=""
    var status:String?=""
    var kid_avatar:String?=""
}
