/*
 * Binds each Promotion to a recycled item_promotion row: it loads the image from asmian through
 * LoaderImageView with the shared SoftApplication options, sets the title, and picks a price
 * layout from specialPrice. Value 0 shows only the price. Value 1 also shows the discount with a 折
 * suffix, puts the discount price in the main price view, and adds the original price with
 * strike-through.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Promotion;
import com.brameria.intelligentCommunity.util.LoaderImageView;

public class PromotionAdapter extends ArrayListAdapter<Promotion> {

	public PromotionAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only when inflating. Recycled rows reuse the ViewHolder kept
		// in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_promotion, null);
			holder = new ViewHolder();
			holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_zhekou = (TextView) convertView.findViewById(R.id.tv_zhekou);
			holder.tv_zhekoujia = (TextView) convertView.findViewById(R.id.tv_zhekoujia);
			holder.tv_yuanjia = (TextView) convertView.findViewById(R.id.tv_yuanjia);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Promotion promotion = mList.get(position);
		LoaderImageView.loadimage(promotion.asmian, holder.nv_icon, SoftApplication.imageLoaderOptions);
		holder.tv_title.setText(promotion.title);
		// A specialPrice other than 0 or 1 matches no case, so tv_zhekou, tv_zhekoujia and
		// tv_yuanjia keep the text and visibility of whichever promotion last used the recycled
		// row.
		switch (promotion.specialPrice) {
		case 0:
			holder.tv_zhekou.setVisibility(View.GONE);
			holder.tv_yuanjia.setVisibility(View.GONE);
			// With no special price, tv_zhekoujia holds the regular price, since the discount
			// views are hidden.
			holder.tv_zhekoujia.setText("¥" + String.valueOf(promotion.price));
			break;
		case 1:
			holder.tv_zhekou.setVisibility(View.VISIBLE);
			holder.tv_yuanjia.setVisibility(View.VISIBLE);
			holder.tv_zhekou.setText(String.valueOf(promotion.discount)+"折");
			holder.tv_zhekoujia.setText("¥" + String.valueOf(promotion.discountPrice));
			holder.tv_yuanjia.setText("¥"+String.valueOf(promotion.price));
			// The strike-through is not cleared in case 0. It stays harmless there only because
			// tv_yuanjia is hidden. The paint's other flags are kept.
			holder.tv_yuanjia.setPaintFlags(holder.tv_yuanjia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			break;
		}

		return convertView;
	}

	/**
	 * Holds the row's child views so each bind skips the findViewById lookups.
	 */
	private static class ViewHolder {
		ImageView nv_icon;
		TextView tv_title, tv_tejia, tv_shop, tv_zhekou, tv_zhekoujia, tv_yuanjia;
	}
}
