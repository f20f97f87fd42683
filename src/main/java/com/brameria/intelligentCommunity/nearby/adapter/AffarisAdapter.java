/*
 * Shows each AffairsUrl's name in an item_affairs row, reusing recycled rows.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.AffairsUrl;

/**
 * 社区政务的事项列表：每行一个事项名称
 */
public class AffarisAdapter extends ArrayListAdapter<AffairsUrl> {

	public AffarisAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is kept, so tv_name is looked up on every bind; a reused row has its text
		// overwritten with the current item's name.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_affairs, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(mList.get(position).name);
		return convertView;
	}
}
