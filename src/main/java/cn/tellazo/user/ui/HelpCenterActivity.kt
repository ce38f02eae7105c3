/*
 * Shows a searchable list of help questions with pull-to-refresh and load-more, and a feedback
 * entry that sends logged-out users to login first. Every fetch goes through fetchHelperCenterData
 * with the keyword and a flag: true for startup, search and pull-to-refresh, and false only for
 * load-more. The presenter then calls refreshList or addList and ends the matching spinner with
 * finishRefresh or finishLoadMore. LoadSir wraps the refresh layout, so an empty first page swaps
 * in an empty-state view.
 */
package cn.tellazo.user.ui

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.widget.loadsir.EmptyCallback
import cn.tellazo.basiclib.widget.loadsir.core.LoadService
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir
import cn.tellazo.user.R
import cn.tellazo.user.adapter.HelpAdapter
import cn.tellazo.user.api.HelperCenterResponse
import cn.tellazo.user.mvp.persenter.HelpCenterPresenter
import cn.tellazo.user.mvp.view.HelpCenterView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

@Route(path = "/user/HelpCenterActivity")
class HelpCenterActivity : BaseActivity<HelpCenterPresenter>(), HelpCenterView {

    private lateinit var questionList: RecyclerView
    private lateinit var refreshView: SmartRefreshLayout
    /**
     * Wraps refreshView, so its empty or success state covers the whole refreshable area.
     */
    private lateinit var loadService: LoadService<*>

    private lateinit var adapter: HelpAdapter
    private lateinit var searchValueView: EditText
    private lateinit var searchView: TextView

    override fun createPresenter(): HelpCenterPresenter = HelpCenterPresenter()

    override fun getLayoutId(): Int = R.layout.user_activity_help_center

    override fun initComponents() {
        addTransparentSindleTitleBar("常见问题")
        questionList = findViewById(R.id.questionList)
        refreshView = findViewById(R.id.sr_refresh_view)
        refreshView.setRefreshHeader(ClassicsHeader(this))
        refreshView.setRefreshFooter(ClassicsFooter(this))
        refreshView.setEnableLoadMore(true)
        refreshView.setEnableRefresh(true)
        loadService = LoadSir.getDefault().register(refreshView)
        // These lambdas read searchValueView only when they run, so assigning it two lines later
        // works as long as no refresh or load-more fires during setup.
        refreshView.setOnLoadMoreListener { mPresenter.fetchHelperCenterData(searchValueView.text.toString(), false) }
        refreshView.setOnRefreshListener { mPresenter.fetchHelperCenterData(searchValueView.text.toString(), true) }
        searchValueView = findViewById(R.id.et_search_view)
        searchView = findViewById(R.id.tv_search)

        val feedbackView = findViewById<View>(R.id.feedbackLayout)
        feedbackView.setOnClickListener {
            if (!DKUserManager.isLogined()) {
                // Only opens login; after logging in, the user has to tap feedback again.
                ActivityUtils.startActivity(LoginActivity::class.java)
            } else {
                ARouter.getInstance().build("/user/FeedbackActivity").navigation()
            }
        }

        // An IME action may arrive with a null event, so either the send action or a hardware
        // Enter key starts a fresh search, once per press (on key down). Returning true consumes
        // the key.
        searchValueView.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event == null || event.action == KeyEvent.ACTION_DOWN) mPresenter.fetchHelperCenterData(searchValueView.text.toString(), true)
                return@OnEditorActionListener true
            }
            // Any other action returns false, so the system's default handling still applies.
            false
        })
        searchView.setOnClickListener { mPresenter.fetchHelperCenterData(searchValueView.text.toString(), true) }

        questionList.layoutManager = RxLinearLayoutManager(this)
        adapter = HelpAdapter(R.layout.user_item_help)
        questionList.adapter = adapter
        // The first load uses an empty keyword rather than the field's text.
        mPresenter.fetchHelperCenterData("", true)
    }

    /**
     * On an empty result the empty view is shown and the adapter keeps its previous rows, hidden
     * behind it. On a non-empty result showSuccess runs first so the list is visible again, then
     * the rows are replaced with a mutable copy.
     */
    override fun refreshList(data: List<HelperCenterResponse>) {
        if (data.isEmpty()) {
            loadService.showCallback(EmptyCallback::class.java)
            return
        }
        loadService.showSuccess()
        adapter.setNewData(data.toMutableList())
    }

    /**
     * Appends a page without touching the load state, so an empty page adds nothing and leaves the
     * current view as it is.
     */
    override fun addList(data: List<HelperCenterResponse>) {
        adapter.addData(data)
    }

    /**
     * Without this call the SmartRefreshLayout footer stays in its loading state.
     */
    override fun finishLoadMore() {
        refreshView.finishLoadMore()
    }

    override fun finishRefresh() {
        refreshView.finishRefresh()
    }
}
