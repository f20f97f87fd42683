/*
 * Builds a number pad in code: a 36dp bar holding a down-arrow image, then a 3-column GridLayout
 * of twelve 52dp cells. Each key with a label reports its digit, or KEY_DELETE for the last cell,
 * to the one OnKeyListener. That listener is read at tap time, so it can be set after
 * construction.
 */
package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The number pad of the pay-password views: a bar with a "hide" arrow on top (its taps go to
 * whoever listens on {@link #getLayoutBack()}), then the keys 1–9, 0 and delete.
 */
public class VirtualKeyboardView extends LinearLayout {

	/** Key value of the delete key. */
	static final int KEY_DELETE = -1;

	interface OnKeyListener {
		void onKey(int key);
	}

	/**
	 * The down-arrow image. It is exposed through getLayoutBack so the owner can attach its own
	 * hide handling.
	 */
	private final View mLayoutBack;
	private OnKeyListener mOnKeyListener;

	public VirtualKeyboardView(Context context) {
		this(context, null);
	}

	public VirtualKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFF2F2F2);

		ImageView back = new ImageView(context);
		back.setImageResource(android.R.drawable.arrow_down_float);
		back.setScaleType(ImageView.ScaleType.CENTER);
		mLayoutBack = back;
		addView(back, new LayoutParams(LayoutParams.MATCH_PARENT, dp(36)));

		GridLayout keys = new GridLayout(context);
		keys.setColumnCount(3);
		// Twelve cells are filled row by row. Index 9 is a blank cell with no listener, index 10
		// is "0", and index 11 is the delete key.
		String[] labels = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "\u232B" };
		for (int i = 0; i < labels.length; i++) {
			TextView key = new TextView(context);
			key.setText(labels[i]);
			key.setGravity(Gravity.CENTER);
			key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			key.setTextColor(0xFF333333);
			// The blank cell and the delete key (index 11) get the darker background; the digit
			// keys get the lighter one.
			key.setBackgroundColor(labels[i].length() == 0 || i == 11 ? 0xFFE0E0E0 : 0xFFFFFFFF);
			// Cell i sits at row i/3 and column i%3. For example, i=10 ("0") lands at row 3,
			// column 1. The column weight of 1 with width 0 shares the width evenly over three
			// columns.
			GridLayout.LayoutParams params = new GridLayout.LayoutParams(
					GridLayout.spec(i / 3), GridLayout.spec(i % 3, 1f));
			params.width = 0;
			params.height = dp(52);
			// The 1px margins let the pad's background show between cells as grid lines.
			params.setMargins(1, 1, 1, 1);
			keys.addView(key, params);
			if (labels[i].length() == 0) {
				continue;
			}
			// The delete key maps to -1 and every other key to its parsed digit. The blank cell
			// never reaches this line, so parseInt never sees an empty string.
			final int value = i == 11 ? KEY_DELETE : Integer.parseInt(labels[i]);
			key.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is checked at each tap, so taps made before setOnKeyListener
					// are dropped.
					if (mOnKeyListener != null) {
						mOnKeyListener.onKey(value);
					}
				}
			});
		}
		addView(keys, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Converts dp to whole pixels by truncation. At a density of 3.0, dp(52) gives 156.
	 */
	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	public View getLayoutBack() {
		return mLayoutBack;
	}

	void setOnKeyListener(OnKeyListener listener) {
		mOnKeyListener = listener;
	}
}
