/*
 * Binds RankingList entries to item_rank rows. Each row shows a square round avatar, vName, the
 * sum prefixed with ¥ and an optional level badge. The avatar's size is recomputed from the screen
 * width on every bind, so it scales with the device.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.RankingList;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;

/**
 * 排行榜适配器
 */
public class RankingListAdapter extends ArrayListAdapter<RankingList> {

	public RankingListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_rank, null);
			holder.nv_image = (ImageView) convertView
					.findViewById(R.id.nv_image);
			holder.tv_shouru = (TextView) convertView
					.findViewById(R.id.tv_shouru);
			holder.tv_mingzi = (TextView) convertView
					.findViewById(R.id.tv_mingzi);
			holder.level = (TextView) convertView
					.findViewById(R.id.level);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The avatar side is (screen width − 30dp in px) × 0.15384616. For example, a 1080 px
		// screen where dip2px yields 90 px gives 990 × 0.15384616 ≈ 152.3. This is truncated to
		// 152 px for both width and height.
		int portrait_width = DensityUtil.getWidth(context);
		float img_logo_height = (portrait_width - DensityUtil.dip2px(context,
				30f)) * 0.15384616f;
		// The cast requires nv_image's parent in item_rank to be a FrameLayout, or a
		// ClassCastException is thrown. The params are changed in place and are not set back.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.nv_image
				.getLayoutParams();
		layoutParams.width = (int) img_logo_height;
		layoutParams.height = (int) img_logo_height;
		RankingList item = mList.get(position);
		LoaderImageView.loadimage(item.imgUrl, holder.nv_image,
				SoftApplication.imageLoaderRoundOptions);
		// A null vName shows as empty text.
		holder.tv_mingzi.setText(item.vName == null ? "" : item.vName);
		holder.tv_shouru.setText("¥" + item.sum);
		// The badge appears only for a positive level, so level 3 shows LV3. Zero or a negative
		// level hides it.
		if(item.level>0){
			holder.level.setVisibility(View.VISIBLE);
			holder.level.setText("LV"+item.level);
		}else{
			holder.level.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView nv_image;
		TextView tv_mingzi;
		TextView tv_shouru;
		TextView level;
	}
}
