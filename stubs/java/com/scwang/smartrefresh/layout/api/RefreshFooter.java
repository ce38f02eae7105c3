// Stand-in for SmartRefreshLayout 1.1.x: the view shown below the content when pulled up.
package com.scwang.smartrefresh.layout.api;

/**
 * A footer for {@link RefreshLayout#setRefreshFooter(RefreshFooter)}.
 */
public interface RefreshFooter extends RefreshInternal {
}
