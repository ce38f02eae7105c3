/*
 * Registers this screen with ARouter at /user/ShareRulerActivity; through the base activity's
 * hooks it creates a ShareRulerPresenter, inflates the share-ruler layout and adds a title bar
 * with a fixed heading.
 */
package cn.tellazo.user.ui

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.user.R
import cn.tellazo.user.mvp.persenter.ShareRulerPresenter

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/user/ShareRulerActivity")
class ShareRulerActivity : BaseActivity<ShareRulerPresenter>() {
    override fun createPresenter(): ShareRulerPresenter {
        return ShareRulerPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_share_ruler
    }

    override fun initComponents() {
        addSindleTitleBar("规则与推广标准")
    }
}
