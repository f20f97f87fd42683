/*
 * Shows a title-less notice that has a single OK button. It reuses the confirm dialog's layout
 * with the cancel button and its divider removed, and it cannot be cancelled.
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
 * A notice with a single OK button. It cannot be dismissed any other way, so the callback's
 * sure() always runs.
 */
public class TipSureDialog extends Dialog {

	public interface HintCallback {
		void sure();
	}

	public TipSureDialog(Context context, String message, final HintCallback callback) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widget_tip_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// With this off, the back key and taps outside do not close the dialog. Only the OK button
		// can.
		setCancelable(false);
		((TextView) findViewById(R.id.widget_tip_dialog_message)).setText(message);
		// The shared layout's cancel button and divider are set to GONE, so the OK button is the
		// only control left.
		findViewById(R.id.widget_tip_dialog_cancel).setVisibility(View.GONE);
		findViewById(R.id.widget_tip_dialog_divider).setVisibility(View.GONE);
		findViewById(R.id.widget_tip_dialog_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first; a null callback is allowed and skipped.
				dismiss();
				if (callback != null) {
					callback.sure();
				}
			}
		});
	}
}
