package cn.tellazo.user.adapter

import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.user.R
import cn.tellazo.user.entity.ApplicationManagerEntity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

/**
 * Each group row hosts a nested list of that group's child apps.
 */
class ApplicationManagerAdapter(var layoutRes: Int) : BaseQuickAdapter<ApplicationManagerEntity, BaseViewHolder>(layoutRes, null) {

    private var isExpand = false/*是否展开*/
    private val adapters = mutableListOf<ApplicationChildAdapter>()
    override fun convert(helper: BaseViewHolder, item: ApplicationManagerEntity) {
        if (item == null) return
        helper.setText(R.id.parent_item_text, item.appName)

        val view = helper.getView<RecyclerView>(R.id.appList)
        view.layoutManager = RxLinearLayoutManager(context)
        // A new child adapter is created on every bind and kept in adapters.
        val adapter = ApplicationChildAdapter(R.layout.user_child_item_layout, item.childList)
        view.adapter = adapter
        adapters.add(adapter)
        helper.itemView.setOnClickListener {
            // One flag serves every row; fl_expand is hidden whenever the flag is false.
            isExpand = !isExpand
            helper.setGone(R.id.fl_expand, !isExpand)
        }
    }

}
