/*
 * Builds a centred CustomDialog from its layout and passes text and colour changes through to the
 * views in it, picked by id.
 */
package cn.tellazo.basiclib.widget.dialog;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;

import cn.tellazo.basiclib.R;

/**
 * Centred question (tv_tips) with two buttons (deter, dismiss); "dismiss" closes it unless the
 * caller wires it otherwise.
 */
public class TipToLoginDialog extends BaseDialog {

    public TipToLoginDialog(Context context) {
        super(context);
    }

    @Override
    public void initDialog() {
        // This runs from the BaseDialog constructor, before any field initialisers of this class,
        // so it must rely only on the inherited context.
        dialog = new CustomDialog.Builder(context)
                .widthdp(290)
                .gravity(Gravity.CENTER)
                .view(R.layout.dialog_tip_login)
                .build();
        dialog.addViewOnclick(R.id.dismiss, v -> dismiss());
    }

    public void setText(@IdRes int viewId, CharSequence text) {
        dialog.setText(viewId, text);
    }

    public void setTextColor(@IdRes int viewId, @ColorInt int color) {
        dialog.setTextColor(viewId, color);
    }
}
