/*
 * Shows VIP plans with at most one selected; a click stores the row's position, posts that plan on
 * the "recharge_vip" bus channel and redraws so only the new row is selected.
 */
package cn.tellazo.user.adapter

import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.user.R
import cn.tellazo.user.api.VipListResponse

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class VipRechargeAdapter(var layoutRes: Int, var datas: MutableList<VipListResponse>) :
        BaseQuickAdapter<VipListResponse, BaseViewHolder>(layoutRes, datas) {

    /**
     * -1 matches no row, so no plan starts selected.
     */
    private var selectedPosition = -1 //默认不选中

    override fun convert(helper: BaseViewHolder, item: VipListResponse) {
        item ?: return

        helper.setText(R.id.tv_vip_name, item.name)
        helper.setText(R.id.tv_vip_day, "${item.day}天")
        helper.setText(R.id.tv_vip_amount, item.money)

        helper.itemView.isSelected = helper.adapterPosition == selectedPosition

        helper.itemView.setOnClickListener {
            selectedPosition = helper.adapterPosition
            // postValue hands the plan to observers on the main thread later, not during this
            // click.
            LiveDataBus.get().with("recharge_vip", VipListResponse::class.java).postValue(item)
            notifyDataSetChanged()
        }
    }
}
