package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

/**
 * Plain stand-in for Umeng sign-in: no platform sign-in exists here, so nobody is ever signed in.
 * getPlatformInfo reports onStart and then onError ("not available"); deleteOauth has nothing to
 * remove and reports onComplete with no data. Callbacks arrive on the main thread.
 */
public class UMShareAPI {

    /** Action code of a sign-in (user info) request. */
    public static final int ACTION_GET_PROFILE = 2;
    /** Action code of removing a sign-in. */
    public static final int ACTION_DELETE = 1;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Platform apps never answer this stand-in, so there is nothing to handle. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, ACTION_GET_PROFILE, new UnsupportedOperationException(
                        "sign-in with " + platform + " is not available in this build (stand-in)"));
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_DELETE, Collections.<String, String>emptyMap());
            }
        });
    }
}
