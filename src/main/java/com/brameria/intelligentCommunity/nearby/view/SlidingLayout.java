package com.brameria.intelligentCommunity.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Horizontal layout with a left menu (first child) and the content (second child). The menu is
 * hidden at first; scrollToLeftLayout() scrolls it into view by its width, scrollToRightLayout()
 * scrolls back to the content.
 */
public class SlidingLayout extends LinearLayout {

	private boolean isLeftLayoutVisible;

	public SlidingLayout(Context context) {
		this(context, null);
	}

	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		scrollTo(isLeftLayoutVisible ? 0 : getLeftMenuWidth(), 0);
	}

	private int getLeftMenuWidth() {
		if (getChildCount() < 2) {
			return 0;
		}
		View leftMenu = getChildAt(0);
		return leftMenu.getWidth();
	}

	/** Whether the left menu is shown. */
	public boolean isLeftLayoutVisible() {
		return isLeftLayoutVisible;
	}

	/** Shows the left menu. */
	public void scrollToLeftLayout() {
		isLeftLayoutVisible = true;
		scrollTo(0, 0);
	}

	/** Hides the left menu and shows the content. */
	public void scrollToRightLayout() {
		isLeftLayoutVisible = false;
		scrollTo(getLeftMenuWidth(), 0);
	}
}
