/*
 * Lists delivery addresses from the inherited mList and shows or hides a default-address badge for
 * each one. Taps on a row's edit icon go to an optional listener with that row's item. Rows are
 * recycled through a ViewHolder kept in the view tag.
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

public class DeliveryAddressAdapter extends ArrayListAdapter<DeliveryAddressInfo> {

	/**
	 * Optional callback for the edit icon. While it is null, taps on the icon are ignored.
	 */
	private OnUpdateDeliveryAddressClickListener listener;

	public OnUpdateDeliveryAddressClickListener getListener() {
		return listener;
	}

	public void setListener(OnUpdateDeliveryAddressClickListener listener) {
		this.listener = listener;
	}

	public DeliveryAddressAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_deliveryaddress, null);
			holder = new ViewHolder();
			holder.tv_address_address = (TextView) convertView
					.findViewById(R.id.tv_address_address);
			holder.tv_address_moren = (TextView) convertView
					.findViewById(R.id.tv_address_moren);
			holder.iv_xiugai = (ImageView) convertView
					.findViewById(R.id.img_xiugai);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DeliveryAddressInfo addressInfo = mList.get(position);
		String detailAddress = addressInfo.detailAddress;
		// An isDefault of 0 hides the badge and shows the address as is. Any other value shows the
		// badge and puts leading blank characters before the address text.
		if (addressInfo.isDefault == 0) {
			holder.tv_address_moren.setVisibility(View.GONE);
			holder.tv_address_address.setText(detailAddress);
		} else {
			holder.tv_address_moren.setVisibility(View.VISIBLE);
			holder.tv_address_address.setText("　　  "+detailAddress);
		}

		// The listener is attached again on each bind, so a recycled row reports the item at its
		// current position rather than the item it first showed.
		holder.iv_xiugai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onUpdateDeliveryAddressClick(addressInfo);
				}
			}
		});

		return convertView;
	}

	// 修改地址的监听回调接口
	public interface OnUpdateDeliveryAddressClickListener {
		/**
		 * Receives the item whose edit icon was tapped.
		 */
		public void onUpdateDeliveryAddressClick(DeliveryAddressInfo addressInfo);
	}

	private static class ViewHolder {
		TextView tv_address_address, tv_address_moren;// 地址，是否默认
		ImageView iv_xiugai;// 修改的图标
	}
}
