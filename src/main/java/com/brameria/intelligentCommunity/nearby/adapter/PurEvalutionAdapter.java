/*
 * Binds each GroupPurchaseDetail in the inherited list to an item_purev row that shows the
 * poster's name, the post time, the review text, a round avatar and a star rating from 1 to 5.
 * Rows are recycled through a ViewHolder kept in the view's tag, so findViewById runs only when a
 * row is first inflated. The rating is drawn by showing or hiding five fixed star images.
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
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchaseDetail;
import com.brameria.intelligentCommunity.util.LoaderImageView;

/**
 *　拼购内部成员：评价
 *
 */
public class PurEvalutionAdapter extends ArrayListAdapter<GroupPurchaseDetail> {

	public PurEvalutionAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the row is inflated, each
		// child is looked up once and the holder is stored as the tag. Otherwise the holder stored
		// earlier is reused.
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
		// mList is the inherited backing list. The position comes from the list view and is
		// expected to lie within the list's size.
		GroupPurchaseDetail item = mList.get(position);
		holder.tv_time.setText(item.postTime);
		holder.tv_content.setText(item.content);
		holder.tv_name.setText(item.uname);
		// The avatar loads asynchronously with the shared round-image options, so it shows as a
		// circle.
		LoaderImageView.loadimage(item.avatar, holder.nv_head,
				SoftApplication.imageLoaderRoundOptions);
		// Every branch sets all five stars, because a recycled row may still show the stars of a
		// previous item. For example, star 3 shows iv_star1 to iv_star3 and hides iv_star4 and
		// iv_star5.
		switch (item.star) {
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
		// Any value outside 1..5, including 0 or a negative number, hides all five stars.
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
	 * Caches the child views of one row so that rebinding skips repeated lookups.
	 */
	private static class ViewHolder {
		ImageView nv_head;
		TextView tv_time, tv_content, tv_name;
		ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;
	}
}
