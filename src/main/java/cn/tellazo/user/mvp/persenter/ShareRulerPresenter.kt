/*
 * Presenter with no logic of its own, bound to the plain BaseView.
 */
package cn.tellazo.user.mvp.persenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.base.mvp.BaseView

class ShareRulerPresenter : BasePresenter<BaseView>() {
}
