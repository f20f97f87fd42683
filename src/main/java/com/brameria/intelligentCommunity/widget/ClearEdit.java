package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The clear-icon edit field of the newer screens (phone, code and password fields).
 */
public class ClearEdit extends ClearEditText {

	public ClearEdit(Context context) {
		super(context);
	}

	public ClearEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClearEdit(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
