/*
 * Binds share records, one row each, showing the name, creation time and a circular avatar. Unlike
 * the other adapters here, the avatar URL goes to GlideUtils as it is, without addHeaderUrl.
 */
package cn.tellazo.user.adapter

import cn.tellazo.basiclib.pojo.user.ShareRecordResponse
import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.user.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ShareAdapter(layoutRes: Int) : BaseQuickAdapter<ShareRecordResponse, BaseViewHolder>(layoutRes, null) {

    override fun convert(helper: BaseViewHolder, item: ShareRecordResponse) {

        if (item == null) {

            return
        }

        helper.setText(R.id.name, item.name)
        helper.setText(R.id.time, item.createTime)

        GlideUtils.loadCircleImage(context, item.avatar, helper.getView(R.id.iv_avatar))



    }
}
