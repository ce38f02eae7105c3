/*
 * Searches either wish-list entries (type "2") or target rewards (type "4") by keyword and shows
 * the results in a paged list with pull-to-refresh. initComponents reads the type and starting
 * keyword from the intent and wires the views and listeners. It then calls search(), which resets
 * the presenter's page to 1, clears the adapter for the type and asks the presenter for results.
 * The presenter answers through setWishListData or setTargetList, which append rows and switch
 * between the empty layout and the list. Debounced typing, pull-to-refresh and setRefresh all
 * rerun search(), while load-more only raises the page number.
 */
package cn.tellazo.bzshparent.ui

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.pojo.target.TargetRewardResponse
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.widget.loadsir.EmptyCallback
import cn.tellazo.basiclib.widget.loadsir.core.LoadService
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir
import cn.tellazo.bzshparent.R
import cn.tellazo.bzshparent.adapter.TargetRewardAdapter
import cn.tellazo.bzshparent.adapter.WishListAdapter
import cn.tellazo.bzshparent.entity.WishCanelEntity
import cn.tellazo.bzshparent.entity.WishlistEntity
import cn.tellazo.bzshparent.ui.mvp.presenter.WishSearchPresenter
import cn.tellazo.bzshparent.ui.mvp.view.WishSearchView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
搜愿望池 搜目标奖励
 */
class WishPoolSearchActivity : BaseActivity<WishSearchPresenter>() , WishSearchView {

    /**
     * Registered on smartRefreshLayout in initRecycler; it swaps the refresh area between the list
     * and the empty layout.
     */
    lateinit var loadService: LoadService<*>

    lateinit var smartRefreshLayout: SmartRefreshLayout

    lateinit var editSearch:EditText

    lateinit var recyclerView: RecyclerView

    lateinit var textCancel:TextView

    /**
     * initRecycler creates this one only when type is "2".
     */
    lateinit var adapter: WishListAdapter


    /**
     * initRecycler creates this one only when type is "4".
     */
    lateinit var targetListAdapter: TargetRewardAdapter


    /**
     * Starts from the "searchHistory" extra and is then replaced by each debounced non-blank
     * input. It is also copied into the adapter's keyWord as each page arrives.
     */
    var keyword: String = ""
    var type: String = ""
    /**
     * Both finish calls run because the response may answer either a refresh or a load-more.
     */
    override fun setTargetList(entity: TargetRewardResponse) {

        smartRefreshLayout.finishLoadMore()
        smartRefreshLayout.finishRefresh()

        // An empty page turns off load-more. The empty layout appears only on page 1, so if page 3
        // comes back empty, the rows from pages 1 and 2 stay visible.
        if (entity.list.isEmpty()) {
            smartRefreshLayout.setEnableLoadMore(false)
            //  如果是第一页就显示空布局
            if (mPresenter.num == 1) {
                loadService.showCallback(EmptyCallback::class.java)
            }
        } else {
            smartRefreshLayout.setEnableLoadMore(true)
            targetListAdapter.keyWord=keyword
            targetListAdapter.addData(entity.list)

            loadService.showSuccess()
        }
    }

    /**
     * This presenter callback restarts from page 1 with the current keyword.
     */
    override fun setRefresh() {
        search()
    }

    /**
     * Works like setTargetList, except that a null list is treated the same as an empty one.
     */
    override fun setWishListData(entity: List<WishlistEntity>?) {

        smartRefreshLayout.finishLoadMore()
        smartRefreshLayout.finishRefresh()

        if (entity.isNullOrEmpty()) {
            smartRefreshLayout.setEnableLoadMore(false)
            //  如果是第一页就显示空布局
            if (mPresenter.num == 1) {
                loadService.showCallback(EmptyCallback::class.java)
            }
        } else {
            smartRefreshLayout.setEnableLoadMore(true)
            adapter.keyWord=keyword
            adapter.addData(entity)

            loadService.showSuccess()
        }
    }

    override fun createPresenter(): WishSearchPresenter {
        return WishSearchPresenter()
    }

    override fun getLayoutId(): Int  = R.layout.activity_wish_list_search

    @SuppressLint("ClickableViewAccessibility")
    override fun initComponents() {
        // The type decides which adapter is created and is passed to every presenter search.
        type = intent.getStringExtra("type")

        keyword = intent.getStringExtra("searchHistory")

        recyclerView=findViewById(R.id.recyclerView)

        editSearch=findViewById(R.id.edit_search)

        textCancel=findViewById(R.id.tv_cancel)

        smartRefreshLayout=findViewById(R.id.smartRefreshLayout)

        smartRefreshLayout.setRefreshHeader(ClassicsHeader(this))

        // This runs before initListener attaches the TextWatcher, so the prefilled text does not
        // go through the debounce. The first search is the explicit call at the end of this
        // method.
        editSearch.setText(keyword)
        initSmartRefresh()

        initListener()

        initRecycler()

        initLive()

        // This must follow initRecycler, because search() uses the adapter created there.
        search()
    }

    private fun initSmartRefresh() {
            smartRefreshLayout.setOnRefreshListener { //刷新
                search()
            }
            smartRefreshLayout.setOnLoadMoreListener { //加载更多
                // The adapter is not cleared here, so the next page's results are appended to the
                // rows already shown.
                mPresenter.num ++
                mPresenter.search(type, keyword)
            }
    }

    private fun initListener() {
        //取消按钮
        textCancel.setOnClickListener {
            finish()
        }

        //搜索框监听
        val sub = PublishSubject.create<String>()
        // Only the last text typed within 500 ms triggers a search. Results are delivered on the
        // main thread because search() touches adapters and views, until the screen is destroyed.
        sub.debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<String>(Lifecycle.Event.ON_DESTROY))
            .subscribe(Consumer<String?> {
                // The new text replaces keyword, and search() starts over from page 1 with a
                // cleared list.
                if (it != null) {
                        keyword=it
                        search()
                    }
            })

        editSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                val string = s.toString()
                // Blank input such as "  " never reaches the subject. Clearing the box therefore
                // starts no search, and keyword keeps its last value.
                if (string.trim().isNotEmpty()) {
                    sub.onNext(string)//监听
                }
            }
        })

        // A tap on the right-hand compound drawable clears the text. For example, with width 600,
        // paddingRight 20 and a 40-wide drawable, an ACTION_UP at x > 540 clears it. Returning
        // false lets the EditText still handle the touch normally.
        editSearch.setOnTouchListener { v, event ->
            val drawable = editSearch.compoundDrawables[2]
            //如果右边没有图片，不再处理
            if (drawable == null) false else {
                    //如果不是抬起事件，不再处理
                    if (event.action != MotionEvent.ACTION_UP) false else {
                        if (event.x > editSearch.width - editSearch.paddingRight - drawable.intrinsicWidth) {
                            //清除文本
                            editSearch.setText("")
                        }
                        false
                    }
            }
        }
    }

    private fun initLive() {
        // A confirm event submits the entity's uuid, or an empty string when it is null, with no
        // reason image.
        LiveDataBus.get()
            .with("wish_confirm", WishlistEntity::class.java)
            .observe(this, Observer<WishlistEntity> { t ->
                //确认展示
                mPresenter.submitWish(t.uuid ?: "", "3", reason_img = null)
            })

        // A cancel event submits the uuid together with the entity's reason as the cancel text.
        LiveDataBus.get()
            .with("wish_cancel", WishCanelEntity::class.java)
            .observe(this, Observer<WishCanelEntity> { t ->
                //取消展示
                mPresenter.submitWish(t.uuid, "4", reason_img = null, cancel = t.reason)
            })

        // The string carried by this event is passed straight to the presenter's doImp.
        LiveDataBus.get()
            .with("targetRewardFragment",String::class.java)
            .observe(this, Observer {
                //弹窗展示
                mPresenter.doImp(it)
            })
    }

     fun initRecycler() {
        recyclerView.layoutManager = RxLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The LoadSir default configuration is registered on the refresh layout, so empty states
        // cover the list area.
        loadService = LoadSir.getDefault().register(smartRefreshLayout)
         when(type){
             "2" -> {
                 adapter = WishListAdapter(R.layout.item_wish_list)
                 recyclerView.adapter = adapter
             }
             "4" -> {
                 targetListAdapter = TargetRewardAdapter(R.layout.target_item_target_reward,
                     ArrayList()
                 )
                 recyclerView.adapter = targetListAdapter
             }

         }
    }


    fun search() {
        // Setting the page back to 1 lets an empty first response show the empty layout. The old
        // rows are cleared before the request so that new results are not appended to them.
        mPresenter.num = 1
        when(type){
            "2" ->{
                adapter.setNewData(ArrayList())
            }
            "4" -> {
                targetListAdapter.setNewData(ArrayList())
            }
        }
        mPresenter.search(type ,keyword)
    }


}
