package cn.tellazo.basiclib.widget.wheelview.adapters;

/**
 * The rows of a WheelView.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    /**
     * The text of row index (0 to getItemsCount() - 1); null draws an empty row.
     */
    CharSequence getItemLabel(int index);
}
