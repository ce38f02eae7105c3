/*
 * Collects a phone number and an SMS code for registration and hands both to RegisteredPresenter.
 * The register type and oauth_uuid come from intent extras and reach the presenter before any
 * click listener is set, so every sendCode or verify call already knows the flow. This class never
 * calls the RegisterView callbacks below itself. They are the resend countdown, the
 * already-registered dialog and the already-bound dialog.
 */
package cn.tellazo.user.ui

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.util.Logger
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.basiclib.widget.dialog.CustomDialog
import cn.tellazo.basiclib.widget.dialog.TipToLoginDialog
import cn.tellazo.user.R
import cn.tellazo.user.enums.RegisterTypeEnums
import cn.tellazo.user.mvp.persenter.RegisteredPresenter
import cn.tellazo.user.mvp.view.RegisterView

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class RegisteredActivity : BaseActivity<RegisteredPresenter>(), RegisterView {
    override fun getLayoutId() = R.layout.user_activity_registered
    override fun createPresenter() = RegisteredPresenter()

    private lateinit var phoneView: EditText
    private lateinit var verifyCodeView: EditText
    private lateinit var getVerifyCodeView: TextView


    override fun initComponents() {
        addSindleTitleBar(getString(R.string.user_login_register_title))
        // A missing type falls back to RegisterTypeEnums.TYPE_NORMAL and a missing oauth_uuid to
        // an empty string, so the presenter never receives null.
        val type = intent.getStringExtra("type") ?: RegisterTypeEnums.TYPE_NORMAL
        val oauth_uuid = intent.getStringExtra("oauth_uuid") ?: ""
        mPresenter.setRegisterType(type, oauth_uuid)

        phoneView = findViewById(R.id.et_phone_num)
        verifyCodeView = findViewById(R.id.et_code)
        getVerifyCodeView = findViewById(R.id.tv_send_code)

        getVerifyCodeView.setOnClickListener {
            // Leading and trailing whitespace is trimmed before the number reaches the presenter;
            // no other checking happens here.
            mPresenter.sendCode(phoneView.text.trim().toString())
        }

        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            mPresenter.verify(phoneView.text.trim().toString(), verifyCodeView.text.trim().toString())
        }
    }

    /**
     * Counts down on a one-second interval. The first tick fires at once with t = 0, take(61)
     * keeps t = 0..60, and 60 - t turns that into 60, 59, ..., 0, so the label runs from 60s to 0s
     * over about a minute. Ticks arrive off the main thread, hence observeOn before any view is
     * touched. The send button is disabled at subscription and re-enabled only in onComplete.
     */
    override fun startSendVerifyCode() =
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map({ t -> 60 - t })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    getVerifyCodeView.isEnabled = false
                }
                // Leaving the screen ends the countdown.
                .compose(bindUntilEvent<Long>(Lifecycle.Event.ON_DESTROY))
                .subscribe(object : Observer<Long> {

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(aLong: Long) {
                        getVerifyCodeView.text = "重新发送（${aLong}s）"
                    }

                    override fun onError(e: Throwable) {
                        Logger.e(RegisteredActivity::class.java.canonicalName,e)
                    }

                    override fun onComplete() {
                        getVerifyCodeView.isEnabled = true
                        getVerifyCodeView.text = getString(R.string.user_registered_send_code)
                    }
                })

    override fun showLoginDialog() {
        TipToLoginDialog(this).apply {
            setText(R.id.tv_tips,"该手机号已注册，是否登录?")
            setText(R.id.deter,"是")
            setText(R.id.dismiss,"否")
            setTextColor(R.id.deter,ResUtils.getColor(R.color.color00B24C))
            // Choosing yes only closes this screen; nothing here opens a login page.
            setViewClick(R.id.deter, View.OnClickListener { this@RegisteredActivity.finish() })
            setViewClick(R.id.dismiss, View.OnClickListener { dismiss() })
        }.show()
    }

    override fun showBindDialog() {
        CustomDialog.Builder(this).apply {
            view(R.layout.user_dialog_bing)
        }.build().apply {
            // The single button dismisses the dialog and clears both fields so that another number
            // can be entered.
            addViewOnclick(R.id.deter, View.OnClickListener {
                dismiss()
                phoneView.setText("")
                verifyCodeView.setText("")
            })
            setText(R.id.tv_tips,"该手机号已绑定微信，请更换手机号")
            setText(R.id.deter,"是")
            setTextColor(R.id.deter,ResUtils.getColor(R.color.color00B24C))
        }.show()
    }
}
