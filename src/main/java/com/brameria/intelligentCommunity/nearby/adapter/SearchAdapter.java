/*
 * Shows each saved search word as-is in the tv_history view of an item_search_history row.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;

/** The saved search words, one row each (PromotionSearchActivity). */
public class SearchAdapter extends ArrayListAdapter<String> {

	public SearchAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent; recycled rows are reused and their text replaced on
			// every bind.
			convertView = inflater.inflate(R.layout.item_search_history, null);
		}
		((TextView) convertView.findViewById(R.id.tv_history)).setText(mList.get(position));
		return convertView;
	}
}
