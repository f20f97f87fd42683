/*
 * Binds HomeSpecialProvisionList items into group-buy rows: a square image, a title, a price and a
 * label. The label says how many more items the group needs, or that it has ended. Rows are
 * recycled through a ViewHolder stored as the view's tag. The image size is recomputed on every
 * bind from the current screen width.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.HomeSpecialProvisionList;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.makeramen.roundedimageview.RoundedImageView;

public class HomePageGroupAdapter extends ArrayListAdapter<HomeSpecialProvisionList> {

	public HomePageGroupAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_homepage_group, null);
			holder.nv_image = (RoundedImageView) convertView.findViewById(R.id.nv_image);
			holder.nv_pt = (ImageView) convertView.findViewById(R.id.nv_pt);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_xianjia = (TextView) convertView.findViewById(R.id.tv_xianjia);
			holder.tv_yuanjia = (TextView) convertView.findViewById(R.id.tv_yuanjia);
			holder.tv_chajijian = (TextView) convertView.findViewById(R.id.tv_chajijian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//正方形图片，边长为(屏幕宽度-40dp)的三分之一
		int screenWidth = DensityUtil.getWidth(context);
		// Example: a 1080 px screen at density 3 loses 120 px for 40 dp, and 960 times one third
		// truncates to a 320 px square.
		float img_logo_height = (screenWidth - DensityUtil.dip2px(context, 40)) * 0.33333333333333333333f;
		// The cast requires nv_image's parent in item_homepage_group to be a LinearLayout. The
		// params object is changed in place.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.nv_image.getLayoutParams();
		layoutParams.width = (int) img_logo_height;
		layoutParams.height = (int) img_logo_height;
		final HomeSpecialProvisionList homeSpecialProvisionList = mList.get(position);
		// The badge image is made visible on every bind, whatever the item's status.
		holder.nv_pt.setVisibility(View.VISIBLE);
		LoaderImageView.loadimage(homeSpecialProvisionList.img, holder.nv_image, SoftApplication.imageLoaderOptions);
		holder.tv_title.setText(homeSpecialProvisionList.title == null ? "" : homeSpecialProvisionList.title);
		holder.tv_xianjia.setText(homeSpecialProvisionList.price);
		// *status：*拼团状态，0进行中,1已结束
		// *min_group_num：*成团所需拼团人数
		// *sales：获取成团成功用于统计参团成功人数*
		// *sales==min_group_num 已满件
		// *sales＜min_group_num 差几件
		if (homeSpecialProvisionList.status.equals("0")) {
			int min_group_num = Integer.parseInt(homeSpecialProvisionList.min_group_num);
			int sales = Integer.parseInt(homeSpecialProvisionList.sales);
			if (sales == min_group_num || sales > min_group_num) {
				holder.tv_chajijian.setText("已满件");
			} else if (sales < min_group_num) {
				holder.tv_chajijian.setText("差" + (min_group_num - sales) + "件");
			}
		} else {
			holder.tv_chajijian.setText("已结束");
		}

		return convertView;
	}

	private static class ViewHolder {
		RoundedImageView nv_image;
		ImageView nv_pt;
		TextView tv_title;
		TextView tv_xianjia;
		TextView tv_yuanjia;
		TextView tv_chajijian;
	}
}
