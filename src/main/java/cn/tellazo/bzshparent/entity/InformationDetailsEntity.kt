package cn.tellazo.bzshparent.entity

import java.io.Serializable

/**
 * Detail of one article (GET app/information/{uuid}). content is HTML; take lists the tasks or
 * books recommended under it and may be null.
 */
class InformationDetailsEntity : Serializable {
    var uuid: String? = ""
    var title: String? = ""
    var create_time: String? = ""
    var content: String? = ""
    var take: MutableList<InformationTaskEntity>? = null
}
