package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that refuses emoji: typed or pasted emoji are dropped, everything else is kept.
 * The filter stays in place when a caller sets its own filters (a length limit, say).
 */
public class EmojiEditText extends EditText {

	private static final InputFilter EMOJI_FILTER = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
				int dstart, int dend) {
			StringBuilder kept = null;
			int i = start;
			while (i < end) {
				int codePoint = Character.codePointAt(source, i);
				int count = Character.charCount(codePoint);
				if (isEmoji(codePoint)) {
					if (kept == null) {
						kept = new StringBuilder(source.subSequence(start, i));
					}
				} else if (kept != null) {
					kept.appendCodePoint(codePoint);
				}
				i += count;
			}
			// null keeps the source as it is.
			return kept == null ? null : kept.toString();
		}
	};

	public EmojiEditText(Context context) {
		super(context);
		setFilters(getFilters());
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFilters(getFilters());
	}

	public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setFilters(getFilters());
	}

	@Override
	public void setFilters(InputFilter[] filters) {
		for (InputFilter filter : filters) {
			if (filter == EMOJI_FILTER) {
				super.setFilters(filters);
				return;
			}
		}
		// First, so that a length limit counts only what is kept.
		InputFilter[] all = new InputFilter[filters.length + 1];
		all[0] = EMOJI_FILTER;
		System.arraycopy(filters, 0, all, 1, filters.length);
		super.setFilters(all);
	}

	/**
	 * Emoji pictographs, symbols and dingbats, and the joiners and selectors that build emoji
	 * sequences. Chinese characters, letters, digits and ordinary punctuation are not emoji.
	 */
	static boolean isEmoji(int codePoint) {
		return (codePoint >= 0x1F000 && codePoint <= 0x1FFFF)
				|| (codePoint >= 0xE0000 && codePoint <= 0xE007F)
				|| (codePoint >= 0x2300 && codePoint <= 0x23FF)
				|| (codePoint >= 0x2600 && codePoint <= 0x27BF)
				|| (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
				|| (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
				|| codePoint == 0x200D || codePoint == 0x20E3;
	}
}
