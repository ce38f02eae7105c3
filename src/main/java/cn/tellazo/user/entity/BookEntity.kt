/*
 * Serializable book record with icon, name, number and study count, all strings.
 */
package cn.tellazo.user.entity

import java.io.Serializable

data class BookEntity(var icon: String, var name: String, var number: String, var studyNum: String) : Serializable
