/*
 * Receives a wish list that may be null, so callers can pass no result, plus a target reward
 * response, and can be told to refresh.
 */
package cn.tellazo.bzshparent.ui.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.target.TargetRewardResponse
import cn.tellazo.bzshparent.entity.WishlistEntity

interface WishSearchView:BaseView{
    fun setWishListData(entity: List<WishlistEntity>?)
    fun setTargetList(entity: TargetRewardResponse)
    fun setRefresh()
}
