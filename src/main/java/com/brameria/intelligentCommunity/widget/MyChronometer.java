/*
 * A Chronometer whose window-visibility callback always receives VISIBLE, so the base class never
 * learns that its window was hidden and keeps its ticking updates going in the background.
 */
package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

public class MyChronometer extends Chronometer {

    public MyChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MyChronometer(Context context) {
        super(context);
    }

    // Always report the window as visible so the chronometer keeps running
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(VISIBLE);
    }
}
