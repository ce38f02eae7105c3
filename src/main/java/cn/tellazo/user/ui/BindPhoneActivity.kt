/*
 * Lets the user enter a new phone number and a verification code, and passes both to
 * BindPhonePresenter. Tapping the send-code text asks the presenter to send a code. The view
 * callback startSendVerifyCode then runs a 60-second countdown on that same text view. The confirm
 * button passes the trimmed number and code to the presenter's reset. The views are looked up in
 * initComponents, so that must run before any click handler or callback touches them.
 */
package cn.tellazo.user.ui

import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.user.R
import cn.tellazo.user.mvp.persenter.BindPhonePresenter
import cn.tellazo.user.mvp.view.BindPhoneView

import com.alibaba.android.arouter.facade.annotation.Route

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

@Route(path = "/user/BindPhoneActivity")
class BindPhoneActivity : BaseActivity<BindPhonePresenter>(), BindPhoneView {


    lateinit var tvSendCode: TextView
    lateinit var etPhoneNum: EditText
    lateinit var etCode: EditText
    /**
     * View-interface entry point for the countdown; it only delegates to startGetCode.
     */
    override fun startSendVerifyCode() {
        startGetCode()
    }

    override fun createPresenter(): BindPhonePresenter {

        return BindPhonePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_bind_phone
    }

    override fun initComponents() {
        addSindleTitleBar("新手机号")
        tvSendCode = findViewById(R.id.tv_send_code)
        etPhoneNum = findViewById(R.id.et_phone_num)
        etCode = findViewById(R.id.et_code)

        tvSendCode.setOnClickListener {

            mPresenter.sendCode(etPhoneNum.text.toString().trim())
        }
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {

            mPresenter.reset(etPhoneNum.text.toString().trim(),etCode.text.toString().trim())
        }

    }

    fun startGetCode() {

        // interval emits 0, 1, 2 … once per second, starting at once; take(61) with map 60 - it
        // turns that into 60 down to 0, so the label reads 60s first and 0s last.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map{ 60 - it }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Disabling the text at subscribe time keeps taps from sending again while the
                    // countdown runs.
                    tvSendCode.isEnabled = false
                }
                // Leaving the screen ends the countdown.
                .compose(bindUntilEvent<Long>(Lifecycle.Event.ON_DESTROY))
                .subscribe(object : Observer<Long> {
                    // Runs after the 61st tick and turns the control back into a send-code button.
                    override fun onComplete() {
                        tvSendCode.isEnabled = true
                        tvSendCode.text = getString(R.string.user_registered_send_code)

                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Long) {
                        tvSendCode.text = "重新发送（${t}s）"
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }
}
