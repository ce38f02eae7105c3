/*
 * Lists application categories, each row holding a nested list of its apps through
 * ApplicationChildAdapter and a fl_expand area that a tap on the row shows or hides. Expanded rows
 * are remembered by layout position in a set. Each bind builds a fresh child adapter and appends
 * it to adapters.
 */
package cn.tellazo.user.adapter

import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.user.R
import cn.tellazo.user.entity.ApplicationManagerEntity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

class ApplicationManagerAdapter(var layoutRes: Int) : BaseQuickAdapter<ApplicationManagerEntity, BaseViewHolder>(layoutRes, null) {

    private val expanded = mutableSetOf<Int>()/*展开的行*/
    private val adapters = mutableListOf<ApplicationChildAdapter>()
    override fun convert(helper: BaseViewHolder, item: ApplicationManagerEntity) {
        if (item == null) return
        helper.setText(R.id.parent_item_text, item.appName)

        val view = helper.getView<RecyclerView>(R.id.appList)
        // A new layout manager and child adapter are created on every bind, including rebinds of
        // recycled holders.
        view.layoutManager = RxLinearLayoutManager(context)
        val adapter = ApplicationChildAdapter(R.layout.user_child_item_layout, item.childList)
        view.adapter = adapter
        adapters.add(adapter)
        // Restores the fold state from the set, so a recycled holder shows its new row's state
        // rather than the old one's.
        helper.setGone(R.id.fl_expand, helper.layoutPosition !in expanded)
        helper.itemView.setOnClickListener {
            // Each row keeps its own flag by position; fl_expand is hidden while its row is folded.
            if (!expanded.remove(helper.layoutPosition)) expanded.add(helper.layoutPosition)
            helper.setGone(R.id.fl_expand, helper.layoutPosition !in expanded)
        }
    }

}
