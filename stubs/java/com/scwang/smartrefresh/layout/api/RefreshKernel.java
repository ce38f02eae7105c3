// Stand-in for SmartRefreshLayout 1.1.x: the handle a header or footer gets back to its layout.
package com.scwang.smartrefresh.layout.api;

/**
 * Passed to {@link RefreshInternal#onInitialized}.
 */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
