package com.brameria.intelligentCommunity.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of {@code space} px between the cells of a RecyclerView grid (or list). With
 * includeEdge the outer edges get the same gap; without it only the inner gaps are set.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

	private final int space;
	private final boolean includeEdge;
	private final int orientation;

	public SpaceItemDecoration(int space, boolean includeEdge, int orientation) {
		this.space = space;
		this.includeEdge = includeEdge;
		this.orientation = orientation;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		if (position == RecyclerView.NO_POSITION) {
			return;
		}
		RecyclerView.LayoutManager manager = parent.getLayoutManager();
		int spanCount = manager instanceof GridLayoutManager
				? ((GridLayoutManager) manager).getSpanCount() : 1;
		int column = position % spanCount;
		int row = position / spanCount;
		// The gap across the span direction is shared so every cell keeps the same width.
		int before;
		int after;
		if (includeEdge) {
			before = space - column * space / spanCount;
			after = (column + 1) * space / spanCount;
		} else {
			before = column * space / spanCount;
			after = space - (column + 1) * space / spanCount;
		}
		// Rows are separated by one gap; with includeEdge the first row also gets one in front
		// and every row one behind.
		int lead = includeEdge ? (row == 0 ? space : 0) : (row > 0 ? space : 0);
		int trail = includeEdge ? space : 0;
		if (orientation == GridLayoutManager.VERTICAL) {
			outRect.left = before;
			outRect.right = after;
			outRect.top = lead;
			outRect.bottom = trail;
		} else {
			outRect.top = before;
			outRect.bottom = after;
			outRect.left = lead;
			outRect.right = trail;
		}
	}
}
