/*
 * Serializable question-and-answer pair; both fields default to empty strings.
 */
package cn.tellazo.user.entity

import java.io.Serializable

data class QuestionEntity(var question: String = "", var answer: String = "") : Serializable
