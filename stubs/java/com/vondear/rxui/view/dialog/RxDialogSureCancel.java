// Stand-in for RxTool's RxDialogSureCancel: a title, a message and two buttons, built in code.
package com.vondear.rxui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title "提示" over the content, then a row with the sure button (left, "确定") and the cancel
 * button (right, "取消"). A button without a listener just closes the dialog.
 */
public class RxDialogSureCancel extends Dialog {
    private final TextView mTitleView;
    private final TextView mContentView;
    private final TextView mSureView;
    private final TextView mCancelView;

    public RxDialogSureCancel(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        mTitleView = text(context, "提示", 18, Color.BLACK);
        mTitleView.setPadding(pad, pad, pad, 0);
        root.addView(mTitleView);
        mContentView = text(context, "", 15, 0xff333333);
        mContentView.setPadding(pad, pad, pad, pad);
        root.addView(mContentView);

        View line = new View(context);
        line.setBackgroundColor(0xffe5e5e5);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
        LinearLayout buttons = new LinearLayout(context);
        mSureView = text(context, "确定", 16, 0xff333333);
        mCancelView = text(context, "取消", 16, 0xff333333);
        for (TextView button : new TextView[]{mSureView, mCancelView}) {
            button.setPadding(0, pad * 3 / 4, 0, pad * 3 / 4);
            button.setOnClickListener(v -> dismiss());
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);

        setContentView(root, new ViewGroup.LayoutParams((int) (280 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static TextView text(Context context, String text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void setContent(String content) {
        mContentView.setText(content);
    }

    public void setSure(String text) {
        mSureView.setText(text);
    }

    public void setCancel(String text) {
        mCancelView.setText(text);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getSureView() {
        return mSureView;
    }

    public TextView getCancelView() {
        return mCancelView;
    }

    public void setSureListener(View.OnClickListener listener) {
        mSureView.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        mCancelView.setOnClickListener(listener);
    }
}
