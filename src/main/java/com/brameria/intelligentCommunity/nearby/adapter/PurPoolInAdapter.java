/*
 * Lists MomentUserBean entries in the same item_purev row layout as the reviews. It fills the
 * time, content and name slots from the entry's intitime, captcha and username fields and loads a
 * round avatar. Rows are recycled through a ViewHolder stored in the view's tag.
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

public class PurPoolInAdapter extends ArrayListAdapter<MomentUserBean> {

	public PurPoolInAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Children are inflated and looked up only for a fresh row. A recycled row reuses the
		// holder cached in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_purev, null);
			holder = new ViewHolder();
			holder.nv_head = (ImageView) convertView.findViewById(R.id.nv_head);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_star1 = (ImageView) convertView
					.findViewById(R.id.iv_star1);
			holder.iv_star2 = (ImageView) convertView
					.findViewById(R.id.iv_star2);
			holder.iv_star3 = (ImageView) convertView
					.findViewById(R.id.iv_star3);
			holder.iv_star4 = (ImageView) convertView
					.findViewById(R.id.iv_star4);
			holder.iv_star5 = (ImageView) convertView
					.findViewById(R.id.iv_star5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MomentUserBean item = mList.get(position);
		holder.tv_time.setText(item.intitime);
		// The content slot shows the entry's captcha field as its text.
		holder.tv_content.setText(item.captcha);
		holder.tv_name.setText(item.username);
		LoaderImageView.loadimage(item.avatar, holder.nv_head,
				SoftApplication.imageLoaderRoundOptions);
		// The layout's five star images are hidden on every bind, so these rows never show a
		// rating.
		holder.iv_star1.setVisibility(View.GONE);
		holder.iv_star2.setVisibility(View.GONE);
		holder.iv_star3.setVisibility(View.GONE);
		holder.iv_star4.setVisibility(View.GONE);
		holder.iv_star5.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Holds the looked-up child views of one row, including the star images, which this adapter
	 * only ever hides.
	 */
	private static class ViewHolder {
		ImageView nv_head;
		TextView tv_time, tv_content, tv_name;
		ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;
	}
}
