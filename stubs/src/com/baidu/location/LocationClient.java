package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the Baidu location SDK: there is no location service here. After start(),
 * each registered listener receives, on the main thread, one result at the fixed
 * {@link StandInPlace} (type 161), repeated at the scan span when it is 1000 ms or more, until
 * stop().
 */
public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(standInLocation());
            }
            if (started && option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void start() {
        mainHandler.removeCallbacks(deliver);
        started = true;
        mainHandler.post(deliver);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(deliver);
    }

    private static BDLocation standInLocation() {
        Address address = new Address();
        address.province = StandInPlace.PROVINCE;
        address.city = StandInPlace.CITY;
        address.district = StandInPlace.DISTRICT;
        address.street = StandInPlace.STREET;
        address.streetNumber = StandInPlace.STREET_NUMBER;
        return new BDLocation(BDLocation.TypeNetWorkLocation, StandInPlace.LATITUDE, StandInPlace.LONGITUDE,
                StandInPlace.ADDRESS, address);
    }
}
