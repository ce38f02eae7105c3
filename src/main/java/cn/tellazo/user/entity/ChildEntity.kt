/*
 * Serializable child record holding a name and an avatar string.
 */
package cn.tellazo.user.entity

import java.io.Serializable

data class ChildEntity(var name: String, var avatar: String) : Serializable
