package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The clear-icon edit field of the newer screens' password fields (register, change phone, change password).
 */
public class ClearEditPhone extends ClearEditText {

	public ClearEditPhone(Context context) {
		super(context);
	}

	public ClearEditPhone(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClearEditPhone(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
