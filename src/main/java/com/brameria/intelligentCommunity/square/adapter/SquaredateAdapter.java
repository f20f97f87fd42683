/*
 * Backs a grid of local entries. Each cell shows an IconBean's drawable resource and title, with
 * no image loading from the network.
 */
package com.brameria.intelligentCommunity.square.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;

import java.util.List;

/**
 * 广场顶部的固定格子（社区学堂、社区政务、快乐公益、快乐活动）：本地图标和名称
 */
public class SquaredateAdapter extends BaseAdapter {
	private final Context context;
	private final List<IconBean> list;

	public SquaredateAdapter(Context context, List<IconBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields no cells.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused; their icon and title are overwritten on every bind, so no
		// stale content remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_square_grid, parent, false);
		}
		// Reached only when getCount is above zero, so the list is non-null here.
		IconBean bean = list.get(position);
		((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(bean.getImageid());
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getTitle());
		return convertView;
	}
}
