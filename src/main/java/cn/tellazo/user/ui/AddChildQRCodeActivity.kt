/*
 * Shows a QR code for the signed-in parent and forwards the AddChildQRCodeView callback to the
 * time manager settings screen. initComponents encodes "parent_" followed by the uuid from
 * DKUserManager into a bitmap. setData routes to /user/TimeManagerSettingActivity. It passes the
 * presenter's uuid as model_kid_uuid and the given type as model_type.
 */
package cn.tellazo.user.ui

import android.widget.ImageView
import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.pojo.UserInfoBean
import cn.tellazo.basiclib.util.SizeUtils
import cn.tellazo.user.R
import cn.tellazo.user.mvp.persenter.AddChlidQRCodePresenter
import cn.tellazo.user.mvp.view.AddChildQRCodeView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.uuzuche.lib_zxing.activity.CodeUtils

@Route(path = "/user/AddChildQRCodeActivity")
class AddChildQRCodeActivity : BaseActivity<AddChlidQRCodePresenter>(), AddChildQRCodeView {

    private lateinit var qrCodeView :ImageView;
    override fun setData(type: String) {
        ARouter
                .getInstance()
                .build("/user/TimeManagerSettingActivity")
                .withString("model_kid_uuid",mPresenter.uuid)
                .withString("model_type",type)
                .navigation()

    }

    override fun createPresenter(): AddChlidQRCodePresenter {
        return AddChlidQRCodePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_add_child_qrcode;
    }

    override fun initComponents() {
        addSindleTitleBar("二维码")
        qrCodeView = findViewById(R.id.iv_qr_code)

        var userInfo : UserInfoBean = DKUserManager.getUserInfo()
        val content ="parent_"+userInfo.uuid
        // Both sides are converted from the same 198dp, so the code stays square at every screen
        // density.
        val bitmap  = CodeUtils.createImage(content,SizeUtils.dp2px(this,198f), SizeUtils.dp2px(this,198f), null)

        qrCodeView.setImageBitmap(bitmap)
    }

}
