/*
 * Shows the settings screen: a title bar, a white status bar, the app version, an about entry and
 * a logout entry that appears only while a user is logged in. Tapping logout opens a confirm
 * dialog. Confirming shows a loading dialog and calls the logout service. On success the local
 * login state is cleared and "login_out" is posted on the "updateUser" bus channel; on error the
 * handled message is shown as a toast.
 */
package cn.tellazo.user.ui

import android.graphics.Color
import android.view.View
import android.widget.TextView

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.widget.statubar.StatusBarUtil
import cn.tellazo.basiclib.widget.dialog.CustomDialog
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.R
import cn.tellazo.user.UserServiceFactory
import cn.tellazo.user.mvp.persenter.SettingPresenter

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils

import io.reactivex.rxkotlin.subscribeBy

@Route(path = "/user/SettingActivity")
class SettingActivity : BaseActivity<SettingPresenter>() {

    private lateinit var exitView: View

    override fun createPresenter() = SettingPresenter()

    override fun getLayoutId() = R.layout.user_activity_setting

    override fun initComponents() {
        addSindleTitleBar("设置")
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE)
        val textView = findViewById<TextView>(R.id.tv_code)
        exitView = findViewById<View>(R.id.tv_exit)
        // Visibility is chosen once during setup, so a login change while this screen stays open
        // does not show or hide the entry.
        if (DKUserManager.isLogined()) {
            exitView.visibility = View.VISIBLE
        } else {
            exitView.visibility = View.GONE
        }
        // The version name is prefixed with "v", so a version name of 1.2.0 shows as "v1.2.0".
        textView.text = "v" + AppUtils.getAppVersionName()
        exitView.setOnClickListener {
            var dialog = CustomDialog.Builder(this)
                    .view(R.layout.dialog_tip_login)
                    .setText(R.id.dismiss, "取消")
                    .setText(R.id.deter, "确定")
                    .setText(R.id.tv_tips, "退出登录吗?")
                    .setTextColor(R.id.deter, R.color.color00B24C)
                    .build()
            dialog.addViewOnclick(R.id.dismiss) {
                dialog.dismiss()
            }
            dialog.addViewOnclick(R.id.deter) {
                dialog.dismiss()
                showLoadingDialog()
                // Both callbacks hide the loading dialog first, so it goes away whichever way the
                // request ends. Local logout and the bus post happen only on onNext, so a failed
                // request leaves the user logged in locally.
                UserServiceFactory.logout().subscribeBy(onError = {
                    dismissLoadingDialog()
                    val handleException = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(handleException.msg)
                }, onNext = {
                    dismissLoadingDialog()
                    DKUserManager.logout()
                    LiveDataBus.get().with("updateUser", String::class.java)
                            .postValue("login_out")
                })
            }
            dialog.show()
        }

        // Opens the about page with type "user_about_us" as its string extra.
        findViewById<View>(R.id.aboutLayout).setOnClickListener {
            ARouter.getInstance().build("/user/AboutActivity")
                    .withString("type", "user_about_us").navigation()
        }
    }
}
