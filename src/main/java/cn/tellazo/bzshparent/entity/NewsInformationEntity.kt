package cn.tellazo.bzshparent.entity

import java.io.Serializable

/**
 * One row of the article list (GET app/information).
 */
class NewsInformationEntity : Serializable {
    var uuid: String? = ""
    var title: String? = ""
    var create_time: String? = ""
    var img_src: String? = ""
}
