/*
 * Reports whether the device has an active, connected network, answering false when the context,
 * the connectivity service or the active network info is missing.
 */
package com.brameria.intelligentCommunity.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public class NetUtil {

	/**
	 * 设备当前是否连着网络
	 */
	public static boolean isNetDeviceAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is still connecting counts as unavailable.
		return info != null && info.isConnected();
	}
}
