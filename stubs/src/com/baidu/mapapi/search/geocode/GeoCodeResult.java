package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Plain stand-in for the Baidu map SDK: an address-to-point result. */
public class GeoCodeResult extends SearchResult {
}
