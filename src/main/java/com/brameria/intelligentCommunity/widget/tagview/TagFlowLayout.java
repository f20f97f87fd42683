package com.brameria.intelligentCommunity.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The flow layout behind the tag lists: one chip per {@link Tag}, placed left to right and
 * wrapped onto a new row when the row is full. Subclasses make and style the chips and report
 * the taps.
 */
abstract class TagFlowLayout extends ViewGroup implements View.OnClickListener {

	protected final List<Tag> mTags = new ArrayList<Tag>();
	private final int mHorizontalSpacing;
	private final int mVerticalSpacing;

	TagFlowLayout(Context context) {
		this(context, null);
	}

	TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHorizontalSpacing = dp(8);
		mVerticalSpacing = dp(8);
	}

	protected int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * Replaces the chips with one per tag, in list order.
	 */
	protected void showTags(List<Tag> tags) {
		removeAllViews();
		mTags.clear();
		if (tags == null) {
			return;
		}
		for (Tag tag : tags) {
			mTags.add(tag);
			ToggleButton chip = newChip(tag);
			chip.setTag(tag);
			chip.setOnClickListener(this);
			addView(chip);
		}
	}

	/** Makes the chip that shows this tag. */
	protected abstract ToggleButton newChip(Tag tag);

	/** A chip was tapped; its checked state has already toggled if it may. */
	protected abstract void onChipClick(ToggleButton chip, Tag tag);

	@Override
	public void onClick(View v) {
		onChipClick((ToggleButton) v, (Tag) v.getTag());
	}

	/**
	 * Common look of a chip: its title, a little padding, one line.
	 */
	protected void setUpChip(ToggleButton chip, Tag tag) {
		chip.setText(tag.getTitle());
		chip.setTextOn(tag.getTitle());
		chip.setTextOff(tag.getTitle());
		chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		chip.setSingleLine(true);
		chip.setMinWidth(0);
		chip.setMinHeight(0);
		chip.setMinimumWidth(0);
		chip.setMinimumHeight(0);
		chip.setPadding(dp(10), dp(5), dp(10), dp(5));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec);
		int contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();

		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = Math.min(child.getMeasuredWidth(), contentWidth);
			int h = child.getMeasuredHeight();
			if (lineWidth > 0 && lineWidth + mHorizontalSpacing + w > contentWidth) {
				height += lineHeight + mVerticalSpacing;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + w;
			lineHeight = Math.max(lineHeight, h);
			usedWidth = Math.max(usedWidth, lineWidth);
		}
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		int width = widthMode == MeasureSpec.EXACTLY ? maxWidth
				: usedWidth + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = Math.min(child.getMeasuredWidth(), contentWidth);
			int h = child.getMeasuredHeight();
			if (x > 0 && x + mHorizontalSpacing + w > contentWidth) {
				y += lineHeight + mVerticalSpacing;
				x = 0;
				lineHeight = 0;
			}
			if (x > 0) {
				x += mHorizontalSpacing;
			}
			int left = getPaddingLeft() + x;
			child.layout(left, y, left + w, y + h);
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
