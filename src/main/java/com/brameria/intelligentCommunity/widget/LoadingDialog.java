/*
 * Builds a dialog whose only content is an indeterminate spinner 48dp square on a transparent
 * window, so only the spinner shows over the screen.
 */
package com.brameria.intelligentCommunity.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A centred busy spinner shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    private final ProgressBar progressBar;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Must precede setContentView, since Window features cannot be requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // dp to px with rounding: at density 2, 48 * 2 + 0.5 = 96.5, truncated to 96.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density + 0.5f);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(progressBar, new FrameLayout.LayoutParams(size, size));
        setContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Replaces the spinner's animation drawable.
     */
    public void setIndeterminateDrawable(Drawable drawable) {
        progressBar.setIndeterminateDrawable(drawable);
    }
}
