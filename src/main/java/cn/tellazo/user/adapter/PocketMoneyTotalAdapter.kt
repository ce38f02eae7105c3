/*
 * Binds one row per child, showing the child's name, a circular avatar loaded from the URL with
 * the header added, and the exchanged pocket-money total followed by the yuan unit. Rows have no
 * click handling.
 */
package cn.tellazo.user.adapter

import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity
import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.user.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PocketMoneyTotalAdapter(layoutRes: Int) : BaseQuickAdapter<TargetRewardChildEntity, BaseViewHolder>(layoutRes, null) {

    override fun convert(helper: BaseViewHolder, item: TargetRewardChildEntity) {

        helper.setText(R.id.tv_child_name, item?.name)
        helper.setText(R.id.tv_total, "${item?.exchangePinMoney}元")
        GlideUtils.loadCircleImage(context, GlideUtils.addHeaderUrl(item?.avatar), helper.getView(R.id.tv_child_avatar))
    }
}
