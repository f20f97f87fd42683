/*
 * Checks the tag lists TagListView and SpecTagListViewSearch in a Robolectric activity. Each test
 * builds Tag objects with the tag helper and passes them to setTags. It attaches a click listener
 * that appends to the clicked list, then clicks the child views directly. The assertions cover how
 * many chips are made, their text, which Tag reaches the listener, and whether the Tag and its
 * chip become checked.
 */
package com.brameria.intelligentCommunity.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.brameria.intelligentCommunity.widget.tagview.SpecTagListViewSearch;
import com.brameria.intelligentCommunity.widget.tagview.Tag;
import com.brameria.intelligentCommunity.widget.tagview.TagListView;
import com.brameria.intelligentCommunity.widget.tagview.TagView;
import com.brameria.intelligentCommunity.widget.tagview.TagViewSearch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Tag lists: one chip per tag, taps reported, choose mode, sold-out specs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagListsTest {

	private Activity activity;
	/**
	 * JUnit makes a new test instance for each test method, so this list starts empty in every
	 * test.
	 */
	private final List<Tag> clicked = new ArrayList<Tag>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The last argument goes to setclickable as text. The plain lists pass null. In the spec test
	 * "0" yields a disabled chip and "1" an enabled one.
	 */
	private static Tag tag(int id, String title, boolean checked, String clickable) {
		Tag tag = new Tag();
		tag.setId(id);
		tag.setTitle(title);
		tag.setChecked(checked);
		tag.setclickable(clickable);
		return tag;
	}

	@Test
	public void inChooseModeATapTogglesTheTagAndIsReported() {
		TagListView view = new TagListView(activity, null);
		view.setChooseMode(true);
		ArrayList<Tag> tags = new ArrayList<Tag>();
		tags.add(tag(7, "家政", false, null));
		tags.add(tag(8, "维修", true, null));
		view.setTags(tags);
		view.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView tagView, Tag tag) {
				clicked.add(tag);
			}
		});
		// One chip per tag, in the order of the list, with the tag's title as its text.
		assertEquals(2, view.getChildCount());
		assertEquals("家政", ((TagView) view.getChildAt(0)).getText().toString());

		view.getChildAt(0).performClick();
		assertEquals(1, clicked.size());
		// assertSame checks identity: the listener receives the very Tag from the caller's list.
		// That is why the tap's toggle is visible on tags.get(0).
		assertSame(tags.get(0), clicked.get(0));
		assertTrue(tags.get(0).isChecked());
	}

	@Test
	public void outsideChooseModeATapIsReportedButChecksNothing() {
		TagListView view = new TagListView(activity, null);
		view.setChooseMode(false);
		ArrayList<Tag> tags = new ArrayList<Tag>();
		tags.add(tag(1, "热心", false, null));
		view.setTags(tags);
		view.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView tagView, Tag tag) {
				clicked.add(tag);
			}
		});
		view.getChildAt(0).performClick();
		assertEquals(1, clicked.size());
		// With choose mode off, the click still reaches the listener, but neither the chip nor its
		// Tag becomes checked.
		assertFalse(((TagView) view.getChildAt(0)).isChecked());
		assertFalse(tags.get(0).isChecked());
	}

	@Test
	public void aSoldOutSpecCannotBeChosen() {
		SpecTagListViewSearch view = new SpecTagListViewSearch(activity, null);
		ArrayList<Tag> tags = new ArrayList<Tag>();
		tags.add(tag(0, "红色", false, "1"));
		tags.add(tag(1, "蓝色", false, "0"));
		view.setTags(tags);
		view.setOnTagClickListener(new SpecTagListViewSearch.OnTagClickListener() {
			@Override
			public void onTagClick(TagViewSearch tagView, Tag tag) {
				clicked.add(tag);
			}
		});
		assertFalse(view.getChildAt(1).isEnabled());
		// The disabled chip is clicked first and must not reach the listener. Only the enabled
		// chip's click is counted, giving one recorded tag.
		view.getChildAt(1).performClick();
		view.getChildAt(0).performClick();
		assertEquals(1, clicked.size());
		assertEquals("红色", clicked.get(0).getTitle());
	}
}
