package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x: hosts one content view; pulling the content down from its
 * top (or {@link #autoRefresh()}) starts a refresh, which shows the header and calls the
 * {@link OnRefreshListener}; {@link #finishRefresh()} ends it.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /**
     * When no creator is set, this stub never shows a header, whereas the library falls back to a
     * default header of its own.
     */
    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float triggerDistance;
    private OnRefreshListener onRefreshListener;
    private View header;
    private boolean headerMade;
    private boolean refreshing;
    private boolean headerTranslationContent = true;
    private boolean overScrollBounce;
    private Integer headerBackground;
    private float downY;
    private boolean dragging;

    /**
     * Hides the header and resets the content at once, where the library animates both back into
     * place.
     */
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            refreshing = false;
            if (header != null) {
                header.setVisibility(View.GONE);
            }
            View content = content();
            if (content != null) {
                content.setTranslationY(0);
            }
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 70 * context.getResources().getDisplayMetrics().density;
    }

    /** The header maker used by every refresh layout made afterwards. */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        makeHeader();
    }

    @Override
    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        headerTranslationContent = enabled;
        return this;
    }

    /** Kept as a setting; this stand-in draws no over-scroll bounce. */
    @Override
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        overScrollBounce = enabled;
        return this;
    }

    /** The first color becomes the header's background. */
    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... colorIds) {
        if (colorIds != null && colorIds.length > 0) {
            headerBackground = ContextCompat.getColor(getContext(), colorIds[0]);
            if (header != null) {
                header.setBackgroundColor(headerBackground);
            }
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /** Ends the refresh after {@code delayed} milliseconds. */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        mainHandler.removeCallbacks(finish);
        if (delayed <= 0) {
            finish.run();
        } else {
            mainHandler.postDelayed(finish, delayed);
        }
        return this;
    }

    /** Starts a refresh right after the current task; false when one is already running. */
    @Override
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        // The library animates the header open before calling the listener; here the listener runs
        // on the next main-thread turn with no animation.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    /** Whether a refresh is running. */
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                if (!refreshing && event.getY() - downY > touchSlop
                        && (content == null || !content.canScrollVertically(-1))) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        float pulled = Math.max(0, event.getY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The header stays hidden during the pull and only the content moves, by half the
                // distance, while in the library the header is revealed as the finger pulls.
                if (headerTranslationContent && content() != null) {
                    content().setTranslationY(pulled / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (pulled >= triggerDistance) {
                    startRefresh();
                } else {
                    finish.run();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                finish.run();
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        makeHeader();
        if (header != null) {
            header.setVisibility(View.VISIBLE);
            header.bringToFront();
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void makeHeader() {
        if (headerMade) {
            return;
        }
        headerMade = true;
        if (sHeaderCreator != null) {
            RefreshHeader made = sHeaderCreator.createRefreshHeader(getContext(), this);
            if (made instanceof View) {
                header = (View) made;
                header.setVisibility(View.GONE);
                if (headerBackground != null) {
                    header.setBackgroundColor(headerBackground);
                }
                addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
            }
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
