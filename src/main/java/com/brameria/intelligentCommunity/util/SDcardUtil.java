/*
 * Returns the external storage root path only when its state is MEDIA_MOUNTED, so read-only or
 * removed storage also yields null.
 */
package com.brameria.intelligentCommunity.util;

import android.os.Environment;

import java.io.File;

/**
 * SD卡工具类
 */
public class SDcardUtil {

	/** SD卡根目录；没有SD卡时为 null */
	public static String getSDPath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = Environment.getExternalStorageDirectory();
		return dir == null ? null : dir.getAbsolutePath();
	}
}
