/*
 * Binds each ActiviterDetail sign-up to an item_signup row with a round avatar, the name and a
 * signed-in marker, caching the views in a ViewHolder tag.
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
import com.brameria.intelligentCommunity.nearby.bean.ActiviterDetail;
import com.brameria.intelligentCommunity.util.LoaderImageView;

/**
 * 活动报名成员：头像、名字，已签到的标出
 */
public class SignUpAdapter extends ArrayListAdapter<ActiviterDetail> {

	public SignUpAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_signup, parent, false);
			holder = new ViewHolder();
			holder.nv_header = (ImageView) convertView.findViewById(R.id.nv_header);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ActiviterDetail detail = mList.get(position);
		// The avatar load runs on every bind, not just when the row is created.
		LoaderImageView.loadimage(detail.uimg, holder.nv_header, SoftApplication.imageLoaderRoundOptions);
		holder.tv_name.setText(detail.uname);
		// isqd 1 shows the marker and any other value hides it; as both states are set on each
		// bind, a recycled row never keeps the previous member's marker.
		holder.tv_state.setVisibility(detail.isqd == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private static class ViewHolder {
		ImageView nv_header;
		TextView tv_name, tv_state;
	}
}
