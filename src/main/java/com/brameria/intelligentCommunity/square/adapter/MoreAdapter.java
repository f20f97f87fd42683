/*
 * Extends the service grid so that trailing filler cells stay blank and inert: isEnabled marks
 * them and show hides them.
 */
package com.brameria.intelligentCommunity.square.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.square.bean.SquareBean;

import java.util.List;

/**
 * 全部广场服务：最后 blankCount 格是为凑满整行补的空项，不显示也不能点
 */
public class MoreAdapter extends SquareAdapter {
	private final int blankCount;

	public MoreAdapter(Context context, List<SquareBean> list, int blankCount) {
		super(context, list);
		this.blankCount = blankCount;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return blankCount == 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// With 10 items and blankCount 3, positions 0 to 6 are enabled and 7 to 9 are blanks.
		return position < getCount() - blankCount;
	}

	@Override
	protected void show(int position, SquareBean bean, ImageView iv_icon, TextView tv_name) {
		if (isEnabled(position)) {
			super.show(position, bean, iv_icon, tv_name);
		} else {
			tv_name.setText("");
			// INVISIBLE keeps the cell's size, so the row stays aligned.
			iv_icon.setVisibility(View.INVISIBLE);
		}
	}
}
