/*
 * Binds NeighborhooMoment items into rows of the item_helpforneighborhood layout: avatar, user
 * name, content, relative post time, an image grid and a tag grid. Child views are found once per
 * inflated row and kept in a ViewHolder stored as the row's tag, so recycled rows skip the
 * lookups. Row taps are forwarded to the OnItemClickListener given to setOnItemClickListener, if
 * one is set.
 */
package com.brameria.intelligentCommunity.square.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.adapter.MomentImgGridViewAdapter;
import com.brameria.intelligentCommunity.areamanager.adapter.MomentTagGridViewAdapter;
import com.brameria.intelligentCommunity.areamanager.bean.MomentTag;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.NeighborhooMoment;
import com.brameria.intelligentCommunity.util.DateUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

import java.util.ArrayList;

public class HelpForNeighborhoodAdapter extends ArrayListAdapter<NeighborhooMoment> {

	private OnItemClickListener onItemClickListener;

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public HelpForNeighborhoodAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached; otherwise the cached holder is reused.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_helpforneighborhood, null);
			holder = new ViewHolder();
			holder.ll_all = (LinearLayout) convertView.findViewById(R.id.ll_all);
			holder.nv_header = (ImageView) convertView.findViewById(R.id.nv_header);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.item_imgs = (GridView) convertView.findViewById(R.id.item_imgs);
			holder.item_tags = (GridView) convertView.findViewById(R.id.item_tags);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final NeighborhooMoment neighborhooMoment = mList.get(position);

		LoaderImageView.loadimage(neighborhooMoment.user.avatar, holder.nv_header, SoftApplication.imageSmallRoundAvater);
		holder.tv_name.setText(neighborhooMoment.user.username);

		holder.tv_content.setText(neighborhooMoment.content);
		holder.tv_time.setText(DateUtil.timeLogic(neighborhooMoment.postTime));

		// Turns off click, press and enabled state on the image grid so the grid does not react to
		// touches itself.
		holder.item_imgs.setClickable(false);
		holder.item_imgs.setPressed(false);
		holder.item_imgs.setEnabled(false);

		// New grid adapters are built on each bind, because a recycled row must show the images
		// and tags of its new item.
		holder.item_imgs.setAdapter(new MomentImgGridViewAdapter(context, neighborhooMoment.img));
		String tagName = neighborhooMoment.tagName;
		ArrayList<MomentTag> arrayList = new ArrayList<MomentTag>();
		// Splits the comma-separated tag string into one MomentTag per piece: "a,b" gives two
		// tags, a value without a comma gives one, and a value rejected by StringUtil.isNotNull
		// gives an empty grid. String.split keeps inner empty pieces, so "a,,b" yields three tags,
		// but it drops trailing empty ones.
		if (StringUtil.isNotNull(tagName)) {
			if (tagName.contains(",")) {
				String str[] = tagName.split(",");
				for (int i = 0; i < str.length; i++) {
					MomentTag momentTag = new MomentTag();
					momentTag.name = str[i];
					arrayList.add(momentTag);
				}
			} else {
				MomentTag momentTag = new MomentTag();
				momentTag.name = tagName;
				arrayList.add(momentTag);
			}
		}
		holder.item_tags.setAdapter(new MomentTagGridViewAdapter(context, arrayList));
		// The listener is replaced on every bind and captures this position's item, so a recycled
		// row reports the item it now shows.
		holder.ll_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(neighborhooMoment);
				}
			}
		});

		return convertView;
	}

	/**
	 * Callback that receives the item whose row was tapped.
	 */
	public interface OnItemClickListener {
		public void onItemClick(NeighborhooMoment neighborhooMoment);
	}

	/**
	 * Child views of one row, filled once when the row is inflated and read back from the row's
	 * tag afterwards.
	 */
	private static class ViewHolder {

		private LinearLayout ll_all;
		private ImageView nv_header;
		private TextView tv_count, tv_name, tv_time, tv_content, tv_address;
		private GridView item_imgs, item_tags;
	}

}
