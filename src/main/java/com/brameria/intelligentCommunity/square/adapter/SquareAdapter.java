/*
 * Binds service entries to grid cells. getView recycles or inflates a cell, then hands its icon
 * and name views to show, the hook that subclasses override to change how particular positions
 * look.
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
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.square.bean.SquareBean;
import com.brameria.intelligentCommunity.util.LoaderImageView;

import java.util.List;

/**
 * 广场服务格子：每格显示服务的图标和名称
 */
public class SquareAdapter extends BaseAdapter {
	protected final Context context;
	protected final List<SquareBean> list;

	public SquareAdapter(Context context, List<SquareBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing instead of failing.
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
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the layout's own size
			// parameters.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_square_grid, parent, false);
		}
		show(position, list.get(position), (ImageView) convertView.findViewById(R.id.iv_icon),
				(TextView) convertView.findViewById(R.id.tv_name));
		return convertView;
	}

	/** 显示一格 */
	protected void show(int position, SquareBean bean, ImageView iv_icon, TextView tv_name) {
		// Visibility is restored because a recycled cell may have been hidden by a subclass.
		iv_icon.setVisibility(View.VISIBLE);
		tv_name.setText(bean.name);
		LoaderImageView.loadimage(bean.img, iv_icon, SoftApplication.imageLoaderGCOptions);
	}
}
