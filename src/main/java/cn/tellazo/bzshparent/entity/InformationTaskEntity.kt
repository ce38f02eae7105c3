package cn.tellazo.bzshparent.entity

import java.io.Serializable

/**
 * A task or book recommended under an article. take_uuid is the preset uuid the row opens; an
 * empty img_src selects the layout without a picture.
 */
class InformationTaskEntity : Serializable {
    var img_src: String? = ""
    var explain: String? = ""
    var name: String? = ""
    var take_uuid: String? = ""
}
