package com.umeng.socialize.media;

import android.content.Context;

/** Plain stand-in for Umeng share: a picture to share, by URL or drawable resource. */
public class UMImage {

    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}
