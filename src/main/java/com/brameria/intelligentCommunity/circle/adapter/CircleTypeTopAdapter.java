/*
 * Binds each CircleType's name and img to a cell, using a holder kept in the view's tag so
 * recycled cells skip the findViewById calls. PublishCircleTypeAdapter inherits this binding
 * unchanged.
 */
package com.brameria.intelligentCommunity.circle.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.circle.bean.CircleType;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.LoaderImageView;

/**
 * 圈子顶部横向分类：图标和名称
 */
public class CircleTypeTopAdapter extends ArrayListAdapter<CircleType> {

	public CircleTypeTopAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_circle_type, parent, false);
			holder = new ViewHolder();
			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			// The tag stores the holder, so the else branch can fetch both views from a recycled
			// cell.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CircleType type = mList.get(position);
		holder.tv_type.setText(type.name);
		// The icon is loaded with the small round image options.
		LoaderImageView.loadimage(type.img, holder.iv_type, SoftApplication.imageLoaderSmallRoundOptions);
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	private static class ViewHolder {
		ImageView iv_type;
		TextView tv_type;
	}
}
