package com.brameria.intelligentCommunity.mine.payui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.interfaces.OnPasswordInputFinish;
import com.brameria.intelligentCommunity.widget.PasswordView;

/**
 * Builds the view for entering a six-digit pay password: six boxes over a number pad. The sixth
 * digit hands the password to {@link OnSetListener#onSureSet}; the close icon and the pad's back
 * key call {@link OnSetListener#onCancelPay}. Shown in a {@link DialogWidget}.
 */
public class SetPasswordView {

	public interface OnSetListener {
		void onSureSet(String password);

		void onCancelPay();
	}

	private final PasswordView mView;

	private SetPasswordView(String title, Activity activity, final OnSetListener listener) {
		mView = new PasswordView(activity);
		if (title != null) {
			((TextView) mView.findViewById(R.id.widget_pwd_title)).setText(title);
		}
		mView.setOnFinishInput(new OnPasswordInputFinish() {
			@Override
			public void inputFinish(String password) {
				listener.onSureSet(password);
			}
		});
		View.OnClickListener cancel = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancelPay();
			}
		};
		mView.getImgCancel().setOnClickListener(cancel);
		mView.getVirtualKeyboardView().getLayoutBack().setOnClickListener(cancel);
	}

	/**
	 * @param title the heading, or null for the password view's own ("请输入支付密码")
	 */
	public static SetPasswordView getInstance(String title, Activity activity, OnSetListener listener) {
		return new SetPasswordView(title, activity, listener);
	}

	public View getView() {
		return mView;
	}
}
