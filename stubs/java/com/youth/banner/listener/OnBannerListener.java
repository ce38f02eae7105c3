// Stand-in for Banner 1.4.x: page click callback.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** The page at {@code position} (index into the images) was tapped. */
    void OnBannerClick(int position);
}
