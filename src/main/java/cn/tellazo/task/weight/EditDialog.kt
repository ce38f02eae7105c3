package cn.tellazo.task.weight

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.Window

import cn.tellazo.task.R

/**
 * Dialog asking for a reason (R.id.editText) with R.id.tv_cancel and R.id.tv_sure buttons. The
 * content is set here, so the views can be looked up right after show(); the caller wires the
 * buttons.
 */
class EditDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.task_dialog_edit)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
