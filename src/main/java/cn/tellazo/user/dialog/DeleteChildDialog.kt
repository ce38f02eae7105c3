/*
 * Builds a centered confirmation dialog, 290 dp wide, from the delete-child layout. Both of its
 * buttons only close it.
 */
package cn.tellazo.user.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import cn.tellazo.basiclib.widget.dialog.BaseDialog
import cn.tellazo.basiclib.widget.dialog.CustomDialog
import cn.tellazo.user.R

class DeleteChildDialog(context: Context) : BaseDialog(context) {
    override fun initDialog() {
        dialog = CustomDialog.Builder(context)
                .widthdp(290)
                .gravity(Gravity.CENTER)
                .view(R.layout.user_dialog_delete_child)
                .build()
        dialog.addViewOnclick(R.id.dismiss, object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
        // The deter button behaves exactly like the dismiss button: it closes the dialog and does
        // nothing else.
        dialog.addViewOnclick(R.id.deter, object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })

    }


}
