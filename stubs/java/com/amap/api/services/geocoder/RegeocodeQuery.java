// Stand-in for AMap search SDK 7.x: a reverse geocoding request.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Only the point matters offline; the search radius (metres) and the coordinate system (e.g.
 * GeocodeSearch.AMAP) do not change the answer.
 */
public class RegeocodeQuery {
    private final LatLonPoint mPoint;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        mPoint = point;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }
}
