package cn.tellazo.bzshparent.entity

import java.io.Serializable

/**
 * One child's position on the map. 0.0 for both coordinates means no fix yet.
 */
class ChildsLocation : Serializable {
    var uuid: String? = ""
    var name: String? = ""
    var avatar: String? = ""
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
