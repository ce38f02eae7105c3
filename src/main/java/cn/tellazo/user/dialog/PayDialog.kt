/*
 * Builds a full-width dialog from the user_dialog_pay layout. Its two buttons publish a payment
 * choice as "1" or "2" on the LiveDataBus "pay_type" channel. init must run before show, because
 * show asserts that the dialog exists. Choosing a button does not close the dialog, but touching
 * outside it does.
 */
package cn.tellazo.user.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.user.R

class PayDialog : View.OnClickListener {

    override fun onClick(v: View?) {
        TODO("not implemented")
    }

    private var mDialog: Dialog? = null

    fun init(activity: Activity) {
        val mMainMenuViewTemp = activity.layoutInflater
            .inflate(R.layout.user_dialog_pay, null)
        // Observers of "pay_type" get "1" from this button and "2" from the other, and the dialog
        // stays open after either.
        mMainMenuViewTemp.findViewById<View>(cn.tellazo.user.R.id.doWechatPay).setOnClickListener {
            LiveDataBus.get().with("pay_type", String::class.java).postValue("1")
        }
        mMainMenuViewTemp.findViewById<View>(cn.tellazo.user.R.id.doAliPay).setOnClickListener {
            LiveDataBus.get().with("pay_type", String::class.java).postValue("2")
        }
        mDialog = Dialog(
            activity,
            cn.tellazo.user.R.style.user_transparentFrameWindowStyle
        )
        mDialog?.setContentView(
            mMainMenuViewTemp, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        val window = mDialog?.window
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(cn.tellazo.user.R.style.user_main_menu_animstyle)
        var wl: WindowManager.LayoutParams? = window?.attributes
        wl?.x = 0
        // These x and y offsets are measured from the CENTER gravity set above, and y is the
        // display height in pixels.
        wl?.y = activity.windowManager.defaultDisplay.height
        wl?.width = ViewGroup.LayoutParams.MATCH_PARENT
        wl?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mDialog?.onWindowAttributesChanged(wl)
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
