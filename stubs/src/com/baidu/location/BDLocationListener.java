package com.baidu.location;

/** Plain stand-in for the Baidu location SDK: receives location results. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String message, int state);
}
