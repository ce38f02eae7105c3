// Stand-in for SmartRefreshLayout 1.1.x: the view shown above the content when pulled down.
package com.scwang.smartrefresh.layout.api;

/**
 * A header for {@link RefreshLayout#setRefreshHeader(RefreshHeader)}.
 */
public interface RefreshHeader extends RefreshInternal {
}
