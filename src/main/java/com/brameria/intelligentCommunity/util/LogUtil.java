/*
 * Wraps android.util.Log behind one compile-time switch, isLog, so every method here writes only
 * while it is true. log dispatches on an Android level constant and an optional throwable. V, D,
 * I, W and E fix the level, and Log writes at warn level; the shorter overloads always use the tag
 * "callback".
 */
package com.brameria.intelligentCommunity.util;

import android.util.Log;

/**
 * 自定义日志类
 *
 */
public class LogUtil {
    /**
     * As a static final constant, setting it to false lets the compiler drop every logging branch
     * below.
     */
    private static final boolean isLog = true;
    /**
     * Same value as the literal tag that the shorter methods pass directly.
     */
    private static final String DEFAULT_TAG = "callback";

    public LogUtil() {
    }

    public static void log(String tag, int level, String msg, Throwable tr) {
        if (isLog) {
            // Levels outside VERBOSE to ERROR, such as Log.ASSERT, match no case and log nothing.
            switch (level) {
                case Log.VERBOSE:
                    if (null == tr) {
                        Log.v(tag, msg);
                    } else {
                        Log.v(tag, msg, tr);
                    }
                    break;
                case Log.DEBUG:
                    if (null == tr) {
                        Log.d(tag, msg);
                    } else {
                        Log.d(tag, msg, tr);
                    }
                    break;
                case Log.INFO:
                    if (null == tr) {
                        Log.i(tag, msg);
                    } else {
                        Log.i(tag, msg, tr);
                    }
                    break;
                case Log.WARN:
                    if (null == tr) {
                        Log.w(tag, msg);
                    } else {
                        Log.w(tag, msg, tr);
                    }
                    break;
                case Log.ERROR:
                    if (null == tr) {
                        // Both branches make the same call, so a null tr is passed straight to
                        // Log.e.
                        Log.e(tag, msg, tr);
                    } else {
                        Log.e(tag, msg, tr);
                    }
                // ERROR falls through into this empty default, so the missing break changes
                // nothing.
                default:
            }
        }

    }

    public static void log(String tag, int level, String msg) {
        log(tag, level, msg, null);
    }

    /**
     * Example: log("done") writes "done" at INFO under the tag "callback".
     */
    public static void log(String msg) {
        log("callback", Log.INFO, msg, null);
    }

    public static void V(String msg) {
        if (isLog) {
            Log.v("callback", msg);
        }

    }

    public static void V(String msg, Throwable e) {
        if (isLog) {
            Log.v("callback", msg, e);
        }

    }

    public static void D(String msg) {
        if (isLog) {
            Log.d("callback", msg);
        }

    }

    public static void D(String msg, Throwable e) {
        if (isLog) {
            Log.d("callback", msg, e);
        }

    }

    public static void I(String msg) {
        if (isLog) {
            Log.i("callback", msg);
        }

    }

    public static void I(String msg, Throwable e) {
        if (isLog) {
            Log.i("callback", msg, e);
        }

    }

    public static void W(String msg) {
        if (isLog) {
            Log.w("callback", msg);
        }

    }

    /**
     * Writes at WARN, exactly like W(msg).
     */
    public static void Log(String str) {
        if (isLog) {
            Log.w("callback", str);
        }
    }

    public static void W(String msg, Throwable e) {
        if (isLog) {
            Log.w("callback", msg, e);
        }

    }

    public static void E(String msg) {
        if (isLog) {
            Log.e("callback", msg);
        }

    }

    public static void E(String msg, Throwable e) {
        if (isLog) {
            Log.e("callback", msg, e);
        }

    }
}
