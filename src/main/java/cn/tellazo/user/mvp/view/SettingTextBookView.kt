/*
 * Contract for the textbook-setting screen: the presenter pushes the material list and the grade
 * list through two separate refresh calls.
 */
package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.study.GradeListResponse
import cn.tellazo.basiclib.pojo.study.MaterialListResponse

//=========================================
//  @Description ：教材设置
//===========================================
interface SettingTextBookView :BaseView{

    fun refreshBook(books: List<MaterialListResponse>)

    fun refreshGrade(grade: List<GradeListResponse>)
}
