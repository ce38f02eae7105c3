/*
 * Holds one row of the wish list page. Its fields default to empty strings yet stay nullable, and
 * the class is Serializable.
 */
package cn.tellazo.bzshparent.entity

import java.io.Serializable

class WishlistEntity : Serializable {

    var uuid: String? = ""
    var kid_avatar: String? = ""
    var create_time: String? = ""
    var title: String? = ""
    var gold: String? = ""
    var status: String? = ""
    var is_parent: String? = ""
}
