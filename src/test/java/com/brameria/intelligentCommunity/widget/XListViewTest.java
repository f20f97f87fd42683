/*
 * Drives XListView with synthetic touch gestures and counts the calls its IXListViewListener
 * receives. setUp gives the list three rows and turns load-more on before attaching it to the
 * activity. drag sends a down, two moves and an up through dispatchTouchEvent, then runs pending
 * main-looper tasks. Posted work therefore finishes before each assertion.
 */
package com.brameria.intelligentCommunity.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pull-to-refresh and load-more of XListView, as the paged screens drive it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {

	private XListView list;
	/**
	 * Each test runs on a fresh instance, so both counters start at zero.
	 */
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		list.setPullLoadEnable(true);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		activity.setContentView(list);
		// Runs queued main-thread work, so layout and posted setup finish before any gesture is
		// sent.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		// The midpoint splits the drag into two steps; for 100 to 500 the moves go to 300, then
		// 500.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullingDownPastTheHeaderRefreshesOnceUntilStopped() {
		drag(100, 500);
		assertEquals(1, refreshes);
		// still refreshing: a second pull does not ask again
		drag(100, 500);
		assertEquals(1, refreshes);
		list.stopRefresh();
		drag(100, 500);
		assertEquals(2, refreshes);
	}

	@Test
	public void aShortPullDoesNotRefresh() {
		// A 50-pixel pull, against the 400 of the refresh test, must not trigger onRefresh.
		drag(100, 150);
		assertEquals(0, refreshes);
	}

	@Test
	public void pullingUpAtTheEndLoadsMoreUnlessTurnedOff() {
		drag(400, 100);
		assertEquals(1, loads);
		list.stopLoadMore();
		// The load is stopped first, so the second drag tests only the disabled switch, not an
		// ongoing load.
		list.setPullLoadEnable(false);
		drag(400, 100);
		assertEquals(1, loads);
	}

	@Test
	public void tappingTheFooterLoadsMore() {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The list wraps the adapter in a HeaderViewListAdapter, whose last position is the
		// footer. Clicking that view starts a load.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		assertEquals(1, loads);
		// a second tap while loading is ignored
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		assertEquals(1, loads);
	}
}
