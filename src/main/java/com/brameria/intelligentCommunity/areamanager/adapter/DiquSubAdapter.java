/*
 * Fills the right column of the area filter with one text row per ProvinceSub, showing its
 * rLocalname; unlike the left column it keeps no selection and sets no background.
 */
package com.brameria.intelligentCommunity.areamanager.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.areamanager.bean.ProvinceSub;

/**
 * 地区筛选右栏（下级地区）
 */
public class DiquSubAdapter extends ArrayListAdapter<ProvinceSub> {

	public DiquSubAdapter(Activity context) {
		super(context);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only builds a new row when none is offered for reuse; a reused row just gets its text
		// replaced.
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
		ProvinceSub item = mList.get(position);
		textView.setText(item.rLocalname);

		return convertView;
	}
}
