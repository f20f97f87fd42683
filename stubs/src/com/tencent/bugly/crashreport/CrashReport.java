package com.tencent.bugly.crashreport;

import android.content.Context;

/** Plain stand-in for Bugly: crashes are not reported anywhere. */
public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
