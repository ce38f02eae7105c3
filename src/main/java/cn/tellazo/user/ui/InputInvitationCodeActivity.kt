/*
 * Lets the user enter an invitation code and then register. The field starts with any code saved
 * under "local_invite_code" through SPUtils. Pressing confirm hands the trimmed text to
 * RegisterManager and then calls doRegister.
 */
package cn.tellazo.user.ui

import android.widget.Button
import android.widget.EditText

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.user.R
import cn.tellazo.user.manager.RegisterManager
import cn.tellazo.user.presenter.InputInvitationCodePresenter

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils

class InputInvitationCodeActivity : BaseActivity<InputInvitationCodePresenter>() {

    override fun createPresenter(): InputInvitationCodePresenter = InputInvitationCodePresenter()

    override fun getLayoutId(): Int = R.layout.user_activity_input_invitation_code

    private lateinit var inviteCodeView: EditText

    override fun initComponents() {
        addSindleTitleBar(getString(R.string.user_input_invitation))
        findViewById<Button>(R.id.btn_confirm).also {
            // The inner `it` here is the EditText, not the button; `also` returns that EditText,
            // so it is what inviteCodeView holds.
            inviteCodeView = findViewById<EditText>(R.id.edit_password).also {
                // Prefill with a locally stored invite code, if any
                val inviteCode = SPUtils.getInstance().getString("local_invite_code")
                // If the stored value is missing or empty, the field keeps its layout state.
                if (!StringUtils.isEmpty(inviteCode)) {
                    it.setText(inviteCode)
                }
            }
            it.setOnClickListener {
                // setInviteCode must come before doRegister so the registration sees this code.
                // For example, " AB12 " is sent as "AB12".
                RegisterManager.setInviteCode(inviteCodeView.text.trim().toString())
                RegisterManager.doRegister()
            }
        }
    }
}
