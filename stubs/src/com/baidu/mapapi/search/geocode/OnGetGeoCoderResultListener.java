package com.baidu.mapapi.search.geocode;

/** Plain stand-in for the Baidu map SDK: receives geocode results. */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
