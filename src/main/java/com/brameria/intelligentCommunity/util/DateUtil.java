/*
 * Parses and formats times in one fixed pattern, using Locale.CHINA and the default time zone. A
 * new SimpleDateFormat is built on each call, so no format instance is shared between threads.
 * Text that cannot be parsed is returned as it was, and the numeric helpers return 0 or null
 * instead.
 */
package com.brameria.intelligentCommunity.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类，时间文本的格式都是 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * The L makes the arithmetic long. DAY is 86,400,000 ms, which does not fit the int range once
	 * multiplied by 30 in timeLogic.
	 */
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	private static Date parse(String time) {
		// Empty or missing text gives null without trying to parse.
		if (!StringUtil.isNotNull(time)) {
			return null;
		}
		try {
			return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 列表中显示的时间：刚刚、N分钟前、N小时前、N天前（30天内），再早显示日期；无法解析的原样返回
	 */
	public static String timeLogic(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		long diff = System.currentTimeMillis() - date.getTime();
		// Example: 150 minutes ago gives diff/HOUR = 2, so "2小时前". A time in the future has a
		// negative diff and also shows as "刚刚".
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		} else if (diff < 30 * DAY) {
			return diff / DAY + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * 圈子中显示的时间：刚刚、N分钟前、今天 HH:mm、昨天 HH:mm、今年的 MM-dd HH:mm，再早为 yyyy-MM-dd HH:mm；无法解析的原样返回
	 */
	public static String circleTimeLogic(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		long now = System.currentTimeMillis();
		long diff = now - date.getTime();
		// The diff >= 0 checks keep future times out of the relative labels; those go on to the
		// calendar checks below.
		if (diff >= 0 && diff < MINUTE) {
			return "刚刚";
		} else if (diff >= 0 && diff < HOUR) {
			return diff / MINUTE + "分钟前";
		}
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(now);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		if (isSameDay(c, today)) {
			return "今天 " + hm;
		}
		Calendar yesterday = (Calendar) today.clone();
		// Working on a copy of today means the day before the 1st of a month or of January rolls
		// back correctly, and today itself stays unchanged.
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		if (isSameDay(c, yesterday)) {
			return "昨天 " + hm;
		}
		if (c.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 自动关闭时间：下单时间加上 closeHours 小时，例如 "2020-01-01 10:00:00" 加 "24" 得到 "2020-01-02 10:00:00"；
	 * closeHours 为空时按0小时算
	 */
	public static String getEndTime(String orderTime, String closeHours) {
		Date date = parse(orderTime);
		if (date == null) {
			return orderTime;
		}
		// A missing or non-numeric closeHours counts as 0. Fractions are allowed: "1.5" adds
		// 5,400,000 ms, which is 90 minutes.
		double hours = 0;
		if (StringUtil.isNotNull(closeHours)) {
			try {
				hours = Double.parseDouble(closeHours.trim());
			} catch (NumberFormatException e) {
				hours = 0;
			}
		}
		long end = date.getTime() + (long) (hours * HOUR);
		return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(end));
	}

	/** 按给定格式解析，失败返回 null */
	public static Date strToDate(String str, SimpleDateFormat format) {
		if (str == null) {
			return null;
		}
		try {
			// The caller's format decides the pattern. Unlike parse above, the text is not trimmed
			// and empty text is not checked first.
			return format.parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 从 now 到 end 的毫秒数；无法解析时为0 */
	public static long getbetween(String end, String now) {
		Date e = parse(end);
		Date n = parse(now);
		if (e == null || n == null) {
			return 0;
		}
		// The result is negative when end is before now. For example, end 10:00:00 and now
		// 10:01:00 give -60000.
		return e.getTime() - n.getTime();
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getCurrentDateNearBy() {
		return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
	}
}
