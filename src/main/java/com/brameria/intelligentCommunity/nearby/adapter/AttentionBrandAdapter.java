/*
 * Fills item_attention_brand rows with each followed brand's logo, name and goods count, caching
 * the row's views in a ViewHolder tag.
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
import com.brameria.intelligentCommunity.nearby.bean.AttentionBean;
import com.brameria.intelligentCommunity.util.LoaderImageView;

/** The brands I follow (AttentionBrandActivity): logo, name and how many goods the brand has. */
public class AttentionBrandAdapter extends ArrayListAdapter<AttentionBean> {

	public AttentionBrandAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout params on the row root in XML are not
			// applied.
			convertView = inflater.inflate(R.layout.item_attention_brand, null);
			holder = new ViewHolder();
			holder.iv_brand_img = (ImageView) convertView.findViewById(R.id.iv_brand_img);
			holder.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);
			holder.tv_brand_count = (TextView) convertView.findViewById(R.id.tv_brand_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AttentionBean brand = mList.get(position);
		// The logo load runs on each bind, not only when the row is created.
		LoaderImageView.loadimage(brand.img, holder.iv_brand_img, SoftApplication.imageLoaderSmallRoundOptions);
		holder.tv_brand_name.setText(brand.name);
		// count is a reference that may be null: null clears the text so a recycled row does not
		// keep another brand's count, while a value such as 12 is placed between the fixed prefix
		// and suffix.
		holder.tv_brand_count.setText(brand.count == null ? "" : "共" + brand.count + "件商品");
		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_brand_img;
		TextView tv_brand_name;
		TextView tv_brand_count;
	}
}
