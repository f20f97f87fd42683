/*
 * Lays out MyPool items two per row in a list, each cell showing a square image, title, price and
 * forward count. getCount reports rows rather than items, and getView for row r fills the left
 * cell from list index 2r and the right cell from 2r+1. A tap on either cell passes that item to
 * the listener set through setMyPoolClickListener, if one is set. Cell and image widths are both
 * half of the screen width minus 30dp.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.nearby.bean.MyPoolList;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyPoolListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<MyPoolList> groupbuyList;
	/**
	 * Names the two-per-row layout; the code below writes the divisor 2 directly rather than using
	 * this constant.
	 */
	private static final int COUNT_PER_ROW = 2;
	private OnMyPoolClickListener myPoolClickListener;


	public OnMyPoolClickListener getMyPoolClickListener() {
		return myPoolClickListener;
	}

	public void setMyPoolClickListener(OnMyPoolClickListener myPoolClickListener) {
		this.myPoolClickListener = myPoolClickListener;
	}

	public MyPoolListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Only stores the reference; this method does not call notifyDataSetChanged, so the list is
	 * redrawn only when the caller triggers it.
	 */
	public void setMyPools(List<MyPoolList> groupbuyList) {
		this.groupbuyList = groupbuyList;
	}

	// 每行显示两项，返回行数
	@Override
	public int getCount() {
		int count = 0;
		if (groupbuyList != null) {
			int allImageSize = groupbuyList.size();
			int yu = 0;
			int beishu = 0;
			if (allImageSize % 2 == 0) {
				beishu = allImageSize;
				if (beishu > 0) {
					if (beishu < 2) {
						count = 1;
					} else
						count = beishu / 2;
				}
			} else {
				yu = 1;
				beishu = (allImageSize - 1);
				count = beishu / 2 + yu;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Indexes the flat item list by the given value directly; it does not translate a row
		// index into item indices.
		return groupbuyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_points_mall_list, parent, false);
			holder.ll_1 = (LinearLayout) convertView.findViewById(R.id.ll_1);
			holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
			holder.tv_name1 = (TextView) convertView.findViewById(R.id.tv_name1);
			holder.tv_content1 = (TextView) convertView.findViewById(R.id.tv_price1);
			holder.tv_score1 = (TextView) convertView.findViewById(R.id.tv_time1);

			holder.ll_2 = (LinearLayout) convertView.findViewById(R.id.ll_2);
			holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
			holder.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);
			holder.tv_content2 = (TextView) convertView.findViewById(R.id.tv_price2);
			holder.tv_score2 = (TextView) convertView.findViewById(R.id.tv_time2);

			// The same LayoutParams object is given to both cells, so the left and right cells
			// always share one width. On a 1080px screen at density 3 that width is (1080 - 90) /
			// 2 = 495px.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ll_1.getLayoutParams();
			lp.width = (DensityUtil.getWidth(context) - DensityUtil.dip2px(context, 30)) / 2;
			holder.ll_1.setLayoutParams(lp);
			holder.ll_2.setLayoutParams(lp);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Row positions are always less than the item count whenever rows exist, so this check
		// passes for every row the list asks for. The row count is then recomputed with the same
		// rule as getCount.
		if (groupbuyList != null && position < groupbuyList.size()) {
			int allImageSize = groupbuyList.size();
			int yu = 0;
			int hang = 0;
			if (allImageSize % 2 == 0) {
				if (allImageSize < 2) {
					hang = 1;
				} else
					hang = allImageSize / 2;
			} else {
				yu = 1;
				hang = (allImageSize - 1) / 2 + yu;
			}
			if (position < hang) {

				if (position * 2 < allImageSize) {
					ViewGroup.LayoutParams params = holder.iv1.getLayoutParams();
					// The image height is set equal to its width, so each picture fills a square.
					float width = (DensityUtil.getWidth(context) - DensityUtil.dip2px(context, 30)) * 0.5f;
					params.height = (int) (width);
					params.width = (int) width;
					MyPoolList myPoolList = groupbuyList.get(position * 2);
					holder.ll_1.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage("https://cdn.example/" + myPoolList.asmian, holder.iv1);
					holder.tv_name1.setText(myPoolList.title);
					holder.tv_content1.setText("¥" + myPoolList.cost_price);
					holder.tv_score1.setText("已有" + myPoolList.fowordNum + "人转发");
				} else {
					// INVISIBLE rather than GONE keeps the empty half's space, so a lone item in
					// the last row stays at half width instead of stretching.
					holder.ll_1.setVisibility(View.INVISIBLE);
				}
				// The right cell exists only when 2r+1 is still in range. With 5 items, row 2
				// shows index 4 on the left and hides the right cell, since 5 is not less than 5.
				if (position * 2 + 1 < allImageSize) {
					ViewGroup.LayoutParams params = holder.iv2.getLayoutParams();
					float width = (DensityUtil.getWidth(context) - DensityUtil.dip2px(context, 30)) * 0.5f;
					params.height = (int) (width);
					params.width = (int) width;
					MyPoolList myPoolList = groupbuyList.get(position * 2 + 1);
					holder.ll_2.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage("https://cdn.example/" + myPoolList.asmian, holder.iv2);
					holder.tv_name2.setText(myPoolList.title);
					holder.tv_content2.setText("¥" + myPoolList.cost_price);
					holder.tv_score2.setText("已有" + myPoolList.fowordNum + "人转发");
				} else {
					holder.ll_2.setVisibility(View.INVISIBLE);
				}
				// Click listeners are reattached on each bind so they capture this row's position.
				// A hidden right cell cannot receive its tap.
				holder.ll_1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (myPoolClickListener != null) {
							myPoolClickListener.onMyMyPoolClick(groupbuyList.get(position * 2));
						}
					}
				});
				holder.ll_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (myPoolClickListener != null) {
							myPoolClickListener.onMyMyPoolClick(groupbuyList.get(position * 2 + 1));
						}
					}
				});

			}
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout ll_1;
		ImageView iv1;
		TextView tv_name1;
		TextView tv_content1;
		TextView tv_score1;

		LinearLayout ll_2;
		ImageView iv2;
		TextView tv_name2;
		TextView tv_content2;
		TextView tv_score2;

	}

	public interface OnMyPoolClickListener {
		void onMyMyPoolClick(MyPoolList myPoolList);
	}

}
