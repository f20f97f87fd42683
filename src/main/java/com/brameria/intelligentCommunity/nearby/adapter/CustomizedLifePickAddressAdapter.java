/*
 * Renders each pickup-address row of a list backed by the inherited mList, showing name, phone,
 * address, service hours and a selected or unselected radio icon. getView recycles rows through a
 * ViewHolder stored as the view's tag, so every bind rewrites each field. Tapping the phone text
 * dials the number through PhoneUtil. Service hours are shown as a range, and the closing time
 * gets a next-day prefix when the opening hour is later than the closing hour.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.DeliveryAddressInfo;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.StringUtil;

/**
 * 私人定制--选择自提收货地址--适配器
 */
public class CustomizedLifePickAddressAdapter extends ArrayListAdapter<DeliveryAddressInfo>{

	public CustomizedLifePickAddressAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_cl_pick_add, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_tel);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_adress);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_select = (ImageView) convertView
					.findViewById(R.id.iv_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DeliveryAddressInfo addressInfo = mList.get(position);
		holder.tv_name.setText(addressInfo.name);
		holder.tv_phone.setText(addressInfo.mobile);
		holder.tv_address.setText(addressInfo.detailAddress);
		// Only the hour before the first colon is compared. For example, "22:00" and "06:00" give
		// 22 > 6, so the label reads "22:00 - 次日06:00". A blank hour part leaves that value at 0.
		String[] timeStart = addressInfo.serviceOntime.split(":");
		String[] timeEnd = addressInfo.serviceStoptime.split(":");
		int startTime = 0;
		int endTime = 0;
		if(StringUtil.isNotNull(timeStart[0])){
			startTime = Integer.parseInt(timeStart[0]);
		}
		if(StringUtil.isNotNull(timeEnd[0])){
			endTime = Integer.parseInt(timeEnd[0]);
		}
		if(startTime > endTime){
			holder.tv_time.setText((addressInfo.serviceOntime==null?"":addressInfo.serviceOntime+" - ")+(addressInfo.serviceStoptime==null?"":"次日"+addressInfo.serviceStoptime));
		}else{
			holder.tv_time.setText((addressInfo.serviceOntime==null?"":addressInfo.serviceOntime+" - ")+(addressInfo.serviceStoptime==null?"":addressInfo.serviceStoptime));
		}
		// An empty opening or closing time clears the label and overrides the text set just above.
		if(addressInfo.serviceOntime.equals("")||addressInfo.serviceStoptime.equals("")){
			holder.tv_time.setText("");
		}
		// The icon is set on every bind, because a recycled row would otherwise keep the previous
		// item's radio state.
		if (addressInfo.selected) {
			holder.iv_select
					.setImageResource(R.drawable.radio_selected);
		} else {
			holder.iv_select
					.setImageResource(R.drawable.radio_normal);
		}
		// The listener is attached again on each bind, so a recycled row dials its current item's
		// number. A blank mobile makes the tap do nothing.
		holder.tv_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (StringUtil.isNotNull(addressInfo.mobile)) {
					PhoneUtil.callThePhone(context, addressInfo.mobile);
				}
			}
		});
		return convertView;
	}
	private static class ViewHolder {
		TextView tv_name;// 姓名
		TextView tv_phone;// 电话
		TextView tv_address;// 地址
		TextView tv_time;// 时间
		ImageView iv_select;// 选择
	}
}
