/*
 * Draws two centred circles whose radii follow offset cosine waves over a two-second cycle,
 * rescheduling a redraw 16 ms ahead while running.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Stand-in for SpinKit: a busy indicator drawable of two overlapping circles that grow and shrink
 * in turn. It animates while started (a ProgressBar starts it as its indeterminate drawable).
 */
public class DoubleBounce extends Drawable implements Animatable {

    private static final long PERIOD_MS = 2000;
    private static final long FRAME_MS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
        }
    };

    public DoubleBounce() {
        // The colour is fixed gray here, since the stub has no setColor, unlike SpinKit's Sprite.
        paint.setColor(Color.GRAY);
        paint.setAlpha(153);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float phase = running ? ((SystemClock.uptimeMillis() - startTime) % PERIOD_MS) / (float) PERIOD_MS : 0f;
        for (int i = 0; i < 2; i++) {
            double angle = 2 * Math.PI * (phase + i * 0.5f);
            float scale = (float) (1 - Math.cos(angle)) / 2f;
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * scale, paint);
        }
        if (running) {
            scheduleSelf(nextFrame, SystemClock.uptimeMillis() + FRAME_MS);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
