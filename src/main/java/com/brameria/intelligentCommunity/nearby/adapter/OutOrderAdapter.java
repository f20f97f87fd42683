/*
 * Binds shipment orders to item_manoutorders rows, showing the order title, quantity, total, the
 * first item's colour and unit price, delivery address, receiver, order time and order number. The
 * numeric status chooses the label in tv_quxiao and whether the action view tv_zhifu appears. Taps
 * on tv_zhifu hand the bound order to the OnPayStatusClickListener that the owning screen
 * registers through the setter.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.DetailsBean;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.DetailAddress;
import com.brameria.intelligentCommunity.nearby.bean.ShipmentOrdersList;

import java.util.List;

public class OutOrderAdapter extends ArrayListAdapter<ShipmentOrdersList> {

	/**
	 * Optional; with none registered, taps on the action view are ignored.
	 */
	private OnPayStatusClickListener payStatusClickListener;

	public OnPayStatusClickListener getPayStatusClickListener() {
		return payStatusClickListener;
	}

	public void setPayStatusClickListener(OnPayStatusClickListener payStatusClickListener) {
		this.payStatusClickListener = payStatusClickListener;
	}

	/**
	 * Called with the order whose action view was tapped.
	 */
	public interface OnPayStatusClickListener {
		void onPayStatusClick(ShipmentOrdersList order);
	}

	public OutOrderAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_manoutorders, null);
			holder = new ViewHolder();
			holder.tv_diqu = (TextView) convertView.findViewById(R.id.tv_diqu);
			holder.tv_quxiao = (TextView) convertView.findViewById(R.id.tv_quxiao);
			holder.tv_zhifu = (TextView) convertView.findViewById(R.id.tv_zhifu);
			holder.tv_yanse = (TextView) convertView.findViewById(R.id.tv_yanse);
			holder.tv_shuliang = (TextView) convertView.findViewById(R.id.tv_shuliang);
			holder.tv_danjia = (TextView) convertView.findViewById(R.id.tv_danjia);
			holder.tv_danwei = (TextView) convertView.findViewById(R.id.tv_danwei);
			holder.tv_songdadizhi = (TextView) convertView.findViewById(R.id.tv_songdadizhi);
			holder.tv_shouhuoxinxi = (TextView) convertView.findViewById(R.id.tv_shouhuoxinxi);
			holder.tv_xiadanshijian = (TextView) convertView.findViewById(R.id.tv_xiadanshijian);
			holder.tv_dingdanbianhao = (TextView) convertView.findViewById(R.id.tv_dingdanbianhao);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShipmentOrdersList shipmentOrdersList = mList.get(position);
		DetailAddress adress = shipmentOrdersList.adress;
		List<DetailsBean> list = shipmentOrdersList.list;
		// Only the first DetailsBean supplies colour and price; for example, price 25 shows as
		// "25元". With a null or empty list these two views are cleared so a recycled row shows
		// no stale values.
		if (null != list && list.size() > 0) {
			DetailsBean bean = list.get(0);

			holder.tv_yanse.setText(bean.color);
			holder.tv_danjia.setText(bean.price + "元");
		} else {
			holder.tv_yanse.setText("");
			holder.tv_danjia.setText("");
		}
		holder.tv_diqu.setText(shipmentOrdersList.title);
		// count and sum are concatenated with "" so setText receives a CharSequence; an int passed
		// to setText would be taken as a string resource id.
		holder.tv_shuliang.setText(shipmentOrdersList.count + "");
		holder.tv_danwei.setText(shipmentOrdersList.sum+"");
		holder.tv_songdadizhi.setText(adress.detailAddress);
		// The receiver and the mobile number share one view, joined by a single space.
		holder.tv_shouhuoxinxi.setText(adress.receiver +" "+ adress.receiverMobile);
		holder.tv_xiadanshijian.setText(shipmentOrdersList.orderTime);
		holder.tv_dingdanbianhao.setText(shipmentOrdersList.orderNum);

		// Each branch for statuses 0 to 6 sets the visibility of both views, so a recycled row
		// does not keep the previous order's layout. Status 3 is the only branch that shows
		// tv_zhifu, labelled for confirming shipment. Statuses 5 and 6 show the same completed
		// label.
		if (shipmentOrdersList.status == 0) {//未付款
			holder.tv_quxiao.setVisibility(View.VISIBLE);
			holder.tv_zhifu.setVisibility(View.GONE);
			holder.tv_zhifu.setText("取消订单");
			holder.tv_quxiao.setText("未付款");
		} else if(1 == shipmentOrdersList.status){//已取消
			holder.tv_quxiao.setVisibility(View.VISIBLE);
			holder.tv_quxiao.setText("已取消");
			holder.tv_zhifu.setVisibility(View.GONE);
		}else if(2 == shipmentOrdersList.status){//已退款
			holder.tv_quxiao.setVisibility(View.VISIBLE);
			holder.tv_quxiao.setText("已退款");
			holder.tv_zhifu.setVisibility(View.GONE);
		}else if (3 == shipmentOrdersList.status) {//已付款
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.tv_quxiao.setVisibility(View.VISIBLE);
			holder.tv_quxiao.setText("已付款");
			holder.tv_zhifu.setText("确认发货");
		} else if (4 == shipmentOrdersList.status) {//已派发
			holder.tv_zhifu.setVisibility(View.GONE);
			holder.tv_quxiao.setVisibility(View.VISIBLE);
			holder.tv_quxiao.setText("已派发");
		} else if (5 == shipmentOrdersList.status) {//已完成
			holder.tv_zhifu.setVisibility(View.GONE);
			holder.tv_quxiao.setVisibility(View.VISIBLE);
			holder.tv_quxiao.setText("已完成");
		} else if (6 == shipmentOrdersList.status) {//已完成
			holder.tv_zhifu.setVisibility(View.GONE);
			holder.tv_quxiao.setVisibility(View.VISIBLE);
			holder.tv_quxiao.setText("已完成");
		}


		// Attached on every bind; since tv_zhifu is shown only in the status 3 branch, rows in
		// that state are the ones whose taps reach the callback.
		holder.tv_zhifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (payStatusClickListener != null) {
					payStatusClickListener.onPayStatusClick(shipmentOrdersList);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's text views as its tag, so each view is looked up once per inflated row.
	 */
	private static class ViewHolder {
		TextView tv_diqu;
		TextView tv_quxiao;
		TextView tv_zhifu;
		TextView tv_yanse;
		TextView tv_shuliang;
		TextView tv_danjia;
		TextView tv_danwei;
		TextView tv_songdadizhi;
		public TextView tv_shouhuoxinxi;
		public TextView tv_xiadanshijian;
		public TextView tv_dingdanbianhao;

	}
}
