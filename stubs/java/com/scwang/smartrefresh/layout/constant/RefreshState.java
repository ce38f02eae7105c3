// Stand-in for SmartRefreshLayout 1.1.x: the states of a refresh layout.
package com.scwang.smartrefresh.layout.constant;

/**
 * This stand-in moves through None, PullDownToRefresh / PullUpToLoad, ReleaseToRefresh /
 * ReleaseToLoad, Refreshing / Loading and RefreshFinish / LoadFinish; the other names are kept for
 * switch statements written against the library.
 */
public enum RefreshState {
    None,
    PullDownToRefresh, PullUpToLoad,
    PullDownCanceled, PullUpCanceled,
    ReleaseToRefresh, ReleaseToLoad,
    ReleaseToTwoLevel, TwoLevelReleased,
    RefreshReleased, LoadReleased,
    Refreshing, Loading, TwoLevel,
    RefreshFinish, LoadFinish, TwoLevelFinish
}
