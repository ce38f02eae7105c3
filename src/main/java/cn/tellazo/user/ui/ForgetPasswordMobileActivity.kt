/*
 * Runs the password-reset screen on the registration layout: the send-code text starts a code
 * request for the trimmed phone number, and the confirm button submits phone and code together.
 * The presenter answers through the RegisterView callbacks, starting the resend countdown or
 * offering a login dialog. The three view fields are set in initComponents, so it must run before
 * any callback touches them.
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
import cn.tellazo.basiclib.widget.dialog.TipToLoginDialog
import cn.tellazo.user.R
import cn.tellazo.user.mvp.persenter.ForgetPasswordPresenter
import cn.tellazo.user.mvp.view.RegisterView

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

class ForgetPasswordMobileActivity : BaseActivity<ForgetPasswordPresenter>(), RegisterView {

    /**
     * Serves as both the send trigger and the countdown label; it stays disabled while a countdown
     * runs.
     */
    private lateinit var getVerifyCodeView: TextView
    private lateinit var verifyCodeView: EditText
    private lateinit var phoneView: EditText

    override fun createPresenter(): ForgetPasswordPresenter {
        return ForgetPasswordPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_registered
    }

    override fun initComponents() {
        addSindleTitleBar("忘记密码")
        phoneView = findViewById(R.id.et_phone_num)
        verifyCodeView = findViewById(R.id.et_code)
        this.getVerifyCodeView = findViewById(R.id.tv_send_code)
        val confirmView = findViewById<Button>(R.id.btn_confirm)
        // Input is trimmed before it reaches the presenter, so leading or trailing spaces never
        // form part of the phone number or the code.
        getVerifyCodeView.setOnClickListener { mPresenter.sendCode(phoneView.getText().trim().toString()) }
        confirmView.setOnClickListener { mPresenter.verify(phoneView.getText().trim().toString(), verifyCodeView.getText().trim().toString()) }
    }

    /**
     * interval(0, 1) fires its first tick at once, so the label reads 60s immediately. take(61)
     * gives ticks 0..60, which map to 60..0, so the last label is 0s, about 60 seconds after the
     * start.
     */
    override fun startSendVerifyCode() {
        // Counts down from 60 to 0, one tick per second
        Observable.interval(0, 1, TimeUnit.SECONDS).take(61)
                .map(Function<Long, Long> { aLong -> 60 - aLong })
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe { disposable -> getVerifyCodeView.isEnabled = false }
                // Leaving the screen ends the countdown.
                .compose(bindUntilEvent<Long>(Lifecycle.Event.ON_DESTROY))
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(aLong: Long) {
                        // Shows the remaining seconds, for example tick 15 gives 60 - 15 = 45 and
                        // the label reads 45s.
                        getVerifyCodeView.text = "重新发送（" + aLong + "s）"
                    }

                    override fun onError(e: Throwable) {
                        // Only onComplete re-enables the button; an error just logs it.
                        Logger.e(RegisteredActivity::class.java.canonicalName, e)
                    }

                    // Puts the original send-code label back and allows another request.
                    override fun onComplete() {
                        getVerifyCodeView.isEnabled = true
                        getVerifyCodeView.text = getString(R.string.user_registered_send_code)
                    }
                })
    }

    override fun showLoginDialog() {
        val dialog = TipToLoginDialog(this)
        dialog.setText(R.id.tv_tips, "该手机号已注册，是否登录?")
        dialog.setText(R.id.deter, "是")
        dialog.setText(R.id.dismiss, "否")
        dialog.setTextColor(R.id.deter, ResUtils.getColor(R.color.color00B24C))
        // Confirming opens the main screen through its ARouter path, while declining only closes
        // the dialog.
        dialog.setViewClick(R.id.deter, { ARouter.getInstance().build("/app/MainActivity").navigation() })
        dialog.setViewClick(R.id.dismiss, { dialog.dismiss() })
        dialog.show()
    }

    override fun showBindDialog() {

    }
}
