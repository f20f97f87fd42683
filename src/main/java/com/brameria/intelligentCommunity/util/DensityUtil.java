/*
 * Converts dp values to pixels with the display density and reads the screen size in pixels from
 * the context's resources.
 */
package com.brameria.intelligentCommunity.util;

import android.content.Context;

/**
 * 尺寸工具类
 */
public class DensityUtil {

	/** dp 转 px，例如密度为3时 20dp 得到 60px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: density
		// 1.5 and 15dp give 22.5 + 0.5 = 23.0, so 23.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 屏幕宽度（像素） */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度（像素） */
	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
