package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * A block of two lines stacked and centred (a figure on top, its caption below); the lines are
 * the layout's own children.
 */
public class TextViewTopAndBottomLayout extends LinearLayout {

	public TextViewTopAndBottomLayout(Context context) {
		this(context, null);
	}

	public TextViewTopAndBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
	}
}
