// Stand-in for RxTool's RxLinearLayoutManager: an open LinearLayoutManager subclass.
package com.vondear.rxui.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Behaves as {@link LinearLayoutManager}; callers subclass it to turn scrolling off.
 */
public class RxLinearLayoutManager extends LinearLayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    public RxLinearLayoutManager(Context context) {
        super(context);
    }

    public RxLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
