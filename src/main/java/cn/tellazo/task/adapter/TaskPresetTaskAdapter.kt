/*
 * Binds task presets into list rows: it shows each creation time as a date, highlights the search
 * keyword in the title, and wires a use button that opens the post-task screen with the preset's
 * uuid.
 */
package cn.tellazo.task.adapter

import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.pojo.task.TaskPresetEntity
import cn.tellazo.basiclib.util.Logger
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.basiclib.util.StringUtil
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.task.R

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.text.SimpleDateFormat

class TaskPresetTaskAdapter(layoutId: Int) : BaseQuickAdapter<TaskPresetEntity, BaseViewHolder>(layoutId) {

    // 搜索关键字
    var keyWord = ""

    override fun convert(helper: BaseViewHolder, item: TaskPresetEntity) {
        item?:return
        Logger.e("${item.title}----$keyWord")

        // The parsed create_time is printed again with only year, month and day, so any time of
        // day is dropped.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        helper.let {
            it.setText(R.id.tv_time,
                    TimeUtils.millis2String(TimeUtils.string2Millis(item.create_time), sdf))

            StringUtil.stringKey(helper.getView<TextView>(R.id.tv_content), item.title, keyWord, ResUtils.getColor(R.color.col_FE7676))

            helper.getView<AppCompatButton>(R.id.button_use).setOnClickListener {
                // 使用该预设
                val childListBody = DKUserManager.getChild()
                // A preset can only be used while the bound child list is non-empty; otherwise a
                // toast ends the click without navigating.
                if (childListBody.listJson!!.isEmpty()) {
                    ToastUtils.showShort("未绑定孩子")
                    return@setOnClickListener
                }
                // The route is matched by this path string, so it must equal the path registered
                // for the post-task screen.
                ARouter.getInstance().build("/task/TaskPostTaskActivity")
                        .withString("uuid", item.uuid)
                        .withString("type", "taskPreset")
                        .navigation()
            }
        }
    }
}
