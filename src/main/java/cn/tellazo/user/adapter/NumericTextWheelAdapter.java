/*
 * Supplies a wheel view with consecutive integers, each followed by a fixed suffix; both the item
 * count and each item's text are derived from the two bounds.
 */
package cn.tellazo.user.adapter;

import android.content.Context;

import cn.tellazo.basiclib.widget.wheelview.adapters.AbstractWheelTextAdapter;

/**
 * Wheel of the numbers minValue..maxValue, each followed by label, e.g. "3小时". Index i shows
 * minValue + i.
 */
public class NumericTextWheelAdapter extends AbstractWheelTextAdapter {
    private final int minValue;
    private final int maxValue;
    private final String label;

    public NumericTextWheelAdapter(Context context, int minValue, int maxValue, String label) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        // A null label becomes empty, so the text never ends in "null".
        this.label = label == null ? "" : label;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return (minValue + index) + label;
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The range includes both bounds: 0 and 23 give 24 items, and index 5 then shows "5" plus
        // the label.
        return maxValue - minValue + 1;
    }
}
