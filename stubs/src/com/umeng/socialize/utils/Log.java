package com.umeng.socialize.utils;

/** Plain stand-in for Umeng share: its debug log, written to the Android log. */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
