package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ExpressBodylist;

/**
 * The tracking steps of a parcel, newest first as the carrier sends them. The first row is marked
 * as the current step.
 */
public class ExpressListAdapter extends ArrayListAdapter<ExpressBodylist> {

	public ExpressListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_express_track, parent, false);
			holder = new ViewHolder();
			holder.iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
			holder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExpressBodylist step = mList.get(position);
		holder.tv_context.setText(step.context);
		holder.tv_time.setText(step.time);
		// Rows are recycled, so both states are set every time.
		int color = context.getResources().getColor(position == 0 ? R.color.common_red_color_normal : R.color.text_color2);
		holder.tv_context.setTextColor(color);
		holder.iv_dot.setSelected(position == 0);
		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_dot;
		TextView tv_context;
		TextView tv_time;
	}
}
