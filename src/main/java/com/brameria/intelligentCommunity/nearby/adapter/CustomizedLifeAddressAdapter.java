/*
 * Binds each AddressInfo to a recycled item_cl_addressguanli row showing the receiver, phone and
 * address. Taps on the edit image go to an optional OnUpdateAddressClickListener along with the
 * tapped address. Which address text appears depends on isModify: "0" uses addressSuffix and "1"
 * uses detailAddress. isDefault decides whether the default-address tag shows and whether the
 * address text is shifted for it.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;

/**
 * @Description: 收货地址显示适配器
 */
public class CustomizedLifeAddressAdapter extends ArrayListAdapter<AddressInfo> {
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	private static class ViewHolder {
		TextView tv_name;// 收货人
		TextView tv_phone;// 收货人电话
		TextView tv_address;// 地址
		ImageView iv_xiugai;// 修改图
		TextView tv_adress_fin;// 地图定位的地址
		TextView tv_address_moren;// 默认地址
		RelativeLayout rl_range;
	}

	public CustomizedLifeAddressAdapter(Activity context) {
		super(context);
	}

	public interface OnUpdateAddressClickListener {
		void onUpdateAddressClick(AddressInfo address);
	}

	/**
	 * Read at tap time; while it is null, taps on the edit image do nothing.
	 */
	private OnUpdateAddressClickListener listener;

	public OnUpdateAddressClickListener getListener() {
		return listener;
	}

	public void setListener(OnUpdateAddressClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_cl_addressguanli, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.address_name);
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.address_phone);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address_address);
			holder.tv_adress_fin = (TextView) convertView
					.findViewById(R.id.tv_adress_fin);
			holder.tv_address_moren = (TextView) convertView
					.findViewById(R.id.tv_address_moren);
			holder.iv_xiugai = (ImageView) convertView
					.findViewById(R.id.img_xiugai);
			holder.rl_range = (RelativeLayout) convertView
					.findViewById(R.id.rl_range);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AddressInfo addressInfo = mList.get(position);

		// rangflag "1" shows the rl_range block and "0" hides it.
		if (addressInfo.rangflag.equals("1")) {
			holder.rl_range.setVisibility(View.VISIBLE);
		} else if (addressInfo.rangflag.equals("0")) {
			holder.rl_range.setVisibility(View.GONE);
		}
		holder.tv_name.setText(addressInfo.receiver);
		holder.tv_phone.setText(addressInfo.receiverMobile);
		// The map-located address line is hidden on every bind.
		holder.tv_adress_fin.setVisibility(View.GONE);
		// 用户不可以修改地址
		if (addressInfo.isModify.equals("0")) {// 0不可修改
			// A non-default address hides the tag and shows the address text with no leading
			// spaces.
			if (addressInfo.isDefault == 0) {// 1默认地址 0不是
				holder.tv_address_moren.setVisibility(View.GONE);
				holder.tv_address.setText(addressInfo.addressSuffix);

			} else {
				holder.tv_address_moren.setVisibility(View.VISIBLE);
				// Leading spaces are added only when the default tag is visible, shifting the
				// address text over to leave room for the tag.
				holder.tv_address.setText("　　 " + addressInfo.addressSuffix);
			}
		} else if (addressInfo.isModify.equals("1")) {// 用户可以修改地址
			if (addressInfo.isDefault == 0) {// 1默认地址 0不是
				holder.tv_address_moren.setVisibility(View.GONE);
				holder.tv_address.setText("" + addressInfo.detailAddress);

			} else {
				holder.tv_address_moren.setVisibility(View.VISIBLE);
				holder.tv_address.setText("　　 " + addressInfo.detailAddress);
			}
		}

		// Reattached on each bind so a recycled edit image reports the address now shown, not the
		// one it showed before.
		holder.iv_xiugai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onUpdateAddressClick(addressInfo);
				}
			}
		});
		return convertView;
	}

}
