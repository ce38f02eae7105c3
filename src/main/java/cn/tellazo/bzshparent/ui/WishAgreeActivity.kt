/*
 * Screen where the user enters a gold amount and an optional remark for the item named by the
 * launching intent's uuid. Two text watchers copy the inputs into fields on every edit and gate
 * the confirm button. A click then checks gold and passes uuid, gold and remark to the presenter's
 * submitWish.
 */
package cn.tellazo.bzshparent.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.util.EditTextUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshparent.R
import cn.tellazo.bzshparent.ui.mvp.presenter.WishAgreePresenter
import cn.tellazo.bzshparent.ui.mvp.view.WishAgreeView
import com.donkingliang.imageselector.utils.StringUtils

class WishAgreeActivity : BaseActivity<WishAgreePresenter>(), WishAgreeView {

    lateinit var tvConfirm: TextView
    lateinit var etNumber: EditText
    lateinit var etContent: EditText

    lateinit var tvContentSize: TextView

    /**
     * Mirrors of the inputs. uuid is set once in initComponents, and gold and remark are rewritten
     * by the watchers, so a click always sends the latest text.
     */
    var uuid = ""
    var gold = ""
    var remark = ""

    override fun createPresenter(): WishAgreePresenter {
        return WishAgreePresenter()
    }

    override fun initComponents() {
        uuid = intent.getStringExtra("uuid")
        tvConfirm = findViewById(R.id.tv_confirm)
        etNumber = findViewById(R.id.et_number)
        etContent = findViewById(R.id.et_content)

        tvContentSize = findViewById(R.id.tv_content_size)

        // The button starts disabled and only the number watcher turns it on.
        tvConfirm.isEnabled = false
        EditTextUtils.addEnterListener(etContent)

        initListener()

    }

    private fun initListener() {
        tvConfirm.setOnClickListener {
            // gold starts empty, so this check also covers a click before anything is typed. The
            // toast says the gold amount cannot be empty.
            if (StringUtils.isEmptyString(gold)) {
                ToastUtils.showShort("金币数量不能为空")
                return@setOnClickListener
            }
            // The second argument is always "1", and no reason image is sent.
            mPresenter.submitWish(uuid, "1", gold, remark, reason_img = null)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The counter shows the remark length over 30. For example, 12 typed characters
            // display "12/30".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                remark = s.toString()
                tvContentSize.text =
                    remark.length.toString() + "/30"
            }
        })
        etNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                gold = s.toString()


                // Enabled and selected change together, so the button's look follows whether gold
                // has text. Clearing the field disables the button again.
                tvConfirm.isEnabled = !StringUtils.isEmptyString(gold)
                tvConfirm.isSelected = !StringUtils.isEmptyString(gold)
            }
        })

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wish_agree
    }


}
