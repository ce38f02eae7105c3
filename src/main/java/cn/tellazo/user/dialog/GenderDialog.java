/*
 * Bottom-sheet dialog that asks the user to pick a gender and reports the choice as a boolean.
 * onCreate inflates a shared header layout, sizes the window to full width at the bottom, then
 * inflates a gender layout into the header's ll_root container. Tapping tv_boy or tv_girl first
 * dismisses the dialog, then calls the callback with true or false.
 */
package cn.tellazo.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.base.callback.DKCallBackBoolean;

public class GenderDialog extends Dialog {

    /**
     * Used to inflate both layouts in onCreate.
     */
    private final Context context;

    private final DKCallBackBoolean callBackBoolean;

    public GenderDialog(@NonNull Context context, DKCallBackBoolean callBackBoolean) {
        super(context, R.style.NormalDialogStyle);
        this.context = context;
        this.callBackBoolean = callBackBoolean;
    }

    /**
     * Docks the window to the bottom edge with zero decor padding, full width and wrap-content
     * height, then sets the given view as content.
     */
    private void configWindowStyle(View view) {
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        this.setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_header, null);
        configWindowStyle(view);
        this.setContentView(view);

        View childLl = LayoutInflater.from(context).inflate(R.layout.layout_gender, null);

        childLl.findViewById(R.id.tv_boy).setOnClickListener(v -> {
            this.dismiss();
            callBackBoolean.action(true);
        });

        childLl.findViewById(R.id.tv_girl).setOnClickListener(v -> {
            this.dismiss();
            callBackBoolean.action(false);
        });

        // The header's cancel and finish buttons are hidden, so choosing an option is the only way
        // a result reaches the callback.
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.tv_finish).setVisibility(View.GONE);
        LinearLayout llRoot = findViewById(R.id.ll_root);
        llRoot.addView(childLl);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("选择性别");
    }

}
