/*
 * MVP view contract for the wish-agree screen, adding nothing beyond the base view.
 */
package cn.tellazo.bzshparent.ui.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

interface WishAgreeView : BaseView{
}
