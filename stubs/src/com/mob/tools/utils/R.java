package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

/** Stand-in for MobTools: file locations of the app. */
public class R {

    /**
     * The app's cache folder, or its sub-folder {@code category} when one is given, created if
     * missing; the path ends with "/".
     */
    public static String getCachePath(Context context, String category) {
        File folder = category == null || category.length() == 0
                ? context.getCacheDir() : new File(context.getCacheDir(), category);
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + "/";
    }
}
