/*
 * Lists ShopLocation entries by address, one TextView per row of shop_location_item, on top of a
 * plain BaseAdapter. The list starts empty and can be read or replaced as a whole through the
 * getter and setter. Count, items and rows are all read from whichever list is currently held.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.nearby.bean.ShopLocation;

import java.util.ArrayList;
import java.util.List;

public class ShopLocationPoiInfosAdapter extends  BaseAdapter {
	private Context context;
	private List<ShopLocation> poiInfos;
	/**
	 * One holder field is shared by all calls and reassigned in every getView, so it only refers
	 * to the row being bound in the current call.
	 */
	private ViewHolder holder;

	public ShopLocationPoiInfosAdapter(Context context) {
		this.context = context;
		poiInfos = new ArrayList<ShopLocation>();
	}

	public List<ShopLocation> getPoiInfos() {
		return poiInfos;
	}

	/**
	 * Stores the given list itself rather than a copy, so later changes by the caller show up
	 * here. It must not be null, because getCount calls size() on it.
	 */
	public void setPoiInfos(List<ShopLocation> poiInfos) {
		this.poiInfos = poiInfos;
	}

	public int getCount() {
		return poiInfos.size();
	}

	public Object getItem(int position) {
		return poiInfos.get(position);
	}

	/**
	 * The row id is simply the position, so ids shift when entries are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.shop_location_item,
					null);
			holder = new ViewHolder();
			holder.choose_location_title_loc_name = (TextView) convertView
					.findViewById(R.id.choose_location_title_loc_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopLocation hb = poiInfos.get(position);
		// A null entry leaves the row as it was, which on a recycled row means the previous
		// address stays. A null address is shown as an empty string.
		if (hb != null) {
			holder.choose_location_title_loc_name.setTextColor(context
					.getResources()
					.getColor(R.color.text_color1));
			holder.choose_location_title_loc_name
					.setText(hb.address == null ? ""
							: hb.address);
		}
		return convertView;
	}

	class ViewHolder {
		TextView choose_location_title_loc_name;
	}

}
