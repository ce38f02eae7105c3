package cn.tellazo.bzshparent.entity

import java.io.Serializable

/**
 * One row of the activity list (GET app/activity). The times use TimeUtils' default pattern.
 */
class NewsContent : Serializable {
    var uuid: String? = ""
    var title: String? = ""
    var start_time: String? = ""
    var end_time: String? = ""
    var img_src: String? = ""
}
