package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** Plain stand-in for the Baidu map SDK: a named place. */
public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
