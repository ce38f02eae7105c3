// Stand-in for Banner 1.4.x: indicator styles and gravities.
package com.youth.banner;

public class BannerConfig {
    /** Indicator styles for {@link Banner#setBannerStyle(int)}. */
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;

    /** Indicator positions for {@link Banner#setIndicatorGravity(int)}. */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private BannerConfig() {
    }
}
