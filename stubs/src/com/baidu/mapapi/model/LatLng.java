package com.baidu.mapapi.model;

/** Plain stand-in for the Baidu map SDK: a point by latitude and longitude. */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
