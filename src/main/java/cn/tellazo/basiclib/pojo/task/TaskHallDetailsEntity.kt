/*
 * Serializable result of getTakeHallDetails. All fields are nullable, and the strings start empty
 * while the lists start as empty ArrayLists.
 */
package cn.tellazo.basiclib.pojo.task

import java.io.Serializable

class TaskHallDetailsEntity: Serializable {
    var uuid:String?=""
    var title:String?=""
    var content:String?=""
    var user_uuid:String?=""
    /**
     * Holds a single kid_uuid string, while postTakeHall and takeDraftSave send a kid_uuid[] list.
     */
    var kid_uuid:String?=""
    var status:String?=""
    var reason:String?=""
    var gold:String?=""
    var img_src:List<String>? = ArrayList()
    var submit_content:String?=""
    var submit_img_src:List<String>? = ArrayList()
    var create_time:String?=""
    var update_time:String?=""
    var check_time:String?=""
    var submit_time:String?=""
    var times:String?=""
    var is_delete:String?=""
    var kid_name:String?=""
    var explain:String?=""
}
