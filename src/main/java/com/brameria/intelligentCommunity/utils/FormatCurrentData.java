package com.brameria.intelligentCommunity.utils;

/**
 * Checks on message times.
 */
public class FormatCurrentData {
    private static final long HOUR = 60 * 60 * 1000L;

    /** True when the time lies within the last hour. */
    public static boolean isHour(long timeMillis) {
        long age = System.currentTimeMillis() - timeMillis;
        return age >= 0 && age < HOUR;
    }
}
