/*
 * The wheel keeps its state in two fields: positon, the index in the centre row, and totalScrollY,
 * the pixel offset dragged or animated away from it, so the centred index is round(totalScrollY /
 * itemHeight) + positon. Drags change totalScrollY directly, while flings and snapping run as
 * java.util.Timer tasks started through startTimer, off the UI thread every 10 ms. When an
 * animation ends, onTimerFinished folds the offset back into positon and notifies the listener.
 */
package com.brameria.intelligentCommunity.nearby.fragment.manageorderfragment.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 滚轮选择器：显示 itemCount 行，中间一行为选中项；拖动后对齐到最近的一项，
 * 甩动由 LoopTimerTask 减速，对齐由 MyTimerTask 完成，停下后回调 LoopListener
 */
public class LoopView extends View {

    /** 可见行数（奇数，中间为选中项） */
    private static final int ITEM_COUNT = 7;

    int totalScrollY;
    int positon;
    float lineSpacing = 2.0F;
    int textHeight;
    List<String> arrayList = new ArrayList<>();
    final MessageHandler handler = new MessageHandler(this);
    boolean isLoop = true;

    private LoopListener loopListener;
    private Timer timer;
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paintOuter.setColor(Color.parseColor("#afafaf"));
        paintOuter.setTextSize(16 * density);
        paintCenter.setColor(Color.parseColor("#313131"));
        paintCenter.setTextSize(16 * density);
        Rect rect = new Rect();
        paintCenter.getTextBounds("星期", 0, 2, rect);
        // The floor of 1 keeps itemHeight above zero, so the divisions in getSelectItem,
        // resetScroll and onDraw never divide by zero.
        textHeight = Math.max(rect.height(), 1);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling hands its vertical speed to a new LoopTimerTask in place of any running
                // animation.
                startTimer(new LoopTimerTaskStarter(velocityY));
                return true;
            }
        });
    }

    private interface TaskStarter {
        java.util.TimerTask create(Timer timer);
    }

    /**
     * Task creation waits until startTimer has made the new Timer, because each task takes the
     * timer that runs it.
     */
    private final class LoopTimerTaskStarter implements TaskStarter {
        final float velocityY;

        LoopTimerTaskStarter(float velocityY) {
            this.velocityY = velocityY;
        }

        @Override
        public java.util.TimerTask create(Timer timer) {
            return new LoopTimerTask(LoopView.this, velocityY, timer);
        }
    }

    private void startTimer(TaskStarter starter) {
        // Cancelling first means only one animation task changes the offset at a time.
        cancelTimer();
        timer = new Timer();
        timer.schedule(starter.create(timer), 0L, 10L);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private float itemHeight() {
        return lineSpacing * textHeight;
    }

    public final void setList(List<String> list) {
        arrayList = list == null ? new ArrayList<String>() : list;
        positon = 0;
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public final void setCurrentItem(int position) {
        if (arrayList.isEmpty()) {
            return;
        }
        // Out-of-range positions are clamped: 20 on a 12-item list becomes 11. The listener is not
        // called here.
        positon = Math.max(0, Math.min(position, arrayList.size() - 1));
        totalScrollY = 0;
        invalidate();
    }

    public final void setNotLoop() {
        isLoop = false;
    }

    public final void setListener(LoopListener listener) {
        loopListener = listener;
    }

    /** 平滑滚动到最近的一项 */
    void resetScroll() {
        // Example: with itemHeight 40 and totalScrollY 55, 55/40 rounds to 1, so the target is the
        // item after positon.
        final int target = Math.round(totalScrollY / itemHeight()) + positon;
        startTimer(new TaskStarter() {
            @Override
            public java.util.TimerTask create(Timer t) {
                return new MyTimerTask(LoopView.this, target, t);
            }
        });
    }

    /** 当前偏移下居中的下标（未取模） */
    static int getSelectItem(LoopView loopView) {
        return Math.round(loopView.totalScrollY / loopView.itemHeight()) + loopView.positon;
    }

    /** 滚动结束：把偏移并入 positon，回调选中项 */
    static void onTimerFinished(LoopView loopView) {
        int size = loopView.arrayList.size();
        if (size == 0) {
            return;
        }
        int selected = getSelectItem(loopView);
        if (loopView.isLoop) {
            // Wrapping keeps negative results in range: with 5 items, -1 becomes 4 and 6 becomes
            // 1.
            selected = ((selected % size) + size) % size;
        } else {
            selected = Math.max(0, Math.min(selected, size - 1));
        }
        loopView.positon = selected;
        loopView.totalScrollY = 0;
        loopView.invalidate();
        if (loopView.loopListener != null) {
            loopView.loopListener.onItemSelect(selected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * ITEM_COUNT);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        float h = itemHeight();
        // Casting truncates toward zero, so the remainder offsetPx keeps the sign of totalScrollY.
        // For example, h 40 and scroll -50 give offsetItems -1 and offsetPx -10.
        int offsetItems = (int) (totalScrollY / h);
        float offsetPx = totalScrollY % h;
        int half = ITEM_COUNT / 2;
        // One extra row above and below the visible ones fills the edges while a row is partly
        // scrolled in.
        for (int i = -half - 1; i <= half + 1; i++) {
            int index = positon + offsetItems + i;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            String text = arrayList.get(index);
            // Adding half the text height moves the baseline down so the text sits centred on its
            // row.
            float y = getHeight() / 2f + i * h - offsetPx + textHeight / 2f;
            Paint paint = i == 0 ? paintCenter : paintOuter;
            canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector reports a fling, the switch is skipped, so no snap is started for that
        // event.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelTimer();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive dy, which advances toward later items.
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += (int) dy;
                if (!isLoop) {
                    // The bounds let the first and last items reach the centre but no further.
                    // With 5 items, positon 1 and itemHeight 40, the offset stays within -40 to
                    // 120.
                    int min = (int) (-positon * itemHeight());
                    int max = (int) ((arrayList.size() - 1 - positon) * itemHeight());
                    totalScrollY = Math.max(min, Math.min(totalScrollY, max));
                }
                invalidate();
                break;
            default:
                // Any other action, such as ACTION_UP or ACTION_CANCEL, snaps to the nearest item.
                resetScroll();
                break;
        }
        return true;
    }
}
