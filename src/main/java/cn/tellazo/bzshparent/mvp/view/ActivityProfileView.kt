/*
 * Callback contract through which the activity detail screen receives its data.
 */
package cn.tellazo.bzshparent.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.bzshparent.entity.ActivityEntity

interface ActivityProfileView : BaseView {
    /**
     * Receives the loaded activity detail.
     */
    fun setData(data: ActivityEntity)
}
