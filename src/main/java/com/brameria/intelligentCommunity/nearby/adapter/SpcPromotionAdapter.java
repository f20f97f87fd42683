/*
 * Binds Promotion items into item_promotion rows: an image taken from the asmian field, a title, a
 * discount label, the discounted price, and the original price drawn with a strike-through. A
 * ViewHolder saved in each row's tag avoids repeated findViewById calls when rows are recycled.
 * Each bind sets the same views the same way, so no state from one item carries over to another.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Promotion;
import com.brameria.intelligentCommunity.util.LoaderImageView;

public class SpcPromotionAdapter extends ArrayListAdapter<Promotion>{

	public SpcPromotionAdapter(Activity context) {
		super(context);
	}

	/**
	 * Filled when a row is first inflated and recovered from the row's tag on every later reuse of
	 * that row.
	 */
	private static class ViewHolder {
		ImageView nv_icon;
		public LinearLayout ll_pro;
		LinearLayout ll_shop;
		TextView tv_shop;
		TextView tv_title;
		TextView tv_tejia;
		TextView tv_zhekou;
		TextView tv_zhekoujia;
		TextView tv_yuanjia;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so a new row is built and its
		// views looked up.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_promotion, null);
			holder = new ViewHolder();
			holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
			holder.ll_shop = (LinearLayout) convertView.findViewById(R.id.ll_shop);
			holder.ll_pro = (LinearLayout) convertView.findViewById(R.id.ll_pro);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_zhekou = (TextView) convertView.findViewById(R.id.tv_zhekou);
			holder.tv_zhekoujia = (TextView) convertView.findViewById(R.id.tv_zhekoujia);
			holder.tv_yuanjia = (TextView) convertView.findViewById(R.id.tv_yuanjia);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		Promotion info = mList.get(position);
		
			// Visibility is set again on every bind so that a recycled row always shows the
			// discount label and the original price.
			holder.tv_zhekou.setVisibility(View.VISIBLE);
			LoaderImageView.loadimage(info.asmian, holder.nv_icon, SoftApplication.imageLoaderOptions);
			holder.tv_title.setText(info.title);
			
			holder.tv_yuanjia.setVisibility(View.VISIBLE);
			// The discount is followed by "折", so a discount of 8 is shown as "8折". Both prices
			// get a "¥" prefix.
			holder.tv_zhekou.setText(String.valueOf(info.discount)+"折");
			holder.tv_zhekoujia.setText("¥" + String.valueOf(info.discountPrice));
			holder.tv_yuanjia.setText("¥" + String.valueOf(info.price));
			// ORing the strike-through flag into the current paint flags keeps the flags already
			// set. Applying it again on a recycled row changes nothing.
			holder.tv_yuanjia.getPaint().setFlags(holder.tv_yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			
		return convertView;
	}
}
