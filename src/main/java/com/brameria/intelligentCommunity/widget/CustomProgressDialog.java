package com.brameria.intelligentCommunity.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;

/**
 * The centred "loading" spinner of the older screens, with a message under it.
 */
public class CustomProgressDialog extends Dialog {

	private CustomProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widget_progress_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	/**
	 * Shows msg under the spinner; null or empty keeps the default text.
	 */
	public void setMessage(String msg) {
		if (msg != null && msg.length() > 0) {
			((TextView) findViewById(R.id.widget_progress_message)).setText(msg);
		}
	}
}
