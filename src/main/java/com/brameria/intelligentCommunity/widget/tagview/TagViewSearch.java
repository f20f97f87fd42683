/*
 * Lockable toggle tag like TagView, except that bgColor starts true, so construction picks the
 * edittext_bg drawable rather than R.color.white. While checking is disabled, every setChecked
 * call is dropped.
 */
package com.brameria.intelligentCommunity.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.brameria.intelligentCommunity.R;

public class TagViewSearch extends ToggleButton {
	private boolean mCheckEnable = true;
	private boolean bgColor=true;
	
	public TagViewSearch(Context context) {
		super(context);
		init();
	}
	
	public TagViewSearch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		init();
	}
	
	public TagViewSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	

	public boolean isBgColor() {
		return bgColor;
	}

	public void setBgColor(boolean bgColor) {
		this.bgColor = bgColor;
	}

	private void init() {
		this.setTextOn(null);
		this.setTextOff(null);
		this.setText("");
		
		// Reads the initializer value true; calling setBgColor after construction does not change
		// the background.
		if (bgColor) {
			setBackgroundResource(R.drawable.edittext_bg);
		}else {
			setBackgroundResource(R.color.white);
		}
		
	}
	
	public void setCheckEnable(boolean checkEnable) {
		mCheckEnable = checkEnable;
		if(!mCheckEnable) {
			// Bypasses the guarded override, which would drop this call.
			super.setChecked(false);
		}
	}
	
	@Override
	public void setChecked(boolean checked) {
		if(mCheckEnable)
		super.setChecked(checked);
	}
}
