/*
 * Turns each NearbyShop in the adapter's list into a row showing its icon, name, type and a
 * business-hours line. getView inflates a row only when no recycled view is passed in. It caches
 * the child views in a ViewHolder kept as the row's tag and rebinds them when the row is reused.
 * The name and hours texts are written on every bind, so a reused row does not keep the previous
 * shop's text. The distance view is hidden on every bind.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.NearbyShop;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * 周边店铺
 */
public class HomeNearbyShopAdapter extends ArrayListAdapter<NearbyShop> {
	private double km = 1000;

	public HomeNearbyShopAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows skip inflation and the findViewById lookups. The holder lookup in the else
		// branch relies on the tag set at the end of this branch.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_nearby_shop, null);
			holder = new ViewHolder();
			holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_senddesribe = (TextView) convertView.findViewById(R.id.tv_senddesribe);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			// The layout's tv_minsend must be an ImageView, or this cast throws
			// ClassCastException.
			holder.tv_minsend = (ImageView) convertView.findViewById(R.id.tv_minsend);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NearbyShop nearbyShop = mList.get(position);

		LoaderImageView.loadimage(nearbyShop.img, holder.nv_icon, SoftApplication.imageLoaderSmallRoundOptions_nys);
		if (StringUtil.isNotNull(nearbyShop.name)) {
			holder.tv_name.setText(nearbyShop.name);
		} else {
			holder.tv_name.setText("");
		}
		// Only the hour before the first colon is compared. With "09:00" and "21:00", 9 < 21 gives
		// "09:00~21:00". With "22:00" and "02:00", 22 >= 2, so 次日 (next day) goes before the stop
		// time. Equal hours such as "08:00" and "08:30" also take the next-day branch. A
		// non-numeric hour makes parseInt throw NumberFormatException. A positive count appends
		// the sold total.
		if (StringUtil.isNotNull(nearbyShop.serviceOntime) && StringUtil.isNotNull(nearbyShop.serviceStoptime)) {
			String timeStart[] = nearbyShop.serviceOntime.split(":");
			String timeEnd[] = nearbyShop.serviceStoptime.split(":");
			int startTime = Integer.parseInt(timeStart[0]);
			int endTime = Integer.parseInt(timeEnd[0]);
			if (startTime < endTime) {
				if (nearbyShop.count > 0) {
					holder.tv_senddesribe.setText(nearbyShop.serviceOntime + "~" + nearbyShop.serviceStoptime + "丨已售："
							+ nearbyShop.count);
				} else {
					holder.tv_senddesribe.setText(nearbyShop.serviceOntime + "~" + nearbyShop.serviceStoptime);
				}
			} else {
				if (nearbyShop.count > 0) {
					holder.tv_senddesribe.setText(nearbyShop.serviceOntime + "~次日" + nearbyShop.serviceStoptime + "丨已售："
							+ nearbyShop.count);
				} else {
					holder.tv_senddesribe.setText(nearbyShop.serviceOntime + "~次日" + nearbyShop.serviceStoptime);
				}
			}
		} else {
			holder.tv_senddesribe.setText("");
		}

		holder.tv_type.setText(nearbyShop.type);
		holder.tv_distance.setVisibility(View.GONE);
		return convertView;
	}

	class ViewHolder {
		ImageView nv_icon; // 店铺图标
		TextView tv_name; // 店铺名称
		TextView tv_senddesribe; // 营业时间
		TextView tv_distance; // 距离
		ImageView tv_minsend; // 起售
		TextView tv_type; // 店铺类型
	}

	/**
	 * Formats with at most two decimals, using the default locale's separators and rounding away
	 * from zero, so 1.231 gives "1.24".
	 */
	private String formatDouble(double d) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		// 保留两位小数点
		nf.setMaximumFractionDigits(2);
		nf.setRoundingMode(RoundingMode.UP);
		return nf.format(d);
	}

	/**
	 * Uses the same rounding with no decimals, so 2.1 gives "3".
	 */
	private String formatDouble0(double d) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		// 不保留小数
		nf.setMaximumFractionDigits(0);
		nf.setRoundingMode(RoundingMode.UP);
		return nf.format(d);
	}
}
