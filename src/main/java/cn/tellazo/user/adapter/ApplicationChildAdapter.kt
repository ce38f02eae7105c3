/*
 * Binds application rows (name and icon) inside a category and gives each tap one of two meanings.
 * In pick mode a tap toggles the row's pick mark and adds or removes the app in
 * ApplicationCategoryManager. Otherwise it routes to the app's settings screen with its uuid and
 * name. Pick mode is one flag for the whole adapter, switched by messages on the LiveDataBus
 * channel, so all rows change mode together.
 */
package cn.tellazo.user.adapter

import android.view.View
import android.widget.ImageView

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

import cn.tellazo.basiclib.pojo.app.ApplicationResponse
import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.user.R
import cn.tellazo.user.bus.ApplicationManagerBus
import cn.tellazo.user.manager.ApplicationCategoryManager

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ApplicationChildAdapter(var layoutRes: Int, var applicationData: MutableList<ApplicationResponse>) : BaseQuickAdapter<ApplicationResponse, BaseViewHolder>(layoutRes,applicationData), LifecycleObserver {

    /**
     * Shared by every row of this adapter and changed only by bus messages, never by a tap.
     */
    private var isPickMode = false
    override fun convert(helper: BaseViewHolder, item: ApplicationResponse) {
        if (item == null) return
        helper.setText(R.id.appName, item.getmAppName())
        val pickView = helper.getView<ImageView>(R.id.iv_pick)
        // The icon path is passed through addHeaderUrl before loading.
        GlideUtils.loadImage(context, GlideUtils.addHeaderUrl(item.getmAppIcon()), helper.getView<ImageView>(R.id.appIcon))
        helper.itemView.setOnClickListener {
            if (isPickMode) {
                // The view's selected state is the only per-row record of being picked; the
                // manager is then updated to match the new state.
                pickView.isSelected = !pickView.isSelected
                if (pickView.isSelected) {
                    ApplicationCategoryManager.addApplication(item)
                } else {
                    ApplicationCategoryManager.deleteApplication(item)
                }
            } else {
                ARouter.getInstance().build("/user/ApplicationManagerSettingActivity")
                        .withString("app_uuid", item.getUuid())
                        .withString("app_name", item.getmAppName())
                        .navigation()
            }
        }

        // Each bind registers another observer on "application_category", removed when the screen
        // is destroyed; messages turn pick mode on or off, or select or clear this row.
        LiveDataBus.get().with("application_category", ApplicationManagerBus::class.java).observe(context as LifecycleOwner) {
            // Pick mode shows the pick mark on this row; closing it hides the mark but leaves its
            // selected state as it was.
            if (it == ApplicationManagerBus.MODEL_PICK) {
                isPickMode = true
                helper.setVisible(R.id.iv_pick, true)
            } else if (it == ApplicationManagerBus.MODEL_PICK_CLOSE) {
                isPickMode = false
                helper.setGone(R.id.iv_pick, true)
            } else if (it == ApplicationManagerBus.MODEL_PICK_ALL) {
                // Select-all adds every currently bound row's item to the manager and marks the
                // row as picked.
                ApplicationCategoryManager.addApplication(item)
                helper.getView<View>(R.id.iv_pick).isSelected = true
            } else if (it == ApplicationManagerBus.MODEL_PICK_CLEAR) {
                // Clearing unmarks the row and calls refresh on the manager rather than deleting
                // items one by one.
                helper.getView<View>(R.id.iv_pick).isSelected = false
                ApplicationCategoryManager.refresh()
            }
        }
    }
}
