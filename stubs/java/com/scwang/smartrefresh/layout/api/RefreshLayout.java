// Stand-in for SmartRefreshLayout 1.1.x: the refresh layout as seen by listeners, headers and footers.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    ViewGroup getLayout();

    RefreshState getState();

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a refresh: the header shows its finish state, then the content slides back. */
    RefreshLayout finishRefresh();

    /** Ends a load-more the same way. */
    RefreshLayout finishLoadMore();

    /** Starts a refresh as a full pull-down would; false when refresh is off or busy. */
    boolean autoRefresh();

    /** Starts a load-more as a full pull-up would; false when load-more is off or busy. */
    boolean autoLoadMore();
}
