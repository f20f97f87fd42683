package com.brameria.intelligentCommunity.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog whose content is the layout the caller names. The layout is set in the constructor,
 * so callers can look up its views right after creating the dialog, before show().
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int layoutResId, int themeResId) {
		super(context, themeResId);
		setContentView(layoutResId);
	}
}
