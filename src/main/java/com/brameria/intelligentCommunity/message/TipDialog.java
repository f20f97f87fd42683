package com.brameria.intelligentCommunity.message;

import android.content.Context;

import com.brameria.intelligentCommunity.widget.TipBindDialog;

/**
 * A message with cancel and OK, the same dialog as {@link TipBindDialog}: either button closes it,
 * then tells the callback.
 */
public class TipDialog extends TipBindDialog {

	public interface HintCallback extends TipBindDialog.HintCallback {
	}

	public TipDialog(Context context, String message, HintCallback callback) {
		super(context, message, callback);
	}
}
