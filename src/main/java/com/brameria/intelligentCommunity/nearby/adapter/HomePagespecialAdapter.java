/*
 * Binds HomeSpecialProvisionList items into special-offer rows inside a square cell. A finished
 * overlay is driven by quantityFlag. An optional promotion replaces the price and title and shows
 * a tag. Tapping the image opens SpecialProvisionDetailActivity for that item's pid. Rows are
 * recycled through a ViewHolder kept as the view's tag, so the overlay, the tag and the shown
 * texts are set on every bind to clear the previous item's state.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.activity.SpecialProvisionDetailActivity;
import com.brameria.intelligentCommunity.nearby.bean.HomeSpecialProvisionList;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

public class HomePagespecialAdapter extends ArrayListAdapter<HomeSpecialProvisionList> {

	public HomePagespecialAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_homepagespe, null);
			holder.nv_image = (ImageView) convertView.findViewById(R.id.nv_image);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_xianjia = (TextView) convertView.findViewById(R.id.tv_xianjia);
			holder.tv_yuanjia = (TextView) convertView.findViewById(R.id.tv_yuanjia);
			holder.tv_yishou = (TextView) convertView.findViewById(R.id.tv_yishou);
			// 商品状态标签
			holder.tv_mark_state = (TextView) convertView.findViewById(R.id.tv_mark_state);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
			holder.rl_finish = (RelativeLayout) convertView.findViewById(R.id.rl_finish);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int screenWidth = DensityUtil.getWidth(context);
		// The side is one third of the screen width less 40 dp, for example (1080 - 120) / 3 = 320
		// px on a 1080 px screen at density 3.
		float img_logo_height = (screenWidth - DensityUtil.dip2px(context, 40)) * 0.33333333333333333333f;
		// The square size goes on the rl container rather than on the image. rl's parent must
		// therefore be a LinearLayout for this cast to succeed.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.rl.getLayoutParams();
		layoutParams.width = (int) img_logo_height;
		layoutParams.height = (int) img_logo_height;
		final HomeSpecialProvisionList homeSpecialProvisionList = mList.get(position);
		LoaderImageView.loadimage(homeSpecialProvisionList.img, holder.nv_image, SoftApplication.imageLoaderOptions);
		// "0" shows the finished overlay and any other non-empty value hides it. A null or empty
		// flag hides it as well.
		if (homeSpecialProvisionList.quantityFlag != null && StringUtil.isNotNull(homeSpecialProvisionList.quantityFlag)) {
			if (homeSpecialProvisionList.quantityFlag.equals("0")) {
				holder.rl_finish.setVisibility(View.VISIBLE);
			} else {
				holder.rl_finish.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.rl_finish.setVisibility(View.INVISIBLE);
		}
		
		// When promotionInfo is present, its price, tag and title are shown. Otherwise the item's
		// jinhuo_price and own title are used, and the tag is made INVISIBLE so it still keeps its
		// space in the layout.
		if(homeSpecialProvisionList.promotionInfo!=null){
			holder.tv_mark_state.setVisibility(View.VISIBLE);
			holder.tv_xianjia.setText(homeSpecialProvisionList.promotionInfo.price);
			holder.tv_mark_state.setText(homeSpecialProvisionList.promotionInfo.tag);
			holder.tv_title.setText(homeSpecialProvisionList.promotionInfo.title == null ? "" : homeSpecialProvisionList.promotionInfo.title);
		}else{
			holder.tv_mark_state.setVisibility(View.INVISIBLE);
			holder.tv_xianjia.setText(homeSpecialProvisionList.jinhuo_price);
			holder.tv_title.setText(homeSpecialProvisionList.title == null ? "" : homeSpecialProvisionList.title);
		}
		
		// A new listener is attached on every bind so a recycled row opens the item it currently
		// shows. homeSpecialProvisionList is final so the anonymous class can capture it.
		holder.nv_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle =new Bundle();
				bundle.putInt("pid", homeSpecialProvisionList.pid);
				ActivitySkipUtil.skip(context, SpecialProvisionDetailActivity.class,bundle);
			
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		ImageView nv_image;
		TextView tv_title;
		TextView tv_xianjia;
		TextView tv_yuanjia;
		public TextView tv_mark_state;
		RelativeLayout rl;
		TextView tv_yishou;
		RelativeLayout rl_finish;
	}
}
