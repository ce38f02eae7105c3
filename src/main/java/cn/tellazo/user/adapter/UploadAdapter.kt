/*
 * Shows uploaded image paths in a list whose empty-string entries act as the add slot. Filled
 * items load through Glide with a delete icon that removes the item and then calls onRemove.
 * Tapping the empty slot opens an image picker unless nine images are already present.
 */
package cn.tellazo.user.adapter

import android.view.View
import android.widget.ImageView

import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.widget.ImageSelectDialog
import cn.tellazo.user.R

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.donkingliang.imageselector.utils.StringUtils

class UploadAdapter(var layoutRes: Int, var datas: MutableList<String>, var onRemove: () -> Unit = {}) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutRes, datas) {

    override fun convert(helper: BaseViewHolder, item: String) {
        // An empty item is the placeholder: it shows the add icon, no uploaded image and no delete
        // icon.
        if (StringUtils.isEmptyString(item)) {
            // Cancels any earlier load on this recycled view so an old image cannot land on the
            // placeholder after the add icon is set.
            Glide.with(helper.itemView).clear(helper.getView<ImageView>(R.id.img_src))
            helper.setImageResource(R.id.img_src, R.drawable.ic_add_image)
            helper.setVisible(R.id.deleteIcon, false)
        } else {
            GlideUtils.loadImage(ActivityUtils.getTopActivity(), GlideUtils.addHeaderUrl(item), helper.getView(R.id.img_src))
            helper.setVisible(R.id.deleteIcon, true)

        }

        helper.getView<View>(R.id.deleteIcon).setOnClickListener {
            // Position is read at click time, so the right item is removed even after earlier
            // removals shifted the list.
            remove(helper.adapterPosition)
            onRemove()
        }
        helper.itemView.setOnClickListener {

            // Only the empty placeholder item opens the picker
            if (!StringUtils.isEmptyString(item)) {
                return@setOnClickListener
            }

            // Subtracts the one placeholder entry: ten entries means nine images plus the slot, so
            // the limit toast shows instead of the picker.
            if (datas.size - 1 == 9) {
                ToastUtils.showShort("最多只能上传9张")
                return@setOnClickListener
            }

            val dialog = ImageSelectDialog()
            dialog.init(ActivityUtils.getTopActivity())
            dialog.show()

        }

    }
}
