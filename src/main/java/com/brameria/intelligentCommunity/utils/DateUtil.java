package com.brameria.intelligentCommunity.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the newer screens. The "now" text is the one the older screens use
 * (util.DateUtil.getCurrentDateNearBy); the request signature is built on it.
 */
public class DateUtil {

    /** The current year, e.g. 2024. */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** The current month, 1 to 12. */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentDateNearBy() {
        return com.brameria.intelligentCommunity.util.DateUtil.getCurrentDateNearBy();
    }

    /** Now as yyyyMMddHHmmss. */
    public static String getCurrentDateTimeyyyyMMddHHmmss() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
