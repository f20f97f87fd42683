/*
 * Binds OrderListBean orders to list rows through a ViewHolder cached in each row's tag. getView
 * formats the delivery time from sendTime and isSendNow and maps status and payType to labels. It
 * hides the action button for unpaid cash-on-delivery orders and rebuilds one child row per detail
 * inside ll_shangpin. Taps on the button pass the bound order to the OnPayStatusClickListener, if
 * one is set.
 */
package com.brameria.intelligentCommunity.mine.adapter;

import com.brameria.intelligentCommunity.constant.UrlConstant;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.DetailsBean;
import com.brameria.intelligentCommunity.mine.bean.OrderListBean;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.widget.networkimagview.NetWorkImageView;

import java.util.List;

public class ShoppingOrdersAdapter extends ArrayListAdapter<OrderListBean> {
	
	/**
	 * Shared by all rows and read only at tap time; while it is null, button taps are ignored.
	 */
	private OnPayStatusClickListener payStatusClickListener;
	
	public OnPayStatusClickListener getPayStatusClickListener() {
		return payStatusClickListener;
	}

	public void setPayStatusClickListener(OnPayStatusClickListener payStatusClickListener) {
		this.payStatusClickListener = payStatusClickListener;
	}

	public ShoppingOrdersAdapter(Activity context) {
		super(context);
	}

	private String date, time;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_shoppingorders,null);
			holder = new ViewHolder();
			holder.tv_jiaoyizhuangtai = (TextView) convertView.findViewById(R.id.tv_jiaoyizhuangtai);
			holder.tv_zhifu = (TextView) convertView.findViewById(R.id.tv_zhifu);
			holder.tv_dingdanjine = (TextView) convertView.findViewById(R.id.tv_dingdanjine);//订单金额
			holder.tv_daifukuanjine = (TextView) convertView.findViewById(R.id.tv_daifukuanjine);//待付款
			holder.tv_fukuanfangshi = (TextView) convertView.findViewById(R.id.tv_fukuanfangshi);
			holder.tv_songdashijian = (TextView) convertView.findViewById(R.id.tv_songdashijian);
			holder.tv_xiadanshijian = (TextView) convertView.findViewById(R.id.tv_xiadanshijian);
			holder.tv_dingdanbianhao = (TextView) convertView.findViewById(R.id.tv_dingdanbianhao);
			holder.ll_shangpin = (LinearLayout) convertView.findViewById(R.id.ll_shangpin);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The bean is final because the button listener below captures it.
		final OrderListBean orderListBean = mList.get(position);
		List<DetailsBean> details = orderListBean.details;
		holder.tv_dingdanjine.setText(String.valueOf(orderListBean.sum));
		holder.tv_daifukuanjine.setText(String.valueOf(orderListBean.sum));
		// sendTime must be non-null and at least 8 characters long, or subSequence throws. For
		// example, a 19-character value keeps its first 11 characters, and a delivery-slot label
		// is appended to those.
		String sendTime = orderListBean.sendTime;
		// 去掉送达时间末尾的8个字符
		CharSequence charSequence = sendTime.subSequence(0, sendTime.length()-8);
		// A switch on a String throws NullPointerException when isSendNow is null. An unmatched
		// code leaves tv_songdashijian showing the recycled row's text.
		switch (orderListBean.isSendNow) {
		case "1":
			holder.tv_songdashijian.setText(charSequence+"立即配送");
			break;
		case "2":
			holder.tv_songdashijian.setText(charSequence+"今天上午");
			break;
		case "3":
			holder.tv_songdashijian.setText(charSequence+"今天下午");
			break;
		case "4":
			holder.tv_songdashijian.setText(charSequence+"明天上午");
			break;
		case "5":
			holder.tv_songdashijian.setText(charSequence+"明天下午");
			break;
		default:
			break;
		}
		holder.tv_xiadanshijian.setText(orderListBean.orderTime);
		holder.tv_dingdanbianhao.setText(orderListBean.orderNum);
		// Statuses 0 to 5 each map to a label and button text, and 4 and 5 share the same button
		// text. Any other value leaves both as the recycled row had them.
		if(orderListBean.status==0){
			holder.tv_jiaoyizhuangtai.setText("待付款");
			holder.tv_zhifu.setText("立即支付");
		}else if(1==orderListBean.status){
			holder.tv_jiaoyizhuangtai.setText("处理中");
			holder.tv_zhifu.setText("取消订单");
		}else if(2==orderListBean.status){
			holder.tv_jiaoyizhuangtai.setText("已派发");
			holder.tv_zhifu.setText("确认收货");
		}else if(3==orderListBean.status){
			holder.tv_jiaoyizhuangtai.setText("已签收");
			holder.tv_zhifu.setText("待评价");
		}else if(4==orderListBean.status){
			holder.tv_jiaoyizhuangtai.setText("已完成");
			holder.tv_zhifu.setText("再次购买");
		}else if(5==orderListBean.status){
			holder.tv_jiaoyizhuangtai.setText("已取消");
			holder.tv_zhifu.setText("再次购买");
		}
		
		// payType 1 to 3 pick the payment caption; any other value keeps the previous row's
		// caption.
		if(1==orderListBean.payType){
			holder.tv_fukuanfangshi.setText("支付宝：");
		}else if(2==orderListBean.payType){
			holder.tv_fukuanfangshi.setText("微信：");
		}else if(3==orderListBean.payType){
			holder.tv_fukuanfangshi.setText("货到付款：");
		}
		// An unpaid order (status 0) with payType 3 hides the button. Every other case shows it
		// again, which matters because a recycled row may have hidden it.
		if(orderListBean.status==0&&3==orderListBean.payType){
			holder.tv_zhifu.setVisibility(View.GONE);
		}else{
			holder.tv_zhifu.setVisibility(View.VISIBLE);
		}
		// Bound anew each time so a tap reports this row's current order, not an earlier one.
		holder.tv_zhifu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 if (payStatusClickListener != null) {
					 payStatusClickListener.onPayStatusClick(orderListBean);
	                }
			}
		});
		
		// Cleared first so a recycled row does not keep the previous order's item rows.
		holder.ll_shangpin.removeAllViews();
		if(details==null||details.size()==0){
			holder.ll_shangpin.setVisibility(View.GONE);
		}else{
			holder.ll_shangpin.setVisibility(View.VISIBLE);
			for(int i=0;i<details.size();i++){
				DetailsBean detailsBean = details.get(i);
				View view = inflater.inflate(R.layout.ll_shoppingorders, null);
				NetWorkImageView nv_shangpintupian = (NetWorkImageView) view.findViewById(R.id.nv_shangpintupian);
				TextView tv_shangpinmingcheng = (TextView) view.findViewById(R.id.tv_shangpinmingcheng);
				TextView tv_shangpinjiage= (TextView) view.findViewById(R.id.tv_shangpinjiage);
				TextView tv_shuliang = (TextView) view.findViewById(R.id.tv_shuliang);
				
				// Every detail loads its image with img appended as is, without the emptiness
				// check the purchase adapter makes. default_icon is the placeholder.
				nv_shangpintupian.loadBitmap(UrlConstant.API_BASE_USER + "cjsq-merchant/app/file/getFile.do?filename="+detailsBean.img, R.drawable.default_icon);
				tv_shangpinmingcheng.setText(detailsBean.proName);
				// price is turned to text by concatenation and quantity by String.valueOf; both
				// show the value's default string form.
				tv_shangpinjiage.setText(detailsBean.price+"");
				tv_shuliang.setText(String.valueOf(detailsBean.quantity));
				holder.ll_shangpin.addView(view);
			}
		}
		return convertView;
	}
	private static class ViewHolder {
		TextView tv_jiaoyizhuangtai;
		TextView tv_dingdanbianhao;
		TextView tv_zhifu;
		TextView tv_dingdanjine;
		TextView tv_fukuanfangshi;
		TextView tv_daifukuanjine;
		TextView tv_songdashijian;
		TextView tv_xiadanshijian;
		LinearLayout ll_shangpin;
	}
	
	//订单状态按钮点击监听接口
    public interface OnPayStatusClickListener {
        /**
         * Called with the order of the tapped row. Because the button stays visible for most
         * statuses, the implementer should check status before acting.
         */
        void onPayStatusClick(OrderListBean order);
    }
}
