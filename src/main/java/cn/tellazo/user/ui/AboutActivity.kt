/*
 * Shows a text page picked by the routed type. initComponents sets a title that matches the type,
 * binds the web view and asks AboutPresenter for the content. The presenter returns that content
 * through setContent.
 */
package cn.tellazo.user.ui

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.util.WebViewUtil
import cn.tellazo.basiclib.widget.DKWebView
import cn.tellazo.user.R
import cn.tellazo.user.mvp.persenter.AboutPresenter
import cn.tellazo.user.mvp.view.AboutView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import kotlin.jvm.JvmField

@Route(path = "/user/AboutActivity")
class AboutActivity :BaseActivity<AboutPresenter>(), AboutView {
    lateinit var tv_content           : DKWebView

    /**
     * This is filled from the route extra "type". If the type is empty or unknown, no title bar is
     * added, but the value is still passed to getAbout.
     */
    @Autowired(name = "type")
    @JvmField
    var type :String ="";

    override fun createPresenter(): AboutPresenter {
        return AboutPresenter()

    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_about
    }

    override fun initComponents() {

        if (type  == "user_about_us"){
            addSindleTitleBar("关于我们")
        }else if (type == "user_vip"){
            addSindleTitleBar("倍知守护会员服务协议")
        }else if (type == "exchange_gold"){
            addSindleTitleBar("零钱兑换说明")
        }
        // The view is bound before getAbout runs, so tv_content is already initialised when
        // setContent is called back.
        tv_content          = findViewById(R.id.tv_content)
        mPresenter.getAbout(type)
    }

    override fun setContent(content: String) {
        WebViewUtil.loadData(tv_content, content)
    }
}
