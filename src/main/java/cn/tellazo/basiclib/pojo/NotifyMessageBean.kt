/*
 * Mutable notification holder whose properties are all nullable but start non-null.
 */
package cn.tellazo.basiclib.pojo

class NotifyMessageBean {
    var icon: Int? = 0
    var uuid: String? = ""
    var other_uuid: String? = ""
    var time_switch: String? = ""
    var type: Int? = 0
    var device: String? = ""
}
