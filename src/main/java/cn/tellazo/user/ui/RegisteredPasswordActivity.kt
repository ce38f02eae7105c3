/*
 * Serves two flows with one layout, chosen by the type intent extra: setting a new password after
 * a forgotten one, or choosing a password during registration. The title and hints are set per
 * mode. On confirm, both fields must match exactly before anything happens. The reset path sends a
 * request through the presenter. The registration path only stores the password on RegisterManager
 * and moves on.
 */
package cn.tellazo.user.ui

import android.content.Intent
import android.widget.Button
import android.widget.EditText

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.user.R
import cn.tellazo.user.manager.RegisterManager
import cn.tellazo.user.presenter.RegisteredPasswordPresenter

class RegisteredPasswordActivity : BaseActivity<RegisteredPasswordPresenter>(), BaseView {


    override fun createPresenter(): RegisteredPasswordPresenter= RegisteredPasswordPresenter()

    override fun getLayoutId(): Int= R.layout.user_activity_registered_password

    override fun initComponents() {
        val type= this@RegisteredPasswordActivity.intent.getStringExtra("type")
        val etConfirmPassword =findViewById<EditText>(R.id.et_confirm_password)
        val editPassword=findViewById<EditText>(R.id.edit_password)
        // Only the exact value forgetPassword selects reset mode; null or any other value falls to
        // the registration branch, here and again at confirm.
        if(type=="forgetPassword"){
            addSindleTitleBar(getString(R.string.user_login_forget_password))
            editPassword.hint= ResUtils.getString(R.string.user_registered_new_password_hint)
            etConfirmPassword.hint= ResUtils.getString(R.string.user_registered_new_confirm_password_hint)
        }else {
            addSindleTitleBar(getString(R.string.user_login_register_title))
            editPassword.hint= ResUtils.getString(R.string.user_registered_password_hint)
            etConfirmPassword.hint= ResUtils.getString(R.string.user_registered_confirm_password_hint)
        }
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            if (editPassword.text.toString() != etConfirmPassword.text.toString()) {
                showToast("密码不一致")
            } else {
                if(type=="forgetPassword"){
                    // Reset mode sends the mobile and code already held by RegisterManager, so
                    // both must be set there before this screen is used.
                    mPresenter.doUpdate(RegisterManager.mobile, RegisterManager.code, editPassword.text.trim().toString())
                }else{
                    // No request is made at this step; the password waits in RegisterManager while
                    // InputInvitationCodeActivity opens.
                    RegisterManager.setPassword(editPassword.text.trim().toString())
                    this@RegisteredPasswordActivity.startActivity(Intent(this@RegisteredPasswordActivity, InputInvitationCodeActivity::class.java))
                }
            }
        }
    }

}
