/*
 * Turns each GroupPurchasePool in the adapter's list into one pre-order row. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag. It then fills the row's image, order
 * count and title, and picks a status label and detail link from the pool's types code.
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
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.util.LoaderImageView;

/**预定订单的adapter
 */
public class PreOrderListAdapter extends ArrayListAdapter<GroupPurchasePool> {

	/**
	 * The activity goes to ArrayListAdapter; getView then uses the inherited inflater and mList
	 * fields.
	 */
	public PreOrderListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row. The layout is inflated once, and its
		// child views are cached in a ViewHolder stored as the tag, so reused rows skip
		// findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_group_manager,
					null);
			holder = new ViewHolder();

			holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_dinggou = (TextView) convertView
					.findViewById(R.id.tv_dinggou);
			holder.tv_lirun = (TextView) convertView
					.findViewById(R.id.tv_lirun);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_xiangqing = (TextView) convertView.findViewById(R.id.tv_xiangqing);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position must lie within mList, since the value comes straight from mList.get(position).
		GroupPurchasePool pool = mList.get(position);
		LoaderImageView.loadimage(pool.asmian, holder.nv_icon,
				SoftApplication.imageLoaderSmallRoundOptions);
		holder.tv_dinggou.setText("用户已订购" + pool.count + "件");
		holder.tv_name.setText(pool.title);
		// Codes 1 to 5 each set their own status text but share the same detail label and
		// right-side arrow.
		switch (pool.types) {
		case 1:
			holder.tv_type.setText("团购中 ");
			holder.tv_xiangqing.setText("商品详情");
			holder.tv_xiangqing.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_right, 0);
			break;
		case 2:
			holder.tv_type.setText("已成团，请处理");
			holder.tv_xiangqing.setText("商品详情");
			holder.tv_xiangqing.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_right, 0);
			break;
		case 3:
			holder.tv_type.setText("未成团，请处理");
			holder.tv_xiangqing.setText("商品详情");
			holder.tv_xiangqing.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_right, 0);
			break;
		case 4:
			holder.tv_type.setText("已结束，已散团");
			holder.tv_xiangqing.setText("商品详情");
			holder.tv_xiangqing.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_right, 0);
			break;
		case 5:
			holder.tv_type.setText("已结束，已成团");
			holder.tv_xiangqing.setText("商品详情");
			holder.tv_xiangqing.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_right, 0);
			break;
		// Code 6 shows its label in both text views and moves the icon to the left side.
		case 6:
			holder.tv_type.setText("货源方已下架");
			holder.tv_xiangqing.setText("货源方已下架");
			holder.tv_xiangqing.setCompoundDrawablesWithIntrinsicBounds(R.drawable.msg_state_fail_resend, 0, 0, 0);
			break;
		// For any other code, the status and detail views keep whatever a recycled row last
		// showed.
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Holds the row's child views, found once per inflated row.
	 */
	class ViewHolder {
		ImageView nv_icon;// 图片
		TextView tv_name;// 商品名称
		TextView tv_dinggou;// 订购件数
		TextView tv_lirun;// 利润
		TextView tv_type;// 类型
		TextView tv_xiangqing;// 详情
	}

}
