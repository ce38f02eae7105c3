// Stand-in for AMap search SDK 7.x: a point of interest.
package com.amap.api.services.core;

public class PoiItem {
    private final String mTitle;

    public PoiItem(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
