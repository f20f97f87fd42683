/*
 * Lays children side by side, each one page wide (strip width minus horizontal padding), and shows
 * one by scrolling the group's own scrollX to page * pageWidth. onInterceptTouchEvent decides
 * whether to take a gesture from the children, and onTouchEvent drags scrollX within the pages. On
 * lift it picks a page from position and fling speed, then snapTo animates there with the
 * Scroller, which computeScroll drives frame by frame. mCurrentView changes only in changeCurrent,
 * which reports to all three listener slots at the start of a snap, not when the snap ends.
 */
package com.brameria.intelligentCommunity.widget.myviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A horizontal strip of pages, one page as wide as the strip. The user drags or flings from
 * page to page; {@link #scrollRight()} advances one page and runs round from the last page to
 * the first. Every change of the current page is reported to the listeners.
 */
public class ScrollableViewGroup extends ViewGroup {

	/**
	 * The three listener interfaces have the same shape; changeCurrent calls each one that is set,
	 * in the order mListener, mListener1, mListener2.
	 */
	public interface OnCurrentViewChangedListener {
		void onCurrentViewChanged(View view, int currentView);
	}

	public interface OnCurrentViewChangedListener1 {
		void onCurrentViewChanged(View view, int currentView);
	}

	public interface OnCurrentViewChangedListener2 {
		void onCurrentViewChanged(View view, int currentView);
	}

	/**
	 * Pixels per second, matching computeCurrentVelocity(1000) in onTouchEvent.
	 */
	private static final int SNAP_VELOCITY = 600;
	private static final int SCROLL_DURATION = 500;

	private final Scroller mScroller;
	/**
	 * A move must exceed this many pixels before the strip intercepts it.
	 */
	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	private float mLastMotionX;
	/**
	 * Down position used for the slop test; mLastMotionX instead follows each move for incremental
	 * drags.
	 */
	private float mDownX;
	private float mDownY;
	private boolean mIsBeingDragged;
	private boolean mIsImagesContainer;
	/**
	 * This may point past the last child after children are removed; onLayout clamps it before
	 * scrolling.
	 */
	private int mCurrentView;

	private OnCurrentViewChangedListener mListener;
	private OnCurrentViewChangedListener1 mListener1;
	private OnCurrentViewChangedListener2 mListener2;

	public ScrollableViewGroup(Context context) {
		this(context, null);
	}

	public ScrollableViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * With true the strip takes over sideways drags that start on its pages (clickable images),
	 * so the pages can still be swiped.
	 */
	public void setIsImagesContainer(boolean isImagesContainer) {
		mIsImagesContainer = isImagesContainer;
	}

	public int getCurrentView() {
		return mCurrentView;
	}

	/**
	 * Jumps to the page without animation.
	 */
	public void setCurrentView(int currentView) {
		// With no children, clamp gives max(0, min(i, -1)) = 0, and the listeners receive a null
		// view.
		int index = clamp(currentView);
		// Stops a running snap so it does not keep scrolling away from the jump.
		mScroller.forceFinished(true);
		// Before layout the page width is 0, so this scrolls to 0; onLayout later realigns to the
		// page when the size changes.
		scrollTo(index * getPageWidth(), 0);
		changeCurrent(index);
	}

	/**
	 * Slides to the next page, or back to the first after the last.
	 */
	public void scrollRight() {
		if (getChildCount() == 0) {
			return;
		}
		// For example, with 3 pages, page 2 goes to 0, and the snap animates left across all
		// pages.
		int next = mCurrentView + 1 >= getChildCount() ? 0 : mCurrentView + 1;
		snapTo(next);
	}

	public void setOnCurrentViewChangedListener(OnCurrentViewChangedListener listener) {
		mListener = listener;
	}

	public void setOnCurrentViewChangedListener1(OnCurrentViewChangedListener1 listener) {
		mListener1 = listener;
	}

	public void setOnCurrentViewChangedListener2(OnCurrentViewChangedListener2 listener) {
		mListener2 = listener;
	}

	private int getPageWidth() {
		// Same page width that onLayout uses to place children.
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int clamp(int index) {
		// With 3 children, 5 becomes 2 and -1 becomes 0.
		return Math.max(0, Math.min(index, getChildCount() - 1));
	}

	private void changeCurrent(int index) {
		if (index < 0) {
			index = 0;
		}
		mCurrentView = index;
		View current = getChildAt(index);
		if (mListener != null) {
			mListener.onCurrentViewChanged(current, index);
		}
		if (mListener1 != null) {
			mListener1.onCurrentViewChanged(current, index);
		}
		if (mListener2 != null) {
			mListener2.onCurrentViewChanged(current, index);
		}
	}

	private void snapTo(int index) {
		index = clamp(index);
		// dx is relative, e.g. page width 400, scrollX 520, index 1 gives dx = -120.
		int dx = index * getPageWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, dx, 0, SCROLL_DURATION);
		// The current page is set and reported right away, while the animation is still running.
		changeCurrent(index);
		// The redraw leads to computeScroll, which advances the Scroller.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int pageWidth = width - getPaddingLeft() - getPaddingRight();
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// A positive explicit height is measured exactly; otherwise the height comes from the
			// parent's spec minus vertical padding, and a child without layout params is treated
			// as MATCH_PARENT.
			int childHeightSpec = lp != null && lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
							lp == null ? LayoutParams.MATCH_PARENT : lp.height);
			// Every page is exactly one page width; the strip takes the spec's width whatever its
			// mode.
			child.measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY), childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height = maxHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int pageWidth = r - l - getPaddingLeft() - getPaddingRight();
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i starts at paddingLeft + i * pageWidth, e.g. padding 10 each side and width
			// 400 give lefts 10, 390, 770.
			child.layout(left, getPaddingTop(), left + pageWidth, getPaddingTop() + child.getMeasuredHeight());
			left += pageWidth;
		}
		// Realigns to the current page only when no snap is running, so a running animation keeps
		// its target.
		if (changed && mScroller.isFinished()) {
			scrollTo(clamp(mCurrentView) * pageWidth, 0);
		}
	}

	@Override
	public void computeScroll() {
		// True while a snap is animating; postInvalidate asks for the next frame.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			mDownY = ev.getY();
			// A touch during a running snap is intercepted at once, so the finger catches the
			// moving strip.
			mIsBeingDragged = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// Only in image mode, and only for a move past the slop that is more sideways than
			// vertical; otherwise the children keep the events.
			if (mIsImagesContainer && dx > mTouchSlop && dx > dy) {
				mIsBeingDragged = true;
				mLastMotionX = ev.getX();
				// Keeps the parent from taking the rest of this sideways gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			// Up, cancel and other actions end any drag.
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false gets no further events of this gesture.
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a snap so the finger takes over at the strip's present position.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mDownX = mLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive delta, scrolling toward later pages; the cast
			// drops the fraction of each step.
			int deltaX = (int) (mLastMotionX - ev.getX());
			mLastMotionX = ev.getX();
			int maxScroll = (getChildCount() - 1) * getPageWidth();
			// Keeps the drag within the pages, e.g. 0..800 for 3 pages of 400.
			int target = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
			scrollTo(target, 0);
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			int pageWidth = getPageWidth();
			// Rounds to the nearest page: scrollX 590 with width 400 gives (590 + 200) / 400 = 1.
			int nearest = pageWidth == 0 ? 0 : (getScrollX() + pageWidth / 2) / pageWidth;
			// A fast fling to the right goes back one page unless the position already chose an
			// earlier one, e.g. current 2, scrollX 790, velocity 800 gives 1.
			if (velocityX > SNAP_VELOCITY && nearest >= mCurrentView && mCurrentView > 0) {
				nearest = mCurrentView - 1;
			} else if (velocityX < -SNAP_VELOCITY && nearest <= mCurrentView
					&& mCurrentView < getChildCount() - 1) {
				// A fast leftward fling goes forward one page, but never past the last page.
				nearest = mCurrentView + 1;
			}
			snapTo(nearest);
			// The tracker is released here; the next touch obtains a new one.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The first finger was lifted; the next one becomes index 0.
			mLastMotionX = ev.getX(1);
			break;
		default:
			break;
		}
		return true;
	}
}
