/*
 * Contract for the child profile screen: the presenter pushes the avatar string and the grade list
 * in separate calls.
 */
package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.study.GradeListResponse

//=========================================
//  @Description ：学生基本信息
//===========================================
interface ChildProfileView : BaseView {

    fun refreshAvatar(avatar: String)

    fun refreshGrade(grade: List<GradeListResponse>)
}
