/*
 * Binds MomentUserBean entries from mList to recycled item_purev_level rows showing an avatar,
 * name, time, a city-and-captcha line and a level badge. Child views are cached in a ViewHolder
 * tag on first inflation. On each bind all five star images are hidden, and the level badge is
 * shown only for a positive level.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

public class UpPurPoolInAdapter extends ArrayListAdapter<MomentUserBean> {


	public UpPurPoolInAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_purev_level, null);
			holder = new ViewHolder();
			holder.nv_head = (ImageView) convertView.findViewById(R.id.nv_head);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.level = (TextView) convertView.findViewById(R.id.level);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
			holder.iv_star2 = (ImageView) convertView.findViewById(R.id.iv_star2);
			holder.iv_star3 = (ImageView) convertView.findViewById(R.id.iv_star3);
			holder.iv_star4 = (ImageView) convertView.findViewById(R.id.iv_star4);
			holder.iv_star5 = (ImageView) convertView.findViewById(R.id.iv_star5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MomentUserBean userList = mList.get(position);
		// Time and name are written exactly as held in the bean, with no formatting.
		holder.tv_time.setText(userList.intitime);
		// The two parts are joined with a hyphen, e.g. cityName "A" and captcha "B" give "A-B".
		holder.tv_content.setText(userList.cityName+"-"+userList.captcha);
		holder.tv_name.setText(userList.username);
		LoaderImageView.loadimage(userList.avatar, holder.nv_head, SoftApplication.imageLoaderRoundOptions);
		// Every star is hidden on each bind, so a recycled row never carries stars over from an
		// earlier user.
		holder.iv_star1.setVisibility(View.GONE);
		holder.iv_star2.setVisibility(View.GONE);
		holder.iv_star3.setVisibility(View.GONE);
		holder.iv_star4.setVisibility(View.GONE);
		holder.iv_star5.setVisibility(View.GONE);
		if (StringUtil.isNotNull(userList.level+"")) {
			// A level of 3 shows "LV3"; 0 or below hides the badge with GONE, and the explicit
			// VISIBLE restores it on a recycled row.
			if (userList.level<=0) {
				holder.level.setVisibility(View.GONE);
			}else{
				holder.level.setVisibility(View.VISIBLE);
				holder.level.setText("LV"+userList.level);
			}
		}
		return convertView;
	}

	/**
	 * Row child views found once per inflated row and stored as its tag.
	 */
	private static class ViewHolder {
		TextView tv_time;
		TextView tv_content;
		TextView level;
		TextView tv_name;
		ImageView iv_star1;
		ImageView iv_star2;
		ImageView iv_star3;
		ImageView iv_star4;
		ImageView iv_star5;
		ImageView nv_head;
	}
}
