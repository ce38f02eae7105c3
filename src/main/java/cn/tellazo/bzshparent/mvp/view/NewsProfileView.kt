/*
 * Callback contract through which the article detail screen receives its loaded data.
 */
package cn.tellazo.bzshparent.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.bzshparent.entity.InformationDetailsEntity

interface NewsProfileView : BaseView {
    /**
     * Receives the loaded article detail.
     */
    fun setInformationDetailsEntity(data: InformationDetailsEntity)
}
