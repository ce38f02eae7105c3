/*
 * MVP view contract that a wish details screen fills from one details entity and can be told to
 * refresh.
 */
package cn.tellazo.bzshparent.ui.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.bzshparent.entity.WishDetailsEntity

interface WishListDetailsView : BaseView{
    fun setData(entity: WishDetailsEntity)
    fun refresh()
}
