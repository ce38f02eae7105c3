/*
 * Events for deleting study items and for delete or add success.
 */
package cn.tellazo.user.bus

enum class StudyManagerBus {

    /**删除学习项*/
    DELETE_MATERIAL,

    /**删除学习项成功*/
    DELETE_MATERIAL_SUCCESS,

    /**添加学习项成功*/
    ADD_MATERIAL_SUCCESS
}
