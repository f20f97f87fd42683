package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * Stand-in for the EaseIMKit chat UI of the Hyphenate (Easemob) chat SDK: an in-process, in-memory
 * message store; the IM server is not rebuilt. Text of a message as a Spannable. The stand-in has no emoji picture table, so emoji stay as the
 * characters they are written with.
 */
public class EaseSmileUtils {
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
    }
}
