/*
 * Binds ManOrderListBean orders to list rows showing title, quantity, amount, colour and count,
 * order time and order number. The status code 0–5 chooses both a status label and the text of an
 * action button. A tap on that button does nothing here; it is passed with the order to an
 * OnPayStatusClickListener that the host can set. The button stays clickable except for status 1
 * and 4.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ManOrderListBean;
import com.brameria.intelligentCommunity.nearby.bean.ReceiveBean;

public class ManagerOrderAdapter extends ArrayListAdapter<ManOrderListBean> {
	/**
	 * The host implements this to act on the order's action button; the adapter decides no action
	 * itself.
	 */
	public interface OnPayStatusClickListener {
		void onPayStatusClick(ManOrderListBean order);
	}

	/**
	 * Null until the setter is called; taps made while it is null are ignored.
	 */
	private OnPayStatusClickListener payStatusClickListener;

	public OnPayStatusClickListener getPayStatusClickListener() {
		return payStatusClickListener;
	}

	public void setPayStatusClickListener(
			OnPayStatusClickListener payStatusClickListener) {
		this.payStatusClickListener = payStatusClickListener;
	}

	public ManagerOrderAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated once per row and later reached through the ViewHolder stored in the
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_managerorder, null);
			holder = new ViewHolder();
			holder.tv_shangpin = (TextView) convertView
					.findViewById(R.id.tv_shangpin);
			holder.tv_shuliangjine = (TextView) convertView
					.findViewById(R.id.tv_shuliangjine);
			holder.tv_yanse = (TextView) convertView.findViewById(R.id.tv_yanse);
			holder.tv_dingdanbianhao = (TextView) convertView
					.findViewById(R.id.tv_dingdanbianhao);
			holder.tv_xiadanshijian = (TextView) convertView
					.findViewById(R.id.tv_xiadanshijian);
			holder.tv_jine = (TextView) convertView
					.findViewById(R.id.tv_jine);
			holder.tv_zhifuzhuangtai = (TextView) convertView
					.findViewById(R.id.tv_zhifuzhuangtai);
			holder.tv_zhifu = (TextView) convertView.findViewById(R.id.tv_zhifu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ManOrderListBean manOrderListBean = mList.get(position);
		ReceiveBean reveive = manOrderListBean.reveive;
		holder.tv_shangpin.setText(manOrderListBean.title);
		// Count and units are joined with no separator, so count 2 and units 件 give 2件.
		holder.tv_shuliangjine.setText(manOrderListBean.count
				+ manOrderListBean.units);
		holder.tv_jine.setText("¥"+manOrderListBean.sum);
		// Colour and count are joined with *, so red and 2 give red*2.
		holder.tv_yanse.setText(manOrderListBean.color+"*"+manOrderListBean.count);
		holder.tv_xiadanshijian.setText(manOrderListBean.orderTime);
		holder.tv_dingdanbianhao.setText(manOrderListBean.orderNum);
//		0待付款；1取消；2待发货；3已派发；4完成；5取消（可再次购买）
		if(manOrderListBean.status==0){
			holder.tv_zhifuzhuangtai.setText("待付款");
			holder.tv_zhifu.setText("立即支付");
		} else if (1 == manOrderListBean.status) {
			holder.tv_zhifuzhuangtai.setText("已取消");
			holder.tv_zhifu.setText("已取消");
			holder.tv_zhifu.setClickable(false);
		} else if (2 == manOrderListBean.status) {
			holder.tv_zhifuzhuangtai.setText("待发货");
			holder.tv_zhifu.setText("取消订单");
		} else if (3 == manOrderListBean.status) {
			holder.tv_zhifuzhuangtai.setText("已派发");
			holder.tv_zhifu.setText("确认收货");
		} else if (4 == manOrderListBean.status) {
			holder.tv_zhifuzhuangtai.setText("已完成");
			holder.tv_zhifu.setText("已完成");
			holder.tv_zhifu.setClickable(false);
		} else if (5 == manOrderListBean.status) {
			holder.tv_zhifuzhuangtai.setText("已取消");
			holder.tv_zhifu.setText("再次购买");
		}


		
		// setOnClickListener makes the view clickable again, which undoes the setClickable(false)
		// applied above for status 1 and 4.
		holder.tv_zhifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (payStatusClickListener != null) {
					payStatusClickListener.onPayStatusClick(manOrderListBean);
				}

			}
		});
		// This must follow setOnClickListener so that status 1 and 4 end up unclickable, and so
		// that reused rows of other statuses become clickable again.
		holder.tv_zhifu.setClickable(manOrderListBean.status != 1
				&& manOrderListBean.status != 4);
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	private static class ViewHolder {
		TextView tv_shangpin, tv_shuliangjine, tv_yanse, tv_dingdanbianhao,
				tv_xiadanshijian, tv_jine, tv_zhifuzhuangtai, tv_zhifu;
	}
}
