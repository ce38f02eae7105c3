package cn.tellazo.basiclib.widget.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;

/**
 * A dialog class that builds its CustomDialog in initDialog(), which the constructor calls, so
 * views can be wired right after construction.
 */
public abstract class BaseDialog {

    protected Context context;
    protected CustomDialog dialog;

    public BaseDialog(Context context) {
        this.context = context;
        initDialog();
    }

    /**
     * Must assign {@link #dialog}.
     */
    public abstract void initDialog();

    public void setViewClick(@IdRes int viewId, View.OnClickListener listener) {
        dialog.addViewOnclick(viewId, listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
