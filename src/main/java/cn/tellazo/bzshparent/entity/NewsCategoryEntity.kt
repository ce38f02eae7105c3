package cn.tellazo.bzshparent.entity

import java.io.Serializable

/**
 * One tab of the news or activity category strip; uuid filters the list below it.
 */
class NewsCategoryEntity : Serializable {
    var uuid: String? = ""
    var name: String? = ""
}
