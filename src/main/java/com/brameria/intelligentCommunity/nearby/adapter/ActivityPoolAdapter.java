/*
 * Binds each ActiviterPool in the list to an item_activity_pool row showing its image, title,
 * activity time, location and village name, reusing recycled rows through a ViewHolder stored as
 * the view tag.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ActiviterPool;
import com.brameria.intelligentCommunity.util.LoaderImageView;

/**
 * 活动池：图片、标题、时间、地点和发起的小区
 */
public class ActivityPoolAdapter extends ArrayListAdapter<ActiviterPool> {

	public ActivityPoolAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with false applies the row's layout params without attaching it;
			// the list attaches the row itself.
			convertView = inflater.inflate(R.layout.item_activity_pool, parent, false);
			holder = new ViewHolder();
			holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_village = (TextView) convertView.findViewById(R.id.tv_village);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its views in the tag, so the lookups are skipped;
			// every field is still rebound below because the row may now show another item.
			holder = (ViewHolder) convertView.getTag();
		}
		ActiviterPool pool = mList.get(position);
		LoaderImageView.loadimage(pool.asmian, holder.nv_icon, SoftApplication.imageLoaderSmallRoundOptions);
		holder.tv_title.setText(pool.title);
		holder.tv_time.setText(pool.activityTime);
		holder.tv_address.setText(pool.location);
		holder.tv_village.setText(pool.villageName);
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter instance.
	 */
	private static class ViewHolder {
		ImageView nv_icon;
		TextView tv_title, tv_time, tv_address, tv_village;
	}
}
