/*
 * Shows a filterable, paged wish list for a parent, with four status tabs, count badges and a
 * picker for choosing a child. Every tab click, pull-to-refresh or child change calls refresh() to
 * reset the presenter's page counter `num` to 1 and clear the adapter, then asks
 * WishPoolPresenter.getWishList for data. Load-more raises `num` before its request. The presenter
 * answers through setListData, which appends rows and updates the badges, or through setError.
 * LiveDataBus events confirm or withdraw a wish through the presenter, or force a reload.
 * initComponents must bind the views and run initRecycler before the first tab click, because that
 * click already touches the adapter and the load service.
 */
package cn.tellazo.bzshparent.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.Logger
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.widget.loadsir.WishErrorCallback
import cn.tellazo.basiclib.widget.loadsir.core.LoadService
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir
import cn.tellazo.bzshparent.R
import cn.tellazo.bzshparent.adapter.WishListAdapter
import cn.tellazo.bzshparent.api.BaseWishListResponse
import cn.tellazo.bzshparent.entity.WishCanelEntity
import cn.tellazo.bzshparent.entity.WishlistEntity
import cn.tellazo.bzshparent.ui.mvp.presenter.WishPoolPresenter
import cn.tellazo.bzshparent.ui.mvp.view.WishPoolView
import cn.tellazo.task.adapter.TaskHallUserAdapter

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.donkingliang.imageselector.utils.StringUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

class WishPoolActivity : BaseActivity<WishPoolPresenter>(), WishPoolView {
    /**
     * Used by pull-to-refresh, by the child picker and by the "Wish_refresh" event. It restarts at
     * page 1 and passes null as the status argument, the same value load-more passes, together
     * with the currently selected `kidUuid`.
     */
    override fun setRefresh() {
        refresh()
        mPresenter.getWishList(null, kidUuid)

    }

    /**
     * Replaces the refresh layout's content with the error/empty view registered in initRecycler.
     */
    override fun setError() {
        loadService.showCallback(WishErrorCallback::class.java)
    }

    /**
     * Children of the current user, with a leading "全部" entry when there are any children; the
     * picker's click handler removes that entry and reorders the rest.
     */
    var list = mutableListOf<TargetRewardChildEntity>()

    /**
     * Uuid of the selected child, sent with every list request; an empty string is also what the
     * "全部" entry carries.
     */
    var kidUuid = "";
    /**
     * Uuid from the previous picker click, compared with `kidUuid` to tell a repeated click from a
     * new choice.
     */
    var oldKidUUid = "";

    /**
     * Both finish calls run on every response, so the spinner stops whichever gesture started the
     * request.
     */
    override fun setListData(entity: BaseWishListResponse) {
        smartRefreshLayout!!.finishRefresh()
        smartRefreshLayout!!.finishLoadMore()
        // Each badge is hidden at 0, shows its exact value up to 99 and shows "..." above that: 7
        // displays "7", 150 displays "...".
        if (entity.wait_check != 0) {
            tvSystemPublicNumber.visibility = View.VISIBLE
            tvSystemPublicNumber.text =
                if (entity.wait_check > 99) "..." else entity.wait_check.toString()
        } else {
            tvSystemPublicNumber.visibility = View.GONE

        }

        if (entity.unrealize_number != 0) {
            tvTargetRealizedNumber.visibility = View.VISIBLE
            tvTargetRealizedNumber.text =
                if (entity.unrealize_number > 99) "..." else entity.unrealize_number.toString()
        } else {
            tvTargetRealizedNumber.visibility = View.GONE

        }

        if (entity.list_number != 0) {
            tvTargetAllNumber.visibility = View.VISIBLE
            tvTargetAllNumber.text =
                if (entity.list_number > 99) "..." else entity.list_number.toString()
        } else {
            tvTargetAllNumber.visibility = View.GONE

        }

        if (entity.total_number != 0) {
            tvWishAllNumber.visibility = View.VISIBLE
            tvWishAllNumber.text =
                if (entity.total_number > 99) "..." else entity.total_number.toString()
        } else {
            tvWishAllNumber.visibility = View.GONE
        }

        // Rows are appended rather than replaced; callers clear the adapter through refresh()
        // before asking for page 1.
        val list = entity.list
        if (list != null && list.isNotEmpty()) {
            adapter.addData(list)
            loadService.showSuccess()
            smartRefreshLayout!!.setEnableLoadMore(true)
        } else {
            smartRefreshLayout!!.setEnableLoadMore(false)
            // An empty page after the first one keeps the rows already shown; only an empty first
            // page switches to the error/empty view.
            if (mPresenter.num == 1) {
                loadService.showCallback(WishErrorCallback::class.java)
            }
        }
    }

    /**
     * Must run before a page-1 request, or the new rows would be appended to the previous tab's
     * rows.
     */
    fun refresh() {
        mPresenter.num = 1
        adapter.setNewData(ArrayList<WishlistEntity>())
    }

    lateinit var  adapter:WishListAdapter

    fun setSelecetFalse() {
        setViewStatus(tvWishPendingVerify, wishPendingVerifyView, false)
        setViewStatus(tvWishPendingImplements, wishPendingImplementsView, false)
        setViewStatus(tvWishAll, wishaLLView, false)
        setViewStatus(tvWishList, wishListView, false)
    }

    /**
     * INVISIBLE, unlike GONE, keeps the indicator's space, so tab labels do not shift when the
     * selection moves.
     */
    fun setViewStatus(textView: TextView,view: View,select:Boolean = false){
        textView.setTextColor(if (select) ResUtils.getColor(R.color.color33) else ResUtils.getColor(R.color.color66))
        view.visibility = if(select) View.VISIBLE else View.INVISIBLE
    }



    private var smartRefreshLayout: SmartRefreshLayout? = null

    lateinit var ivOnback: ImageView
    lateinit var tvWishPendingVerify: TextView
    lateinit var tvWishAll: TextView
    lateinit var tvWishList: TextView
    lateinit var tvWishPendingImplements: TextView
    lateinit var wishPendingVerifyView: View
    lateinit var wishPendingImplementsView: View
    lateinit var wishaLLView: View
    lateinit var wishListView: View


    /**
     * Binds every view before initRecycler runs, since initRecycler registers the load service on
     * `smartRefreshLayout`.
     */
    override fun initComponents() {
        recyclerView = findViewById(R.id.recyclerView)
        recyclerViewUser = findViewById(R.id.recyclerView_user)
        wishVerify = findViewById(R.id.cl_wish_pending_verify)
        wishAll = findViewById(R.id.cl_wish_all)
        wishList = findViewById(R.id.cl_wish_list)
        pendingImplements = findViewById(R.id.cl_wish_pending_Implements)
        tvWishPendingVerify = findViewById(R.id.tv_wish_pending_verify)
        tvWishAll = findViewById(R.id.tv_wish_all)
        tvWishList = findViewById(R.id.tv_wish_list)
        tvWishPendingImplements = findViewById(R.id.tv_wish_pending_Implements)
        wishPendingVerifyView = findViewById(R.id.wish_pending_verify_view)
        wishPendingImplementsView = findViewById(R.id.wish_pending_Implements_view)
        wishaLLView = findViewById(R.id.wish_all_view)
        wishListView = findViewById(R.id.wish_list_view)
        ivOnback = findViewById(R.id.iv_onback)
        ivSearch = findViewById(R.id.iv_search)

        tvSystemPublicNumber = findViewById<TextView>(R.id.tv_system_public_number)

        tvTargetRealizedNumber = findViewById<TextView>(R.id.tv_target_realized_number)

        tvTargetAllNumber = findViewById<TextView>(R.id.tv_target_all_number)

        tvWishAllNumber = findViewById<TextView>(R.id.tv_wish_all_number)



        smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.sr_refresh)
        smartRefreshLayout!!.setRefreshHeader(
            ClassicsHeader(
                this@WishPoolActivity
            )
        )

        ivOnback.setOnClickListener { finish() }

        // Opens the search-history screen with type "2" in its bundle.
        ivSearch.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type","2")
            ActivityUtils.startActivity(bundle,WishPoolSearchHistoryActivity::class.java)
        }

        // This highlight is cleared again by wishAll.callOnClick() below, which selects the "all"
        // tab.
        setViewStatus(tvWishPendingImplements,wishPendingImplementsView,true)

        // The tabs send status "0", "2", "6" or an empty string; each clears the list first and
        // moves the highlight to itself.
        wishVerify.setOnClickListener {
            refresh()
            mPresenter.getWishList("0", kidUuid)
            setSelecetFalse()
            setViewStatus(tvWishPendingVerify,wishPendingVerifyView,true)
        }

        pendingImplements.setOnClickListener {
            refresh()
            mPresenter.getWishList("2", kidUuid)
            setSelecetFalse()
            setViewStatus(tvWishPendingImplements,wishPendingImplementsView,true)
        }

        wishList.setOnClickListener {
            setSelecetFalse()
            refresh()
            mPresenter.getWishList("6", kidUuid)
            setViewStatus(tvWishList,wishListView,select = true)
        }


        wishAll.setOnClickListener {
            refresh()
            mPresenter.getWishList("", kidUuid)
            setSelecetFalse()
            setViewStatus(tvWishAll,wishaLLView,true)
        }
        // initRecycler must precede callOnClick: the click calls refresh(), which uses the
        // lateinit `adapter`, and the response uses `loadService`.
        initRecycler()
        setSmartRefresh()
        wishAll.callOnClick()
        initLive()

    }

    /**
     * Load-more asks for the next page of the same child with a null status; setListData then
     * appends it.
     */
    private fun setSmartRefresh() {
        smartRefreshLayout!!.setOnRefreshListener { setRefresh() }

        smartRefreshLayout!!.setOnLoadMoreListener {
            mPresenter.num = mPresenter.num.plus(1)
            mPresenter.getWishList(null, kidUuid)
        }
    }

    /**
     * The Observers are bound to this activity's lifecycle, so they stop when it is destroyed.
     */
    private fun initLive() {
        LiveDataBus.get()
            .with("wish_confirm", WishlistEntity::class.java)
            .observe(this, Observer { entity ->
                // Events reach a covered screen again when it comes back; only the screen in
                // front (e.g. the search above this one) acts on them.
                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@Observer
                // A missing uuid is sent as an empty string; status "3" marks confirmation.
                mPresenter.submitWish(entity.uuid ?: "", "3", reason_img = null)
            })
        LiveDataBus.get()
            .with("wish_cancel", WishCanelEntity::class.java)
            .observe(this, Observer<WishCanelEntity> { entity ->
                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@Observer
                // A withdrawal without a reason only shows a toast and sends no request.
                if (StringUtils.isEmptyString(entity.reason)) {
                    ToastUtils.showShort("撤回的原因不能为空")
                    return@Observer
                }
                mPresenter.submitWish(entity.uuid, "4", reason_img = null, cancel = entity.reason)
            })
        // Unlike the other two channels, this one has no RESUMED check, so it reloads even while
        // another screen covers this one.
        LiveDataBus.get().with("Wish_refresh", String::class.java).observe(this, Observer<String> {
            setRefresh()

        })
    }

    lateinit var tvTargetAllNumber: TextView
    lateinit var tvWishAllNumber: TextView
    lateinit var ivSearch: ImageView
    lateinit var tvSystemPublicNumber: TextView
    lateinit var tvTargetRealizedNumber: TextView
    lateinit var wishVerify: ConstraintLayout
    lateinit var pendingImplements: ConstraintLayout
    lateinit var wishAll: ConstraintLayout
    lateinit var wishList: ConstraintLayout
    lateinit var recyclerViewUser: RecyclerView

    lateinit var recyclerView: RecyclerView
    lateinit var loadService:LoadService<*>
    /**
     * Sets up both lists: the wish rows, and the child picker that starts collapsed to a single
     * entry.
     */
    fun initRecycler() {
        adapter = WishListAdapter(R.layout.item_wish_list)
        recyclerView.adapter = adapter
        // The load service wraps the refresh layout, so it needs `smartRefreshLayout` already
        // bound by initComponents.
        loadService = LoadSir.getDefault().register(smartRefreshLayout!!);
        recyclerView.layoutManager = RxLinearLayoutManager(this@WishPoolActivity, RecyclerView.VERTICAL, false)
        val child = DKUserManager.getChild()
        list = child.listJson
        // The "全部" entry has an empty uuid; with two children the list becomes [全部, A, B].
        if (list.isNotEmpty()) {
            val entity = TargetRewardChildEntity()
            entity.uuid = ""
            entity.avatar = ResUtils.getDrawable(R.mipmap.task_pic_taouxiang_01)
            entity.name = "全部"
            list.add(0, entity)
        }
        // A size below 3 means at most one child besides "全部", so the picker is hidden.
        if (list.size < 3) {
            recyclerViewUser.visibility = View.GONE
        }
        val taskAdapter = TaskHallUserAdapter(R.layout.task_item_task_hall_user);
        recyclerViewUser.adapter = taskAdapter
        // Only the first entry is shown, so the picker opens collapsed.
        if (list.size > 0) {
           taskAdapter.addData(list[0])
        }
        // Example with children A and B: clicking "全部" removes it and shows [A, B]; clicking B
        // reloads for B and shows [B], with list [B, A]; clicking B again shows [B, A] without a
        // reload.
        taskAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, i ->
            kidUuid = (adapter.data[i] as TargetRewardChildEntity).uuid
            Logger.e(kidUuid + "------" + oldKidUUid + "------" + (adapter.data[i] as TargetRewardChildEntity).name)
            // A leading "全部" means this is the first click: the list expands to every child with
            // no reload, and `kidUuid` stays as the clicked entry's uuid.
            if (com.blankj.utilcode.util.StringUtils.equalsIgnoreCase(list[0].name,"全部")){
                list.removeAt(0)
                taskAdapter.setNewData(list)
            }else if (list.size == 1){
                // With one child there is nothing to reorder, so the click only reloads.
                setRefresh()
            } else {
                /**
                 * 当多次点击同一个时不必刷新页面直接替换位置即可，
                 * 当点击的时候第一位时则直接将原数据加载进来，并清空oldKidUUid
                 */
                if (oldKidUUid != kidUuid) {
                    // A different child reloads the wish list before the picker collapses onto it.
                    setRefresh()
                } else if (i == 0) {
                    // A repeated click on the entry at position 0 expands the picker and clears
                    // `oldKidUUid`, so the next click counts as a new choice.
                    taskAdapter.setNewData(list)
                    oldKidUUid = ""

                    return@OnItemClickListener
                }
                // Collapses the picker so that only the matching child remains visible.
                taskAdapter.setNewData(ArrayList<TargetRewardChildEntity>())
                var isFind = false
                var entity = TargetRewardChildEntity()

                /**
                 * 找到点击的那一项展示到第一位
                 */
                for (childEntity in list) {
                    Logger.e("${childEntity.uuid}---${kidUuid}")
                    // An empty uuid never matches, so a "全部"-like entry never collapses the
                    // picker.
                    if (childEntity.uuid == kidUuid&&childEntity.uuid!="") {
                        taskAdapter.addData(childEntity)
                        taskAdapter.notifyDataSetChanged()
                        isFind = true
                        entity = childEntity
                    }
                }
                // Moves the found child to the front, so the collapsed picker and a later
                // expansion both begin with it.
                list.remove(entity)
                list.add(0, entity)
                // With no match the full list stays visible.
                if (!isFind) {
                    taskAdapter.setNewData(list)
                }
            }
            // Recorded after every path except the early return, which has already cleared it.
            oldKidUUid = kidUuid
        })
        recyclerViewUser.layoutManager =
            RxLinearLayoutManager(this@WishPoolActivity, RecyclerView.VERTICAL, false)
    }

    override fun createPresenter(): WishPoolPresenter {
        return WishPoolPresenter()
    }

    /**
     * The layout that supplies every id looked up in initComponents.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_wish_pool
    }
}
