/*
 * Binds a plain BaseView to BasePresenter without adding any methods or state.
 */
package cn.tellazo.user.mvp.persenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.base.mvp.BaseView

class EmptyPresenter : BasePresenter<BaseView>(){

}
