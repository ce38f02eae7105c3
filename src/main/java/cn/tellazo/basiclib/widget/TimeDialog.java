/*
 * A DialogFragment with three wheels for year, month and day: onCreateView fills them and starts
 * at today, onStart pins the window to the bottom at full width, and a listener on the year and
 * month wheels rebuilds the day wheel so it matches the chosen month. The listener set through
 * setListener receives the date only when finish is tapped; cancel just closes.
 */
package cn.tellazo.basiclib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.base.callback.DKCallBackObject;
import cn.tellazo.basiclib.widget.wheelview.OnWheelChangedListener;
import cn.tellazo.basiclib.widget.wheelview.WheelView;
import cn.tellazo.basiclib.widget.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Bottom sheet date picker (year 1990 to this year, month, day), starting at today. "完成"
 * reports the date as "yyyy-MM-dd".
 */
public class TimeDialog extends DialogFragment {

    /**
     * Index 0 of the year wheel; item i means year START_YEAR + i.
     */
    private static final int START_YEAR = 1990;

    private DKCallBackObject<String> mListener;
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_time, container, false);
        Calendar today = Calendar.getInstance();
        ((TextView) view.findViewById(R.id.tv_title)).setText("选择日期");
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_finish).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.action(getDate());
            }
        });

        Context context = inflater.getContext();
        wvYear = view.findViewById(R.id.wv_year);
        wvYear.setViewAdapter(new NumberAdapter(context, START_YEAR, today.get(Calendar.YEAR), "年"));
        // Today's year is the wheel's last item, since the adapter ends at it.
        wvYear.setCurrentItem(today.get(Calendar.YEAR) - START_YEAR);
        wvMonth = view.findViewById(R.id.wv_month);
        wvMonth.setViewAdapter(new NumberAdapter(context, 1, 12, "月"));
        wvMonth.setCyclic(true);
        // Calendar.MONTH is 0-based, matching the wheel where index 0 shows 1月.
        wvMonth.setCurrentItem(today.get(Calendar.MONTH));
        wvDay = view.findViewById(R.id.wv_day);
        wvDay.setCyclic(true);
        // updateDays reads the year and month wheels, so it must run after both are set and before
        // the day is chosen, since it replaces the day adapter.
        updateDays();
        wvDay.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);

        OnWheelChangedListener monthLength = (wheel, oldValue, newValue) -> updateDays();
        wvYear.addChangingListener(monthLength);
        wvMonth.addChangingListener(monthLength);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is shown as a plain fragment rather than a dialog.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Without the decor view's padding, the MATCH_PARENT width reaches the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public void setListener(DKCallBackObject<String> listener) {
        mListener = listener;
    }

    /**
     * The day wheel follows the length of the chosen month.
     */
    private void updateDays() {
        // GregorianCalendar takes the same 0-based month as the wheel index, so month index 1 in a
        // leap year gives 29 days and in other years 28.
        int days = new GregorianCalendar(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1)
                .getActualMaximum(Calendar.DAY_OF_MONTH);
        wvDay.setViewAdapter(new NumberAdapter(wvDay.getContext(), 1, days, "日"));
    }

    private String getDate() {
        // Locale.US keeps the digits ASCII; year index 0, month index 0 and day index 4 give
        // 1990-01-05.
        return String.format(Locale.US, "%d-%02d-%02d", START_YEAR + wvYear.getCurrentItem(),
                wvMonth.getCurrentItem() + 1, wvDay.getCurrentItem() + 1);
    }

    private static class NumberAdapter extends AbstractWheelTextAdapter {
        private final int min;
        private final int max;
        private final String suffix;

        NumberAdapter(Context context, int min, int max, String suffix) {
            super(context);
            this.min = min;
            this.max = max;
            this.suffix = suffix;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Index 0 is min, so the text counts up from min with the suffix appended, as in 5日.
            return (min + index) + suffix;
        }

        @Override
        public int getItemsCount() {
            // Both ends are included: 1 to 12 gives 12 items.
            return max - min + 1;
        }
    }
}
