/*
 * Shows a paged list of target rewards filtered by one of three tabs, with a count badge on each
 * tab, pull-to-refresh and load-more. Tab clicks, pull-to-refresh and bus messages set status,
 * call refresh() to restart at page 1, then call fetchTargetList(). fetchTargetList() requests
 * pages of 10 for the current status and appends each answer to the adapter. status, num and
 * listRequest are the shared state, and each handler changes them in that order. Lifecycle events
 * are copied into a subject so that every request, through bindUntilEvent, ends with ON_DESTROY.
 */
package cn.tellazo.bzshparent.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import api.TargetRewardServiceFactory
import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.fragment.BaseFragment
import cn.tellazo.basiclib.base.lifecycle.LifecycleTransformer
import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.pojo.target.TargetRewardEntity
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.widget.loadsir.EmptyCallback
import cn.tellazo.basiclib.widget.loadsir.ErrorCallback
import cn.tellazo.basiclib.widget.loadsir.core.LoadService
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir
import cn.tellazo.bzshparent.R
import cn.tellazo.bzshparent.adapter.TargetRewardAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.vondear.rxtool.RxDataTool
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject

class TargetRewardFragment : BaseFragment(),  BaseView  {
    override fun getLayoutId(): Int = R.layout.target_fragment_target_reward

    /**
     * Tab filter passed as the first argument of targetList: empty for the all tab, "1" for the
     * wait-redemption tab and "3" for the realized tab.
     */
    var status: String = ""
    lateinit var loadingService: LoadService<*>
    lateinit var adapter: TargetRewardAdapter
    /**
     * One-based page number for the next answer: refresh() sets it to 1, load-more adds one, and a
     * failed later page takes it back.
     */
    var num = 1
    // The list request still on its way, dropped when the list starts again.
    private var listRequest: Disposable? = null
    /**
     * Only delivers events emitted after a request subscribes, which is enough because requests
     * wait only for ON_DESTROY.
     */
    private val lifecycleEvents = PublishSubject.create<Lifecycle.Event>()

    init {
        // Registered at construction, so the subject sees every lifecycle event before any request
        // is made in initComponents.
        lifecycle.addObserver(LifecycleEventObserver { _, event -> lifecycleEvents.onNext(event) })
    }

    lateinit var recyclerView: RecyclerView
    lateinit var waitRedemption: ConstraintLayout
    lateinit var targetAll: ConstraintLayout
    lateinit var tvPost: TextView
    lateinit var targetRealized: ConstraintLayout
    lateinit var tvTargetWaitRedemption: TextView
    lateinit var tvTargetAll: TextView
    lateinit var tvTargetRealized: TextView
    lateinit var targetWaitRedemptionView: View
    lateinit var targetAllView: View
    lateinit var targetRealizedView: View
    lateinit var tvTargetAllCount: TextView
    lateinit var tvTargetWaitRedemptionCount: TextView
    lateinit var tvTargetRealizedCount: TextView
    lateinit var smartRefreshLayout: SmartRefreshLayout
    lateinit var ivSearch: ImageView

    override fun initComponents() {

        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .init()

        // Every lateinit view is assigned here, before any handler or fetch can read it, otherwise
        // access would throw UninitializedPropertyAccessException.
        recyclerView = mContentView.findViewById(R.id.recyclerView)
        waitRedemption = mContentView.findViewById(R.id.cl_target_wait_redemption)
        targetAll = mContentView.findViewById(R.id.cl_target_all)
        tvPost = mContentView.findViewById(R.id.tv_post)
        targetRealized = mContentView.findViewById(R.id.cl_target_realized)
        tvTargetWaitRedemption = mContentView.findViewById(R.id.tv_target_wait_redemption)
        tvTargetAll = mContentView.findViewById(R.id.tv_target_all)
        tvTargetRealized = mContentView.findViewById(R.id.tv_target_realized)
        targetWaitRedemptionView = mContentView.findViewById(R.id.target_wait_redemption_view)
        targetAllView = mContentView.findViewById(R.id.target_all_view)
        targetRealizedView = mContentView.findViewById(R.id.target_realized_view)
        tvTargetAllCount = mContentView.findViewById(R.id.tv_target_all_number)
        tvTargetWaitRedemptionCount = mContentView.findViewById(R.id.tv_system_public_number)
        tvTargetRealizedCount = mContentView.findViewById(R.id.tv_target_realized_number)
        smartRefreshLayout = mContentView.findViewById(R.id.smartRefreshLayout)
        smartRefreshLayout.setRefreshHeader(ClassicsHeader(context))

        ivSearch = mContentView.findViewById(R.id.iv_search)
        ivSearch.setOnClickListener {
            val bundle = Bundle()
            // The search screen receives type "4" in its extras.
            bundle.putString("type", "4")
            ActivityUtils.startActivity(bundle, WishPoolSearchHistoryActivity::class.java)
        }

        tvPost.setOnClickListener {
            // Sends a logged-out user to the login route instead of the post screen.
            if (!DKUserManager.isLogined()) {
                ARouter.getInstance().build("/user/LoginActivity")
                    .navigation()
                return@setOnClickListener
            }

            // Posting also needs a bound child; with an empty or null child list only a toast is
            // shown.
            if (DKUserManager.getChild().listJson.isNullOrEmpty()) {
                ToastUtils.showShort("未绑定孩子")
                return@setOnClickListener

            }
            ARouter.getInstance()
                .build("/target/TargetRewardPostTargetActivity")
                .navigation()
        }

        // Highlights the all tab at start, matching the initial empty status.
        setViewStatus(tvTargetAll, targetAllView, true)

        waitRedemption.setOnClickListener {
            // Each tab clears all three highlights, marks itself, sets its status and reloads from
            // page 1, so only one tab is highlighted at a time.
            setSelecetFalse()
            setViewStatus(tvTargetWaitRedemption, targetWaitRedemptionView, true)
            status = "1"
            refresh()
            fetchTargetList()
        }

        targetAll.setOnClickListener {
            setSelecetFalse()
            setViewStatus(tvTargetAll, targetAllView, true)
            status = ""
            refresh()
            fetchTargetList()
        }


        targetRealized.setOnClickListener {
            setSelecetFalse()
            setViewStatus(tvTargetRealized, targetRealizedView, true)
            status = "3"
            refresh()
            fetchTargetList()
        }

        num = 1
        // Empty, error and success callbacks replace the content of the refresh layout, which is
        // why it is registered here.
        loadingService = LoadSir.getDefault().register(smartRefreshLayout)
        // Starts with no rows; every fetched page is appended later with addData.
        adapter = TargetRewardAdapter(R.layout.target_item_target_reward, mutableListOf())
        recyclerView.setAdapter(adapter)
        recyclerView.setLayoutManager(RxLinearLayoutManager(activity, RecyclerView.VERTICAL, false))
        initSmartRefresh()
        initLiveDataBus()
        fetchTargetList()

    }

    private fun initSmartRefresh() {
        smartRefreshLayout.setOnRefreshListener {
            refresh()
            fetchTargetList()
        }

        smartRefreshLayout.setOnLoadMoreListener {
            // Advances to the next page before fetching, so num holds the last page requested
            // (a failed page is taken back).
            num++
            fetchTargetList()
        }
    }

    /**
     * Restarts paging at page 1, drops the answer still on its way and empties the list. Every
     * caller follows this with fetchTargetList(), which appends.
     */
    fun refresh() {
        num = 1
        // Without the dispose, a late answer for the previous tab or page would be appended after
        // the cleared list.
        listRequest?.dispose()
        adapter.setNewData(mutableListOf<TargetRewardEntity>())
    }

    fun setSelecetFalse() {
        setViewStatus(tvTargetAll, targetAllView, false)
        setViewStatus(tvTargetWaitRedemption, targetWaitRedemptionView, false)
        setViewStatus(tvTargetRealized, targetRealizedView, false)
    }

    /**
     * INVISIBLE keeps the underline's space so the tab row does not shift when the selection
     * changes.
     */
    fun setViewStatus(textView: TextView, view: View, select: Boolean = false) {
        view.visibility = if (select) View.VISIBLE else View.INVISIBLE
        textView.setTextColor(
            if (select) {
                ResUtils.getColor(R.color.color33)
            } else {
                ResUtils.getColor(R.color.color66)
            }
        )
    }

    fun fetchTargetList() {
        // A logged-out user gets the empty view and no request is sent.
        if (!DKUserManager.isLogined()) {
            loadingService.showCallback(EmptyCallback::class.java)
            return
        }
        // Only the first page shows the loading dialog; later pages rely on the layout's load-more
        // footer.
        if (num == 1) {
            showLoadingDialog()
        }
        // Kept so refresh() can drop it; the second argument is always an empty string and the
        // page size is always 10.
        listRequest = TargetRewardServiceFactory.targetList(status, "", num, 10)
            .compose(bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .subscribeBy(
                onError = {
                    dismissLoadingDialog()
                    smartRefreshLayout.finishLoadMore()
                    smartRefreshLayout.finishRefresh()

                    // A failed later page keeps the rows already loaded and is asked for again
                    // by the next load-more.
                    if (num > 1) {
                        // For example, a failure on page 3 sets num back to 2, and the next
                        // load-more asks for page 3 again.
                        num--
                    } else {
                        // A failure on the first page replaces the list area with the error view.
                        loadingService.showCallback(ErrorCallback::class.java)
                    }
                },
                onNext = {
                    dismissLoadingDialog()
                    smartRefreshLayout.finishLoadMore()
                    smartRefreshLayout.finishRefresh()

                    if (RxDataTool.stringToInt(it.wait_exchange) != 0) {
                        // Badges are hidden for 0 and capped at two digits: "7" shows "7" and
                        // "150" shows "...".
                        tvTargetWaitRedemptionCount.text =
                            if (RxDataTool.stringToInt(it.wait_exchange) > 99) {
                                "..."
                            } else {
                                it.wait_exchange.toString()
                            }
                        tvTargetWaitRedemptionCount.visibility = View.VISIBLE
                    } else {
                        tvTargetWaitRedemptionCount.visibility = View.GONE
                    }

                    if (RxDataTool.stringToInt(it.real_realize) != 0) {
                        // Same rule for the realized count.
                        tvTargetRealizedCount.text =
                            if (RxDataTool.stringToInt(it.real_realize) > 99) {
                                "..."
                            } else {
                                it.real_realize.toString()
                            }
                        tvTargetRealizedCount.visibility = View.VISIBLE
                    } else {
                        tvTargetRealizedCount.visibility = View.GONE
                    }

                    if (RxDataTool.stringToInt(it.total_number) != 0) {
                        // Same rule for the total count, refreshed with every page.
                        tvTargetAllCount.text =
                            if (RxDataTool.stringToInt(it.total_number) > 99) {
                                "..."
                            } else {
                                it.total_number.toString()
                            }
                        tvTargetAllCount.visibility = View.VISIBLE
                    } else {
                        tvTargetAllCount.visibility = View.GONE
                    }



                    if (it.list.isEmpty()) {
                        // An empty page shows the empty view only on page 1. In both cases it
                        // turns load-more off, which ends paging until a page with rows turns it
                        // back on.
                        if (num == 1) {
                            loadingService.showCallback(EmptyCallback::class.java)
                        }
                        smartRefreshLayout.setEnableLoadMore(false)
                    } else {
                        // A page with rows turns load-more back on, appends the rows and switches
                        // the loading view back to the list.
                        smartRefreshLayout.setEnableLoadMore(true)
                        adapter.addData(it.list)
                        loadingService.showSuccess()
                    }

                }
            )


    }

    private fun initLiveDataBus() {
        // Messages under this key carry the uuid passed to doImp.
        LiveDataBus.get().with("targetRewardFragment", String::class.java).observe(this, Observer {
            // Not again when this tab comes back from the search screen that already acted on it.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@Observer
            doImp(it)
        })

        // Any message under this key reloads the current tab from page 1, and its payload is
        // ignored.
        LiveDataBus.get().with("TargetReward", String::class.java).observe(this, Observer {
            refresh()
            fetchTargetList()
        })
    }

    /**
     * Sends an update for the given uuid, tied to ON_DESTROY. On success it shows a toast and
     * reloads the list so rows and badges reflect the change. On failure it shows the message that
     * ExceptionHandle derives from the error.
     */
    fun doImp(uuid: String) {
        TargetRewardServiceFactory.targetUpdate(uuid)
            .compose(bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .subscribeBy(
                onError = {
                    val handleException = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(handleException.msg)
                },
                onNext = {
                    ToastUtils.showShort("实现成功")
                    refresh()
                    fetchTargetList()
                }
            )
    }

    /**
     * Builds the transformer from only the lifecycle events equal to the one asked for; every
     * request here asks for ON_DESTROY.
     */
    override fun <T> bindUntilEvent(event: Lifecycle.Event?): LifecycleTransformer<T> =
        LifecycleTransformer(lifecycleEvents.filter { it == event })

}
