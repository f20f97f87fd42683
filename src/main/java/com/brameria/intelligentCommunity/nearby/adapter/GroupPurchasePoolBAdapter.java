/*
 * Lays out group-purchase items two per list row: row p shows items 2p and 2p+1 side by side, each
 * with an image, title, price and count text. getCount turns the item count into a row count.
 * getView sizes both cells to half of the screen width minus 30dp and hides the right cell when
 * the last row has only one item. Taps on either cell hand that cell's item to an optional
 * OnExChangeClickListener.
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
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;

import java.util.List;

/**
 * 拼购列表的adapter，每行两项
 * 
 */
public class GroupPurchasePoolBAdapter extends BaseAdapter {

	/**
	 * Set through setGroupPurchasePools, which does not call notifyDataSetChanged itself.
	 */
	private List<GroupPurchasePool> groupPurchasePools;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Number of cells per row; row counts and item indexes are derived from it.
	 */
	private static final int COUNT_PER_ROW = 2;
	private OnExChangeClickListener listener;

	public GroupPurchasePoolBAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setGroupPurchasePools(List<GroupPurchasePool> groupPurchasePools) {
		this.groupPurchasePools = groupPurchasePools;
	}

	@Override
	public int getCount() {
		// The row count rounds up. For example, 4 items give 2 rows, 5 items give 5 / 2 + 1 = 3
		// rows, and a null or empty list gives 0.
		int i = 0;
		if (groupPurchasePools != null) {
			int allImageSize = groupPurchasePools.size();
			if (allImageSize % COUNT_PER_ROW == 0) {
				if (allImageSize > 0) {
					if (allImageSize < COUNT_PER_ROW) {
						i = 1;
					} else {
						i = allImageSize / COUNT_PER_ROW;
					}
				} else {
					i = 0;
				}
			} else {
				i = allImageSize / COUNT_PER_ROW + 1;
			}
		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		return groupPurchasePools.get(position);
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
			convertView = inflater.inflate(R.layout.item_points_mall_list,
					parent, false);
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
			
			// Both cells get the same LayoutParams instance, so they share one width: (screen
			// width - 30dp) / 2. For example, a 1080 px screen at density 3 gives (1080 - 90) / 2
			// = 495 px. This is done only when a row is inflated, and recycled rows keep that
			// width.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ll_1
					.getLayoutParams();
			int w = DensityUtil.getWidth(context) - DensityUtil.dip2px(context, 30);
			lp.width = w / 2;
			holder.ll_1.setLayoutParams(lp);
			holder.ll_2.setLayoutParams(lp);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (groupPurchasePools != null && position < groupPurchasePools.size()) {
			int allImageSize = groupPurchasePools.size();
			// hang is the row count, worked out as in getCount; the check above has already
			// excluded an empty list.
			int hang = 0;
			if (allImageSize % COUNT_PER_ROW == 0) {
				if (allImageSize < COUNT_PER_ROW) {
					hang = 1;
				} else {
					hang = allImageSize / COUNT_PER_ROW;
				}
			} else {
				hang = allImageSize / COUNT_PER_ROW + 1;
			}
			if (position < hang) {
				// The left cell holds item 2p. For example, with 5 items, row 2 shows item 4 on
				// the left.
				if (position * COUNT_PER_ROW < allImageSize) {
					ViewGroup.LayoutParams params = holder.iv1.getLayoutParams();
					// The image is made square, with a side of half the screen width minus 30dp,
					// which matches the cell width set at inflation.
					float f = (DensityUtil.getWidth(context) - DensityUtil.dip2px(context, 30)) * 0.5f;
					params.height = (int) f;
					params.width = (int) f;
					GroupPurchasePool groupPurchasePool = groupPurchasePools.get(position * COUNT_PER_ROW);

					holder.ll_1.setVisibility(View.VISIBLE);
					LoaderImageView.loadimage(groupPurchasePool.asmian, holder.iv1, SoftApplication.imageLoaderOptions);
					holder.tv_name1.setText(groupPurchasePool.title);
					holder.tv_content1.setText("¥"+groupPurchasePool.costPrice);
					holder.tv_score1.setText("已有" + groupPurchasePool.forwardCount + "人上架");
					holder.ll_1.setBackgroundColor(context.getResources().getColor(R.color.white));
				} else {
					// INVISIBLE keeps the cell's space in the row. The background is switched to
					// bg_color because a recycled row may still carry the white background.
					holder.ll_1.setVisibility(View.INVISIBLE);
					holder.ll_1.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
				}
				// The right cell holds item 2p+1. For example, with 5 items, row 2 has no item 5,
				// so its right cell is hidden.
				if (position * COUNT_PER_ROW + 1 < allImageSize) {
					ViewGroup.LayoutParams params = holder.iv2.getLayoutParams();
					float f = (DensityUtil.getWidth(context) - DensityUtil.dip2px(context, 30)) * 0.5f;
					params.height = (int) f;
					params.width = (int) f;
					GroupPurchasePool  groupPurchasePool = groupPurchasePools.get(position * COUNT_PER_ROW + 1);

					holder.ll_2.setVisibility(View.VISIBLE);
					LoaderImageView.loadimage(groupPurchasePool.asmian, holder.iv2, SoftApplication.imageLoaderOptions);
					holder.tv_name2.setText(groupPurchasePool.title);
					holder.tv_content2.setText("¥"+groupPurchasePool.costPrice);
					holder.tv_score2.setText("已有" + groupPurchasePool.forwardCount + "人上架");
					holder.ll_2.setBackgroundColor(context.getResources().getColor(R.color.white));
				} else {
					holder.ll_2.setVisibility(View.INVISIBLE);
					holder.ll_2.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
				}
				// The click listeners are attached again on each bind, so they use this row's
				// position to find items 2p and 2p+1.
				holder.ll_1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onExChangeClick(groupPurchasePools.get(position * COUNT_PER_ROW));
						}
					}
				});
				holder.ll_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onExChangeClick(groupPurchasePools.get(position * COUNT_PER_ROW + 1));
						}
					}
				});
			}
		}
		return convertView;
	}

	// 兑换按钮的监听回调接口
	public interface OnExChangeClickListener {
		/**
		 * Receives the item whose cell was tapped.
		 */
		public void onExChangeClick(GroupPurchasePool groupPurchasePool);
	}

	public OnExChangeClickListener getListener() {
		return listener;
	}

	public void setListener(OnExChangeClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Holds the left (suffix 1) and right (suffix 2) cell views of one row.
	 */
	class ViewHolder {
		LinearLayout ll_1, ll_2;
		ImageView iv1, iv2;
		TextView tv_name1, tv_name2, tv_content1, tv_content2, tv_score1, tv_score2;
	}
}
