/*
 * Holds the wish list response body: one page of wish entries, several server-supplied counts, and
 * it is Serializable.
 */
package cn.tellazo.bzshparent.api

import cn.tellazo.bzshparent.entity.WishlistEntity

import java.io.Serializable
import java.util.ArrayList

class BaseWishListResponse: Serializable {
    var list_number: Int = 0
    var list: List<WishlistEntity>? = ArrayList()
    var wait_check: Int = 0
    var unrealize_number: Int = 0

    var total_number: Int = 0


}
