/*
 * Renders a list of MomentTag objects as centred blue labels on the tag_bg background, one label
 * per grid cell. Each label is a third of the screen width after subtracting dip2px(120), and its
 * height wraps the text. Labels are built fresh on every getView call, and tapping one runs an
 * empty handler.
 */
package com.brameria.intelligentCommunity.areamanager.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.bean.MomentTag;
import com.brameria.intelligentCommunity.util.DensityUtil;

import java.util.List;

public class MomentTagGridViewAdapter extends BaseAdapter {

	private Context ctx;
	private List<MomentTag> tags;

	/**
	 * The list is stored by reference, so later changes to it show up in the grid. A null list
	 * makes getCount throw.
	 */
	public MomentTagGridViewAdapter(Context ctx, List<MomentTag> tags) {
		super();
		this.ctx = ctx;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// For example, if getWidth returns 1080 and dip2px returns 360, each label is 240 px wide.
		int width = DensityUtil.getWidth(ctx) - DensityUtil.dip2px(ctx, 120);
		 width = width / 3;
		TextView tv_tag = new TextView(ctx);
		tv_tag.setTextColor(ctx.getResources().getColor(R.color.text_blue_color));
		// setPadding takes raw pixels: 10 on the left and right and 5 on the top and bottom, not
		// dp.
		tv_tag.setPadding(10, 5, 10, 5);
		tv_tag.setGravity(Gravity.CENTER);
		tv_tag.setText(tags.get(position).name);
		tv_tag.setBackgroundResource(R.drawable.tag_bg);
		tv_tag.setLayoutParams(new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT));

		// Setting any listener marks the label clickable; the handler itself does nothing.
		tv_tag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return tv_tag;
	}
}
