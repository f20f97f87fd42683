/*
 * Sorts the active connection into a network class in a fixed order: first no connection, then
 * Wi-Fi, then any type that is not mobile, and only then the mobile subtype.
 */
package com.brameria.intelligentCommunity.model.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.brameria.intelligentCommunity.model.Constants;

/**
 * The kind of the active network, as one of Constants.NETWORK_*: WIFI, 2G, 3G, 4G, or
 * CLASS_UNKNOWN when there is none or it cannot be told.
 */
public class NetWorkType {

	public static int getNetWorkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but is not connected reports as unknown, the same as having no
		// network at all.
		if (info == null || !info.isConnected()) {
			return Constants.NETWORK_CLASS_UNKNOWN;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return Constants.NETWORK_WIFI;
		}
		// Types other than Wi-Fi and mobile, such as Ethernet, report as unknown rather than being
		// given a mobile class.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return Constants.NETWORK_CLASS_UNKNOWN;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return Constants.NETWORK_CLASS_2_G;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return Constants.NETWORK_CLASS_3_G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return Constants.NETWORK_CLASS_4_G;
		// Any mobile subtype not listed above reports as unknown rather than a guessed class,
		// including NETWORK_TYPE_UNKNOWN and anything newer than LTE.
		default:
			return Constants.NETWORK_CLASS_UNKNOWN;
		}
	}
}
