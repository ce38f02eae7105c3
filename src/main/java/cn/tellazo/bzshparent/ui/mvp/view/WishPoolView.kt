/*
 * Receives wish list response data, and is notified of load errors and refreshes.
 */
package cn.tellazo.bzshparent.ui.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.bzshparent.api.BaseWishListResponse

interface WishPoolView : BaseView {
    fun setListData(entity: BaseWishListResponse)
    fun setError()
    fun setRefresh()
}
