/*
 * Turns each adapter item into a child view and flows the children into rows. reloadData rebuilds
 * every child whenever setAdapter runs or the adapter reports a change. onMeasure and onLayout
 * then walk the children with the same wrapping rule: a new row starts when the next child, plus
 * the 8dp gap, would pass the content width. Because both passes share that rule, the measured
 * height matches the rows actually laid out. A tap reports the position the child was built for.
 */
package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.brameria.intelligentCommunity.interfaces.OnTagClickListener;

/**
 * Lays out the views of a ListAdapter left to right, wrapping onto new rows, and reports a tap
 * on any of them with its position. It follows the adapter's data changes.
 */
public class FlowTagLayout extends ViewGroup {

	private ListAdapter mAdapter;
	private OnTagClickListener mOnTagClickListener;
	/**
	 * Gap in pixels between neighbours on a row and between rows, fixed at 8dp when the view is
	 * constructed.
	 */
	private final int mSpacing;
	/**
	 * Any data change or invalidation rebuilds all children, so the shown tags mirror the
	 * adapter's current items.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reloadData();
		}

		@Override
		public void onInvalidated() {
			reloadData();
		}
	};

	public FlowTagLayout(Context context) {
		this(context, null);
	}

	public FlowTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * The old adapter is unregistered first so its later changes no longer rebuild this layout; a
	 * null adapter leaves the layout empty.
	 */
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		reloadData();
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	private void reloadData() {
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			// No convertView is passed, so every reload creates fresh views instead of reusing old
			// ones.
			final View child = mAdapter.getView(i, null, this);
			// position and child are captured per item, so a tap reports the index the view was
			// built for.
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onItemClick(FlowTagLayout.this, child, position);
					}
				}
			});
			addView(child);
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	/**
	 * addView passes params that fail this check through generateLayoutParams(LayoutParams), so
	 * every child ends up with MarginLayoutParams, which onMeasure and onLayout cast to.
	 */
	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Under UNSPECIFIED the limit is Integer.MAX_VALUE, so all children stay on one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The lineWidth > 0 test places the first child of a row even if it alone is wider
			// than maxWidth. Example with maxWidth 300, an 8px gap and children 100px wide: 100,
			// then 100 + 8 + 100 = 208, then 208 + 8 + 100 = 316 > 300, so the third child starts
			// a second row and height grows by the first row's height plus 8.
			if (lineWidth > 0 && lineWidth + mSpacing + w > maxWidth) {
				height += lineHeight + mSpacing;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += (lineWidth > 0 ? mSpacing : 0) + w;
			lineHeight = Math.max(lineHeight, h);
			usedWidth = Math.max(usedWidth, lineWidth);
		}
		// The last row is added here, since the loop only adds a row's height when it wraps.
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		int width = usedWidth + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Same break rule as onMeasure, but checked against the width the layout actually
			// received.
			if (x > 0 && x + mSpacing + w > maxWidth) {
				y += lineHeight + mSpacing;
				x = 0;
				lineHeight = 0;
			}
			if (x > 0) {
				x += mSpacing;
			}
			// x counts from the content's left edge; padding and the child's own left margin are
			// added only when placing it.
			int left = getPaddingLeft() + x + lp.leftMargin;
			int top = y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
