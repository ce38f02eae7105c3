// Stand-in for AMap search SDK 7.x: the address found for a point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only a formatted address; the lists of nearby places are empty, since no map data is
 * available offline.
 */
public class RegeocodeAddress {
    private final String mFormatAddress;

    public RegeocodeAddress(String formatAddress) {
        mFormatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }

    public List<PoiItem> getPois() {
        return new ArrayList<>();
    }

    public List<Object> getAois() {
        return new ArrayList<>();
    }

    public List<Object> getCrossroads() {
        return new ArrayList<>();
    }

    public List<Object> getRoads() {
        return new ArrayList<>();
    }

    public List<Object> getBusinessAreas() {
        return new ArrayList<>();
    }
}
