/*
 * Toggle-button tag whose checked state can be locked off: while it is locked, setChecked calls,
 * including click toggles, are ignored. Its background is chosen once, at construction, from
 * bgColor.
 */
package com.brameria.intelligentCommunity.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.brameria.intelligentCommunity.R;

public class TagView extends ToggleButton {
	private boolean mCheckEnable = true;
	private boolean bgColor=false;
	
	public TagView(Context context) {
		super(context);
		init();
	}
	
	public TagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		init();
	}
	
	public TagView(Context context, AttributeSet attrs) {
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
		
		// bgColor still holds its initializer value (false) here, and calling setBgColor later
		// does not redo this choice.
		if (bgColor) {
			setBackgroundResource(R.drawable.edittext_bg);
		}else {
			setBackgroundResource(R.color.white);
		}
		
	}
	
	public void setCheckEnable(boolean checkEnable) {
		mCheckEnable = checkEnable;
		if(!mCheckEnable) {
			// Goes to super because the override below ignores calls once mCheckEnable is false.
			super.setChecked(false);
		}
	}
	
	@Override
	public void setChecked(boolean checked) {
		if(mCheckEnable)
		super.setChecked(checked);
	}
}
