/*
 * Presenter with no members, bound to SettingView through BasePresenter.
 */
package cn.tellazo.user.mvp.persenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.user.mvp.view.SettingView

class SettingPresenter : BasePresenter<SettingView>() {




}
