/*
 * Shows each ColorList spec on the platform's two-line list item: the name on top and a price,
 * quantity and unit line below.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.mine.bean.ColorList;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;

/**
 * 待下单（补货）商品规格列表：规格名、单价、数量与单位
 */
public class PendingMakeOrderListAdapter extends ArrayListAdapter<ColorList> {

	public PendingMakeOrderListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// Example: price 5.5, count 2 and unit kg give "¥5.5  x2kg"; a null unit adds nothing
		// instead of the text null.
		ColorList item = mList.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(
				"¥" + item.price + "  x" + item.count + (item.unit == null ? "" : item.unit));
		return convertView;
	}
}
