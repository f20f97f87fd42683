/*
 * Exercises WheelView with NumericWheelAdapter, and the pads PaywordView and PasswordView, inside
 * a Robolectric activity. The wheel tests set a current index and read its label back through the
 * adapter. The pad tests click the key views found under getVirtualKeyboardView. Start and finish
 * callbacks are appended to lists, so the order and count of events can be asserted.
 */
package com.brameria.intelligentCommunity.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.interfaces.OnPasswordInputFinish;
import com.brameria.intelligentCommunity.interfaces.OnPasswordInputStart;
import com.brameria.intelligentCommunity.widget.wheelview.NumericWheelAdapter;
import com.brameria.intelligentCommunity.widget.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The date wheel and the pay-password pad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickersTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void theDayWheelKeepsAValidDayWhenTheMonthGetsShorter() {
		WheelView day = new WheelView(activity, null);
		day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
		// Index 30 is the last of 31 items, the day labelled 31.
		day.setCurrentItem(30);
		assertEquals("31", day.getAdapter().getItem(day.getCurrentItem()));
		// February: the day list is rebuilt with 28 days
		day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
		// Index 30 no longer exists once the adapter has 28 items. The wheel must pull the current
		// item back to index 27, label 28, and index 28 itself gives null.
		assertEquals("28", day.getAdapter().getItem(day.getCurrentItem()));
		assertNull(day.getAdapter().getItem(28));
	}

	@Test
	public void aCyclicWheelRunsRoundFromTheFirstItemToTheLast() {
		WheelView month = new WheelView(activity, null);
		month.setAdapter(new NumericWheelAdapter(1, 12));
		month.setCyclic(true);
		// On a cyclic wheel, index -1 must wrap to the last item, index 11, whose label is 12.
		month.setCurrentItem(-1);
		assertEquals("12", month.getAdapter().getItem(month.getCurrentItem()));
	}

	/**
	 * Key k sits at child index k-1 (7 at index 6) and key 0 at index 10 of the keyboard's second
	 * child. The label check makes a wrong mapping fail here rather than click the wrong key.
	 * PaywordView is passed in too, so it is a PasswordView.
	 */
	private static void press(PasswordView view, int key) {
		ViewGroup keys = (ViewGroup) view.getVirtualKeyboardView().getChildAt(1);
		int index = key == 0 ? 10 : key - 1;
		TextView button = (TextView) keys.getChildAt(index);
		assertEquals(String.valueOf(key), button.getText().toString());
		button.performClick();
	}

	@Test
	public void sixDigitsFinishTheEntryAndClearCountsTheEntries() {
		PaywordView view = new PaywordView(activity, null);
		final List<String> events = new ArrayList<String>();
		view.setOnStartInput(new OnPasswordInputStart() {
			@Override
			public void inputStart() {
				events.add("start");
			}
		});
		view.setOnFinishInput(new OnPasswordInputFinish() {
			@Override
			public void inputFinish(String password) {
				events.add(password);
			}
		});
		// Seven digits give exactly two events: start on the first digit and finish with the first
		// six. The seventh digit produces nothing more.
		for (int key : new int[] { 1, 2, 3, 4, 5, 6, 7 }) {
			press(view, key);
		}
		assertEquals(2, events.size());
		assertEquals("start", events.get(0));
		assertEquals("123456", events.get(1));

		// clear() returns a running count, 1 at this first call and 2 at the next. A digit typed
		// after clearing raises start again.
		assertEquals(1, view.clear());
		press(view, 0);
		assertEquals("start", events.get(2));
		assertEquals(2, view.clear());
		// The single digit after clearing starts a new entry but does not finish it, so no fourth
		// event appears.
		assertTrue(events.size() == 3);
	}

	@Test
	public void aDeleteAndADigitAfterTheSixthDoNotFinishTheEntryAgain() {
		PasswordView view = new PasswordView(activity);
		final List<String> finished = new ArrayList<String>();
		view.setOnFinishInput(new OnPasswordInputFinish() {
			@Override
			public void inputFinish(String password) {
				finished.add(password);
			}
		});
		for (int key : new int[] { 1, 2, 3, 4, 5, 6 }) {
			press(view, key);
		}
		// The delete key (the last one on the pad), then another digit, before clear().
		ViewGroup keys = (ViewGroup) view.getVirtualKeyboardView().getChildAt(1);
		// Child 11 is the delete key. Deleting after six digits and then typing 7 must not call
		// inputFinish a second time.
		keys.getChildAt(11).performClick();
		press(view, 7);
		assertEquals(1, finished.size());
		assertEquals("123456", finished.get(0));
	}
}
