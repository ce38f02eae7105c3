// Stand-in for hongyangAndroid FlowLayout 1.1.x: supplies the tag views of a TagFlowLayout.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Reads the given list itself, so changes to it show after {@link #notifyDataChanged()}.
 */
public abstract class TagAdapter<T> {
    private final List<T> mData;
    private Runnable mOnChanged;

    public TagAdapter(List<T> data) {
        mData = data;
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /** Makes the view of one tag; it is added to {@code parent} by the layout. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Rebuilds the tags of the layout showing this adapter. */
    public void notifyDataChanged() {
        if (mOnChanged != null) {
            mOnChanged.run();
        }
    }

    void setOnDataChanged(Runnable onChanged) {
        mOnChanged = onChanged;
    }
}
