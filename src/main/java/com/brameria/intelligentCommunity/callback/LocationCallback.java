/*
 * Callback that receives a located address, its coordinates and its city name.
 */
package com.brameria.intelligentCommunity.callback;

public interface LocationCallback {
	void onCityLocated(String addrStr, double latitude, double longitude, String city);
}
