/*
 * Holds one expandable row: a nested app list and an arrow icon. ExpandableViewHoldersUtil shows
 * or hides the list returned by getExpandView and calls doCustomAnim to turn the arrow.
 */
package cn.tellazo.user.adapter.viewholder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.user.R
import cn.tellazo.user.utils.ExpandableViewHoldersUtil

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

class ApplicationManagerViewHolder(itemView: View) : BaseViewHolder(itemView), ExpandableViewHoldersUtil.Expandable {

    lateinit var arrowImage: ImageView
    lateinit var appList: RecyclerView

    init {
        arrowImage = itemView.findViewById(R.id.right_icon)
        appList = itemView.findViewById(R.id.apply_list)
        // Context comes from ActivityUtils.getTopActivity, not from itemView.
        appList.layoutManager = RxLinearLayoutManager(ActivityUtils.getTopActivity())

    }

    override fun doCustomAnim(isOpen: Boolean) {
        // Open and closed pass the angles 180 and 0 in swapped order, so the arrow turns back the
        // way it came.
        if (isOpen) {
            ExpandableViewHoldersUtil.getInstance().rotateExpandIcon(arrowImage, 180f, 0f)
        } else {
            ExpandableViewHoldersUtil.getInstance().rotateExpandIcon(arrowImage, 0f, 180f)

        }
    }

    override fun getExpandView(): View {
        return appList
    }
}
