/*
 * Starts activities from any Context, passing optional extras. The result variants need an
 * Activity, because only an Activity can receive onActivityResult.
 */
package com.brameria.intelligentCommunity.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转工具类
 */
public class ActivitySkipUtil {

	public static void skip(Context from, Class<?> to) {
		// An empty Bundle is passed, so the no-extras form ends up in the same code path.
		skip(from, to, new Bundle());
	}

	public static void skip(Context from, Class<?> to, Bundle extras) {
		Intent intent = new Intent(from, to);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// A Context that is not an Activity, such as the application or a service, can only start
		// an activity in a new task.
		if (!(from instanceof Activity)) {
			// 不是 Activity 的 Context 只能在新任务中打开界面
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		from.startActivity(intent);
	}

	public static void skipForResult(Activity from, Class<?> to, int requestCode) {
		skipForResult(from, to, new Bundle(), requestCode);
	}

	public static void skipForResult(Activity from, Class<?> to, Bundle extras, int requestCode) {
		Intent intent = new Intent(from, to);
		if (extras != null) {
			intent.putExtras(extras);
		}
		from.startActivityForResult(intent, requestCode);
	}
}
