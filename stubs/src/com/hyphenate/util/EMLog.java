package com.hyphenate.util;

import android.util.Log;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK: an in-process, in-memory message store; the IM
 * server is not rebuilt. The SDK's log helper; writes to the Android log.
 */
public class EMLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
