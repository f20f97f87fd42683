package com.brameria.intelligentCommunity.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * The drawing and scrolling of a picker wheel, shared by {@link WheelView} and
 * addresstimewheelview.WheelView: a column of text items, the current one in the middle between
 * two lines with an optional label beside it. Dragging or flinging turns the wheel; when it
 * stops it settles on the nearest item. A cyclic wheel runs round from the last item to the
 * first.
 */
public abstract class AbstractWheelView extends View {

	/** Items shown at once (the current one in the middle). */
	private static final int VISIBLE_ITEMS = 5;
	private static final int SCROLL_DURATION = 400;
	private static final int MIN_DELTA_FOR_SCROLLING = 1;

	/** Text size of the items, in sp; may be changed before the wheel is shown. */
	public int TEXT_SIZE = 18;

	private final Paint mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCurrentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector mGestureDetector;
	private final Scroller mScroller;

	private int mCurrentItem = 0;
	private boolean mIsCyclic = false;
	private String mLabel;
	/** Offset of the drawn column from the resting position, in px (positive = moved down). */
	private int mScrollingOffset;
	private boolean mIsScrollingPerformed;
	private int mLastScrollY;
	private boolean mJustifying;

	public AbstractWheelView(Context context) {
		this(context, null);
	}

	public AbstractWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				if (mIsScrollingPerformed) {
					mScroller.forceFinished(true);
					return true;
				}
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The ends of a non-cyclic wheel are enforced by doScroll.
				mLastScrollY = 0;
				mJustifying = false;
				mScroller.fling(0, 0, 0, (int) -velocityY / 2, 0, 0,
						-Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}
		});
		mGestureDetector.setIsLongpressEnabled(false);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mLinePaint.setColor(0xFFDDDDDD);
		mItemPaint.setColor(0xFF999999);
		mItemPaint.setTextAlign(Paint.Align.CENTER);
		mCurrentPaint.setColor(0xFF333333);
		mCurrentPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** Number of items of the adapter, 0 without one. */
	protected abstract int getItemsCountInternal();

	/** Text of the item, or null. */
	protected abstract String getItemTextInternal(int index);

	/** The wheel started turning under the user's finger. */
	protected void notifyScrollingStarted() {
	}

	/** The wheel came to rest on an item. */
	protected void notifyScrollingFinished() {
	}

	/** The current item changed. */
	protected void notifyChanged(int oldValue, int newValue) {
	}

	/**
	 * Called by subclasses when the adapter changes: the current item is kept if it still exists.
	 */
	protected void onAdapterChanged() {
		int count = getItemsCountInternal();
		if (count > 0 && mCurrentItem >= count) {
			mCurrentItem = count - 1;
		}
		mScrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCountInternal();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (mIsCyclic) {
				index = ((index % count) + count) % count;
			} else {
				index = Math.max(0, Math.min(index, count - 1));
			}
		}
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			notifyChanged(old, mCurrentItem);
			invalidate();
		}
	}

	public void setCyclic(boolean isCyclic) {
		mIsCyclic = isCyclic;
		invalidate();
	}

	public void setLabel(String label) {
		mLabel = label;
		requestLayout();
		invalidate();
	}

	private float textSizePx() {
		return TEXT_SIZE * getResources().getDisplayMetrics().scaledDensity;
	}

	private int getItemHeight() {
		return (int) (textSizePx() * 2.2f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mItemPaint.setTextSize(textSizePx());
		int maxText = 0;
		for (int i = 0; i < getItemsCountInternal(); i++) {
			String text = getItemTextInternal(i);
			if (text != null) {
				maxText = Math.max(maxText, (int) mItemPaint.measureText(text));
			}
		}
		int labelWidth = mLabel == null ? 0 : (int) mItemPaint.measureText(mLabel);
		int width = maxText + labelWidth * 2 + getPaddingLeft() + getPaddingRight() + (int) textSizePx();
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCountInternal();
		float textSize = textSizePx();
		mItemPaint.setTextSize(textSize);
		mCurrentPaint.setTextSize(textSize);
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		float centerX = getWidth() / 2f;

		// The two lines framing the current item.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);
		if (count == 0) {
			return;
		}
		float baseline = -(mItemPaint.descent() + mItemPaint.ascent()) / 2f;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (mIsCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = getItemTextInternal(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + mScrollingOffset + baseline;
			canvas.drawText(text, centerX, y, i == 0 ? mCurrentPaint : mItemPaint);
		}
		if (mLabel != null) {
			String current = getItemTextInternal(mCurrentItem);
			float textWidth = current == null ? 0 : mCurrentPaint.measureText(current);
			mCurrentPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(mLabel, centerX + textWidth / 2f + textSize / 4f, centerY + baseline, mCurrentPaint);
			mCurrentPaint.setTextAlign(Paint.Align.CENTER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCountInternal() == 0) {
			return true;
		}
		if (!mGestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	private void startScrolling() {
		if (!mIsScrollingPerformed) {
			mIsScrollingPerformed = true;
			notifyScrollingStarted();
		}
	}

	/**
	 * Moves the column by delta px; every full item height passed changes the current item.
	 */
	private void doScroll(int delta) {
		int count = getItemsCountInternal();
		int itemHeight = getItemHeight();
		mScrollingOffset += delta;
		int passed = mScrollingOffset / itemHeight;
		int pos = mCurrentItem - passed;
		if (mIsCyclic && count > 0) {
			pos = ((pos % count) + count) % count;
		} else {
			// At either end the column cannot be pulled further.
			if (pos < 0) {
				passed = mCurrentItem;
				pos = 0;
				mScrollingOffset = Math.min(mScrollingOffset, passed * itemHeight);
			} else if (pos >= count) {
				passed = mCurrentItem - count + 1;
				pos = count - 1;
				mScrollingOffset = Math.max(mScrollingOffset, passed * itemHeight);
			}
		}
		if (pos != mCurrentItem) {
			setCurrentItem(pos);
		}
		mScrollingOffset -= passed * itemHeight;
		if (!mIsCyclic && (mCurrentItem == 0 && mScrollingOffset > 0
				|| mCurrentItem == count - 1 && mScrollingOffset < 0)) {
			mScrollingOffset = 0;
		}
		invalidate();
	}

	/**
	 * Settles the column on the nearest item.
	 */
	private void justify() {
		int itemHeight = getItemHeight();
		int offset = mScrollingOffset;
		if (Math.abs(offset) > itemHeight / 2) {
			offset += offset < 0 ? itemHeight : -itemHeight;
		}
		if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
			mLastScrollY = 0;
			mJustifying = true;
			mScroller.startScroll(0, 0, 0, offset, SCROLL_DURATION);
			invalidate();
		} else {
			if (offset != 0) {
				doScroll(-offset);
			}
			finishScrolling();
		}
	}

	private void finishScrolling() {
		mJustifying = false;
		if (mIsScrollingPerformed) {
			mIsScrollingPerformed = false;
			notifyScrollingFinished();
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int currY = mScroller.getCurrY();
			int delta = mLastScrollY - currY;
			mLastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			if (mScroller.isFinished()) {
				if (mJustifying) {
					mScrollingOffset = 0;
					finishScrolling();
				} else {
					justify();
				}
			} else {
				postInvalidate();
			}
		}
	}
}
