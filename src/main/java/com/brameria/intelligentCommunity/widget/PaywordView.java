package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.brameria.intelligentCommunity.R;

/**
 * The pay-password entry of the set / change password screen: a prompt instead of the amount
 * and close button, and its own error lines (the two entries differ; the old password is
 * wrong).
 */
public class PaywordView extends PasswordView {

	public PaywordView(Context context) {
		this(context, null);
	}

	public PaywordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		hideHeader();
	}

	/**
	 * Sets the prompt above the boxes.
	 */
	public void balance(String hint) {
		mTitle.setText(hint);
	}

	/**
	 * Shows (true) or hides the "the two entries differ" line.
	 */
	@Override
	public void isError(boolean error) {
		showError(error, R.string.widget_pwd_mismatch);
	}

	/**
	 * Shows (true) or hides the "old password is wrong" line.
	 */
	public void oldError(boolean error) {
		showError(error, R.string.widget_pwd_old_error);
	}
}
