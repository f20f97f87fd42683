/*
 * Drawing and touch share one rule: the padded height is split into 27 equal rows, row 0 for "#"
 * and rows 1 to 26 for A to Z, so a touched row is the letter drawn there. Touches move a list
 * only after setListView has been called with a list that has an adapter.
 */
package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.brameria.intelligentCommunity.message.bean.Member;

/**
 * The A–Z index bar beside a contact list. Touching or sliding over a letter scrolls the list
 * to the first contact filed under that letter ("#": anything not starting with a letter). The
 * letter of a contact is its header, or else the first letter of its name; an adapter that is a
 * SectionIndexer gives the position itself.
 */
public class MySliderbar extends View {

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView mListView;

	public MySliderbar(Context context) {
		this(context, null);
	}

	public MySliderbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFF666666);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
				getResources().getDisplayMetrics()));
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter is drawn at the centre of its row; subtracting half of ascent plus descent
		// puts the text's vertical middle on that centre.
		float height = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			float y = getPaddingTop() + height * (i + 0.5f) - (mPaint.ascent() + mPaint.descent()) / 2f;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The bar is tinted while a finger is down or moving and turned transparent again on
			// any other action, such as up or cancel.
			setBackgroundColor(0x22000000);
			float height = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
			// Example: 540px of content height gives 20px rows; a touch at y 45 is row 2, "B".
			// Touches above or below the bar are clamped to "#" or "Z".
			int index = (int) ((event.getY() - getPaddingTop()) / height);
			index = Math.max(0, Math.min(index, LETTERS.length - 1));
			scrollToLetter(LETTERS[index]);
			return true;
		default:
			setBackgroundColor(Color.TRANSPARENT);
			return true;
		}
	}

	private void scrollToLetter(String letter) {
		if (mListView == null || mListView.getAdapter() == null) {
			return;
		}
		ListAdapter adapter = mListView.getAdapter();
		int headers = 0;
		// ListView positions count header views, so the wrapped adapter is searched and the header
		// count added back before setSelection.
		if (adapter instanceof HeaderViewListAdapter) {
			headers = ((HeaderViewListAdapter) adapter).getHeadersCount();
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		int position = -1;
		if (adapter instanceof SectionIndexer) {
			Object[] sections = ((SectionIndexer) adapter).getSections();
			for (int i = 0; sections != null && i < sections.length; i++) {
				// Sections are matched by their text, ignoring case; the first equal one is used.
				if (letter.equalsIgnoreCase(String.valueOf(sections[i]))) {
					position = ((SectionIndexer) adapter).getPositionForSection(i);
					break;
				}
			}
		} else {
			// Without a SectionIndexer the first item whose letter matches wins; if none matches,
			// position stays -1 and the list does not move.
			for (int i = 0; i < adapter.getCount(); i++) {
				if (letter.equals(letterOf(adapter.getItem(i)))) {
					position = i;
					break;
				}
			}
		}
		if (position >= 0) {
			mListView.setSelection(position + headers);
		}
	}

	private static String letterOf(Object item) {
		String text = null;
		if (item instanceof Member) {
			Member member = (Member) item;
			// An empty header falls back to aliasName.
			text = member.header != null && member.header.length() > 0 ? member.header : member.aliasName;
		} else if (item != null) {
			text = item.toString();
		}
		if (text == null || text.length() == 0) {
			return "#";
		}
		// Only A to Z count as letters after upper-casing; a digit, symbol or other script maps to
		// "#".
		char first = Character.toUpperCase(text.charAt(0));
		return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
	}
}
