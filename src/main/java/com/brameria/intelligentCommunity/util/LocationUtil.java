/*
 * Keeps one app-wide location client set up for high-accuracy bd09ll fixes with addresses, and
 * turns each requestLocClick into a single fix. The callback is stored and the client started; on
 * the first result the client is stopped, the callback is taken and cleared, and city, coordinates
 * and street text are posted to the main thread. Only one callback is held at a time, so a second
 * request made before a result replaces the first, and the first caller then hears nothing.
 */
package com.brameria.intelligentCommunity.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brameria.intelligentCommunity.callback.LocationCallback;

/**
 * 定位工具类：每次 requestLocClick 定位一次，在主线程回调
 * onCityLocated(城市, 纬度, 经度, 街道+门牌号)
 */
public class LocationUtil implements BDLocationListener {

	private static LocationUtil instance;

	private final LocationClient locationClient;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationCallback callback;

	private LocationUtil(Context context) {
		// The application context is kept so the singleton does not hold on to the first caller's
		// activity.
		locationClient = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		locationClient.setLocOption(option);
		// Registered once here, so every fix this client delivers reaches onReceiveLocation.
		locationClient.registerLocationListener(this);
	}

	public static synchronized LocationUtil getInstance(Context context) {
		if (instance == null) {
			instance = new LocationUtil(context);
		}
		return instance;
	}

	/** 发起一次定位，结果交给 callback */
	public void requestLocClick(LocationCallback callback) {
		this.callback = callback;
		locationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stopping on the first result makes each start() yield a single fix.
		locationClient.stop();
		final LocationCallback cb = callback;
		// Cleared before the null check, so a later fix that arrives without a new request finds
		// no callback and is dropped.
		callback = null;
		// A null location still uses up the callback, so the caller gets no answer for this
		// request.
		if (cb == null || location == null) {
			return;
		}
		Address address = location.getAddress();
		final String city = address == null ? null : address.city;
		// 街道和门牌号直接拼接，都没有时为 "nullnull"
		final String street = address == null ? null : address.street + address.streetNumber;
		final double lat = location.getLatitude();
		final double lng = location.getLongitude();
		// The values were copied into finals above, so the Runnable reports this fix even if
		// fields change before it runs.
		handler.post(new Runnable() {
			@Override
			public void run() {
				cb.onCityLocated(city, lat, lng, street);
			}
		});
	}

	@Override
	public void onConnectHotSpotMessage(String message, int state) {
	}
}
