/*
 * Checks mobile numbers, passwords and ID card numbers against anchored patterns, and treats null
 * as invalid.
 */
package com.brameria.intelligentCommunity.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class VerifyCheck {

	/** 手机号：1开头的11位数字 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 密码：6到12位，不含空白 */
	private static final Pattern PASSWORD = Pattern.compile("^\\S{6,12}$");
	/** 身份证号：15位数字，或17位数字加一位数字或X */
	private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[0-9Xx])$");

	public static boolean isMobilePhoneVerify(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean isPasswordVerify(String pwd) {
		return pwd != null && PASSWORD.matcher(pwd).matches();
	}

	public static boolean isIDCardVerify(String card) {
		return card != null && ID_CARD.matcher(card).matches();
	}
}
