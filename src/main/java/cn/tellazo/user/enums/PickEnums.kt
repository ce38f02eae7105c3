/*
 * Declares three pick-mode constants, with no members or behavior beyond the names.
 */
package cn.tellazo.user.enums

enum class PickEnums{
    MODEL_ALL,
    MODEL_CLEAR,
    MODE_NORMAL
}
