/*
 * Lets the user change their login password. The save click reads the three input fields and shows
 * a toast instead of sending if any field is empty or the new and confirmation values differ. Only
 * input that passes both checks reaches the presenter's doUpdate with the old and new passwords.
 */
package cn.tellazo.user.ui

import android.widget.EditText
import android.widget.TextView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.R
import cn.tellazo.user.mvp.persenter.LoginPasswordPresenter
import cn.tellazo.user.mvp.view.LoginPasswordView

import com.alibaba.android.arouter.facade.annotation.Route
import com.donkingliang.imageselector.utils.StringUtils

@Route(path = "/user/LoginPasswordActivity")
class LoginPasswordActivity : BaseActivity<LoginPasswordPresenter>(),LoginPasswordView {

    override fun createPresenter()= LoginPasswordPresenter()


    override fun getLayoutId(): Int =R.layout.user_activity_login_password

    /**
     * These lateinit views are assigned only in initComponents, so reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var oldPasswordView:EditText

    private lateinit var newPasswordView:EditText

    private lateinit var  confirmPasswordView:EditText

    private lateinit var    saveView:TextView

    override fun initComponents() {
        addSindleTitleBar("登录密码")

        oldPasswordView = findViewById(R.id.et_old_password)
        newPasswordView = findViewById(R.id.et_new_password)
        confirmPasswordView = findViewById(R.id.et_confirm_password)
        saveView = findViewById(R.id.tv_save)

        saveView.setOnClickListener {
            // Trimming makes whitespace-only input count as empty, so "  " becomes "" and is
            // rejected by the first check.
            val oldPassword = oldPasswordView.text.toString().trim()
            val newPassword = newPasswordView.text.toString().trim()
            val confirmPassword = confirmPasswordView.text.toString().trim()
            if (StringUtils.isEmptyString(oldPassword)||
                    StringUtils.isEmptyString(newPassword)||
                    StringUtils.isEmptyString(confirmPassword)){
                ToastUtils.showShort("请输入密码")
                return@setOnClickListener
            }

            // The comparison uses trimmed values, so "abc " and "abc" count as matching.
            if(newPassword != confirmPassword){
                ToastUtils.showShort("两次输入密码不一致")
                return@setOnClickListener
            }

            // Only the old and new values are passed, because at this point the confirmation
            // equals the new password.
            mPresenter.doUpdate(oldPassword,newPassword)

        }
    }



}
