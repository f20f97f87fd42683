/*
 * Builds a horizontal title row in code: a dark 15sp title and a gray 13sp link after it. The link
 * view is kept in a field so a click listener can be attached after construction.
 */
package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;

/**
 * A title row: a title on the left and a "see all" link on the right, whose taps go to the
 * listener given to {@link #setRightOnclikListener}.
 */
public class TwoTitleLayout extends LinearLayout {

	/**
	 * Kept so setRightOnclikListener can reach the link after the constructor has returned.
	 */
	private final TextView mRightView;

	public TwoTitleLayout(Context context) {
		this(context, null);
	}

	public TwoTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// The 12dp padding becomes pixels for the current screen density. At a density of 2.0 it
		// is 24px on every side.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		setPadding(padding, padding, padding, padding);

		TextView title = new TextView(context);
		title.setText(R.string.widget_two_title_left);
		title.setTextColor(getResources().getColor(R.color.widget_text_dark));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// A width of 0 with weight 1 gives the title all the space left over, which pushes the
		// link against the right padding.
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		mRightView = new TextView(context);
		mRightView.setText(R.string.widget_two_title_right);
		mRightView.setTextColor(getResources().getColor(R.color.widget_text_gray));
		mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Only the link gets the listener, so taps on the title are not handled here.
	 */
	public void setRightOnclikListener(View.OnClickListener listener) {
		mRightView.setOnClickListener(listener);
	}
}
