/*
 * Feeds a list column of origin-goods types in which one row at a time is highlighted. The screen
 * calls setSelectedPosition, which stores the index and redraws, and getView compares each row's
 * position with it to pick the mark, text colour and background.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.SpecialProvisionType;

/**
 * The column of origin-goods types (SpecialProvisionActivity): one row per type name, the chosen
 * one marked. Uses the row of the shop's goods types (TypeAdapter).
 */
public class SpecialProvisionTypeAdapter extends ArrayListAdapter<SpecialProvisionType> {

	/** -1: no row chosen yet. */
	private int selectedPosition = -1;

	public SpecialProvisionTypeAdapter(Activity context) {
		super(context);
	}

	/**
	 * Redraws every visible row, so the row chosen before loses its mark. A value outside the
	 * list, such as -1, leaves all rows unmarked.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_product_type, null);
		}
		View mark = convertView.findViewById(R.id.v_type_mark);
		TextView name = (TextView) convertView.findViewById(R.id.tv_type_name);
		name.setText(mList.get(position).tgTypeName);
		// Both branches set all three styles because a recycled row may still carry the other
		// state's look.
		if (position == selectedPosition) {
			mark.setVisibility(View.VISIBLE);
			name.setTextColor(context.getResources().getColor(R.color.common_red_color_pressed));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			mark.setVisibility(View.INVISIBLE);
			name.setTextColor(context.getResources().getColor(R.color.text_color1));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
		}
		return convertView;
	}
}
