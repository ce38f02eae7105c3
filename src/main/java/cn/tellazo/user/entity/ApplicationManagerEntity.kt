/*
 * Serializable app group with a name, an icon and a child app list that starts empty.
 */
package cn.tellazo.user.entity

import cn.tellazo.basiclib.pojo.app.ApplicationResponse

import java.io.Serializable

data class ApplicationManagerEntity(var appName: String, var appIcon: String, var childList: MutableList<ApplicationResponse> = mutableListOf()) : Serializable
