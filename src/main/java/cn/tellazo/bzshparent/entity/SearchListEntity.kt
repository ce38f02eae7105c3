/*
 * Holds one entry of the search list response: a keyword and its uuid, both nullable.
 */
package cn.tellazo.bzshparent.entity

import java.io.Serializable

class SearchListEntity: Serializable {

    var keyword: String? = null
    var uuid: String? = null
}
