/*
 * Wheel text adapter that labels each wheel row with the name of the grade at that index.
 */
package cn.tellazo.user.dialog;

import android.content.Context;

import cn.tellazo.basiclib.pojo.study.GradeListResponse;
import cn.tellazo.basiclib.widget.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.List;

public class GradeWheelAdapter extends AbstractWheelTextAdapter {
    private List<GradeListResponse> items;

    public GradeWheelAdapter(Context context, List<GradeListResponse> items) {
        super(context);
        this.items = items;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Indexes outside 0 to size-1 give null instead of throwing; with 3 grades, index 3
        // returns null.
        if (index >= 0 && index < items.size()) {
            return items.get(index).getName();
        }

        return null;
    }

    @Override
    public int getItemsCount() {
        return items != null ? items.size() : 0;
    }
}
