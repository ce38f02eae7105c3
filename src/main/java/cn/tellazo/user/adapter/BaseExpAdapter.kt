/*
 * Generic adapter over datas whose convert draws nothing. toggleExpand stores a flag and redraws
 * every row, while the item count stays the base adapter's count.
 */
package cn.tellazo.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class BaseExpAdapter<T>(var layoutId: Int, var datas: MutableList<T>, var limit: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutId, datas) {

    private var bToggle: Boolean = false

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    fun toggleExpand(bToggle: Boolean) {
        this.bToggle = bToggle
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: T) {
    }
}
