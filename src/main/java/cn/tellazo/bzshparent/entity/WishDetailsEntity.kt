/*
 * Holds the body returned by the wish details request. All scalar fields, times and gold included,
 * are nullable strings, so callers must convert and null-check them. Unlike the list entities, it
 * is not Serializable.
 */
package cn.tellazo.bzshparent.entity

import java.util.ArrayList

class WishDetailsEntity {
    var is_parent: String? = null

    var uuid: String? = null
    var user_uuid: String? = null
    var kid_uuid: String? = null
    var title: String? = null
    var content: String? = null
    var status: String? = null
    var reason: String? = null
    var gold: String? = null
    var remark: String? = null
    var cancel: String? = null
    var create_time: String? = null
    var reason_time: String? = null
    var check_time: String? = null
    var achieve_time: String? = null
    var exchange_time: String? = null
    var cancel_time: String? = null
    var kid_name: String? = null
    /**
     * The image lists default to empty but are still nullable.
     */
    var img_src: List<String>? = ArrayList()
    var reason_img: List<String>? = ArrayList()
}
