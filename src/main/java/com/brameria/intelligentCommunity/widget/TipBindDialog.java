/*
 * Shows a title-less confirm dialog with a message, a cancel button and an OK button. Each button
 * first dismisses the dialog and then calls the matching callback method.
 */
package com.brameria.intelligentCommunity.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;

/**
 * A message with cancel and OK. Either button closes the dialog, then tells the callback.
 */
public class TipBindDialog extends Dialog {

	public interface HintCallback {
		void sure();

		void cancel();
	}

	/**
	 * The callback may be null; the buttons then only close the dialog. The message goes into the
	 * shared widget_tip_dialog layout.
	 */
	public TipBindDialog(Context context, String message, final HintCallback callback) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widget_tip_dialog);
		// The window's default background is swapped for a transparent one, so only what the
		// layout draws shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		((TextView) findViewById(R.id.widget_tip_dialog_message)).setText(message);
		findViewById(R.id.widget_tip_dialog_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, so the callback already sees
				// it closed.
				dismiss();
				if (callback != null) {
					callback.sure();
				}
			}
		});
		findViewById(R.id.widget_tip_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (callback != null) {
					callback.cancel();
				}
			}
		});
	}
}
