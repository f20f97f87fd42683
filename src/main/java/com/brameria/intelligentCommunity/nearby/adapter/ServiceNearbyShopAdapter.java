/*
 * Lists nearby shops with a selection radio, image, name, service hours, sales count, type and
 * distance. getView recycles rows through a ViewHolder in the view tag and fills each field from a
 * NearbyShop. The service hours are read as hour-first strings to decide whether closing falls on
 * the next day. The distance, given in metres, is shown in metres below one kilometre and in
 * kilometres otherwise. The kilometre text comes from formatDouble, which keeps at most two
 * decimals and rounds away from zero.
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

public class ServiceNearbyShopAdapter extends ArrayListAdapter<NearbyShop> {

	/**
	 * Metres per kilometre, used to convert the distance string.
	 */
	private double km = 1000;

	public ServiceNearbyShopAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_service_nearby_shop, null);
			holder = new ViewHolder();
			holder.rb = (ImageView) convertView.findViewById(R.id.rb);
			holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_senddesribe = (TextView) convertView.findViewById(R.id.tv_senddesribe);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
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
		if (nearbyShop.selected) {
			holder.rb.setImageResource(R.drawable.radio_selected);
		} else {
			holder.rb.setImageResource(R.drawable.radio_normal);
		}
		// Only the hour before the first colon is compared; e.g. "22:00" and "06:00" give 22 >= 6,
		// so the text reads "22:00~次日06:00". Equal hours also count as next day, and a non-numeric
		// hour throws NumberFormatException.
		if (StringUtil.isNotNull(nearbyShop.serviceOntime)&&StringUtil.isNotNull(nearbyShop.serviceStoptime)) {
			String [] timeStart=nearbyShop.serviceOntime.split(":");
			String [] timeEnd=nearbyShop.serviceStoptime.split(":");
			int startTime=Integer.parseInt(timeStart[0]);
			int endTime=Integer.parseInt(timeEnd[0]);
			if(startTime<endTime){//同一天：开始小时早于结束小时
				// The sold count is appended only when positive.
				if (nearbyShop.count>0) {
					holder.tv_senddesribe.setText(nearbyShop.serviceOntime +"~" + nearbyShop.serviceStoptime +"丨已售："+nearbyShop.count);
				}else{
					holder.tv_senddesribe.setText(nearbyShop.serviceOntime +"~" + nearbyShop.serviceStoptime );
				}
				
			}else{//次日：开始小时不早于结束小时
				if (nearbyShop.count>0) {
					holder.tv_senddesribe.setText(nearbyShop.serviceOntime +"~次日" + nearbyShop.serviceStoptime +"丨已售："+nearbyShop.count);
				}else{
					holder.tv_senddesribe.setText(nearbyShop.serviceOntime +"~次日" + nearbyShop.serviceStoptime );
				}
				
			}
			
		} else {
			holder.tv_senddesribe.setText("");
		}
		holder.tv_type.setText(nearbyShop.type);
		if (StringUtil.isNotNull(nearbyShop.distance)) {
			holder.tv_distance.setVisibility(View.VISIBLE);
			// Worked cases: "850" gives 0.85 km, below 1, so Math.round shows "850m"; "1234" gives
			// 1.234 km, which formatDouble rounds up to "1.24Km". A non-numeric string throws
			// NumberFormatException.
			double distanceint = Double.valueOf(nearbyShop.distance);
			double distancekm = distanceint / km;
			if (distancekm >= 1 && distancekm <= 10) {
				//最多两位小数
				String formatDouble = formatDouble(distancekm);
				holder.tv_distance.setText( formatDouble + "Km");
			} else if (distancekm < 1) {
				//四舍五入取整
				long round=Math.round(distanceint);
				holder.tv_distance.setText(round + "m");
			} else if (distancekm > 10) {
				//最多两位小数
				String formatDouble = formatDouble(distancekm);
				holder.tv_distance.setText( formatDouble + "Km");
			}
		} else {
			holder.tv_distance.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView rb, nv_icon, tv_minsend;
		TextView tv_name, tv_senddesribe, tv_distance, tv_type;
	}
	
	/**
	 * 最多保留两位小数
	 */
	private String formatDouble(double d) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		// 保留两位小数
		nf.setMaximumFractionDigits(2);
		// 远离零方向舍入
		nf.setRoundingMode(RoundingMode.UP);
		return nf.format(d);
	}
	
	/**
	 * 不保留小数，返回整数
	 */
	private String formatDouble0(double d) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		// 不保留小数
		nf.setMaximumFractionDigits(0);
		// 远离零方向舍入
		nf.setRoundingMode(RoundingMode.UP);
		return nf.format(d);
	}
}
