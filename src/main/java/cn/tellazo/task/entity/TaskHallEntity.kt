/*
 * Serializable data for a task hall entry, with every field held as text.
 */
package cn.tellazo.task.entity

import java.io.Serializable

data class TaskHallEntity(
        var imgUrl:String,
        var name:String,
        var time:String,
        var type:String,
        var content:String,
        var money:String,
        var status:String
):Serializable
