/*
 * Lets the user type a child's nickname and passes it back to whichever screen listens, instead of
 * saving it here. On save the text is checked for emptiness and length. A valid name is posted on
 * the LiveDataBus channel "update_child_nickname" and the screen closes, so the observer of that
 * channel does the actual update.
 */
package cn.tellazo.user.ui

import android.widget.EditText
import android.widget.TextView
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.widget.TextChangeListener
import cn.tellazo.user.R
import cn.tellazo.user.mvp.persenter.EmptyPresenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.donkingliang.imageselector.utils.StringUtils

@Route(path = "/user/UserModifyChildNickNameActivity")
class UserModifyChildNickNameActivity : BaseActivity<EmptyPresenter>(){

    private lateinit var nickNameView: EditText

    override fun createPresenter(): EmptyPresenter = EmptyPresenter()

    override fun getLayoutId(): Int = R.layout.user_activity_mofity_nickname

    override fun initComponents() {
        addSindleTitleBar("昵称")

        nickNameView = findViewById(R.id.et_nick_name)
        nickNameView.addTextChangedListener(TextChangeListener(this))
        findViewById<TextView>(R.id.tv_save).setOnClickListener {

            val nickName = nickNameView.text.toString()
            when{
                StringUtils.isEmptyString(nickName) -> ToastUtils.showShort("昵称不能为空!")
                // The text is not trimmed and length counts UTF-16 units, so a 5-character Chinese
                // name passes, while 6 characters or 4 letters plus two spaces are rejected.
                nickName.length > 5 -> ToastUtils.showShort("昵称不能超过5个字!")
                else -> {
                    LiveDataBus.get().with("update_child_nickname", String::class.java).postValue(nickName)
                    finish()
                }
            }
        }
    }

}
