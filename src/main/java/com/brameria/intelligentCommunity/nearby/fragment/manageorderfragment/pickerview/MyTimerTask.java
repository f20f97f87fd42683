/*
 * Scrolls a LoopView by a fixed distance to a target item: the first tick works out the pixels
 * from the selected item to targetIndex, then each tick moves up to 10 pixels and posts a redraw,
 * ending with a smooth-scroll message once under one pixel remains.
 */
package com.brameria.intelligentCommunity.nearby.fragment.manageorderfragment.pickerview;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Y轴滚动效果的实现
 */
final class MyTimerTask extends TimerTask {

    final LoopView loopView;
    final Timer timer;

    final int targetIndex;
    float remainingDistance;
    float speed;

    MyTimerTask(LoopView loopview, int targetIndex, Timer timer) {
        this.loopView = loopview;
        this.targetIndex = targetIndex;
        this.timer = timer;
        remainingDistance = 2.14748365E+09F;
        speed = 0.0F;
    }

    @Override
    public final void run(){
        if (remainingDistance == 2.14748365E+09F) {
            // 首次运行时计算到目标项的距离
            remainingDistance = (targetIndex - LoopView.getSelectItem(loopView)) * loopView.lineSpacing * loopView.textHeight;
            if (targetIndex > LoopView.getSelectItem(loopView)) {
                speed = -1000F;
            } else {
                speed = 1000F;
            }
        }
        if (Math.abs(remainingDistance) < 1.0F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(MessageHandler.WHAT_SMOOTH_SCROLL);
        } else {
            // 移动速度
            int stepSpeed = (int) (speed * 10F / 1000F);
            int step = stepSpeed;
            // A final partial step, such as 5 pixels, lands on the target instead of passing it.
            if (Math.abs(remainingDistance) < (float) Math.abs(stepSpeed)) {
                step = (int) (-remainingDistance);
            }
            // 更新Y轴
            loopView.totalScrollY -= step;
            remainingDistance += step;
            loopView.handler.sendEmptyMessage(MessageHandler.WHAT_INVALIDATE_LOOP_VIEW);
        }
    }
}
