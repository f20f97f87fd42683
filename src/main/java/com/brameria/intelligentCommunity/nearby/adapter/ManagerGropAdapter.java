/*
 * Fills list rows with GroupPurchasePool items from the inherited mList. Each row shows the item's
 * image, title, order count, an optional profit line, a note and a status label chosen by the
 * types code. Only items with type 1 show a details button, whose tap opens
 * GroupPurchasePoolDetailActivity with the item's forwardId. Row views are recycled through a
 * ViewHolder kept in the view tag, so every call must reset each widget it touches.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.activity.GroupPurchasePoolDetailActivity;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

/**
 * inflater, mList and context are not declared here, so they are inherited from ArrayListAdapter.
 */
public class ManagerGropAdapter extends ArrayListAdapter<GroupPurchasePool> {
	public ManagerGropAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder in
		// its tag, so any widget not set again below would keep the previous item's content.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_group_manager, null);
			holder = new ViewHolder();
			holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_dinggou = (TextView) convertView.findViewById(R.id.tv_dinggou);
			holder.tv_lirun = (TextView) convertView.findViewById(R.id.tv_lirun);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_shuoming = (TextView) convertView.findViewById(R.id.tv_shuoming);
			holder.tv_xiangqing = (TextView) convertView.findViewById(R.id.tv_xiangqing);
			holder.tv_shangjia = (TextView) convertView.findViewById(R.id.tv_shangjia);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position indexes mList directly, so it must lie within the list's current size.
		final GroupPurchasePool groupPurchasePool = mList.get(position);
		LoaderImageView.loadimage(groupPurchasePool.asmian, holder.nv_icon,
				SoftApplication.imageLoaderSmallRoundOptions);
		holder.tv_dinggou.setText("用户已订购" + groupPurchasePool.count + "件");
		holder.tv_name.setText(groupPurchasePool.title);
		// A profit of 0 or less hides the line, so recycled rows drop it. Otherwise sumProfit is
		// shown first and count*profit follows in brackets: integer values sumProfit 6, count 3
		// and profit 2 give ¥6（3*2） after the label.
		if (groupPurchasePool.profit > 0) {
			holder.tv_lirun.setVisibility(View.VISIBLE);
			holder.tv_lirun.setText("利润：¥" + groupPurchasePool.sumProfit + "（" + groupPurchasePool.count + "*"
					+ groupPurchasePool.profit + "）");
		} else {
			holder.tv_lirun.setVisibility(View.GONE);
		}

		// The text is set to empty rather than skipped when there is no msg, so a reused row does
		// not show an older item's note.
		if (StringUtil.isNotNull(groupPurchasePool.msg)) {
			holder.tv_shuoming.setText(groupPurchasePool.msg);
		} else {
			holder.tv_shuoming.setText("");
		}
		// Codes 1–5 and 12 set a label whatever the type. Codes 6–11 and 13 show their label only
		// when type is 1 and leave the label empty otherwise.
		switch (groupPurchasePool.types) {
		case 1:// 团购中
			holder.tv_type.setText("团购中 ");
			break;
		case 2:// 已满件
			holder.tv_type.setText("已满件");
			break;
		case 3:// 未满件
			holder.tv_type.setText("未满件");
			break;
		case 4:// 已散团
			holder.tv_type.setText("已散团");
			break;

		case 5:// 已散团
			holder.tv_type.setText("已散团");
			break;

		case 6:// 拼团失败
			if (groupPurchasePool.type == 1) {
				holder.tv_type.setText("拼团失败");
			} else {
				holder.tv_type.setText("");

			}
			break;

		case 7:// 已进货
			if (groupPurchasePool.type == 1) {
				holder.tv_type.setText("已进货");
			} else {
				holder.tv_type.setText("");

			}
			break;

		case 8:// 已进货
			if (groupPurchasePool.type == 1) {
				holder.tv_type.setText("已进货");
			} else {
				holder.tv_type.setText("");

			}
			break;

		case 9:// 订单取消
			if (groupPurchasePool.type == 1) {
				holder.tv_type.setText("订单取消");
			} else {
				holder.tv_type.setText("");

			}
			break;

		case 10:// 待收货
			if (groupPurchasePool.type == 1) {
				holder.tv_type.setText("待收货");
			} else {
				holder.tv_type.setText("");

			}
			break;

		case 11:// 已收货
			if (groupPurchasePool.type == 1) {
				holder.tv_type.setText("已收货");
			} else {
				holder.tv_type.setText("");

			}
			break;
		case 12:// 已完成
			holder.tv_type.setText("已完成");
			break;

		case 13:// 已散团
			if (groupPurchasePool.type == 1) {
				holder.tv_type.setText("已散团");
			} else {
				holder.tv_type.setText("");

			}
			break;
		}
		// For type 1, isspxq 0 gives a bordered details button and any other value gives a plain
		// white one. The type check also hides or shows tv_xiangqing again on recycled rows.
		if (groupPurchasePool.type == 1) {
			holder.tv_xiangqing.setVisibility(View.VISIBLE);
			if (groupPurchasePool.isspxq == 0) {
				holder.tv_xiangqing.setText("商品详情");
				holder.tv_xiangqing.setTextColor(context.getResources().getColor(R.color.gray_normal));
				holder.tv_xiangqing.setBackgroundResource(R.drawable.edittext_biankuang_bg);
			} else {
				holder.tv_xiangqing.setText("商品无效");
				holder.tv_xiangqing.setTextColor(context.getResources().getColor(R.color.gray_normal));
				holder.tv_xiangqing.setBackgroundResource(R.color.white);
			}
			holder.tv_shangjia.setVisibility(View.GONE);
		} else {
			holder.tv_xiangqing.setVisibility(View.GONE);
			holder.tv_shangjia.setVisibility(View.GONE);

		}
		// The listener is replaced on every bind and captures this row's item, so a reused row
		// opens the item it currently shows. An item with isspxq 1 opens nothing; otherwise
		// forwardId is passed under the key "id".
		holder.tv_xiangqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// invalid goods (isspxq == 1) open no details
				if (groupPurchasePool.isspxq == 1) {

				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("id", groupPurchasePool.forwardId);
					ActivitySkipUtil.skip(context, GroupPurchasePoolDetailActivity.class, bundle);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	class ViewHolder {
		ImageView nv_icon;
		TextView tv_name, tv_dinggou, tv_lirun, tv_type, tv_shuoming, tv_xiangqing,tv_shangjia;
	}
}
