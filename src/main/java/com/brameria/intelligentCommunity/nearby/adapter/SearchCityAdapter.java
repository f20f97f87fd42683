/*
 * Lists search results by showing each Region's fLocalname in one TextView per item_searchcity
 * row. Each row's TextView is looked up once when the row is inflated and kept in a ViewHolder on
 * the view tag. Recycled rows take the holder from the tag, so only the text is set per bind.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Region;

public class SearchCityAdapter extends ArrayListAdapter<Region> {
	public SearchCityAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_searchcity, null);
			holder = new ViewHolder();
			holder.tv_region_name = (TextView) convertView.findViewById(R.id.tv_region_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Region region = mList.get(position);
		holder.tv_region_name.setText(region.fLocalname);
		return convertView;
	}

	/**
	 * Static so it holds no reference to the adapter.
	 */
	private static class ViewHolder {
		TextView tv_region_name;
	}
}
