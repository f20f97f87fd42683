package com.brameria.intelligentCommunity.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Screen changes of the newer screens. The older screens use util.ActivitySkipUtil; this class
 * hands every call to it so there is one implementation. Unlike the older screens, which always
 * get a Bundle, a newer screen gets no extras when the caller gives none (AddCardActivity reads
 * them only when present).
 */
public class ActivitySkipUtil {

    public static void skip(Context from, Class<?> to) {
        com.brameria.intelligentCommunity.util.ActivitySkipUtil.skip(from, to, null);
    }

    public static void skip(Context from, Class<?> to, Bundle extras) {
        com.brameria.intelligentCommunity.util.ActivitySkipUtil.skip(from, to, extras);
    }

    public static void skipForResult(Activity from, Class<?> to, int requestCode) {
        com.brameria.intelligentCommunity.util.ActivitySkipUtil.skipForResult(from, to, null, requestCode);
    }

    public static void skipForResult(Activity from, Class<?> to, Bundle extras, int requestCode) {
        com.brameria.intelligentCommunity.util.ActivitySkipUtil.skipForResult(from, to, extras, requestCode);
    }
}
