/*
 * Supplies tag cells for a grid from a list given at construction, building a fresh TextView on
 * each call instead of reusing convertView. The first tag gets red text and a red background, and
 * every other tag is grey. Each cell is a quarter of the screen width left after subtracting
 * 120dp.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.bean.MomentTag;
import com.brameria.intelligentCommunity.util.DensityUtil;

import java.util.List;

/**
 * 广场动态 选择发布类型标签
 * 
 */
public class TagGridViewAdapter extends BaseAdapter {
	private Context ctx;
	private List<MomentTag> tags;

	public TagGridViewAdapter(Context context, List<MomentTag> tags) {
		ctx = context;
		this.tags = tags;
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just positions, so they stay stable only while the list order is unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// E.g. a 1080px-wide screen with dip2px returning 360 gives (1080-360)/4 = 180px per cell;
		// integer division drops any remainder.
		int size = ((DensityUtil.getWidth(ctx)) - DensityUtil.dip2px(ctx, 120)) / 4;
		TextView tv_tag = new TextView(ctx);
		if (tags.size() >= 1) {
			if (position == 0) {
				tv_tag.setTextColor(ctx.getResources().getColor(R.color.common_red_color_normal));
				tv_tag.setBackgroundResource(R.drawable.et_red_big_bg);
			} else {
				tv_tag.setTextColor(ctx.getResources().getColor(R.color.text_color2));
				tv_tag.setBackgroundResource(R.drawable.et_grey_big_bg);
			}
		}
		tv_tag.setPadding(5, 5, 5, 5);
		tv_tag.setGravity(Gravity.CENTER);
		tv_tag.setText(tags.get(position).name);
		tv_tag.setTextSize(14);
		tv_tag.setLayoutParams(new AbsListView.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
		tv_tag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return tv_tag;
	}
}
