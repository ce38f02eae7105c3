/*
 * Bottom DialogFragment showing a cyclic wheel of grades and returning the chosen
 * GradeListResponse through a listener. setGrade is expected before the view is created, since
 * onCreateView builds the wheel adapter from that list. Tapping finish dismisses and, if a
 * listener is set, passes the grade at the wheel's current index; cancel only dismisses.
 */
package cn.tellazo.user.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.tellazo.basiclib.base.callback.DKCallBackObject;
import cn.tellazo.basiclib.pojo.study.GradeListResponse;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.widget.wheelview.WheelView;
import cn.tellazo.user.R;

import java.util.List;

public class GradeDialog extends DialogFragment {
    private View view;

    // 滚轮
    private WheelView wvGrade;
    private WheelView wvMonth;
    private WheelView wvDay;

    // 滚轮数据
    private List<GradeListResponse> list;
    // 起始年
    private int START_YEAR = 1990;

    // 结束年
    private int endYear = 2100;

    /**
     * Optional; when null the finish button only dismisses.
     */
    private DKCallBackObject<GradeListResponse> mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.user_dialog_grade, container, false);

        initDateTimePicker();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart, once the dialog window exists: white background, no decor padding,
        // bottom gravity, full width and wrap-content height.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.getAttributes().gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 是否设置过年级
     *
     * @return 布尔值
     */
    public boolean isSettingGrade() {
        // True when the supplied grade list has at least one entry.
        return !(list.isEmpty());
    }

    /**
     * 获取当前布局的年级
     *
     * @return 年级
     */
    public GradeListResponse getGrade() {
        // Uses the wheel's current index directly as the list index, so index 2 returns the third
        // grade; the wheel and the list share the same size.
        return list.get(wvGrade.getCurrentItem());
    }

    public void setGrade(List<GradeListResponse> list) {
        // Stored by reference; the adapter built in initDateTimePicker reads this same list.
        this.list = list;
    }

    /**
     * 设置结束年
     *
     * @param endYear 年
     */
    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    /**
     * 初始化年级滚轮
     */
    public void initDateTimePicker() {
        // 取消按钮
        view.findViewById(cn.tellazo.basiclib.R.id.tv_cancel).setOnClickListener(view -> dismiss());
        // 完成按钮
        view.findViewById(cn.tellazo.basiclib.R.id.tv_finish).setOnClickListener(view -> {
            // Dismisses before notifying, and reads the wheel position at tap time rather than on
            // each scroll.
            dismiss();
            if (mListener == null) {
                return;
            }
            mListener.action(getGrade());
        });

        // 年级滚轮控件
        wvGrade = view.findViewById(R.id.wv_grade);
        // Seven rows are visible at once; cyclic mode lets scrolling past the last grade wrap to
        // the first.
        wvGrade.setVisibleItems(7);
        // The adapter labels each row with its grade name and takes its row count from the list.
        wvGrade.setViewAdapter(new GradeWheelAdapter(ActivityUtils.getTopActivity(), list));// 使用自己的适配器
        wvGrade.setCyclic(true);
    }

    public void setListener(DKCallBackObject<GradeListResponse> listener) {
        mListener = listener;
    }
}
