/*
 * Binds reward child entries as selectable rows and keeps a multi-selection in two parallel lists.
 * One list holds adapter positions, which drive each row's icon state; the other holds uuids in
 * the order they were picked. A tap toggles both lists, rebinds every row and then forwards the
 * tap to the adapter's item click listener. getSelectedUuids hands out the uuid list for
 * submission.
 */
package cn.tellazo.targetReward.adapter

import android.widget.ImageView
import android.widget.LinearLayout

import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity
import cn.tellazo.targetReward.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TargeRewardUserAdapter(layoutResId: Int) : BaseQuickAdapter<TargetRewardChildEntity, BaseViewHolder>(layoutResId) {
     var selectPos = ArrayList<Int>()
     var selectUserUUID = ArrayList<String>()


    override fun convert(helper: BaseViewHolder, item: TargetRewardChildEntity) {
        if (item == null){
            return
        }
        helper.getView<ImageView>(R.id.item_iv_icon).isSelected = selectPos.contains(helper.adapterPosition)
        helper.setText(R.id.item_tv_name,item.name)
        helper.getView<LinearLayout>(R.id.item_layout).setOnClickListener {

            if(selectPos.contains(helper.adapterPosition)){
                selectPos.remove(helper.adapterPosition)
                // uuids are stored in selection order, not by adapter position
                selectUserUUID.remove(item.uuid)
            } else {
                selectPos.add(helper.adapterPosition)
                selectUserUUID.add(item.uuid)
            }


            // Rebinds every row so each icon matches the updated position list.
            notifyDataSetChanged()
            getOnItemClickListener()?.onItemClick(this,it,helper.adapterPosition)
        }

    }

    /**
     * Returns the same list object that the taps modify, so callers see later changes to it.
     */
    fun getSelectedUuids():List<String>{
        return selectUserUUID
    }
}
