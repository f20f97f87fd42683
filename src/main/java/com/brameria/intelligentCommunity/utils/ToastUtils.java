/*
 * Shows toasts from any thread by posting each request to a Handler bound to the main looper. Text
 * toasts, whether built from text, string resources or format strings, all end in one method that
 * cancels any tracked custom toast and shows a centered system toast. Custom toasts inflate a
 * layout, are stored in sToast, and use the static gravity, offsets and background chosen through
 * the setters. The static fields need MyApplication's context when the class loads, because
 * yOffset is computed from the display density.
 */
package com.brameria.intelligentCommunity.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.core.view.ViewCompat;

import com.brameria.intelligentCommunity.MyApplication;

/**
 * 可设置全局布局的Toast
 */
public class ToastUtils {

    /**
     * Runnables posted here run on the UI thread even when show is called from a background
     * thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Holds the most recent custom-view toast so that cancel() can dismiss it. Text toasts are not
     * kept here.
     */
    private static Toast sToast;

    /**
     * Marks "no custom color": setBg tints only when bgColor differs from this value.
     */
    private static final int COLOR_DEFAULT = 0xFEFFFFFF;
    private static int gravity = Gravity.CENTER;//位置
    private static int xOffset = 0;
    /**
     * Converts 64dp to pixels with rounding. At density 3.0 the result is 64*3+0.5 = 192.5, cast
     * down to 192; at density 2.625 it is 168.
     */
    private static int yOffset = (int) (64 * MyApplication.getMyApplicationContext().getResources().getDisplayMetrics().density + 0.5);//偏移
    private static int bgColor = COLOR_DEFAULT;//背景颜色
    /**
     * The value -1 means no background resource; setBg checks this before it looks at the color.
     */
    private static int bgResource = -1;//背景资源
    private static int msgColor = COLOR_DEFAULT;//消息颜色

    /**
     * Throws so that even reflective creation fails; every member is static.
     */
    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }


    /**
     * 设置位置 吐司
     */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    /**
     *  设置背景颜色 吐司
     */
    public static void setBgColor(int bgColor) {
        ToastUtils.bgColor = bgColor;
    }

    /**
     *  设置背景资源 吐司
     */
    public static void setBgResource(int bgResource) {
        ToastUtils.bgResource = bgResource;
    }

    /**
     *  设置消息颜色 吐司
     */
    public static void setMsgColor(int msgColor) {
        ToastUtils.msgColor = msgColor;
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(@StringRes int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    /**
     * Formats the resource string with args; for example, a resource "%d new" with 3 shows "3
     * new".
     */
    public static void showShort(@StringRes int resId, Object... args) {
        show(resId, Toast.LENGTH_SHORT, args);
    }

    public static void showShort(String format, Object... args) {
        show(format, Toast.LENGTH_SHORT, args);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLong(@StringRes int resId) {
        show(resId, Toast.LENGTH_LONG);
    }

    public static void showLong(@StringRes int resId, Object... args) {
        show(resId, Toast.LENGTH_LONG, args);
    }

    public static void showLong(String format, Object... args) {
        show(format, Toast.LENGTH_LONG, args);
    }

    /**
     * Returns the inflated view at once, before the posted show runs, so the caller can fill in
     * its widgets. The view is null if no inflater service was found.
     */
    public static View showCustomShort(@LayoutRes int layoutId) {
        View view = getView(layoutId);
        show(view, Toast.LENGTH_SHORT);
        return view;
    }

    public static View showCustomLong(@LayoutRes int layoutId) {
        View view = getView(layoutId);
        show(view, Toast.LENGTH_LONG);
        return view;
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    private static void show(@StringRes final int resId, final int duration) {
        // getText keeps any styling in the resource, but toString() strips it before the text is
        // shown.
        final CharSequence text = MyApplication.getMyApplicationContext().getResources().getText(resId);
        show(text.toString(), duration);
    }

    private static void show(@StringRes final int resId, final int duration, final Object... args) {
        // Formatting runs on the caller's thread before anything is posted, so a format string
        // that does not match its arguments throws there rather than on the UI thread.
        show(String.format(MyApplication.getMyApplicationContext().getResources().getString(resId), args), duration);
    }

    private static void show(final String format, final int duration, final Object... args) {
        show(String.format(format, args), duration);
    }

    private static void show(final CharSequence text, final int duration) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Dismisses any tracked custom toast before the new text toast appears.
                cancel();
                Toast toast=Toast.makeText(MyApplication.getMyApplicationContext(), text, duration);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
            }
        });
    }

    private static void show(final View view, final int duration) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                cancel();
                // cancel() has already set sToast to null, so a fresh Toast is stored here for
                // setBg and for a later cancel().
                sToast = new Toast(MyApplication.getMyApplicationContext());
                sToast.setView(view);
                sToast.setDuration(duration);
                sToast.setGravity(gravity, xOffset, yOffset);
                // Must run after sToast is assigned and its view set, because setBg reads
                // sToast.getView().
                setBg();
                sToast.show();
            }
        });
    }

    private static void setBg() {
        View toastView = sToast.getView();
        // A background resource takes priority; bgColor is used only when no resource is set.
        if (bgResource != -1) {
            toastView.setBackgroundResource(bgResource);
        } else if (bgColor != COLOR_DEFAULT) {
            Drawable background = toastView.getBackground();
            if (background != null) {
                // SRC_IN keeps the existing background's shape and alpha but replaces its color
                // with bgColor.
                background.setColorFilter(new
                        PorterDuffColorFilter(bgColor, PorterDuff.Mode.SRC_IN));
            } else {
                // When the view has no background at all, a plain rectangle of bgColor is
                // installed instead.
                ViewCompat.setBackground(toastView, new ColorDrawable(bgColor));
            }
        }
    }

    private static void setBg(TextView tvMsg) {
        View toastView = sToast.getView();
        if (bgResource != -1) {
            toastView.setBackgroundResource(bgResource);
            tvMsg.setBackgroundColor(Color.TRANSPARENT);
        } else if (bgColor != COLOR_DEFAULT) {
            Drawable toastDrawable = toastView.getBackground();
            Drawable msgDrawable = tvMsg.getBackground();
            if (toastDrawable != null && msgDrawable != null) {
                toastDrawable.setColorFilter(new
                        PorterDuffColorFilter(bgColor, PorterDuff.Mode.SRC_IN));
                tvMsg.setBackgroundColor(Color.TRANSPARENT);
            } else if (toastDrawable != null) {
                toastDrawable.setColorFilter(new
                        PorterDuffColorFilter(bgColor, PorterDuff.Mode.SRC_IN));
            } else if (msgDrawable != null) {
                msgDrawable.setColorFilter(new
                        PorterDuffColorFilter(bgColor, PorterDuff.Mode.SRC_IN));
            } else {
                toastView.setBackgroundColor(bgColor);
            }
        }
    }

    private static View getView(@LayoutRes int layoutId) {
        LayoutInflater inflate =
                (LayoutInflater) MyApplication.getMyApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflate != null) {
            // The layout is inflated without a parent, so the layout_ attributes of its root view
            // are not applied.
            return inflate.inflate(layoutId, null);
        }
        // Returns null when the inflater service is unavailable.
        return null;
    }


}
