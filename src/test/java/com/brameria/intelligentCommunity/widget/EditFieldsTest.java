/*
 * Builds the custom edit fields directly in a Robolectric activity and checks the text they keep.
 * Two tests set text containing escaped characters and compare what is stored. The third lays out
 * a ClearEdit, fills it while focused, and taps the right-hand compound drawable, then expects
 * both the text and the drawable to be gone.
 */
package com.brameria.intelligentCommunity.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The emoji-refusing fields and the clear icon of the Clear* fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditFieldsTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void emojiAreDroppedAndTheRestKept() {
		EmojiEditText field = new EmojiEditText(activity, null);
		field.setText("张三\uD83D\uDE00 Rd.5\u2764\uFE0F号");
		// Every escaped character is dropped, while the Chinese, ASCII letters, digits, space and
		// punctuation around them stay in their order.
		assertEquals("张三 Rd.5号", field.getText().toString());
	}

	@Test
	public void emojiStayRefusedUnderACallersLengthLimit() {
		EmojiAddressEditText field = new EmojiAddressEditText(activity, null);
		field.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		// After the escaped characters are refused, "abcdef" remains, and the caller's limit of 4
		// keeps "abcd". Both the caller's filter and the field's own refusal must therefore apply
		// together.
		field.setText("\uD83D\uDE00ab\uD83D\uDE00cdef");
		assertEquals("abcd", field.getText().toString());
	}

	@Test
	public void theClearIconShowsWhileFocusedWithTextAndEmptiesTheField() {
		ClearEdit field = new ClearEdit(activity, null);
		activity.setContentView(field);
		// Gives the field a real 400-pixel width, so the tap position computed below can be
		// measured from its right edge.
		field.layout(0, 0, 400, 80);
		field.requestFocus();
		field.setText("13800000000");
		assertNotNull(field.getCompoundDrawables()[2]);

		long t = SystemClock.uptimeMillis();
		// Two pixels left of the right padding, which lands on the end drawable drawn at the right
		// of the field.
		float x = 400 - field.getPaddingRight() - 2;
		field.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 40, 0));
		field.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 40, 0));
		assertEquals("", field.getText().toString());
		assertNull(field.getCompoundDrawables()[2]);
	}
}
