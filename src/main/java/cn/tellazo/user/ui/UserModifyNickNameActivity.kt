/*
 * Lets the user edit their own nickname on the same layout as the child nickname screen. Unlike
 * that screen, it does no checks itself: saving hands the text to UserModifyNickNamePresenter, and
 * the presenter decides what happens next.
 */
package cn.tellazo.user.ui

import android.widget.EditText
import android.widget.TextView
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.widget.TextChangeListener
import cn.tellazo.user.R
import cn.tellazo.user.mvp.persenter.UserModifyNickNamePresenter
import cn.tellazo.user.mvp.view.UserModifyNickNameView
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/user/UserModifyNickNameActivity")
class UserModifyNickNameActivity : BaseActivity<UserModifyNickNamePresenter>(), UserModifyNickNameView {

    private lateinit var nickNameView: EditText

    override fun createPresenter(): UserModifyNickNamePresenter = UserModifyNickNamePresenter()

    override fun getLayoutId(): Int = R.layout.user_activity_mofity_nickname

    override fun initComponents() {
        addSindleTitleBar("昵称")

        nickNameView = findViewById(R.id.et_nick_name)
        nickNameView.addTextChangedListener(TextChangeListener(this))
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // The text is trimmed before the presenter sees it, so surrounding spaces never reach
            // doModify; an input of only spaces arrives as an empty string.
            mPresenter.doModify(nickNameView.text.trim().toString())

        }
    }

}
