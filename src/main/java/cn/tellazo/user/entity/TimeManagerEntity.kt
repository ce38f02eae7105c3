/*
 * Serializable data holder pairing a time string with a selection flag.
 */
package cn.tellazo.user.entity

import java.io.Serializable

data class TimeManagerEntity(
    var isSelected :Boolean,
    var time:String
            ) :Serializable {
}
