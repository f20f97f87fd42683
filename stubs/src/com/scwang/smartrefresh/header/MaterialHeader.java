package com.scwang.smartrefresh.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** Stand-in for SmartRefreshLayout 1.x: a header holding a spinning progress circle. */
public class MaterialHeader extends FrameLayout implements RefreshHeader {

    private final ProgressBar progress;

    public MaterialHeader(Context context) {
        super(context);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        addView(progress, new LayoutParams(size, size, Gravity.CENTER));
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }

    /** Colors the circle with the first of the given colors. */
    public MaterialHeader setColorSchemeResources(int... colorIds) {
        if (colorIds != null && colorIds.length > 0) {
            // Only the first color tints the spinner, while the library's header cycles its circle
            // through all the given colors.
            progress.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorIds[0])));
        }
        return this;
    }
}
