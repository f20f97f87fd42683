/*
 * Turns the timer tasks' messages into work on the thread whose looper this handler uses: a
 * redraw, the end-of-scroll step, or a scroll reset, chosen by the what codes below.
 */
package com.brameria.intelligentCommunity.nearby.fragment.manageorderfragment.pickerview;

import android.os.Handler;
import android.os.Message;

/**
 * 自定义滚动后的处理
 */
final class MessageHandler extends Handler {

    final LoopView loopView;

    MessageHandler(LoopView loopview){
        this.loopView = loopview;
    }

    /**
     * Message codes; any other value is passed only to the base handler.
     */
    public final static int WHAT_INVALIDATE_LOOP_VIEW = 1000;
    public final static int WHAT_SMOOTH_SCROLL = 2000;
    public final static int WHAT_ITEM_SELECTED = 3000;

    @Override
    public final void handleMessage(Message msg){

        if (msg.what == WHAT_INVALIDATE_LOOP_VIEW) {
            loopView.invalidate();
        }
        if (msg.what == WHAT_SMOOTH_SCROLL) {
            LoopView.onTimerFinished(loopView);
        } else if (msg.what == WHAT_ITEM_SELECTED) {
            loopView.resetScroll();
        }
        super.handleMessage(msg);
    }
}
