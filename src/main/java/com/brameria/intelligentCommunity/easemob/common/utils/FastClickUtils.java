/*
 * Detects repeated taps on the same view within a caller-given interval, using one static
 * last-click record shared by every view.
 */
package com.brameria.intelligentCommunity.easemob.common.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 快速重复点击的工具类
 */
public class FastClickUtils {
    private static long lastClickTime = -1;
    private static long lastClickViewId = -1;

    /**
     * 判断当前点击和上一次点击事件间隔是否小于
     *
     * @param view     当前点击的view
     * @param duration 间隔时间(ms)
     * @return 是否小于
     */
    public static boolean isFastClick(View view, int duration) {
        //ms
        long currentClickTime = SystemClock.elapsedRealtime();

        // A click on a different view id is never fast, and neither is the first click, because
        // the stored time starts at -1.
        boolean isFastClick = lastClickViewId == view.getId() && currentClickTime - lastClickTime < duration;

        // The record is updated even for fast clicks, so steady repeated tapping keeps restarting
        // the interval.
        lastClickViewId = view.getId();
        lastClickTime = currentClickTime;

        return isFastClick;
    }

}
