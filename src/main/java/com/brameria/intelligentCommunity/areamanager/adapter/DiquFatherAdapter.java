/*
 * Fills the left column of the area filter: each row shows a ProvinceFather's fLocalname, falling
 * back to rLocalname when that is null, and the row at selectedPosition is white while the others
 * are light grey.
 */
package com.brameria.intelligentCommunity.areamanager.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.areamanager.bean.ProvinceFather;

/**
 * 地区筛选左栏（省/市）
 */
public class DiquFatherAdapter extends ArrayListAdapter<ProvinceFather> {

	private int selectedPosition = 0;
	public DiquFatherAdapter(Activity context) {
		super(context);
	}

	/** 设置选中项（高亮显示） */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
		ProvinceFather item = mList.get(position);
		textView.setText(item.fLocalname != null ? item.fLocalname : item.rLocalname);
		// The colour is set on every call because ListView reuses row views; e.g. after
		// setSelectedPosition(3), row 3 turns white and a reused view that was white turns #f2f2f2
		// again.
		convertView.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.parseColor("#f2f2f2"));
		return convertView;
	}
}
