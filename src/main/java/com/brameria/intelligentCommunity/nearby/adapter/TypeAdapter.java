/*
 * Drives the list column of a shop's goods types. The caller sets the chosen index through
 * setSelectedPosition, and getView styles each row against it, reusing recycled rows through a
 * ViewHolder kept in the view tag.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ProductType;

/**
 * The column of goods types of a shop (ProductsFragment): one row per type name, the chosen one
 * marked.
 */
public class TypeAdapter extends ArrayListAdapter<ProductType> {

	/** -1: no row chosen yet. */
	private int selectedPosition = -1;

	public TypeAdapter(Activity context) {
		super(context);
	}

	/**
	 * notifyDataSetChanged makes every visible row rebind, which clears the mark on the row chosen
	 * before; -1 leaves no row marked.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_product_type, null);
			holder = new ViewHolder();
			holder.v_type_mark = convertView.findViewById(R.id.v_type_mark);
			holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
			// The holder is stored once per inflated row, so later binds of that recycled view
			// skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductType type = mList.get(position);
		holder.tv_type_name.setText(type.typeName);
		// Each branch resets mark, colour and background, since a recycled row may still show the
		// other state.
		if (position == selectedPosition) {
			holder.v_type_mark.setVisibility(View.VISIBLE);
			holder.tv_type_name.setTextColor(context.getResources().getColor(R.color.common_red_color_pressed));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			holder.v_type_mark.setVisibility(View.INVISIBLE);
			holder.tv_type_name.setTextColor(context.getResources().getColor(R.color.text_color1));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
		}
		return convertView;
	}

	private static class ViewHolder {
		View v_type_mark;
		TextView tv_type_name;
	}
}
