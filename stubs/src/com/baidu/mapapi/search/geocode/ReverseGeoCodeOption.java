package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/** Plain stand-in for the Baidu map SDK: the point of a reverse geocode search. */
public class ReverseGeoCodeOption {

    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
