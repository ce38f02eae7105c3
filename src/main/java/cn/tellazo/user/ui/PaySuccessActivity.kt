/*
 * Shows a payment-success screen whose recharge-list button opens the "/user/RechargeActivity"
 * route through ARouter.
 */
package cn.tellazo.user.ui

import android.view.View

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.user.R
import cn.tellazo.user.mvp.persenter.PaySuccessPresenter

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/user/PaySuccessActivity")
class PaySuccessActivity : BaseActivity<PaySuccessPresenter>() {

    override fun createPresenter(): PaySuccessPresenter =PaySuccessPresenter()


    override fun getLayoutId(): Int = R.layout.user_activity_pay_success;

    override fun initComponents() {
        addSindleTitleBar("支付成功")
        findViewById<View>(R.id.tv_recharge_list).setOnClickListener {
            ARouter.getInstance().build("/user/RechargeActivity").navigation()
            // This activity finishes after navigating, so pressing back from the recharge screen
            // skips this success page.
            finish()
        }
    }


}
