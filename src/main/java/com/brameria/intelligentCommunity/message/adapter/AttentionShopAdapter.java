/*
 * Binds each followed-shop entry to an item_msg_attention_shop row, reading entries from the base
 * adapter's mList and inflating with its inflater. A row's views are looked up once and kept in a
 * ViewHolder on the view's tag, so recycled rows only have their fields reset.
 */
package com.brameria.intelligentCommunity.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.bean.MsgAttentionShop;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.LoaderImageView;

/**
 * 关注的店铺：店铺图片、名称、地址和关注时间。
 */
public class AttentionShopAdapter extends ArrayListAdapter<MsgAttentionShop> {

	public AttentionShopAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// First use of a row: inflate it and find its views once, storing them on the tag so later
		// binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_msg_attention_shop, null);
			holder.iv_shop = (ImageView) convertView.findViewById(R.id.iv_shop);
			holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.tv_shop_address = (TextView) convertView.findViewById(R.id.tv_shop_address);
			holder.tv_attention_time = (TextView) convertView.findViewById(R.id.tv_attention_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MsgAttentionShop item = mList.get(position);
		// Shop image, name and address are set only when the entry carries a shop; the follow time
		// is set for every row.
		if (item.msgShop != null) {
			LoaderImageView.loadimage(item.msgShop.img, holder.iv_shop, SoftApplication.imageLoaderOptions);
			holder.tv_shop_name.setText(item.msgShop.name);
			holder.tv_shop_address.setText(item.msgShop.address);
		}
		holder.tv_attention_time.setText(item.attentionTime);
		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_shop;
		TextView tv_shop_name;
		TextView tv_shop_address;
		TextView tv_attention_time;
	}
}
