// Stand-in for AMap search SDK 7.x: reverse geocoding, answered offline from the coordinates.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

/**
 * Without the map service the address of a point is its coordinates, e.g.
 * "纬度 39.908823, 经度 116.397470". The answer arrives on the main looper with code
 * {@link #CODE_SUCCESS}; the point 0, 0 (no fix) has no address: a null result.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final int CODE_SUCCESS = 1000;
    private static final int CODE_NO_ADDRESS = 1901;

    private OnGeocodeSearchListener mListener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        OnGeocodeSearchListener listener = mListener;
        if (listener == null || query == null) {
            return;
        }
        LatLonPoint point = query.getPoint();
        if (point.getLatitude() == 0 && point.getLongitude() == 0) {
            // The zero point is no fix: no address is found.
            new Handler(Looper.getMainLooper()).post(() -> listener.onRegeocodeSearched(null, CODE_NO_ADDRESS));
            return;
        }
        String address = String.format(Locale.ROOT, "纬度 %.6f, 经度 %.6f", point.getLatitude(), point.getLongitude());
        RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(address));
        new Handler(Looper.getMainLooper()).post(() -> listener.onRegeocodeSearched(result, CODE_SUCCESS));
    }
}
