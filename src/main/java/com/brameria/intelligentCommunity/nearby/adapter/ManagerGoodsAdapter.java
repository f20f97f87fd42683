/*
 * Shows a merchant's group-buy goods as rows with image, name, group price and cost price, plus an
 * action bar whose buttons depend on the item's status. Share, pin-to-top, delete and put-on-shelf
 * taps go to four optional listeners that the owning screen sets. A tap on a button whose listener
 * is still null does nothing. Preview opens GroupPurchaseDetailActivity directly. Rows are
 * recycled through a ViewHolder kept as the view's tag, and every click handler is reattached on
 * each bind so it acts on the item now shown.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.activity.GroupPurchaseDetailActivity;
import com.brameria.intelligentCommunity.nearby.bean.GoodsList;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

public class ManagerGoodsAdapter extends ArrayListAdapter<GoodsList> {

	public OnDeleteGoodsClickListener getOnDeleteGoodsClickListener() {
		return onDeleteGoodsClickListener;
	}

	public void setOnDeleteGoodsClickListener(OnDeleteGoodsClickListener onDeleteGoodsClickListener) {
		this.onDeleteGoodsClickListener = onDeleteGoodsClickListener;
	}

	public OnMakeTopClickListener getOnMakeTopClickListener() {
		return onMakeTopClickListener;
	}

	public void setOnMakeTopClickListener(OnMakeTopClickListener onMakeTopClickListener) {
		this.onMakeTopClickListener = onMakeTopClickListener;
	}

	public OnShareGoodsClickListener getOnShareGoodsClickListener() {
		return onShareGoodsClickListener;
	}

	public void setOnShareGoodsClickListener(OnShareGoodsClickListener onShareGoodsClickListener) {
		this.onShareGoodsClickListener = onShareGoodsClickListener;
	}

	public OnUpGoodsClickListener getOnUpGoodsClickListener() {
		return onUpGoodsClickListener;
	}

	public void setOnUpGoodsClickListener(OnUpGoodsClickListener onUpGoodsClickListener) {
		this.onUpGoodsClickListener = onUpGoodsClickListener;
	}

	/**
	 * Each listener stays null until its setter is called. It is read at click time, so setting it
	 * after rows are bound still takes effect.
	 */
	private OnDeleteGoodsClickListener onDeleteGoodsClickListener;
	private OnMakeTopClickListener onMakeTopClickListener;
	private OnShareGoodsClickListener onShareGoodsClickListener;
	private OnUpGoodsClickListener onUpGoodsClickListener;

	public ManagerGoodsAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goods_manager, null);
			holder = new ViewHolder();
			holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_pintuan = (TextView) convertView.findViewById(R.id.tv_pintuan);
			holder.tv_chengben = (TextView) convertView.findViewById(R.id.tv_chengben);
			holder.tv_zhiding = (TextView) convertView.findViewById(R.id.tv_zhiding);
			holder.ll_end = (LinearLayout) convertView.findViewById(R.id.ll_end);
			holder.tv_yulan = (TextView) convertView.findViewById(R.id.tv_yulan);
			holder.tv_fenxiang = (TextView) convertView.findViewById(R.id.tv_fenxiang);
			holder.tv_shanchu = (TextView) convertView.findViewById(R.id.tv_shanchu);
			holder.tv_shangjia = (TextView) convertView.findViewById(R.id.tv_shangjia);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GoodsList goodsList = mList.get(position);
		// Status 1 shows the bar with the pin button and hides put-on-shelf. Status 2 shows the
		// bar and hides pin; it shows put-on-shelf unless issj is 0, in which case INVISIBLE keeps
		// its space. Any other status hides the whole bar with GONE and leaves the buttons inside
		// it as a previous bind set them.
		if (goodsList.status == 1) {
			holder.ll_end.setVisibility(View.VISIBLE);
			holder.tv_zhiding.setVisibility(View.VISIBLE);
			holder.tv_shangjia.setVisibility(View.GONE);
		} else if (goodsList.status == 2) {
			holder.ll_end.setVisibility(View.VISIBLE);
			holder.tv_zhiding.setVisibility(View.GONE);
			if (goodsList.issj == 0) {
				holder.tv_shangjia.setVisibility(View.INVISIBLE);
			} else {
				holder.tv_shangjia.setVisibility(View.VISIBLE);
			}
		} else {
			holder.ll_end.setVisibility(View.GONE);
		}
		LoaderImageView.loadimage(goodsList.img, holder.nv_icon, SoftApplication.imageLoaderSmallRoundOptions);
		holder.tv_name.setText(goodsList.title);
		holder.tv_pintuan.setText("拼团价：¥" + goodsList.newprice);
		// An empty string is set when there is no cost price, so a recycled row does not keep the
		// previous item's text.
		if (StringUtil.isNotNull(goodsList.cost_price)) {
			holder.tv_chengben.setText("成本价：¥" + goodsList.cost_price);
		} else {
			holder.tv_chengben.setText("");
		}
		// goodsList and position are final, so the anonymous listeners capture the values of this
		// bind.
		holder.tv_fenxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onShareGoodsClickListener != null) {
					onShareGoodsClickListener.onShareClick(goodsList);
				}
			}
		});
		holder.tv_zhiding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onMakeTopClickListener != null) {
					onMakeTopClickListener.onTopClick(goodsList);
				}
			}
		});
		holder.tv_shanchu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onDeleteGoodsClickListener != null) {
					onDeleteGoodsClickListener.onDeleteClick(goodsList);
				}
			}
		});
		// Besides the item, the row's position is passed, so the listener also learns which list
		// index was tapped.
		holder.tv_shangjia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onUpGoodsClickListener != null) {
					onUpGoodsClickListener.onUpClick(goodsList, position);
				}
			}
		});
		holder.tv_yulan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle extras = new Bundle();
				// Both values travel as ints in the Bundle, and the adapter's context is used to
				// start the detail screen.
				extras.putInt("id", goodsList.gid);
				extras.putInt("fromFlag", 3);
				ActivitySkipUtil.skip(context, GroupPurchaseDetailActivity.class, extras);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView nv_icon; // 商品图片
		TextView tv_name; // 商品名称
		TextView tv_pintuan; // 拼团价
		TextView tv_chengben; // 成本价
		TextView tv_zhiding; // 置顶
		LinearLayout ll_end; // 底部操作栏
		TextView tv_yulan; // 预览
		TextView tv_fenxiang; // 分享
		TextView tv_shanchu; // 删除
		TextView tv_shangjia; // 上架
	}

	/**
	 * Each callback interface has one method. It is invoked from the matching button's click
	 * handler with that row's GoodsList.
	 */
	public interface OnDeleteGoodsClickListener {
		void onDeleteClick(GoodsList goodsList);
	}

	public interface OnMakeTopClickListener {
		void onTopClick(GoodsList goodsList);
	}

	public interface OnShareGoodsClickListener {
		void onShareClick(GoodsList goodsList);
	}

	public interface OnUpGoodsClickListener {
		void onUpClick(GoodsList goodsList,int position);
	}
}
