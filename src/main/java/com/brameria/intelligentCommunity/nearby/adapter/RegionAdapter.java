/*
 * Builds the city list from Region entries. Position 0 is the GPS-located city and the remaining
 * rows are the service cities. Rows 0 and 1 carry a section header in tv_tip, and later rows hide
 * it and alternate their background by even or odd position. When row 0 has fPregionid −1, it
 * shows the ll_dingwei panel instead of a name, and a tap on tv_again is passed to the listener
 * set through setOnLocationClickListener.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Region;

public class RegionAdapter extends ArrayListAdapter<Region> {
	/**
	 * An optional callback. While it is null, taps on tv_again are ignored.
	 */
	private OnLocationClickListener onLocationClickListener;

	public OnLocationClickListener getOnLocationClickListener() {
		return onLocationClickListener;
	}

	public void setOnLocationClickListener(
			OnLocationClickListener onLocationClickListener) {
		this.onLocationClickListener = onLocationClickListener;
	}

	public RegionAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates the row and looks up its children only when no recycled view is supplied.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_region, null);
			holder = new ViewHolder();
			holder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
			holder.tv_region_name = (TextView) convertView
					.findViewById(R.id.tv_region_name);
			holder.tv_again = (TextView) convertView
					.findViewById(R.id.tv_again);
			holder.ll_dingwei = (LinearLayout) convertView
					.findViewById(R.id.ll_dingwei);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener created below can capture this item.
		final Region item = mList.get(position);
		// The position, not a field of the item, decides the layout. Row 0 gets its own header
		// text and a red name color.
		if (position == 0) {
			holder.tv_tip.setText("GPS定位城市");
			holder.tv_tip.setVisibility(View.VISIBLE);
			// fPregionid −1 marks the row-0 entry that shows the ll_dingwei panel in place of the
			// name.
			if (item.fPregionid == -1) {
				holder.ll_dingwei.setVisibility(View.VISIBLE);
				holder.tv_region_name.setVisibility(View.GONE);
				// The listener is rebound on each bind so that it captures the current item.
				holder.tv_again.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != onLocationClickListener) {
							onLocationClickListener.onLocationClick(item);
						}

					}
				});
			} else {
				holder.ll_dingwei.setVisibility(View.GONE);
				holder.tv_region_name.setVisibility(View.VISIBLE);

			}
			// The name text, color and background are set in both branches, so a hidden name still
			// holds current values when it is shown again.
			holder.tv_region_name.setText(item.fLocalname);
			holder.tv_region_name.setTextColor(context.getResources().getColor(
					R.color.text_red_color));
			holder.tv_region_name.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.item_white_bg));
		} else if (position == 1) {
			holder.ll_dingwei.setVisibility(View.GONE);
			holder.tv_region_name.setVisibility(View.VISIBLE);
			holder.tv_tip.setText("已开通服务城市");
			holder.tv_tip.setVisibility(View.VISIBLE);
			holder.tv_region_name.setText(item.fLocalname);
			holder.tv_region_name.setTextColor(context.getResources().getColor(
					R.color.text_color1));
			holder.tv_region_name.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.item_white_bg));
		} else {
			// The remaining rows hide the header and reset the panel and name visibility, because
			// a recycled view may come from row 0 or row 1.
			holder.ll_dingwei.setVisibility(View.GONE);
			holder.tv_region_name.setVisibility(View.VISIBLE);
			holder.tv_tip.setVisibility(View.GONE);
			holder.tv_region_name.setText(item.fLocalname);
			holder.tv_region_name.setTextColor(context.getResources().getColor(
					R.color.text_color1));
			// Even positions get a plain white background and odd positions get the item_white_bg
			// drawable. For example, position 2 is plain white and position 3 uses the drawable.
			if (position % 2 == 0) {
				holder.tv_region_name.setBackgroundColor(context.getResources()
						.getColor(R.color.white));
			} else {
				holder.tv_region_name.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.item_white_bg));
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_tip, tv_region_name, tv_again;
		LinearLayout ll_dingwei;
	}

	/**
	 * Implemented by the host to react to a tap on tv_again in the row-0 panel.
	 */
	public interface OnLocationClickListener {
		public void onLocationClick(Region item);
	}

}
