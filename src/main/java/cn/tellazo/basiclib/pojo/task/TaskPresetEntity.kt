/*
 * Serializable detail of getTakePreinsDetails and item of takePreinsList. All fields are non-null
 * with empty defaults.
 */
package cn.tellazo.basiclib.pojo.task

import java.io.Serializable

class TaskPresetEntity: Serializable {
    var uuid:String=""
    var title:String=""
    var take_category_uuid:String=""
    var second_take_category_uuid:String=""
    var minute:String=""
    var priority:String=""
    var content:String=""
    /**
     * Images arrive here as img_src_list, not the img_src name the task hall entities use.
     */
    var img_src_list:List<String> = ArrayList()
    var explain:String=""
    var create_time:String=""
    var is_delete:String=""

}
