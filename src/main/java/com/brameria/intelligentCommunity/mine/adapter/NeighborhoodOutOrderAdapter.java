/*
 * Binds each NeighOutOrder into a row of the item_neighoutorder layout, inflating and looking up a
 * row's views once and reusing them through a ViewHolder kept in the row's tag. Every bind fills
 * the accepter name, avatar, times, price and message, then turns the numeric order status into a
 * state text and an optional action label. Tapping that label hands the row's order to the
 * OnPayStatusClickListener, which is read at click time, so it can be set before or after rows are
 * bound.
 */
package com.brameria.intelligentCommunity.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.NeighOutOrder;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.LoaderImageView;

public class NeighborhoodOutOrderAdapter extends ArrayListAdapter<NeighOutOrder> {
	
	/**
	 * Null means taps on the action label do nothing; the field is checked on every click, not
	 * when the row is bound.
	 */
	private OnPayStatusClickListener payStatusClickListener;
	private String time = null;
	public OnPayStatusClickListener getPayStatusClickListener() {
		return payStatusClickListener;
	}

	public void setPayStatusClickListener(
			OnPayStatusClickListener payStatusClickListener) {
		this.payStatusClickListener = payStatusClickListener;
	}

	public NeighborhoodOutOrderAdapter(Activity context) {
		super(context);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means the list has no recycled row to offer, so the layout is
		// inflated and each child view is found once; later binds of a recycled row take the
		// holder back from the tag instead.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_neighoutorder, null);
			holder = new ViewHolder();
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tv_zhifu = (TextView) convertView.findViewById(R.id.tv_zhifu);
			holder.tv_sendmessage = (TextView) convertView.findViewById(R.id.tv_sendmessage);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			
			holder.nv_header = (ImageView) convertView.findViewById(R.id.nv_header);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_village = (TextView) convertView.findViewById(R.id.tv_village);
			holder.iv_star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
			holder.iv_star2  = (ImageView) convertView.findViewById(R.id.iv_star2);
			holder.iv_star3 = (ImageView) convertView.findViewById(R.id.iv_star3);
			holder.iv_star4 = (ImageView) convertView.findViewById(R.id.iv_star4);
			holder.iv_star5  = (ImageView) convertView.findViewById(R.id.iv_star5);
			holder.bt_score = (Button) convertView.findViewById(R.id.bt_score);
			holder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
			holder.tv_begintime = (TextView) convertView.findViewById(R.id.tv_begintime);
			holder.tv_endtime = (TextView) convertView.findViewById(R.id.tv_endtime);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// mList comes from ArrayListAdapter; position is expected to be within its size.
		final NeighOutOrder neighOutOrder = mList.get(position);
		
		// A null accepter name shows placeholder text, so a recycled row never keeps the previous
		// order's name.
		if(neighOutOrder.accpetname!=null) {
			holder.tv_name.setText(neighOutOrder.accpetname);
		}else{
			holder.tv_name.setText("尚无人接单");
		}
		// The avatar is loaded through the shared round-image options of SoftApplication.
		LoaderImageView.loadimage(neighOutOrder.img, holder.nv_header, SoftApplication.imageLoaderRoundOptions);
		holder.tv_begintime.setText(neighOutOrder.starttime);
		holder.tv_endtime.setText(neighOutOrder.endtime);
		holder.tv_price.setText(neighOutOrder.price+"元");
		holder.tv_message.setText(neighOutOrder.message);
		//订单状态改变
		if (neighOutOrder.status == 0) {
			// Status 0 and 1 hide the action label, 3 shows a pay label, 4 shows a finish label,
			// and 2 or any other value clears the state text and hides the label; every branch
			// sets the visibility because recycled rows keep the last one.
			holder.tv_state.setText("发布成功");
			holder.tv_zhifu.setVisibility(View.GONE);
		} else if (neighOutOrder.status == 1) {
			holder.tv_state.setText("已接单");
			holder.tv_zhifu.setVisibility(View.GONE);
		} else if (neighOutOrder.status == 3) {
			holder.tv_state.setText("已完成服务");
			holder.tv_zhifu.setText("支付");
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			
		} else if (neighOutOrder.status == 4) {
			holder.tv_state.setText("已支付");
			holder.tv_zhifu.setText("完成");
			holder.tv_zhifu.setVisibility(View.VISIBLE);
		} else {
			holder.tv_state.setText("");
			holder.tv_zhifu.setVisibility(View.GONE);
		}
		// A new listener is set on every bind so that a recycled row reports its current order,
		// captured here as the final neighOutOrder, rather than the order it showed before.
		holder.tv_zhifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (payStatusClickListener != null) {
					payStatusClickListener.onPayStatusClick(neighOutOrder);
				}
			}
		});

		return convertView;
	}
	
	/**
	 * Caches the row's child views so that findViewById runs only when a row is first inflated.
	 */
	private static class ViewHolder {
		TextView tv_state;
		TextView tv_sendmessage;
		TextView tv_phone;
		
		ImageView nv_header;
		TextView tv_name;
		TextView tv_village;
		ImageView iv_star1;
		ImageView iv_star2;
		ImageView iv_star3;
		ImageView iv_star4;
		ImageView iv_star5;
		Button bt_score;
		TextView tv_no;
		TextView tv_begintime;
		TextView tv_endtime;
		TextView tv_price;
		TextView tv_zhifu;
		TextView tv_message;
	}
	
	
	/**
	 * Called for both the pay and the finish label, so the receiver has to read the order's status
	 * to tell them apart.
	 */
	public interface OnPayStatusClickListener {
		void onPayStatusClick(NeighOutOrder order);
	}
}
