/*
 * Shows a paged list of preset tasks with a two-level category filter in a dropdown popup.
 * initComponents binds the views, wires refresh, load-more and the popup, then asks the presenter
 * for the categories and the first page, which come back through setTakeCategoryList and
 * setTakePresetList. Paging state lives in mPresenter.num: refresh() clears the adapter and resets
 * it to 1, load-more increments it, and each page is appended. The popup is built on first open
 * and reuses the category adapters created in initRecycler, so initRecycler must run before
 * showPopWind.
 */
package cn.tellazo.task.ui

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.api.BaseListResponse
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.pojo.task.TaskListEntity
import cn.tellazo.basiclib.pojo.task.TaskPresetEntity
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.widget.loadsir.TaskErrorCallBack
import cn.tellazo.basiclib.widget.loadsir.core.LoadService
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir
import cn.tellazo.task.R
import cn.tellazo.task.adapter.TaskPresetLeftAdapter
import cn.tellazo.task.adapter.TaskPresetRightAdapter
import cn.tellazo.task.adapter.TaskPresetTaskAdapter
import cn.tellazo.task.entity.TaskListDataEntity
import cn.tellazo.task.mvp.presenter.TaskPresetTaskPresenter
import cn.tellazo.task.mvp.view.TaskPresetTaskView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.iw.api_base.ui.pop.CustomPopWindow
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

import kotlin.jvm.JvmField

/**
 * @description ：预设任务列表页面
 */

@Route(path = "/task/TaskPresetTaskActivity")
 class TaskPresetTaskActivity : BaseActivity<TaskPresetTaskPresenter>(), TaskPresetTaskView {
    @Autowired(name = "type")
    @JvmField
    var type: String? = null

    lateinit var recyclerView: RecyclerView
    lateinit var mAdapter: TaskPresetTaskAdapter
    lateinit var leftCategoryAdapter: TaskPresetLeftAdapter
    lateinit var rightCategoryAdapter: TaskPresetRightAdapter
    var customPopupWindow: CustomPopWindow? = null
    lateinit var tvTitle: TextView
    lateinit var tvTitleCategory: TextView
    lateinit var smartRefreshLayout: SmartRefreshLayout

    /**
     * Both spinners stop whichever branch runs. An empty page turns off load-more, and on page 1
     * also shows the error callback; a non-empty page is appended, not replaced.
     */
    override fun setTakePresetList(entity: List<TaskPresetEntity>) {
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
        if (entity.isEmpty()) {
            if (mPresenter.num == 1) {
                taskLoadService.showCallback(TaskErrorCallBack::class.java)
            }
            smartRefreshLayout.setEnableLoadMore(false)
        } else {
            smartRefreshLayout.setEnableLoadMore(true)
            mAdapter.addData(entity)
            taskLoadService.showSuccess()
        }
    }

    /**
     * Only a non-empty list gets a pre-selected 全部 entry with empty uuid at index 0, and its count
     * is kept in allcount; an empty or null list goes to the left adapter unchanged.
     */
    override fun setTakeCategoryList(entity: BaseListResponse<TaskListEntity>) {
        if (!entity.list.isNullOrEmpty()) {
            val taskListEntity = TaskListEntity()
            taskListEntity.isSelect = true
            taskListEntity.name = "全部"
            taskListEntity.uuid = ""
            entity.list.add(0, taskListEntity)
            tvTitle.text = "全部"
            tvTitleCategory.text = "(" + (entity.count ?: "0") + ")"
            allcount = entity.count ?: "0"
        }
        leftCategoryAdapter.setNewData(entity.list)
    }
    /**
     * Count shown beside 全部; stays "0" until a non-empty category list arrives.
     */
    var allcount: String = "0"

    override fun createPresenter() = TaskPresetTaskPresenter()

    override fun getLayoutId() = R.layout.task_activity_preset_task
    lateinit var iv_onback: ImageView
    lateinit var title_layout: ConstraintLayout
    lateinit var ivSearch: ImageView
    lateinit var fl_window: FrameLayout
    override fun initComponents() {
        recyclerView = findViewById(R.id.recyclerView)
        iv_onback = findViewById(R.id.iv_onback)
        ivSearch = findViewById(R.id.iv_search)
        title_layout = findViewById(R.id.cl_title)
        fl_window = findViewById(R.id.fl_window)
        tvTitle = findViewById(R.id.tv_title)
        tvTitleCategory = findViewById(R.id.tv_title_category)
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout)
        smartRefreshLayout.setRefreshHeader(ClassicsHeader(this))

        iv_onback.setOnClickListener { finish() }
        // 搜索
        ivSearch.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("type", "3")
            ActivityUtils.startActivity(bundle, TaskHallSearchHistoryActivity::class.java)
        }
        title_layout.setOnClickListener { showPopWind() }
        initSmartRefresh()
        initRecycler()
        mPresenter.takeCategoryList()
        // The empty string is the same argument the 全部 row sends, so the first load matches
        // choosing 全部.
        mPresenter.takePreinsList("")

    }

    /**
     * Pull-to-refresh resets to page 1 with an empty adapter before reloading; load-more bumps the
     * page number and then reloads.
     */
    fun initSmartRefresh() {
        smartRefreshLayout.setOnRefreshListener {
            refresh()
            mPresenter.takePreinsList(null)
        }
        smartRefreshLayout.setOnLoadMoreListener {
            mPresenter.num = mPresenter.num + 1
            mPresenter.takePreinsList(null)
        }
    }

    /**
     * Needed before requesting page 1 of a new filter, because setTakePresetList appends to
     * whatever the adapter already holds.
     */
    private fun refresh() {
        mAdapter.setNewData(ArrayList())
        mPresenter.num = 1
    }

    var category: String = ""
    private fun initRecycler() {
        leftCategoryAdapter = TaskPresetLeftAdapter(R.layout.task_item_left)
        rightCategoryAdapter = TaskPresetRightAdapter(R.layout.task_item_right)
        // Every left click fills the right column with that entry's lower_level children; only the
        // 全部 row, matched by name, also closes the popup and reloads page 1 with allcount in the
        // title.
        leftCategoryAdapter.setOnItemClickListener { adapter, view, position ->
            category = (adapter.data[position] as TaskListEntity).name ?: ""
            if (category == "全部") {
                customPopupWindow?.dissmiss()
                tvTitle.text = "全部"
                tvTitleCategory.text = "(" + allcount + ")"
                refresh()
                mPresenter.takePreinsList("")
            }
            rightCategoryAdapter.setNewData((adapter.data[position] as TaskListEntity).lower_level?.toMutableList())
        }
        // Titles the page with the left category name plus the child's name and count, then
        // reloads page 1 filtered by the child's uuid.
        rightCategoryAdapter.setOnItemClickListener { adapter, view, position ->
            customPopupWindow?.dissmiss()
            val data = adapter.data[position] as TaskListDataEntity
            tvTitle.text = category
            tvTitleCategory.text = data.name + "(" + (data.count ?: "0") + ")"
            refresh()
            mPresenter.takePreinsList(data.uuid)
        }
        recyclerView.layoutManager = RxLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter = TaskPresetTaskAdapter(R.layout.task_item_preset_task)
        recyclerView.adapter = mAdapter
        // setTakePresetList uses this overlay, so it must be registered before the first page
        // arrives.
        taskLoadService = LoadSir.getDefault().register(smartRefreshLayout)

    }

    private lateinit var taskLoadService: LoadService<*>


    /**
     * The popup is created once and kept. Its height is a third of the screen height plus 50; for
     * example, a height of 1920 gives 690.
     */
    private fun showPopWind() {
        // 创建并显示popWindow
        if (customPopupWindow == null) {
            val defaultDisplay = windowManager.defaultDisplay
            val width = defaultDisplay.width
            val height = defaultDisplay.height
            customPopupWindow = CustomPopWindow.PopupWindowBuilder(this)
                    .setView(R.layout.task_popwindow)
//                过滤弹窗
                    .size(width, height / 3 + 50)
                    .create()
            val recyclerViewLeft = customPopupWindow!!.contentView!!.findViewById<RecyclerView>(R.id.recyclerViewLeft)
            val recyclerViewRight = customPopupWindow!!.contentView!!.findViewById<RecyclerView>(R.id.recyclerViewRight)

            recyclerViewLeft.adapter = leftCategoryAdapter
            recyclerViewLeft.layoutManager = RxLinearLayoutManager(this, RecyclerView.VERTICAL, false)

            recyclerViewRight.adapter = rightCategoryAdapter
            recyclerViewRight.layoutManager = RxLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        }
        customPopupWindow!!.showAsDropDown(title_layout)
        // The listener is set again on every open; it hides the fl_window overlay that is shown
        // each time the popup opens.
        customPopupWindow!!.popupWindow!!.setOnDismissListener { fl_window.visibility = View.GONE }
        fl_window.visibility = View.VISIBLE
    }


}
