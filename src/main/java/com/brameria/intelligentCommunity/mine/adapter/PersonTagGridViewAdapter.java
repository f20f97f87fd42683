/*
 * Shows each TagsSub name as a centered, blue, padded text tile, building a new TextView on every
 * getView call instead of reusing convertView. Each tile is one third of the screen width after
 * 120dp is taken off, so three tiles fit across a row.
 */
package com.brameria.intelligentCommunity.mine.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.TagsSub;
import com.brameria.intelligentCommunity.util.DensityUtil;

import java.util.List;

public class PersonTagGridViewAdapter  extends BaseAdapter{
	private List<TagsSub> tags;
	
	private Context ctx;
	
	/**
	 * The list is kept by reference, so changes to it are shown only once the grid refreshes.
	 */
	public PersonTagGridViewAdapter(Context ctx,List<TagsSub> list){
		this.ctx = ctx;
		tags = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Worked example: a 1080px-wide screen at density 3 loses 360px for the 120dp, leaving
		// (1080 - 360) / 3 = 240px per tile.
		int width_item = (DensityUtil.getWidth(ctx)-DensityUtil.dip2px(ctx, 120))/3;
		TextView tv_tag = new TextView(ctx);
    	tv_tag.setTextColor(ctx.getResources().getColor(R.color.text_blue_color));
    	tv_tag.setPadding(10, 5, 10, 5);
    	tv_tag.setGravity(Gravity.CENTER);
    	tv_tag.setText(tags.get(position).name);
    	tv_tag.setBackgroundResource(R.drawable.tag_bg);
    	AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width_item,AbsListView.LayoutParams.WRAP_CONTENT);
    	tv_tag.setLayoutParams(lp);
    	tv_tag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		return tv_tag;
	}

}
