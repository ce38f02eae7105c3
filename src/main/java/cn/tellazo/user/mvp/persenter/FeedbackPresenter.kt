/*
 * Adds nothing to BasePresenter for a BaseView, so every behaviour comes from the base class.
 */
package cn.tellazo.user.mvp.persenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.base.mvp.BaseView

class FeedbackPresenter : BasePresenter<BaseView>(){


}
