/*
 * Collects a six-digit password in mPassword from the VirtualKeyboardView key callback and mirrors
 * its length in six boxes through showBoxes. The layout inflated from widget_password_view must
 * contain the cancel button, title, amount, error, keyboard and box-row ids looked up in the
 * constructor. The error and header helpers are protected so subclasses can reuse them with other
 * messages.
 */
package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.interfaces.OnPasswordInputFinish;
import com.brameria.intelligentCommunity.interfaces.OnPasswordInputStart;

/**
 * Six-digit pay-password entry with its own number pad. The first digit of a new entry fires
 * {@link OnPasswordInputStart}; the sixth fires {@link OnPasswordInputFinish} with the whole
 * password, after which further digits are ignored until {@link #clear()}.
 */
public class PasswordView extends LinearLayout {

	private static final int PASSWORD_LENGTH = 6;

	/**
	 * Holds the typed digits; its length is the number of filled boxes.
	 */
	private final StringBuilder mPassword = new StringBuilder();
	private final TextView[] mBoxes = new TextView[PASSWORD_LENGTH];
	private final ImageView mImgCancel;
	protected final TextView mTitle;
	private final TextView mAmount;
	private final TextView mError;
	private final VirtualKeyboardView mKeyboard;
	private OnPasswordInputFinish mOnFinish;
	private OnPasswordInputStart mOnStart;
	/**
	 * Counts clear() calls over the view's life and is never reset.
	 */
	private int mClearCount;

	public PasswordView(Context context) {
		this(context, null);
	}

	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.widget_password_view, this, true);
		mImgCancel = (ImageView) findViewById(R.id.widget_pwd_cancel);
		mTitle = (TextView) findViewById(R.id.widget_pwd_title);
		mAmount = (TextView) findViewById(R.id.widget_pwd_amount);
		mError = (TextView) findViewById(R.id.widget_pwd_error);
		mKeyboard = (VirtualKeyboardView) findViewById(R.id.widget_pwd_keyboard);

		LinearLayout boxes = (LinearLayout) findViewById(R.id.widget_pwd_boxes);
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			TextView box = new TextView(context);
			box.setGravity(Gravity.CENTER);
			box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			box.setTextColor(0xFF333333);
			box.setBackgroundResource(R.drawable.widget_pwd_box_bg);
			// Width 0 with weight 1 splits the row evenly among the six boxes.
			boxes.addView(box, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			mBoxes[i] = box;
		}
		mKeyboard.setOnKeyListener(new VirtualKeyboardView.OnKeyListener() {
			@Override
			public void onKey(int key) {
				if (key == VirtualKeyboardView.KEY_DELETE) {
					// Deleting does nothing on an empty entry or on a finished one, so a completed
					// password stays until clear().
					if (mPassword.length() > 0 && mPassword.length() < PASSWORD_LENGTH) {
						mPassword.deleteCharAt(mPassword.length() - 1);
						showBoxes();
					}
					return;
				}
				if (mPassword.length() >= PASSWORD_LENGTH) {
					return;
				}
				// Fires on the first digit of an entry, including one retyped after deleting back
				// to empty.
				if (mPassword.length() == 0 && mOnStart != null) {
					mOnStart.inputStart();
				}
				// append(int) adds the key's value as decimal text.
				mPassword.append(key);
				showBoxes();
				// Reached only on the sixth digit, since further digits return early above, so the
				// finish callback runs once per entry.
				if (mPassword.length() == PASSWORD_LENGTH && mOnFinish != null) {
					mOnFinish.inputFinish(mPassword.toString());
				}
			}
		});
	}

	private void showBoxes() {
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			// Filled boxes show a dot, never the digit.
			mBoxes[i].setText(i < mPassword.length() ? "\u25CF" : "");
		}
	}

	public void setOnFinishInput(OnPasswordInputFinish onFinish) {
		mOnFinish = onFinish;
	}

	public void setOnStartInput(OnPasswordInputStart onStart) {
		mOnStart = onStart;
	}

	public ImageView getImgCancel() {
		return mImgCancel;
	}

	public VirtualKeyboardView getVirtualKeyboardView() {
		return mKeyboard;
	}

	public void setAmount(String amount) {
		mAmount.setText(amount);
	}

	/**
	 * Empties the boxes for a new entry; returns how many entries have been cleared so far
	 * (1 after the first).
	 */
	public int clear() {
		mPassword.setLength(0);
		showBoxes();
		return ++mClearCount;
	}

	/**
	 * Shows (true) or hides the wrong-password line.
	 */
	public void isError(boolean error) {
		showError(error, R.string.widget_pwd_error);
	}

	/**
	 * Hides the error line (callers do it when a new entry starts).
	 */
	public void toGoneLayout() {
		// INVISIBLE rather than GONE keeps the space, so the layout does not jump.
		mError.setVisibility(View.INVISIBLE);
	}

	protected void showError(boolean show, int messageResId) {
		if (show) {
			mError.setText(messageResId);
			mError.setVisibility(View.VISIBLE);
		} else {
			mError.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * GONE frees the space of the close button and amount.
	 */
	protected void hideHeader() {
		mImgCancel.setVisibility(View.GONE);
		mAmount.setVisibility(View.GONE);
	}
}
