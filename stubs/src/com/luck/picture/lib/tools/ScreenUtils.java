package com.luck.picture.lib.tools;

import android.content.Context;

/** Stand-in for PictureSelector 2.x: the screen's size in pixels. */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
