/*
 * Shows the user's villages in item_myvillage rows with the name and a default badge, holding the
 * row's views in a ViewHolder tag.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;

/**
 * 我的小区列表：小区名，默认小区带"默认"标记
 */
public class MyVillageAdapter extends ArrayListAdapter<MyVillage> {

	public MyVillageAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so XML layout params on the row root are ignored.
			convertView = inflater.inflate(R.layout.item_myvillage, null);
			holder.tv_village_name = (TextView) convertView.findViewById(R.id.tv_village_name);
			holder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The badge is shown or hidden on every bind so a recycled row does not keep it; any
		// isDefalut other than 1, such as 0, hides it.
		MyVillage village = mList.get(position);
		holder.tv_village_name.setText(village.villageName);
		// isDefalut 为1是默认小区
		holder.tv_default.setVisibility(village.isDefalut == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_village_name;
		TextView tv_default;
	}
}
