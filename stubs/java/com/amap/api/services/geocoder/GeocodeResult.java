// Stand-in for AMap search SDK 7.x: the answer to a forward geocoding query (never produced here).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
