package com.baidu.location;

/**
 * Plain stand-in for the Baidu location SDK: the one fixed place that every location request
 * answers. Its address says that it is a stand-in.
 */
public final class StandInPlace {

    public static final double LATITUDE = 39.915119;
    public static final double LONGITUDE = 116.403963;
    public static final String PROVINCE = "北京市";
    public static final String CITY = "北京市";
    public static final String DISTRICT = "东城区";
    public static final String STREET = "stand-in street";
    public static final String STREET_NUMBER = "";
    public static final String ADDRESS = "北京市东城区 (stand-in location: no location service)";
    public static final String NAME = "Stand-in place (no map service)";

    private StandInPlace() {
    }
}
