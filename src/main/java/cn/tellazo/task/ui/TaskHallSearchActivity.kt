/*
 * Runs a keyword search over task hall items and shows the paged results in one of two adapters,
 * chosen by the "type" extra. Typed text passes through a debounced subject, which stores the
 * keyword and calls search(). search() resets the presenter's page counter to 1 and clears the
 * active adapter before querying. Load-more increments the counter and repeats the query with the
 * same keyword. The presenter's callbacks close both refresh indicators, append rows, and show the
 * error callback only when the first page is empty.
 */
package cn.tellazo.task.ui

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.pojo.task.TaskHallListEntity
import cn.tellazo.basiclib.pojo.task.TaskPresetEntity
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.widget.loadsir.TaskErrorCallBack
import cn.tellazo.basiclib.widget.loadsir.core.LoadService
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir
import cn.tellazo.task.R
import cn.tellazo.task.adapter.TaskHallAdapter
import cn.tellazo.task.adapter.TaskPresetTaskAdapter
import cn.tellazo.task.entity.TaskNotPassEntity
import cn.tellazo.task.mvp.presenter.TaskHallSearchPresenter
import cn.tellazo.task.mvp.view.TaskHallSearchView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class TaskHallSearchActivity : BaseActivity<TaskHallSearchPresenter>(), TaskHallSearchView {
    lateinit var recyclerView: RecyclerView
    lateinit var taskHallAdapter: TaskHallAdapter
    lateinit var editSearch: EditText
    lateinit var textCancel: TextView
    lateinit var smartRefreshLayout: SmartRefreshLayout
    /**
     * Holds the last debounced search text; load-more and pull-to-refresh reuse it rather than
     * reading the EditText.
     */
    var keyword = ""
    lateinit var loadService: LoadService<*>
    /**
     * "3" selects the preset adapter and setTakePresetList; any other value uses the hall adapter
     * and setListData. Only the adapter for the chosen type is initialised, so the other lateinit
     * adapter must not be touched.
     */
    lateinit var type: String
    lateinit var taskPresetAdapter: TaskPresetTaskAdapter
    override fun setTakePresetList(entity: List<TaskPresetEntity>) {
        smartRefreshLayout.finishLoadMore()
        smartRefreshLayout.finishRefresh()
        // An empty first page shows the error callback. An empty later page only disables
        // load-more and keeps the rows already shown.
        if (entity.isEmpty()) {
            if (mPresenter.num == 1) {
                loadService.showCallback(TaskErrorCallBack::class.java)
            }
            smartRefreshLayout.setEnableLoadMore(false)
        } else {
            smartRefreshLayout.setEnableLoadMore(true)
            // The adapter gets the current keyword before the new rows are added.
            taskPresetAdapter.keyWord = keyword
            // Rows are appended, not replaced; search() clears the adapter before page 1 so
            // results don't mix.
            taskPresetAdapter.addData(entity)
            loadService.showSuccess()

        }


    }

    override fun setListData(list: List<TaskHallListEntity>?) {
        smartRefreshLayout.finishLoadMore()
        smartRefreshLayout.finishRefresh()
        // A null list is handled the same way as an empty one.
        if (list == null || list.isEmpty()) {
            if (mPresenter.num == 1) {
                loadService.showCallback(TaskErrorCallBack::class.java)
            }
            smartRefreshLayout.setEnableLoadMore(false)

        } else {
            smartRefreshLayout.setEnableLoadMore(true)
            taskHallAdapter.setKeyWord(keyword)
            taskHallAdapter.addData(list)
            loadService.showSuccess()
        }
    }

    override fun setListrefresh() {
        search()
        // The hall below shows the change when the parent goes back to it.
        LiveDataBus.get().with("TaskHall_refresh", String::class.java).postValue("1")

    }


    override fun createPresenter() = TaskHallSearchPresenter()

    override fun getLayoutId() = R.layout.task_activity_task_search

    @SuppressLint("ClickableViewAccessibility")
    override fun initComponents() {
        val searchHistory = intent.getStringExtra("searchHistory")
        type = intent.getStringExtra("type")
        recyclerView = findViewById(R.id.recyclerView)
        editSearch = findViewById(R.id.edit_search)
        textCancel = findViewById(R.id.tv_cancel)
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout)
        smartRefreshLayout.setRefreshHeader(ClassicsHeader(this))
        recyclerView.layoutManager = RxLinearLayoutManager(this, RxLinearLayoutManager.VERTICAL, false)
        // The error and success states are drawn over the refresh layout that holds the list.
        loadService = LoadSir.getDefault().register(smartRefreshLayout)
        initListener()
        initRecycler()
        initLiveData()
        // This runs after initListener and initRecycler. The prefilled text then reaches the
        // watcher and starts a debounced search, and the adapter already exists when search()
        // clears it.
        editSearch.setText(searchHistory)
        initSmartRefresh()
    }

    fun initSmartRefresh() {
        smartRefreshLayout.setOnRefreshListener {
            search()

        }
        smartRefreshLayout.setOnLoadMoreListener {
            // After page 1, this requests page 2 with the unchanged keyword; nothing is cleared,
            // so the results are appended.
            mPresenter.num++
            mPresenter.search(type, keyword)
        }


    }

    private fun initRecycler() {
        recyclerView.layoutManager = RxLinearLayoutManager(this, RxLinearLayoutManager.VERTICAL, false)
        if (type == "3") {
            taskPresetAdapter =
                TaskPresetTaskAdapter(R.layout.task_item_preset_task)
            recyclerView.adapter = taskPresetAdapter
        } else {
            taskHallAdapter =
                TaskHallAdapter(R.layout.task_item_task_hall)
            recyclerView.adapter = taskHallAdapter
        }

    }


    private fun initLiveData() {
        LiveDataBus.get().with("TaskHall_delete", String::class.java).observe(this, Observer {
            // A null id is sent as an empty string.
            mPresenter.deleteTask(it ?: "")
        })
        LiveDataBus.get().with("TaskHall_pass", String::class.java).observe(this, Observer {
            mPresenter.checkTask(it ?: "", "2", "")
        })
        LiveDataBus.get().with("TaskHall_not_pass", TaskNotPassEntity::class.java).observe(this, Observer {
            // Rejections send status "3" along with the entity's reason.
            mPresenter.checkTask(it.uuid ?: "", "3", it.reason)
        })
    }

    private fun initListener() {
        textCancel.setOnClickListener {
            finish()
        }
        val subject = PublishSubject.create<String>()
        // Searches fire only after 500 ms without new input, so fast typing sends one request with
        // the final text. Closing the screen drops a pending search.
        subject.debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent<String>(Lifecycle.Event.ON_DESTROY)).subscribe {
            it?.let {
                keyword = it
                search()
            }
        }


        editSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Blank text is never pushed, so clearing the box starts no search. For example,
                // typing "ab" and then deleting it leaves keyword as "ab".
                if (s.toString().trim().isNotEmpty()) {
                    subject.onNext(s.toString())
                }

            }
        })

        // Tapping the right-hand compound drawable clears the search text
        editSearch.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Index 2 is the right-hand compound drawable; without one, the touch is passed on
                // unhandled.
                val drawable = editSearch.compoundDrawables[2] ?: return false
                if (event?.action == MotionEvent.ACTION_UP) {
                    // The hit area is the drawable's width inside the right padding. With width
                    // 500, paddingRight 20 and drawable width 40, only taps with x > 440 clear the
                    // text.
                    if (event.x > editSearch.width - editSearch.paddingRight - drawable.intrinsicWidth) {
                        editSearch.setText("")
                    }
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false


            }

        })
    }

    private fun search() {
        // Resetting the page here makes refresh, new keywords and reloads all start from page 1.
        mPresenter.num = 1
        if (type == "3") {
            taskPresetAdapter.setNewData(arrayListOf())

        } else {
            taskHallAdapter.setNewData(arrayListOf())
        }
        mPresenter.search(type, keyword)
    }

}
