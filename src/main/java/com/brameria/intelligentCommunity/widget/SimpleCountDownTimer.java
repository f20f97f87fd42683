/*
 * A countdown for a verification-code button: while it runs, the TextView shows the seconds left,
 * turns grey and cannot be clicked; when it ends, the view shows the request-code text again in
 * the app's main color and can be clicked. The TextView's background must be a GradientDrawable,
 * since both callbacks cast it to recolor it.
 */
package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;

public class SimpleCountDownTimer extends CountDownTimer {

    private TextView msg;
    private long millisInFuture = 1000 * 10;// 总时间
    private long countDownInterval = 1000; // 时间间隔
    private Context context;

    /**
     * Leaves msg and context unset, so onTick and onFinish do nothing.
     */
    public SimpleCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public SimpleCountDownTimer(Context context, long millisInFuture, long countDownInterval,TextView msg) {
        super(millisInFuture, countDownInterval);
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.msg = msg;
        this.context = context;
    }

    /**
     * Counts down from 60 seconds in one-second steps.
     */
    public SimpleCountDownTimer(Context context,TextView msg) {
        super(60 * 1000, 1000);
        this.msg = msg;
        this.context = context;
    }

    public void onTick(long millisUntilFinished) {
        if (msg == null || context == null) return;
        // Rounding before subtracting one keeps the shown value steady despite tick jitter:
        // 59,980ms left gives round(59.98) = 60, minus 1, shown as 59.
        int seconds = (int) (Math.round(millisUntilFinished / 1000.0) - 1);
        msg.setText(seconds + context.getString(R.string.again_second));
        msg.setClickable(false);
        GradientDrawable drawable = (GradientDrawable) msg.getBackground();
        drawable.setColor(context.getResources().getColor(R.color.grey03));
    }

    public void onFinish() {
        if (msg == null || context == null) return;
        msg.setText(R.string.get_verification_code);
        // The main color is read from the shared preferences on each finish, so a changed theme
        // color applies the next time the countdown ends.
        int color = Color.parseColor(SpUtilCommon.getInstance(context).getMainColor());
        GradientDrawable drawable = (GradientDrawable) msg.getBackground();
        drawable.setColor(color);
        msg.setClickable(true);
    }

    public void startTimer() {
        start();
    }

    public void cancelTimer() {
        cancel();
    }
}
