package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The emoji-refusing field of the address forms (name, street, house number).
 */
public class EmojiAddressEditText extends EmojiEditText {

	public EmojiAddressEditText(Context context) {
		super(context);
	}

	public EmojiAddressEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiAddressEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
