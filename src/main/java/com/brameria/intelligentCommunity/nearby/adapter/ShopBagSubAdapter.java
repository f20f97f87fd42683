/*
 * Lists sub-categories by name and highlights the one whose id matches the stored selection in
 * white, painting every other row light grey.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.BagDetailList;

/**
 * 商品分类子项列表，-1 表示未选中
 */
public class ShopBagSubAdapter extends ArrayListAdapter<BagDetailList> {

	/** 选中的子分类 id（调用方传 item.id），-1 表示未选中 */
	private int selectedPosition = -1;
	public ShopBagSubAdapter(Activity context) {
		super(context);
	}

	/** 设置选中项（高亮显示） */
	public void setSelectedSubPosition(int subId) {
		selectedPosition = subId;
		// Redraws all rows so the old highlight is cleared and the new one applied; passing -1, or
		// any id not in the list, shows none.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
		BagDetailList item = mList.get(position);
		textView.setText(item.name);
		// Both colours are set on each bind, since a recycled row would otherwise keep a previous
		// highlight.
		convertView.setBackgroundColor(item.id == selectedPosition ? Color.WHITE : Color.parseColor("#f2f2f2"));
		return convertView;
	}
}
