/*
 * Binds AuctionReminderListBean items into item_auction_reminderlist rows, with the child views
 * cached in a ViewHolder on the row tag. Each bind trims postTime, shows it both as-is and through
 * DateUtil.timeLogic, and fills in the title, content, price, product name, address and order
 * number. The item's type then decides whether the order-detail block and the shipping-info row
 * are shown, and which caption labels the order number.
 */
package com.brameria.intelligentCommunity.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.bean.AuctionReminderListBean;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.DateUtil;
import com.brameria.intelligentCommunity.util.StringUtil;

/**
 * 拍卖提醒列表适配器
 * 
 */
public class AuctionRemindAdapter extends ArrayListAdapter<AuctionReminderListBean> {
	/**
	 * Scratch value for the current getView call only; between calls it holds the last bound
	 * item's time.
	 */
	private String postTime;
	public AuctionRemindAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Set in one of the two branches below, so it is never null when the fields are filled.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_auction_reminderlist, null);
			holder = new ViewHolder();
			holder.tv_tixingshijian = (TextView) convertView
					.findViewById(R.id.tv_tixingshijian);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_shijian = (TextView) convertView
					.findViewById(R.id.tv_shijian);
			holder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);
			holder.ll_order_detail = (LinearLayout) convertView
					.findViewById(R.id.ll_order_detail);
			holder.ll_dingdanjine = (LinearLayout) convertView
					.findViewById(R.id.ll_dingdanjine);
			holder.tv_jine = (TextView) convertView
					.findViewById(R.id.tv_jine);
			holder.ll_shangpinming = (LinearLayout) convertView
					.findViewById(R.id.ll_shangpinming);
			holder.tv_shangpinming = (TextView) convertView
					.findViewById(R.id.tv_shangpinming);
			holder.ll_shouhuoxinxi = (LinearLayout) convertView
					.findViewById(R.id.ll_shouhuoxinxi);
			holder.tv_shouhuo_xinxi = (TextView) convertView
					.findViewById(R.id.tv_shouhuo_xinxi);
			holder.ll_dingdanbianhao_bao = (LinearLayout) convertView
					.findViewById(R.id.ll_dingdanbianhao_bao);
			holder.tv_bianhao_bao = (TextView) convertView
					.findViewById(R.id.tv_bianhao_bao);
			holder.tv_bianhao = (TextView) convertView
					.findViewById(R.id.tv_bianhao);
			holder.ll_detail = (LinearLayout) convertView
					.findViewById(R.id.ll_detail);
			// Kept as a plain View because it is only a divider, with no widget type needed.
			holder.line_detail = convertView
					.findViewById(R.id.line_detail);	
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AuctionReminderListBean auctionBean = mList.get(position);
		postTime = auctionBean.postTime;
		// A null or empty postTime skips trimming and goes on unchanged to both text views.
		if (StringUtil.isNotNull(postTime)) {
			String cs = ".";
			if (postTime.contains(cs)) {
				int length = postTime.length();
				// Cuts the last two characters whenever a dot appears anywhere in the string; for
				// example, "10:20:30.0" becomes "10:20:30".
				postTime = postTime.substring(0, length - 2);
			} else {
				postTime = auctionBean.postTime;
			}
		}
		holder.tv_shijian.setText(postTime);
		// The relative time is computed from the trimmed string, not from the raw bean value.
		holder.tv_tixingshijian.setText(DateUtil.timeLogic(postTime));
		holder.tv_title.setText(auctionBean.title);
		holder.tv_state.setText(auctionBean.content);
		holder.tv_jine.setText("¥ "+auctionBean.price+"");
		holder.tv_shangpinming.setText(auctionBean.productName);
		holder.tv_shouhuo_xinxi.setText(auctionBean.address);
		holder.tv_bianhao_bao.setText(auctionBean.orderNum);
		// Types 1, 2 and 4 to 8 hide the order block. Type 3 shows it without the shipping row and
		// labels the number as a registration order. Types 9 to 11 show both and label it as a
		// final-payment order.
		switch(auctionBean.type){
		case 1://参拍节点 
		case 2://出局节点
			holder.ll_order_detail.setVisibility(View.GONE);
			break;
		case 3://中拍节点（未交保证金）
			holder.ll_shouhuoxinxi.setVisibility(View.GONE);
			holder.ll_order_detail.setVisibility(View.VISIBLE);
			// The caption changes with type because the same tv_bianhao_bao holds different kinds
			// of order number.
			holder.tv_bianhao.setText("报名订单编号");
			break;
		case 4://流拍节点
		case 5: //超时未付尾款-违约
		case 6: //保证金转给卖家（成功退保无成交记录）
		case 7: //中拍节点(已交保证金但未抵扣，需交尾款)
		case 8://缴纳尾款信息通知
			holder.ll_order_detail.setVisibility(View.GONE);
			break;
		case 9: //中拍节点(已交保证金并抵扣，需付尾款)
		case 10://尾款支付完成，待发货 
			holder.ll_order_detail.setVisibility(View.VISIBLE);
			holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);
			// Types 9 and 10 fall into one branch; type 11 below sets the same views and caption.
			holder.tv_bianhao.setText("尾款订单编号");
			break;
		case 11://商品已发货，待收货
			holder.ll_order_detail.setVisibility(View.VISIBLE);
			holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);
			holder.tv_bianhao.setText("尾款订单编号");
			break;
		default:
			break;
		}
		return convertView;
	}

		
	/**
	 * Caches the row's children; ll_dingdanjine, ll_shangpinming, ll_dingdanbianhao_bao, ll_detail
	 * and line_detail are looked up but not changed in getView.
	 */
	private static class ViewHolder {
		TextView tv_tixingshijian,tv_title,tv_shijian,tv_state,tv_jine,tv_shangpinming,tv_shouhuo_xinxi,tv_bianhao_bao,tv_bianhao;
		LinearLayout ll_order_detail,ll_dingdanjine,ll_shangpinming,ll_shouhuoxinxi,ll_dingdanbianhao_bao,ll_detail;
		View line_detail;
	}
}
