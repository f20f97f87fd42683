/*
 * Renders each order as a full detail card. The card shows the status with a matching action
 * button, the amounts, times, order number and payment method, and a nested list of product lines
 * rebuilt on every bind. A tap on the action button passes the order to an optional listener. The
 * listener decides what the action does based on the order's status.
 */
package com.brameria.intelligentCommunity.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.bean.Details;
import com.brameria.intelligentCommunity.message.bean.OrderListBean;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.LoaderImageView;

import java.util.List;

public class ReminderDetailAdapter extends ArrayListAdapter<OrderListBean> {
	/**
	 * While this is null, action-button taps are ignored.
	 */
	private OnPayStatusClickListener payStatusClickListener;

	public OnPayStatusClickListener getPayStatusClickListener() {
		return payStatusClickListener;
	}

	public void setPayStatusClickListener(OnPayStatusClickListener payStatusClickListener) {
		this.payStatusClickListener = payStatusClickListener;
	}

	public ReminderDetailAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_orderdetails, null);
			holder = new ViewHolder();
			holder.tv_zhuangtai = (TextView) convertView.findViewById(R.id.tv_zhuangtai);
			holder.tv_zhifu = (TextView) convertView.findViewById(R.id.tv_zhifu);
			holder.tv_dingdanjine = (TextView) convertView.findViewById(R.id.tv_dingdanjine);
			holder.tv_zhifufangshi = (TextView) convertView.findViewById(R.id.tv_zhifufangshi);
			holder.tv_zhifujine = (TextView) convertView.findViewById(R.id.tv_zhifujine);
			holder.tv_songdashijian = (TextView) convertView.findViewById(R.id.tv_songdashijian);
			holder.tv_xiadanshijian = (TextView) convertView.findViewById(R.id.tv_xiadanshijian);
			holder.tv_xinxi = (TextView) convertView.findViewById(R.id.tv_xinxi);
			holder.tv_bianhao = (TextView) convertView.findViewById(R.id.tv_bianhao);
			holder.ll_shangpin = (LinearLayout) convertView.findViewById(R.id.ll_shangpin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderListBean orderListBean = mList.get(position);
		final List<Details> details = orderListBean.details;
		// The order amount and the paid amount both show sum.
		holder.tv_dingdanjine.setText("¥ " + orderListBean.sum);
		holder.tv_zhifujine.setText("¥ " + orderListBean.sum);
		holder.tv_songdashijian.setText(orderListBean.sendTime);
		holder.tv_xiadanshijian.setText(orderListBean.orderTime);
		holder.tv_bianhao.setText(orderListBean.orderNum);

		// Status 0 to 4 each set a label and an action: 0 pending payment/pay now, 1
		// processing/cancel, 2 dispatched/confirm receipt, 3 cancelled/buy again, 4
		// completed/review. Any other status keeps the recycled row's texts.
		if (orderListBean.status == 0) {
			holder.tv_zhuangtai.setText("待付款");
			holder.tv_zhifu.setText("立即支付");
		} else if (1 == orderListBean.status) {
			holder.tv_zhuangtai.setText("处理中");
			holder.tv_zhifu.setText("取消订单");
		} else if (2 == orderListBean.status) {
			holder.tv_zhuangtai.setText("已派发");
			holder.tv_zhifu.setText("确认收货");
		} else if (3 == orderListBean.status) {
			holder.tv_zhuangtai.setText("已取消");
			holder.tv_zhifu.setText("再次购买");
		} else if (4 == orderListBean.status) {
			holder.tv_zhuangtai.setText("已完成");
			holder.tv_zhifu.setText(" 评    价  ");
		}

		// payType 1, 2 and 3 label the method as Alipay, WeChat or cash on delivery. Other values
		// keep the previous label.
		if (1 == orderListBean.payType) {
			holder.tv_zhifufangshi.setText("支付宝：");
		} else if (2 == orderListBean.payType) {
			holder.tv_zhifufangshi.setText("微信：");
		} else if (3 == orderListBean.payType) {
			holder.tv_zhifufangshi.setText("货到付款：");
		}
		// An unpaid cash-on-delivery order has no pay action, so its button is hidden. Every other
		// case must set the button visible again, because recycled rows may have hidden it.
		if(orderListBean.status == 0 && 3 == orderListBean.payType){
			holder.tv_zhifu.setVisibility(View.GONE);
		}else{
			holder.tv_zhifu.setVisibility(View.VISIBLE);
		}
		
		// The listener is rebound on each call, so the button always reports the order now shown.
		holder.tv_zhifu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (payStatusClickListener != null) {
					payStatusClickListener.onPayStatusClick(orderListBean);
				}
			}
		});
		// Clears product lines left from the order this row showed before. Without it, lines from
		// earlier orders would pile up in the row.
		holder.ll_shangpin.removeAllViews();

		// A null or empty details list hides the product area entirely.
		if (details == null || details.size() == 0) {
			holder.ll_shangpin.setVisibility(View.GONE);
		} else {
			holder.ll_shangpin.setVisibility(View.VISIBLE);
			for (int i = 0; i < details.size(); i++) {
				Details detail = details.get(i);
				// A new product view is inflated for each detail on every bind. These nested rows
				// are not recycled.
				View view = inflater.inflate(R.layout.reminderdetail_order, null);
				ImageView nv_icon = (ImageView) view.findViewById(R.id.nv_icon);
				TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
				TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
				view.findViewById(R.id.line);
				LoaderImageView.loadimage(detail.img, nv_icon, SoftApplication.imageLoaderOptions);
				// The title joins the name and quantity with an asterisk. For example, proName
				// "Milk" with quantity 2 shows "Milk*2".
				tv_title.setText(detail.proName + "*" + detail.quantity);
				tv_price.setText("¥ " + detail.price);
				holder.ll_shangpin.addView(view);
			}

		}

		return convertView;
	}

	private static class ViewHolder {
		TextView tv_zhuangtai;
		TextView tv_zhifu;
		TextView tv_dingdanjine;
		TextView tv_zhifufangshi;
		TextView tv_zhifujine;
		TextView tv_songdashijian;
		TextView tv_xiadanshijian;
		TextView tv_xinxi;
		TextView tv_bianhao;
		LinearLayout ll_shangpin;
	}

	/**
	 * Receives the order whose action button was tapped. The listener must branch on its status
	 * itself.
	 */
	public interface OnPayStatusClickListener {
		void onPayStatusClick(OrderListBean orderListBean);
	}

}
