// Stand-in for SmartRefreshLayout 1.1.x: called when a load-more starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

@FunctionalInterface
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
