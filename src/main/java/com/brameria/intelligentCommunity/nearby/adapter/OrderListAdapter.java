/*
 * Binds each Promotion of an order to an item_order_goods row: image, title, quantity and a single
 * price that depends on whether the item is a special-price one. Rows are recycled through a
 * ViewHolder kept in the view tag, and every view is rebound on each call.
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
import com.brameria.intelligentCommunity.nearby.bean.Promotion;
import com.brameria.intelligentCommunity.util.LoaderImageView;

/**
 * The goods of an order being made at a shop (MakeOrderActivity, FromOrderMakeOrderActivity):
 * picture, title, count and price, the discount price for special goods (specialPrice 1).
 */
public class OrderListAdapter extends ArrayListAdapter<Promotion> {

	public OrderListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Null parent: layout params from the row root are not applied.
			convertView = inflater.inflate(R.layout.item_order_goods, null);
			holder = new ViewHolder();
			holder.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
			holder.tv_goods_title = (TextView) convertView.findViewById(R.id.tv_goods_title);
			holder.tv_goods_count = (TextView) convertView.findViewById(R.id.tv_goods_count);
			holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Promotion promotion = mList.get(position);
		LoaderImageView.loadimage(promotion.img, holder.iv_goods_img, SoftApplication.imageLoaderOptions_nys);
		holder.tv_goods_title.setText(promotion.title);
		// The count gets an x prefix, e.g. count 3 shows x3.
		holder.tv_goods_count.setText("x" + promotion.count);
		// specialPrice 1 shows discountPrice and any other value, such as 0, the regular price;
		// e.g. price 12.5, discountPrice 9.9 and specialPrice 1 display ¥9.9.
		if (promotion.specialPrice == 1) {
			holder.tv_goods_price.setText("¥" + promotion.discountPrice);
		} else {
			holder.tv_goods_price.setText("¥" + promotion.price);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_goods_img;
		TextView tv_goods_title;
		TextView tv_goods_count;
		TextView tv_goods_price;
	}
}
