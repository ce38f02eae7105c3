/*
 * Presenter that adds nothing to BasePresenter, typed to a plain BaseView.
 */
package cn.tellazo.user.mvp.persenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.base.mvp.BaseView

class PaySuccessPresenter : BasePresenter<BaseView>() {

}
