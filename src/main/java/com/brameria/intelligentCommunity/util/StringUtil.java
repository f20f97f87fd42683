/*
 * Text helpers: a has-value check that also rejects the literal text null, two-decimal money
 * formatting, and the screen width.
 */
package com.brameria.intelligentCommunity.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 字符串是否有值：不为 null、去掉首尾空格后不为空、也不是 "null"
	 */
	public static boolean isNotNull(String str) {
		if (str == null) {
			return false;
		}
		String s = str.trim();
		return s.length() > 0 && !"null".equalsIgnoreCase(s);
	}

	/**
	 * 保留两位小数，例如 3.5 得到 "3.50"
	 */
	public static String get2BitsDoubleValue(double value) {
		// Going through Double.toString avoids the double's binary expansion, so 2.675 rounds
		// half-up to 2.68 rather than 2.67.
		BigDecimal bd = new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP);
		// The value already has two decimals, so the pattern only pads it and keeps the leading
		// zero, as in 0.50.
		return new DecimalFormat("0.00").format(bd);
	}

	/**
	 * 金额显示为两位小数，例如 "1234.5" 得到 "1234.50"；不是数字的原样返回
	 */
	public static String getmoney(String money) {
		if (!isNotNull(money)) {
			return money;
		}
		try {
			// Parsed forms include exponents, so "1e3" gives "1000.00".
			return get2BitsDoubleValue(Double.parseDouble(money.trim()));
		} catch (NumberFormatException e) {
			return money;
		}
	}

	/** 屏幕宽度（像素） */
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// The width comes from the window manager's default display rather than from resources as
		// in DensityUtil.getWidth.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
