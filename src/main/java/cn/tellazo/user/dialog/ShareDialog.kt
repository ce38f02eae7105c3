/*
 * Builds a full-width dialog from the user_dialog_share layout, using the same transparent style
 * and pop-up animation as the pay dialog. No click handling is set on its content. init must run
 * before show, because show asserts that the dialog exists. Touching outside the dialog cancels
 * it.
 */
package cn.tellazo.user.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import cn.tellazo.user.R

class ShareDialog : View.OnClickListener {
    override fun onClick(v: View?) {
        TODO("not implemented")
    }

    private var mDialog: Dialog? = null

    fun init(activity: Activity) {
        val view = activity.layoutInflater
            .inflate(R.layout.user_dialog_share, null)

        mDialog = Dialog(
            activity,
            cn.tellazo.user.R.style.user_transparentFrameWindowStyle
        )
        mDialog?.setContentView(
            view, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        val window = mDialog?.window
        window?.setWindowAnimations(cn.tellazo.user.R.style.user_main_menu_animstyle) //设置窗口弹出动画
        var wl: WindowManager.LayoutParams? = window?.attributes
        wl?.x = 0  //设置窗口弹出的位置
        // y is the display height in pixels; unlike the pay dialog, no gravity is set here.
        wl?.y = activity.windowManager.defaultDisplay.height
        wl?.width = ViewGroup.LayoutParams.MATCH_PARENT
        wl?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mDialog?.onWindowAttributesChanged(wl) //设置生效
        mDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        mDialog?.setCanceledOnTouchOutside(true)
    }

    /**
     * Throws NullPointerException if init has not been called first.
     */
    fun show() {
        mDialog!!.show()
    }

    private fun dismiss() {
        mDialog!!.dismiss()
    }

}
