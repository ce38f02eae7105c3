/*
 * Shows a strip of child avatars with names and draws the one at selectPos larger, with a green
 * border and a down marker. A tap reports that child to the listener set through
 * setChangeChildListener, moves selectPos to the tapped row and redraws the whole list, so the old
 * and new selections both restyle.
 */
package cn.tellazo.user.adapter

import android.graphics.Color

import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity
import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.basiclib.util.SizeUtils
import cn.tellazo.user.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shehuan.niv.NiceImageView

class AvatarAdapter(layoutRes: Int) : BaseQuickAdapter<TargetRewardChildEntity, BaseViewHolder>(layoutRes, null) {

    private var mListener: ChildChangeListener? = null

    /**
     * Starts at 0, so the first row is drawn as selected until a tap changes it.
     */
    var selectPos: Int = 0


    override fun convert(helper: BaseViewHolder, item: TargetRewardChildEntity) {

        val ivChildAvatar = helper.getView<NiceImageView>(R.id.avatar)
        helper.setText(R.id.name, item?.getName())
        GlideUtils.loadCircleImage(context, GlideUtils.addHeaderUrl(item?.getAvatar()), ivChildAvatar)


        // Both branches set size, border and marker, because holders are reused and would
        // otherwise keep the previous row's style.
        if (helper.adapterPosition == selectPos) {
            // Selected avatars are 46dp square with a 2-wide border; others are 38.35dp with no
            // border.
            val layoutParams = ivChildAvatar.layoutParams
            layoutParams.height = SizeUtils.dp2px(context, 46f)
            layoutParams.width = SizeUtils.dp2px(context, 46f)
            ivChildAvatar.layoutParams = layoutParams
            ivChildAvatar.borderWidth =2
            helper.setVisible(R.id.iv_down, true)
            ivChildAvatar.borderColor= Color.parseColor("#FF7ED321")
        } else {
            helper.setGone(R.id.iv_down, true)
            val layoutParams = ivChildAvatar.layoutParams
            layoutParams.height = SizeUtils.dp2px(context, 38.35f)
            layoutParams.width = SizeUtils.dp2px(context, 38.35f)
            ivChildAvatar.layoutParams = layoutParams
            ivChildAvatar.borderWidth =0
            ivChildAvatar.borderColor= Color.parseColor("#FFFFFFFF")

        }




        helper.itemView.setOnClickListener {
            // The listener runs before selectPos changes, so during onChange selectPos still
            // points at the previous selection.
            mListener?.onChange(item!!)
            selectPos = helper.adapterPosition


            // A full redraw is needed because two rows change, the old selection and the new one.
            notifyDataSetChanged()

        }
    }

    fun setChangeChildListener(listener: ChildChangeListener) {
        mListener = listener
    }

    interface ChildChangeListener {
        fun onChange(child: TargetRewardChildEntity)
    }
}
