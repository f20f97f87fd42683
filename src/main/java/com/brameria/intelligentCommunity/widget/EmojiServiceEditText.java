package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The emoji-refusing field of the shop and service forms (title, description).
 */
public class EmojiServiceEditText extends EmojiEditText {

	public EmojiServiceEditText(Context context) {
		super(context);
	}

	public EmojiServiceEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiServiceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
