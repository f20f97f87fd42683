package com.brameria.intelligentCommunity.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Drawable loading for the widgets; the same as Utils.getDrawable.
 */
public class DrawableUtils {

    public static Drawable getDrawable(Context context, int resId) {
        return Utils.getDrawable(context, resId);
    }
}
