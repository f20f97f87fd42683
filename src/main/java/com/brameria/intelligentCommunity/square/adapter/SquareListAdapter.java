/*
 * Shows the fixed service grid, turning a trailing empty entry into a more button.
 */
package com.brameria.intelligentCommunity.square.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.square.bean.SquareBean;

import java.util.List;

/**
 * 广场固定服务格子：列表最后追加的空项显示为"更多"
 */
public class SquareListAdapter extends SquareAdapter {

	public SquareListAdapter(Context context, List<SquareBean> list) {
		super(context, list);
	}

	@Override
	protected void show(int position, SquareBean bean, ImageView iv_icon, TextView tv_name) {
		// Only the last position with a null name gets the 更多 label and local icon; any other
		// entry loads its image normally.
		if (position == getCount() - 1 && bean.name == null) {
			tv_name.setText("更多");
			iv_icon.setImageResource(R.drawable.ic_others);
		} else {
			super.show(position, bean, iv_icon, tv_name);
		}
	}
}
