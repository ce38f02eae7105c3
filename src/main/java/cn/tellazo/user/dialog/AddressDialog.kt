/*
 * Builds a full-width dialog from the pay layout, whose two pay buttons both open the ARouter path
 * /user/PaySuccessActivity. init must run before show, since show dereferences the dialog that
 * only init creates.
 */
package cn.tellazo.user.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup

import cn.tellazo.user.R

import com.alibaba.android.arouter.launcher.ARouter

class AddressDialog : View.OnClickListener {
    override fun onClick(v: View?) {
        TODO("not implemented")
    }

    /**
     * Null until init runs; show and dismiss throw if called earlier.
     */
    private var mDialog: Dialog? = null

    fun init(activity: Activity) {
        val view = activity.layoutInflater.inflate(R.layout.user_dialog_pay, null)
        view.findViewById<View>(R.id.doWechatPay).setOnClickListener { ARouter.getInstance().build("/user/PaySuccessActivity").navigation() }

        view.findViewById<View>(R.id.doAliPay).setOnClickListener { ARouter.getInstance().build("/user/PaySuccessActivity").navigation() }
        mDialog = Dialog(activity, R.style.user_transparentFrameWindowStyle)
        mDialog?.setContentView(
                view,
                ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT))
        val window = mDialog?.window
        window?.setWindowAnimations(R.style.user_main_menu_animstyle)
        val wl = window?.attributes
        wl?.x = 0
        // 获取屏幕宽、高用
        wl?.y = activity.windowManager.defaultDisplay.height

        wl?.width = ViewGroup.LayoutParams.MATCH_PARENT
        wl?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mDialog?.onWindowAttributesChanged(wl)
        // Zero decor padding lets the MATCH_PARENT width reach both screen edges.
        mDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        mDialog?.setCanceledOnTouchOutside(true)
    }

    fun show() {
        mDialog!!.show()
    }

    private fun dismiss() {
        mDialog!!.dismiss()
    }
}
