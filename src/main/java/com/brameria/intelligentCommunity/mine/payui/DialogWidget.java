package com.brameria.intelligentCommunity.mine.payui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that holds one view across the bottom of the screen, over a dimmed background. The
 * wallet screens show the pay-password view of {@link SetPasswordView} in it.
 */
public class DialogWidget extends Dialog {

	public DialogWidget(Activity activity, View contentView) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The password has to be finished or cancelled through the view itself.
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.dimAmount = 0.5f;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
}
