/*
 * Shows every adapter item as a child side by side and scrolls them by shifting their positions,
 * not by View scrolling. reloadChildren builds all children at once. onLayout sums their widths
 * into mContentWidth, which maxOffset needs, then positionChildren places each child at its
 * running x minus mScrollOffset. Drags move the offset directly, and flings run a Scroller that
 * computeScroll applies frame by frame; every path clamps the offset to 0..maxOffset. Because
 * onInterceptTouchEvent claims every touch, the GestureDetector sees all gestures, including taps
 * on children.
 */
package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that runs sideways: the adapter's views side by side, scrolled by dragging or
 * flinging. A tap on an item goes to the OnItemClickListener with its position.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Pixels the content is shifted left; 0 shows the first item at the left padding.
	 */
	private int mScrollOffset;
	/**
	 * Sum of the children's measured widths, known only after a layout pass.
	 */
	private int mContentWidth;
	private final Scroller mScroller;
	private final GestureDetector mGestureDetector;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reloadChildren();
		}

		@Override
		public void onInvalidated() {
			reloadChildren();
		}
	};

	public HorizontialListView(Context context) {
		this(context, null);
	}

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Touching down stops a running fling where it is; returning true lets the
				// detector go on to deliver scroll and fling events.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Keeps an enclosing scrolling parent from taking over the drag once it has
				// started.
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is positive when the finger moves left, which raises the offset and
				// moves the content left.
				scrollContentTo(mScrollOffset + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated so a leftward fling increases the offset; the Scroller
				// is bounded to 0..maxOffset.
				mScroller.fling(mScrollOffset, 0, (int) -velocityX, 0, 0, maxOffset(), 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// The child index equals the adapter position because reloadChildren adds
						// one child per item in adapter order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// A new adapter starts at the left end.
		mScrollOffset = 0;
		reloadChildren();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void reloadChildren() {
		// The InLayout variants skip a layout request per child; one requestLayout follows the
		// loop.
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	private int maxOffset() {
		// Example: 900px of content in a 400px-wide view with no padding gives 500; content
		// narrower than the view gives 0.
		return Math.max(0, mContentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
	}

	private void scrollContentTo(int offset) {
		mScrollOffset = Math.max(0, Math.min(offset, maxOffset()));
		positionChildren();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxHeight = 0;
		// Children get at most the height left after padding, unless the height is unconstrained.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec)
						- getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST);
		int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// Only a positive fixed width or height in the child's params is forced exactly; wrap
			// and match values fall back to the general specs.
			int childWidthSpec = lp.width > 0
					? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : widthSpec;
			int heightSpec = lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : childHeightSpec;
			child.measure(childWidthSpec, heightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height = maxHeight + getPaddingTop() + getPaddingBottom();
		// The width is taken straight from the spec; the height is the tallest child plus padding.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		mContentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			mContentWidth += getChildAt(i).getMeasuredWidth();
		}
		// The offset is clamped again because the content width or view width may have changed
		// since it was set.
		mScrollOffset = Math.max(0, Math.min(mScrollOffset, maxOffset()));
		positionChildren();
	}

	private void positionChildren() {
		int x = getPaddingLeft() - mScrollOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
			x += w;
		}
		// Children were moved without a new measure pass, so a redraw is requested.
		invalidate();
	}

	@Override
	public void computeScroll() {
		// While a fling runs, each frame applies the Scroller's current x and posts another redraw
		// to continue.
		if (mScroller.computeScrollOffset()) {
			scrollContentTo(mScroller.getCurrX());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Drags are the list's own; taps are handled by the gesture detector too.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result wins; the base class handles only what it declines, such as a tap
		// that misses every child.
		return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
