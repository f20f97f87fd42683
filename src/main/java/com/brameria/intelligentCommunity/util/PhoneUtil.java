/*
 * Opens the dialer with a number filled in from a tel: URI; ACTION_DIAL leaves placing the call to
 * the user.
 */
package com.brameria.intelligentCommunity.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 电话工具类
 */
public class PhoneUtil {

	/** 打开拨号界面，号码已填好 */
	public static void callThePhone(Activity activity, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		activity.startActivity(intent);
	}
}
