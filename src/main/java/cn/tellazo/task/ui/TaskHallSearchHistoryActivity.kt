/*
 * Shows past search keywords for one type as tappable tags and opens the search screen, either
 * blank from the search button or prefilled with a tapped keyword. initComponents reads the "type"
 * extra, binds the views, wires the listeners and builds the tag adapter over list, and only then
 * asks the presenter for history. The presenter answers through setData or deleteHistory, which
 * rewrite list in place and tell the adapter to redraw. The adapter must exist before either
 * callback runs, since both use the lateinit adapter.
 */
package cn.tellazo.task.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.pojo.task.SearchListEntity
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.task.R
import cn.tellazo.task.mvp.presenter.TaskHallSearchHistoryPresenter
import cn.tellazo.task.mvp.view.TaskHallSearchHistoryView

import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class TaskHallSearchHistoryActivity : BaseActivity<TaskHallSearchHistoryPresenter>(), TaskHallSearchHistoryView {

    lateinit var ivClean: ImageView
    lateinit var tvSearch: TextView
    lateinit var flowlayout: TagFlowLayout
    //历史的text
    val list = mutableListOf<SearchListEntity>()
    lateinit var adapter: TagAdapter<SearchListEntity>
    var type: String = ""
    override fun deleteHistory() {
        list.clear()
        adapter.notifyDataChanged()
    }

    override fun setData(entity: List<SearchListEntity>) {
        list.clear()
        list.addAll(entity)
        adapter.notifyDataChanged()
    }

    override fun createPresenter(): TaskHallSearchHistoryPresenter {
        return TaskHallSearchHistoryPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.task_activity_task_search_history
    }

    override fun initComponents() {

        addSindleTitleBar(resources.getString(R.string.task_task_search_history_title))
        // The "type" extra is required: if the intent lacks it, the !! throws and the screen fails
        // to start.
        type = intent.getStringExtra("type")!!
        flowlayout = findViewById(R.id.id_flowlayout)
        tvSearch = findViewById(R.id.tv_search)
        ivClean = findViewById(R.id.iv_clean)

        setListener()
        initFlowLayout()
        // Runs last, because setData or deleteHistory may use adapter, which initFlowLayout has
        // just assigned.
        mPresenter.getHistoryList(type)

    }

    private fun setListener() {
        tvSearch.setOnClickListener {
            skip()
        }
        ivClean.setOnClickListener {
            mPresenter.deleteSearchHistory(type)
        }
    }

    private fun initFlowLayout() {

        adapter = object : TagAdapter<SearchListEntity>(list) {
            override fun getView(parent: FlowLayout, position: Int, entity: SearchListEntity): View {

                // The flow layout is passed only so the inflated view gets fitting layout params;
                // with attachToRoot false, the tag adapter returns the view for the flow layout to
                // add itself.
                val tv: TextView = LayoutInflater.from(ActivityUtils.getTopActivity()).inflate(R.layout.task_search_history_tv, flowlayout,
                    false) as TextView
                tv.text = entity.keyword
                return tv
            }

        }
        flowlayout.adapter = adapter
        flowlayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            // A null keyword is sent as an empty search, the same as tapping the search button.
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                //点击历史，跳转到搜索
                skip(list[position].keyword?:"")

                return true
            }

        })
    }

    /**
     * The search button uses the empty default; tapped tags pass their keyword, and the current
     * type is always forwarded.
     */
    private fun skip(search: String = "") {
        val bundle = Bundle()
        bundle.putString("searchHistory", search)
        bundle.putString("type", type)
        ActivityUtils.startActivity(bundle, TaskHallSearchActivity::class.java)
    }

}
