/*
 * Animates a fling on a LoopView: each tick moves totalScrollY by the current velocity, decays it
 * by 20 and posts a redraw to the view's handler, so drawing runs on the handler's thread, not the
 * timer's. Once the velocity is spent it cancels its timer and posts a smooth-scroll message.
 */
package com.brameria.intelligentCommunity.nearby.fragment.manageorderfragment.pickerview;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 弹滑效果的实现
 */
final class LoopTimerTask extends TimerTask {


    float currentVelocity;
    final float velocityY;
    final Timer timer;
    final LoopView loopView;

    LoopTimerTask(LoopView loopview, float velocityY, Timer timer) {
        this.loopView = loopview;
        this.velocityY = velocityY;
        this.timer = timer;
        // Sentinel that tells run() it has not yet taken its starting velocity.
        currentVelocity = 2.14748365E+09F;
    }

    @Override
    public final void run(){
        if (currentVelocity == 2.14748365E+09F) {
            // Clamps the starting fling to plus or minus 2000, so the fastest tick moves 20
            // pixels.
            if (Math.abs(velocityY) > 2000F) {
                if (velocityY > 0.0F) {
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = velocityY;
            }
        }
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(MessageHandler.WHAT_SMOOTH_SCROLL);
        } else {
            // Moves velocity/100 pixels per tick: 2000 gives 20, and with the decay below such a
            // fling lasts 99 moving ticks before it reaches 20 and stops.
            int i = (int) ((currentVelocity * 10F) / 1000F);
            loopView.totalScrollY -= i;
            if (!loopView.isLoop) {
                // Without looping, the scroll is clamped to the first and last items; the 40 or
                // -40 velocity decays to 20 or -20 at once, so the next tick ends the fling.
                if (loopView.totalScrollY <= (int) (-loopView.positon * (loopView.lineSpacing * loopView.textHeight))) {
                    currentVelocity = 40F;
                    loopView.totalScrollY = (int) (-loopView.positon * (loopView.lineSpacing * loopView.textHeight));
                } else if (loopView.totalScrollY >= (int) ((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.lineSpacing * loopView.textHeight))) {
                    loopView.totalScrollY = (int) ((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.lineSpacing * loopView.textHeight));
                    currentVelocity = -40F;
                }
            }
            if (currentVelocity < 0.0F) {
                currentVelocity = currentVelocity + 20F;
            } else {
                currentVelocity = currentVelocity - 20F;
            }
            loopView.handler.sendEmptyMessage(MessageHandler.WHAT_INVALIDATE_LOOP_VIEW);
        }
    }
}
