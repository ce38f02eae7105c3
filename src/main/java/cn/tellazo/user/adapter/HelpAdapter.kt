/*
 * Lists help-center questions, showing each question's text and, on tap, using ARouter to open the
 * "/user/HelperCenterDetailActivity" route with the item's uuid passed as the "question" extra, so
 * the detail screen receives the uuid rather than the question text.
 */
package cn.tellazo.user.adapter

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import cn.tellazo.user.R
import cn.tellazo.user.api.HelperCenterResponse

class HelpAdapter(layoutRes: Int) : BaseQuickAdapter<HelperCenterResponse, BaseViewHolder>(layoutRes, null) {

    override fun convert(helper: BaseViewHolder, item: HelperCenterResponse) {

        if (item == null) return

        helper.setText(R.id.question, item.question)

        helper.itemView.setOnClickListener {

            ARouter.getInstance().build("/user/HelperCenterDetailActivity").withString("question", item.uuid).navigation()

        }

    }
}
