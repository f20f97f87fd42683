package com.brameria.intelligentCommunity.widget.citywheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel named by this package's listener interfaces (changed, clicked, scrolled). No screen
 * builds a city wheel yet, so it has no picker behaviour of its own.
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
