/*
 * MVP view contract for the wish-reject screen, adding nothing beyond the base view.
 */
package cn.tellazo.bzshparent.ui.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

interface WishRejectView : BaseView{
}
