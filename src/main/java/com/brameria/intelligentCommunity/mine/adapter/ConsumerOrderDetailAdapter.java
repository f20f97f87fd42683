/*
 * Binds the product lines of an order into read-only rows that show a rounded small image, the
 * product name, the price after a "¥" sign and the quantity after an "x". Row views are cached in
 * the convertView tag, so only the text and image are set again when a row is reused.
 */
package com.brameria.intelligentCommunity.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.Orderdetail;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.LoaderImageView;

public class ConsumerOrderDetailAdapter extends ArrayListAdapter<Orderdetail> {
	public ConsumerOrderDetailAdapter(Activity c) {
		super(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.goods_item, null);
			holder = new ViewHolder();
			holder.nv_shangpintupian = (ImageView) convertView.findViewById(R.id.nv_shangpintupian);
			holder.tv_shangpinmingcheng = (TextView) convertView.findViewById(R.id.tv_shangpinmingcheng);
			holder.tv_shangpinjine = (TextView) convertView.findViewById(R.id.tv_shangpinjine);
			holder.tv_shuliang = (TextView) convertView.findViewById(R.id.tv_shuliang);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Orderdetail list = mList.get(position);
		LoaderImageView.loadimage(list.img,holder.nv_shangpintupian,SoftApplication.imageLoaderSmallRoundOptions);
		holder.tv_shangpinmingcheng.setText(list.pro_name);
		holder.tv_shangpinjine.setText("¥" + list.price);
		// A quantity of 3 shows as "x3".
		holder.tv_shuliang.setText("x" + list.quantity);

		return convertView;
	}

	private static class ViewHolder {

		ImageView nv_shangpintupian;
		TextView tv_shangpinmingcheng, tv_shangpinjine, tv_shuliang;

	}
}
