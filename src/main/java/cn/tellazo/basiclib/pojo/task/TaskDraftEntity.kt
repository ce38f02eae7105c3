/*
 * Serializable result of takeDraftInfo. Unlike most entities here, every field is non-null, with
 * empty strings and empty lists as defaults.
 */
package cn.tellazo.basiclib.pojo.task

import java.io.Serializable

class TaskDraftEntity: Serializable {
    var uuid:String=""
    var title:String=""
    var content:String=""
    var user_uuid:String=""
    var kid_uuid:List<String> = ArrayList()
    var gold:String=""
    var img_src:List<String> = ArrayList()
    var create_time:String=""
    var times:String=""
}
