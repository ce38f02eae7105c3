/*
 * Shows earlier search keywords as tappable tags and launches the search screen. initComponents
 * reads the type extra, wires both buttons, builds the tag adapter over the shared list and only
 * then asks the presenter for the history. setData and deleteHistory rewrite that same list and
 * tell the adapter to redraw. Tags and the search button both go through skip, which builds the
 * bundle for the search screen.
 */
package cn.tellazo.bzshparent.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.bzshparent.R
import cn.tellazo.bzshparent.entity.SearchListEntity
import cn.tellazo.bzshparent.ui.mvp.presenter.WishPoolSearchHistoryPresenter
import cn.tellazo.bzshparent.ui.mvp.view.WishPoolSearchHistoryView

import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * Search history of wishes (type "2") or targets (type "4") shown as tags. A tag or the search
 * button opens WishPoolSearchActivity with "type" and "searchHistory" (empty from the button).
 */
class WishPoolSearchHistoryActivity : BaseActivity<WishPoolSearchHistoryPresenter>(), WishPoolSearchHistoryView {

    lateinit var ivClean: ImageView
    lateinit var tvSearch: TextView
    lateinit var flowlayout: TagFlowLayout
    /**
     * The tag adapter reads this list directly, so it is changed in place and never replaced, and
     * every change is followed by notifyDataChanged.
     */
    val list = mutableListOf<SearchListEntity>()
    lateinit var adapter: TagAdapter<SearchListEntity>
    /**
     * History category taken from the "type" extra, or empty when the extra is absent; it is used
     * for loading, for deleting and when handing over to the search screen.
     */
    var type: String = ""

    override fun setData(entity: List<SearchListEntity>) {
        list.clear()
        list.addAll(entity)
        adapter.notifyDataChanged()
    }

    override fun deleteHistory() {
        // Only empties the shown tags; the delete request itself goes out from the clean button's
        // listener.
        list.clear()
        adapter.notifyDataChanged()
    }

    override fun createPresenter(): WishPoolSearchHistoryPresenter {
        return WishPoolSearchHistoryPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.task_activity_task_search_history
    }

    override fun initComponents() {
        addSindleTitleBar(resources.getString(R.string.task_task_search_history_title))
        // Read before any presenter call, so loading and deleting use the same category.
        type = intent.getStringExtra("type") ?: ""
        flowlayout = findViewById(R.id.id_flowlayout)
        tvSearch = findViewById(R.id.tv_search)
        ivClean = findViewById(R.id.iv_clean)

        tvSearch.setOnClickListener { skip() }
        ivClean.setOnClickListener { mPresenter.deleteSearchHistory(type) }
        // The adapter must exist before the history arrives in setData.
        initFlowLayout()
        mPresenter.getHistoryList(type)
    }

    private fun initFlowLayout() {
        adapter = object : TagAdapter<SearchListEntity>(list) {
            override fun getView(parent: FlowLayout, position: Int, s: SearchListEntity): View {
                val tv = LayoutInflater.from(this@WishPoolSearchHistoryActivity)
                        .inflate(R.layout.task_search_history_tv, flowlayout, false) as TextView
                tv.text = s.keyword
                return tv
            }
        }
        flowlayout.adapter = adapter
        flowlayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // position indexes the adapter's own backing list; a null keyword is sent as an
                // empty search.
                skip(list[position].keyword ?: "")
                return true
            }
        })
    }

    /**
     * The empty default is what the search button sends, opening the search screen with no keyword
     * filled in.
     */
    private fun skip(search: String = "") {
        val bundle = Bundle()
        bundle.putString("searchHistory", search)
        bundle.putString("type", type)
        ActivityUtils.startActivity(bundle, WishPoolSearchActivity::class.java)
    }
}
