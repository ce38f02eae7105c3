package cn.tellazo.basiclib.widget;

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

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.base.callback.DKCallBackBoolean;

/**
 * Bottom sheet for picking a gender; the callback gets true for boy and false for girl.
 */
public class GenderDialog extends Dialog {

    private final DKCallBackBoolean callBackBoolean;

    public GenderDialog(Context context, DKCallBackBoolean callBackBoolean) {
        super(context, R.style.NormalDialogStyle);
        this.callBackBoolean = callBackBoolean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom_header, null);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        View options = LayoutInflater.from(getContext()).inflate(R.layout.layout_gender, null);
        options.findViewById(R.id.tv_boy).setOnClickListener(v -> choose(true));
        options.findViewById(R.id.tv_girl).setOnClickListener(v -> choose(false));
        view.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        view.findViewById(R.id.tv_finish).setVisibility(View.GONE);
        ((LinearLayout) view.findViewById(R.id.ll_root)).addView(options);
        ((TextView) view.findViewById(R.id.tv_title)).setText("选择性别");
    }

    private void choose(boolean boy) {
        dismiss();
        callBackBoolean.action(boy);
    }
}
