/*
 * Shows a rules page. initComponents asks AboutPresenter.getRuler for the content, and the
 * AboutView setContent callback loads the returned string into the DKWebView through WebViewUtil.
 */
package cn.tellazo.user.ui

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.util.WebViewUtil
import cn.tellazo.basiclib.widget.DKWebView
import cn.tellazo.user.R
import cn.tellazo.user.mvp.persenter.AboutPresenter
import cn.tellazo.user.mvp.view.AboutView

class RulerActivity : BaseActivity<AboutPresenter>(),
    AboutView {
    lateinit var tv_content: DKWebView

    override fun createPresenter(): AboutPresenter = AboutPresenter()

    override fun getLayoutId(): Int = R.layout.user_activity_about

    override fun initComponents() {
        addSindleTitleBar("规则与推广标准")
        tv_content = findViewById(R.id.tv_content)
        // Runs after findViewById because setContent writes into the lateinit tv_content.
        mPresenter.getRuler()
    }

    override fun setContent(content: String) {
        WebViewUtil.loadData(tv_content, content)
    }

}
