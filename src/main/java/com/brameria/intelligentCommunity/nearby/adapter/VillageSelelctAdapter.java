/*
 * Binds each Village to a row showing its name, a layout variant picked by bs, and a distance
 * label. The distance is divided by km and shown in metres below 1, in km with one rounded-up
 * decimal from 1 to 10, and in whole rounded-up km above 10.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Village;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class VillageSelelctAdapter extends ArrayListAdapter<Village> {

	/**
	 * Divisor that turns distance into km units, so 1234 becomes 1.234.
	 */
	private double km = 1000;

	public VillageSelelctAdapter(Activity activity) {
		super(activity);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_village_select, null);
			holder.tv_xiaoqu_name = (TextView) convertView.findViewById(R.id.tv_xiaoqu_name);
			holder.tv_s = (TextView) convertView.findViewById(R.id.tv_s);
			holder.view1 = convertView.findViewById(R.id.view1);
			holder.view2 = convertView.findViewById(R.id.view2);
			holder.view3 = convertView.findViewById(R.id.view3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Village mVillage = mList.get(position);
		holder.tv_xiaoqu_name.setText(mVillage.name);
		// bs 0 shows view3 and the distance text. bs 1 shows view1 and view2 and hides the
		// distance. bs 2 shows only the distance.
		if (mVillage.bs == 0) {
			holder.view1.setVisibility(View.GONE);
			holder.view2.setVisibility(View.GONE);
			holder.view3.setVisibility(View.VISIBLE);
			holder.tv_s.setVisibility(View.VISIBLE);
		} else if (mVillage.bs == 1) {
			holder.view1.setVisibility(View.VISIBLE);
			holder.view2.setVisibility(View.VISIBLE);
			holder.view3.setVisibility(View.GONE);
			holder.tv_s.setVisibility(View.GONE);
		} else if (mVillage.bs == 2) {
			holder.view1.setVisibility(View.GONE);
			holder.view2.setVisibility(View.GONE);
			holder.view3.setVisibility(View.GONE);
			holder.tv_s.setVisibility(View.VISIBLE);
		}
		// A negative distance hides the label. A non-negative one only sets the text and keeps the
		// visibility chosen by bs, so with bs 1 the text is set but stays hidden. For example,
		// 12345 gives 12.345, which formatDouble0 rounds up to "13Km", while 850 gives 0.85 and
		// shows the raw value followed by "m".
		if (mVillage.distance >= 0) {
			double temp = mVillage.distance / km;
			String distance = "";
			if (temp >= 1 && temp <= 10) {
				String temOne = formatDouble(temp);
				distance = temOne + "Km";
				holder.tv_s.setText(distance);
			} else if (temp < 1) {
				holder.tv_s.setText(mVillage.distance + "m");
			} else if (temp > 10) {
				String temOne = formatDouble0(temp);
				distance = temOne + "Km";
				holder.tv_s.setText(distance);
			}
		} else {
			holder.tv_s.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_xiaoqu_name, tv_s;
		private View view1, view2, view3;
	}

	/**
	 * 保留最多一位小数，向上取整
	 */
	private static String formatDouble(double pNumber) {
		// The default locale's number instance decides the decimal and grouping marks. Rounding UP
		// turns 1.234 into "1.3", and 2.0 prints as "2".
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(1);
		nf.setRoundingMode(RoundingMode.UP);
		return nf.format(pNumber);
	}

	/**
	 * Works like formatDouble but keeps no fraction digits, so 10.001 becomes "11".
	 */
	private static String formatDouble0(double pNumber) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(0);
		nf.setRoundingMode(RoundingMode.UP);
		return nf.format(pNumber);
	}

}
