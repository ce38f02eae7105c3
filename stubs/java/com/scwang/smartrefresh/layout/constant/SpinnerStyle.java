// Stand-in for SmartRefreshLayout 1.1.x: how a header or footer moves with the content.
package com.scwang.smartrefresh.layout.constant;

/**
 * This stand-in lays every header and footer out as {@link #Translate} (moving with the content).
 */
public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
