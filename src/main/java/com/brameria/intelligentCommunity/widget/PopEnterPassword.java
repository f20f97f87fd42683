/*
 * A full-width popup that shows a PasswordView for entering a payment password. Tapping its cancel
 * image or the back area of its virtual keyboard dismisses it, and the public methods forward the
 * amount, clearing and error state to that PasswordView.
 */
package com.brameria.intelligentCommunity.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brameria.intelligentCommunity.R;

public class PopEnterPassword extends PopupWindow {
	private PasswordView pwdView;
	private Activity mContext;
	private View mMenuView;



	public PopEnterPassword(Activity context) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent ignores the root's layout params, so the popup's size comes
		// only from the setWidth and setHeight calls below.
		mMenuView = inflater.inflate(R.layout.pop_enter_password, null);
		pwdView = ((PasswordView) this.mMenuView.findViewById(R.id.pwd_view));
		pwdView.getImgCancel().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dismiss();
			}

		});

		pwdView.getVirtualKeyboardView().getLayoutBack().setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				dismiss();
			}
		});
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.pop_add_ainm);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x66000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	public void setMoney(String money) {
		pwdView.setAmount(money);
	}

	public PasswordView getpsw() {
		return pwdView;
	}
	public void popHide(){
		dismiss();
	}

	/**
	 * 清空密码框
	 */
	public void clean() {
		pwdView.clear();
	}

	public void isError() {
		pwdView.isError(true);
	}


}
