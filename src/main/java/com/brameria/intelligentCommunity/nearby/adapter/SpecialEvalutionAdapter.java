/*
 * Fills one row per product review: the reviewer's name and round avatar, the post time, the
 * review text and a rating of up to five stars. Rows are recycled through a ViewHolder, so every
 * bind sets each view's text, image or visibility again rather than relying on defaults.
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
import com.brameria.intelligentCommunity.nearby.bean.SpecialCommendList;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

public class SpecialEvalutionAdapter extends ArrayListAdapter<SpecialCommendList> {

	/**
	 * The Activity is passed to ArrayListAdapter, which supplies the inflater and list used here.
	 */
	public SpecialEvalutionAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Views are looked up only when a row is first inflated, and a recycled row reuses the
			// holder stored in its tag.
			convertView = inflater.inflate(R.layout.item_shop_evalution, null);
			holder = new ViewHolder();
			holder.nv_head = (ImageView) convertView.findViewById(R.id.nv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iv_star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
			holder.iv_star2 = (ImageView) convertView.findViewById(R.id.iv_star2);
			holder.iv_star3 = (ImageView) convertView.findViewById(R.id.iv_star3);
			holder.iv_star4 = (ImageView) convertView.findViewById(R.id.iv_star4);
			holder.iv_star5 = (ImageView) convertView.findViewById(R.id.iv_star5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binds the review at this position. The user may be null, which the branch below handles.
		SpecialCommendList specialCommendList = mList.get(position);

		MomentUserBean user = specialCommendList.user;

		holder.tv_time.setText(specialCommendList.post_time);
		// With a null user, the name and avatar are cleared. An empty username clears only the
		// name, while the avatar is still reloaded.
		if (user != null) {
			if (StringUtil.isNotNull(user.username)) {
				holder.tv_name.setText(user.username);
			} else {
				holder.tv_name.setText("");
			}
			// The avatar is loaded through the shared round-image options, so each avatar is shown
			// cropped to a round shape.
			LoaderImageView.loadimage(user.avatar, holder.nv_head,
					SoftApplication.imageLoaderRoundOptions);
		} else {
			holder.tv_name.setText("");
			holder.nv_head.setImageDrawable(null);
		}
		holder.tv_content.setText(specialCommendList.content);
		// Ratings 1 to 5 show that many stars. Any other value, such as 0, hides all stars.
		switch (specialCommendList.star) {
			case 1:
				holder.iv_star1.setVisibility(View.VISIBLE);
				holder.iv_star2.setVisibility(View.GONE);
				holder.iv_star3.setVisibility(View.GONE);
				holder.iv_star4.setVisibility(View.GONE);
				holder.iv_star5.setVisibility(View.GONE);

				break;
			case 2:
				holder.iv_star1.setVisibility(View.VISIBLE);
				holder.iv_star2.setVisibility(View.VISIBLE);
				holder.iv_star3.setVisibility(View.GONE);
				holder.iv_star4.setVisibility(View.GONE);
				holder.iv_star5.setVisibility(View.GONE);
				break;
			case 3:
				holder.iv_star1.setVisibility(View.VISIBLE);
				holder.iv_star2.setVisibility(View.VISIBLE);
				holder.iv_star3.setVisibility(View.VISIBLE);
				holder.iv_star4.setVisibility(View.GONE);
				holder.iv_star5.setVisibility(View.GONE);
				break;
			case 4:
				holder.iv_star1.setVisibility(View.VISIBLE);
				holder.iv_star2.setVisibility(View.VISIBLE);
				holder.iv_star3.setVisibility(View.VISIBLE);
				holder.iv_star4.setVisibility(View.VISIBLE);
				holder.iv_star5.setVisibility(View.GONE);
				break;
			case 5:
				holder.iv_star1.setVisibility(View.VISIBLE);
				holder.iv_star2.setVisibility(View.VISIBLE);
				holder.iv_star3.setVisibility(View.VISIBLE);
				holder.iv_star4.setVisibility(View.VISIBLE);
				holder.iv_star5.setVisibility(View.VISIBLE);
				break;
			default:
				holder.iv_star1.setVisibility(View.GONE);
				holder.iv_star2.setVisibility(View.GONE);
				holder.iv_star3.setVisibility(View.GONE);
				holder.iv_star4.setVisibility(View.GONE);
				holder.iv_star5.setVisibility(View.GONE);
				break;
		}

		return convertView;
	}

	/**
	 * Caches the row's views so recycled rows skip findViewById. The five star images are toggled
	 * together by the rating switch.
	 */
	private static class ViewHolder {
		ImageView nv_head;
		TextView tv_name, tv_content, tv_time, tv_phone;
		ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;

	}
}
