package com.brameria.intelligentCommunity.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Screen changes of the newer screens. The older screens use util.ActivitySkipUtil, which does the
 * same; this class hands every call to it so there is one implementation.
 */
public class ActivitySkipUtil {

    public static void skip(Context from, Class<?> to) {
        com.brameria.intelligentCommunity.util.ActivitySkipUtil.skip(from, to);
    }

    public static void skip(Context from, Class<?> to, Bundle extras) {
        com.brameria.intelligentCommunity.util.ActivitySkipUtil.skip(from, to, extras);
    }

    public static void skipForResult(Activity from, Class<?> to, int requestCode) {
        com.brameria.intelligentCommunity.util.ActivitySkipUtil.skipForResult(from, to, requestCode);
    }
}
