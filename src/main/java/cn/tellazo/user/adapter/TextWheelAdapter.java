/*
 * Supplies a wheel view with the strings of a list, one item per element and in list order; a null
 * list behaves as an empty wheel.
 */
package cn.tellazo.user.adapter;

import android.content.Context;

import cn.tellazo.basiclib.widget.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.List;

/**
 * Wheel of fixed texts, e.g. "设置时间限制" / "不限".
 */
public class TextWheelAdapter extends AbstractWheelTextAdapter {
    private final List<String> items;

    public TextWheelAdapter(Context context, List<String> items) {
        super(context);
        // The list is kept by reference and is not copied.
        this.items = items;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (items != null && index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items != null ? items.size() : 0;
    }
}
