/*
 * Shows one help-center question and its answer. initComponents sets the title, binds the question
 * text view and the answer web view, then starts fetchDetail. fetchDetail passes uuid to
 * helperCenterDetail; on success it writes the question into the text view and loads the answer
 * content into the web view through WebViewUtil.
 */
package cn.tellazo.user.ui

import android.widget.TextView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.util.WebViewUtil
import cn.tellazo.basiclib.widget.DKWebView
import cn.tellazo.user.R
import cn.tellazo.user.UserServiceFactory
import cn.tellazo.user.mvp.persenter.EmptyPresenter

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

import io.reactivex.rxkotlin.subscribeBy

import kotlin.jvm.JvmField

@Route(path = "/user/HelperCenterDetailActivity")
class HelperCenterDetailActivity : BaseActivity<EmptyPresenter>() {
    private lateinit var questionView: TextView
    private lateinit var answerView: DKWebView

    /**
     * ARouter injects the extra named "question", not one named after the field, into uuid, and
     * that value is the id sent with the detail request.
     */
    @Autowired(name = "question")
    @JvmField
    var uuid: String = ""

    override fun createPresenter(): EmptyPresenter = EmptyPresenter()

    override fun getLayoutId(): Int = R.layout.user_activity_helper_detail

    override fun initComponents() {
        addSindleTitleBar("问题详情")
        questionView = findViewById(R.id.question)
        answerView = findViewById(R.id.answer)
        // This call has to come after both findViewById calls, because the success callback writes
        // to both lateinit views; any earlier, it could throw
        // UninitializedPropertyAccessException.
        fetchDetail()
    }


    private fun fetchDetail() {
        showLoadingDialog()
        // The dialog is dismissed on both paths so a failed request doesn't leave it showing; the
        // error is shown as a toast.
        UserServiceFactory.helperCenterDetail(uuid)
                .subscribeBy(
                        onNext = {
                            dismissLoadingDialog()
                            questionView.text = it.question
                            WebViewUtil.loadData(answerView, it.answer)
                        },
                        onError = {
                            dismissLoadingDialog()
                            ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
                        }
                )
    }
}
