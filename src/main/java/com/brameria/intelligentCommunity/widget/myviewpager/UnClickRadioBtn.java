/*
 * A radio button used only as a slide indicator; its checked state follows the banner rather than
 * the user.
 */
package com.brameria.intelligentCommunity.widget.myviewpager;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RadioButton;

/**
 * 类名称: UnClickRadioBtn 
 * @Description:图片点击效果控件，仅显示指定图片当前位置 
 */
public class UnClickRadioBtn extends RadioButton {

	public UnClickRadioBtn(Context context) {
		super(context);
	}

	/**
	 * Every touch is consumed without calling super, so taps never toggle the button; only
	 * setChecked changes it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
