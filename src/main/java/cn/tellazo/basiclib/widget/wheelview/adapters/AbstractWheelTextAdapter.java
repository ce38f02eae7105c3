package cn.tellazo.basiclib.widget.wheelview.adapters;

import android.content.Context;

/**
 * Base for wheel adapters whose rows are plain text: subclasses give the count and the text.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public CharSequence getItemLabel(int index) {
        return getItemText(index);
    }
}
