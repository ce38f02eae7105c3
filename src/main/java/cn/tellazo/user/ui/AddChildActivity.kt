/*
 * Screen for adding a child. GlideUtils loads an image from the config manager's donwload address
 * into iv_qr_code. The confirm button opens AddChildQRCodeActivity. EmptyPresenter is used because
 * this screen fetches nothing through a presenter.
 */
package cn.tellazo.user.ui

import android.view.View
import android.widget.ImageView
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.ConfigsManager
import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.user.R
import cn.tellazo.user.mvp.persenter.EmptyPresenter
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/user/AddChildActivity")
class AddChildActivity : BaseActivity<EmptyPresenter>() {

    private lateinit var qrCodeView :ImageView

    override fun createPresenter(): EmptyPresenter {
        return EmptyPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_add_child
    }

    override fun initComponents() {
        addSindleTitleBar("添加孩子")
        qrCodeView  =   findViewById(R.id.iv_qr_code)


        // The image address comes from the shared ConfigsManager instance, not from this screen's
        // route.
        GlideUtils.loadImage(this,ConfigsManager.getInstance().donwload,qrCodeView);
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
                ActivityUtils.startActivity(AddChildQRCodeActivity::class.java)
        }
    }
}
