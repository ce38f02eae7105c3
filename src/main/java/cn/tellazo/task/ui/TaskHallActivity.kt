/*
 * Shows a paged list of tasks that can be filtered by a status tab and by a selected child, and
 * passes delete, pass and reject events from the bus on to the presenter. Each reload goes through
 * refresh, which resets the presenter's page counter to 1, clears the adapter and asks the
 * presenter for the list with the current status and kid_uuid. The presenter answers through
 * setListData, which appends the rows and turns load-more on or off, so pages pile up in mAdapter.
 * initComponents must bind the views and build mAdapter and taskLoadService in initRecycler before
 * setListener runs, because its final callOnClick starts the first load.
 */
package cn.tellazo.task.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity
import cn.tellazo.basiclib.pojo.task.TaskHallListEntity
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.Logger
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.basiclib.widget.loadsir.TaskErrorCallBack
import cn.tellazo.basiclib.widget.loadsir.core.LoadService
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir
import cn.tellazo.task.R
import cn.tellazo.task.adapter.TaskHallAdapter
import cn.tellazo.task.adapter.TaskHallUserAdapter
import cn.tellazo.task.entity.TaskNotPassEntity
import cn.tellazo.task.mvp.presenter.TaskHallPresenter
import cn.tellazo.task.mvp.view.TaskHallView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.donkingliang.imageselector.utils.StringUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

import kotlin.jvm.JvmField

@Route(path = "/task/TaskHallActivity")
class TaskHallActivity : BaseActivity<TaskHallPresenter>(), TaskHallView {
    lateinit var iv_onback: ImageView
    lateinit var ivSearch: ImageView
    lateinit var recyclerView: RecyclerView
    /**
     * Uuid of the child filter sent with every list request; it is empty while the "全部" entry is
     * chosen or no child is picked.
     */
    var kid_uuid = ""
    /**
     * Uuid chosen on the previous click in the child picker; a repeat click on the same child
     * skips the reload, and it is reset to "" when the picker is expanded again.
     */
    var oldKidUUid = ""
    lateinit var recyclerViewUser: RecyclerView
    //待审核任务
    lateinit var taskWaitChecked: ConstraintLayout
    //全部任务
    lateinit var taskAll: ConstraintLayout
    //进行中
    lateinit var taskProcessing: ConstraintLayout
    lateinit var tvTaskWaitChecked: TextView
    lateinit var tvTaskAll: TextView
    lateinit var tvTaskProcessing: TextView
    lateinit var buttonConfirm: AppCompatButton
    lateinit var taskWaitCheckedView: View
    lateinit var taskAllView: View
    lateinit var taskProcessingView: View

    /**
     * Status filter sent to the presenter: "1" for the wait-checked tab, "0" for processing and ""
     * for all; the tab listeners set it before calling refresh.
     */
    var status = ""

    lateinit var mAdapter: TaskHallAdapter
    lateinit var smartRefreshLayout: SmartRefreshLayout
    /**
     * Wraps smartRefreshLayout so it can switch between the task list and the TaskErrorCallBack
     * page; it is registered in initRecycler.
     */
    private lateinit var taskLoadService: LoadService<*>


    override fun setListrefresh() {
        refresh()
    }

    override fun setListData(list: List<TaskHallListEntity>?) {
        // Both the refresh and the load-more spinners are stopped first, so neither keeps running
        // after an empty page.
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore();
        if (list == null || list.isEmpty()) {
            // Only an empty first page swaps the list for the error page; an empty later page
            // keeps the earlier rows and just turns load-more off.
            if (mPresenter.num == 1)
                taskLoadService.showCallback(TaskErrorCallBack::class.java)
            smartRefreshLayout.setEnableLoadMore(false)

        } else {
            smartRefreshLayout.setEnableLoadMore(true)
            // Appends, because refresh already emptied the adapter before page 1.
            mAdapter.addData(list)
            taskLoadService.showSuccess()
        }
    }

    override fun createPresenter(): TaskHallPresenter {
        return TaskHallPresenter()
    }

    /**
     * Filled from the "type" intent extra; when it is null or empty, the child picker is shown.
     */
    @Autowired(name = "type")
    @JvmField
    var type: String? = null
    override fun getLayoutId(): Int {
        return R.layout.task_activity_task_hall
    }

    override fun initComponents() {
        recyclerView = findViewById(R.id.recyclerView)
        recyclerViewUser = findViewById(R.id.recyclerView_user)
        taskWaitChecked = findViewById(R.id.cl_task_wait_checked)
        taskAll = findViewById(R.id.cl_task_all)
        taskProcessing = findViewById(R.id.cl_task_processing)
        tvTaskWaitChecked = findViewById(R.id.tv_task_wait_checked)
        tvTaskAll = findViewById(R.id.tv_task_all)
        tvTaskProcessing = findViewById(R.id.tv_task_processing)
        buttonConfirm = findViewById(R.id.button_confirm)
        taskWaitCheckedView = findViewById(R.id.task_wait_checked_view)
        taskAllView = findViewById(R.id.task_all_view)
        taskProcessingView = findViewById(R.id.task_processing_view)
        iv_onback = findViewById(R.id.iv_onback)
        ivSearch = findViewById(R.id.iv_search)
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout)

        smartRefreshLayout.setRefreshHeader(ClassicsHeader(this))
        initSmartRefresh()
        initLiveData()
        // Order matters: isAllUser runs before initRecycler so that the rule hiding short picker
        // lists wins, and setListener runs last because its first click needs mAdapter and
        // taskLoadService.
        isAllUser()
        initRecycler()
        setListener()
    }

    fun initSmartRefresh() {
        smartRefreshLayout.setOnRefreshListener {
            refresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // Moves to the next page before fetching; refresh sets it back to 1.
            mPresenter.num = mPresenter.num + 1
            getDataList()
        }
    }

    fun setListener() {
        iv_onback.setOnClickListener { this.finish() }
        ivSearch.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("type", "1")
            ActivityUtils.startActivity(bundle, TaskHallSearchHistoryActivity::class.java)
        }
        buttonConfirm.setOnClickListener {
            ARouter.getInstance().build("/app/MainActivity").navigation()
            // After opening the main screen, posts "1" under the "PublishTaskFragment" bus key.
            LiveDataBus.get().with("PublishTaskFragment", String::class.java).postValue("1")

        }
        taskWaitChecked.setOnClickListener {
            status = "1"
            refresh()
            // setSelecetFalse clears all three tabs, so only the tab that was clicked ends up
            // highlighted.
            setSelecetFalse()
            setViewStatus(tvTaskWaitChecked, taskWaitCheckedView, true)
        }
        taskAll.setOnClickListener {
            status = ""
            refresh()
            setSelecetFalse()
            setViewStatus(tvTaskAll, taskAllView, true)

        }
        taskProcessing.setOnClickListener {
            status = "0"
            refresh()
            setSelecetFalse()
            setViewStatus(tvTaskProcessing, taskProcessingView, true)
        }
        // Taps the all tab in code, which sets status to "" and sends the first page request.
        taskAll.callOnClick()
    }

    private fun refresh() {
        mPresenter.num = 1
        // Empties the adapter so that setListData's addData starts from page 1 instead of adding
        // to rows from the old filter.
        mAdapter.setNewData(ArrayList<TaskHallListEntity>())
        getDataList()
    }

    private fun getDataList() {
        mPresenter.getTaskHallList(status, kid_uuid)

    }


    private fun initLiveData() {
        LiveDataBus.get().with("TaskHall_delete", String::class.java).observe(this, Observer {
            // Row events reach a covered hall again when it comes back; only the screen in front
            // (e.g. the search above the hall) acts on them.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@Observer
            mPresenter.deleteTask(it ?: "")
        })
        LiveDataBus.get().with("TaskHall_pass", String::class.java).observe(this, Observer {
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@Observer
            // Status "2" marks a pass with no reason; the reject handler below sends "3" with the
            // entity's reason.
            mPresenter.checkTask(it ?: "", "2", "")
        })

        LiveDataBus.get().with("TaskHall_not_pass", TaskNotPassEntity::class.java).observe(this, Observer {
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@Observer
            mPresenter.checkTask(it.uuid ?: "", "3", it.reason)
        })
        // Unlike the three handlers above, this one does not check for RESUMED, so a refresh
        // posted from another screen still reloads the hall when it is delivered.
        LiveDataBus.get().with("TaskHall_refresh", String::class.java).observe(this, Observer {
            refresh()
        })
    }

    fun setSelecetFalse() {
        setViewStatus(tvTaskWaitChecked, taskWaitCheckedView)
        setViewStatus(tvTaskProcessing, taskProcessingView)
        setViewStatus(tvTaskAll, taskAllView)
    }

    fun setViewStatus(textView: TextView, view: View, select: Boolean = false) {
        // The selected tab shows its underline view and color33 text; the others use INVISIBLE,
        // which keeps their space, and get color66.
        view.visibility = if (select) View.VISIBLE else View.INVISIBLE
        textView.setTextColor(if (select) ResUtils.getColor(R.color.color33) else ResUtils.getColor(R.color.color66))
    }

    private fun isAllUser() {
        recyclerViewUser.visibility = if (StringUtils.isEmptyString(type)) View.VISIBLE else View.GONE
    }

    private fun initRecycler() {
        taskLoadService = LoadSir.getDefault().register(smartRefreshLayout)
        mAdapter = TaskHallAdapter(R.layout.task_item_task_hall)
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = RxLinearLayoutManager(this, RxLinearLayoutManager.VERTICAL, false);
        val child = DKUserManager.getChild()
        val list = child.listJson
        //有孩子时在首位添加“全部”选项
        if (!(list == null || list.isEmpty())) {
            val entity = TargetRewardChildEntity()
            entity.uuid = ""
            entity.avatar = ResUtils.getDrawable(R.mipmap.task_pic_taouxiang_01)
            entity.name = "全部"
            list.add(0, entity)
        }
        // With the "全部" entry added, one child gives a size of 2, so the picker stays visible only
        // with at least two children; no children gives 0 and also hides it.
        if (list.size < 3) {
            recyclerViewUser.visibility = View.GONE
        }
        val userAdapter = TaskHallUserAdapter(R.layout.task_item_task_hall_user)
        recyclerViewUser.adapter = userAdapter
        if (list.size > 0) {
            // The picker starts collapsed and shows only the first entry, which is the "全部" entry
            // when there are children.
            userAdapter.addData(list.get(0))
        }
        // A click switches the picker between collapsed (one entry) and expanded (the whole list).
        // Example with children A, B and C: the first click on "全部" removes it and shows A, B and
        // C without a reload; tapping B reloads, collapses to B and reorders the list to B, A, C;
        // tapping B again at position 0 expands without a reload.
        userAdapter.setOnItemClickListener { adapter, _, position ->
            kid_uuid = (adapter.data[position] as TargetRewardChildEntity).uuid//当前选中的UUID
            //静止频繁点击进行数据请求


            if (list[0].name.equals("全部", true)) {
                // The removal lasts, so this branch runs only on the first click; kid_uuid is then
                // "", which matches the all-children filter already loaded.
                list.removeAt(0)
                userAdapter.setNewData(list)
            } else if (list.size == 1) {
                // A single child left cannot be collapsed or reordered, so the click only reloads.
                refresh()
            } else {

                // Reloads only when the chosen child changed; the same child at position 0 means a
                // collapsed picker was tapped, so it expands instead.
                if (oldKidUUid != kid_uuid) {
                    refresh()
                } else {
                    if (position == 0) {
                        userAdapter.setNewData(list)
                        oldKidUUid = ""
                        return@setOnItemClickListener
                    }
                }


                // Collapse: only the entry whose non-empty uuid matches kid_uuid is shown, and it
                // is moved to the front of list so the next expand starts with it.
                userAdapter.setNewData(ArrayList<TargetRewardChildEntity>())
                var needmove: TargetRewardChildEntity = TargetRewardChildEntity()
                var adds = false
                list.forEach {
                    Logger.e("${it.uuid}---${kid_uuid}")
                    if (it.uuid == kid_uuid && it.uuid != "") {
                        userAdapter.addData(it)
                        userAdapter.notifyDataSetChanged()
                        needmove = it
                        adds = true
                    }
                }
                list.remove(needmove)
                list.add(0, needmove)
                // When no entry matched, the full list is shown instead of an empty picker.
                if (!adds)
                    userAdapter.setNewData(list)
            }
            oldKidUUid = kid_uuid
        }
        recyclerViewUser.layoutManager = RxLinearLayoutManager(this, RxLinearLayoutManager.VERTICAL, false);
    }
}
