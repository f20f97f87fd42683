/*
 * Extends TextView and shows the time left as its text, whereas the library's CountdownView
 * extends View and draws the time itself.
 */
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Stand-in for CountdownView: a text view that counts down once a second to 00:00:00, shown as
 * HH:mm:ss, with the days in front ("1天03:00:00") unless they are converted into hours.
 */
public class CountdownView extends TextView {

    private boolean convertDaysToHours;
    private long endTime;
    private boolean counting;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = Math.max(0, endTime - SystemClock.elapsedRealtime());
            setText(format(left));
            if (left > 0 && counting) {
                postDelayed(this, Math.min(1000, left % 1000 == 0 ? 1000 : left % 1000));
            } else {
                counting = false;
            }
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(format(0));
    }

    /** Starts counting down {@code millis} milliseconds. */
    public void start(long millis) {
        removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + millis;
        counting = true;
        tick.run();
    }

    public void dynamicShow(DynamicConfig config) {
        convertDaysToHours = config.isConvertDaysToHours();
        if (counting) {
            removeCallbacks(tick);
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (counting) {
            removeCallbacks(tick);
            tick.run();
        }
    }

    private String format(long millis) {
        long seconds = (millis + 999) / 1000;
        long days = seconds / 86400;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        if (!convertDaysToHours && days > 0) {
            return String.format(Locale.ROOT, "%d天%02d:%02d:%02d", days, hours % 24, minutes, secs);
        }
        return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, secs);
    }
}
