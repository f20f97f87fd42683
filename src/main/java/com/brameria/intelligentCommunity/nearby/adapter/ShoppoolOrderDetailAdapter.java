/*
 * Binds the ColorList lines of a pooled order into poolgoods_item rows: the product image, its
 * name, its spec with a "规格：" prefix, the unit price prefixed with ¥, and the quantity as "x"
 * followed by the number. A ViewHolder kept in each row's tag lets recycled rows skip their view
 * lookups.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.ColorList;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.LoaderImageView;

public class ShoppoolOrderDetailAdapter extends ArrayListAdapter<ColorList>{

	public ShoppoolOrderDetailAdapter(Activity context) {
		super(context);
	}

	/**
	 * Filled once when a row is inflated and read back from the tag whenever that row is reused.
	 */
	private static class ViewHolder {
		ImageView nv_shangpintupian;
		ImageView iv_kuncun_finished;
		TextView tv_shangpinmingcheng;
		TextView tv_shangpinyanse;
		TextView tv_shangpindanjia;
		TextView tv_shuliang;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row needs inflating and lookups; a recycled row brings its holder along in
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.poolgoods_item, null);
			holder = new ViewHolder();
			holder.nv_shangpintupian = (ImageView) convertView.findViewById(R.id.nv_shangpintupian);
			holder.iv_kuncun_finished = (ImageView) convertView.findViewById(R.id.iv_kuncun_finished);
			holder.tv_shangpinmingcheng = (TextView) convertView.findViewById(R.id.tv_shangpinmingcheng);
			holder.tv_shangpinyanse = (TextView) convertView.findViewById(R.id.tv_shangpinyanse);
			holder.tv_shangpindanjia = (TextView) convertView.findViewById(R.id.tv_shangpindanjia);
			holder.tv_shuliang = (TextView) convertView.findViewById(R.id.tv_shuliang);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ColorList info = mList.get(position);
		// Every text field is set on each bind, so a recycled row never shows an earlier line's
		// values.
		LoaderImageView.loadimage(info.img,holder.nv_shangpintupian,SoftApplication.imageLoaderOptions);
		holder.tv_shangpinyanse.setText("规格："+info.color);
		// A quantity of 2 is shown as "x2", and a price of 59 is shown as "¥59".
		holder.tv_shuliang.setText("x"+info.quantity);
		holder.tv_shangpindanjia.setText("¥"+info.price);
		holder.tv_shangpinmingcheng.setText(info.name);
		return convertView;
	}
}
