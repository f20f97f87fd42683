/*
 * Binds GroupOrderListBean orders to list rows. getView reuses a ViewHolder cached in each row's
 * tag and fills the order-level text. It then picks the status label, button style and QR
 * visibility from status, and the payment label from payType. Each order's details list becomes
 * child rows inside ll_shangpin, rebuilt on every bind. The single action button passes the bound
 * order to the OnStatusClickListener given through setStatusClickListener; while none is set, taps
 * do nothing.
 */
package com.brameria.intelligentCommunity.mine.adapter;

import com.brameria.intelligentCommunity.constant.UrlConstant;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.GroupDetailsBean;
import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.networkimagview.NetWorkImageView;

import java.util.List;

public class PurchaseOrderAdapter extends ArrayListAdapter<GroupOrderListBean> {
	
	/**
	 * One callback shared by all rows. It is read when a button is tapped, not when the row is
	 * bound, so setting it after rows are shown still takes effect.
	 */
	private OnStatusClickListener statusClickListener;
	
	public OnStatusClickListener getStatusClickListener() {
		return statusClickListener;
	}

	public void setStatusClickListener(OnStatusClickListener statusClickListener) {
		this.statusClickListener = statusClickListener;
	}

	public PurchaseOrderAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle: inflate one, look up each child
		// once and keep them in the tag. Otherwise reuse the holder cached by an earlier call,
		// which avoids repeated findViewById.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_purchaseorder,null);
			holder = new ViewHolder();
			holder.tv_jiaoyizhuangtai = (TextView) convertView.findViewById(R.id.tv_jiaoyizhuangtai);
			holder.tv_zhifu = (TextView) convertView.findViewById(R.id.tv_zhifu);//立刻支付，取消订单，评价，再次购买
			holder.tv_dingdanjine = (TextView) convertView.findViewById(R.id.tv_dingdanjine);//订单金额
			holder.tv_fukuanfangshi = (TextView) convertView.findViewById(R.id.tv_fukuanfangshi);
			holder.tv_daifukuanjine = (TextView) convertView.findViewById(R.id.tv_daifukuanjine);
			holder.tv_daohuowenzi = (TextView) convertView.findViewById(R.id.tv_daohuowenzi);//预计到货时间，领取时间
			holder.tv_daohuoshijian = (TextView) convertView.findViewById(R.id.tv_daohuoshijian);
			holder.tv_xiadanshijian = (TextView) convertView.findViewById(R.id.tv_xiadanshijian);
			holder.tv_dingdanbianhao = (TextView) convertView.findViewById(R.id.tv_dingdanbianhao);
			holder.ll_shouhuo = (LinearLayout) convertView.findViewById(R.id.ll_shouhuo);
			holder.ll_shangpin = (LinearLayout) convertView.findViewById(R.id.ll_shangpin);
			holder.ll_qrcode = (LinearLayout) convertView.findViewById(R.id.ll_qrcode);//二维码lin
			holder.nv_qrcode = (NetWorkImageView) convertView.findViewById(R.id.nv_qrcode);//二维码图片
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// position indexes the inherited mList directly. The bean is final because the click
		// listener below captures it.
		final GroupOrderListBean groupOrderListBean = mList.get(position);
		List<GroupDetailsBean> details = groupOrderListBean.details;
		// sum is turned into text by string concatenation, so both amount fields show the same
		// value in its default string form.
		holder.tv_dingdanjine.setText(groupOrderListBean.sum+"");
		holder.tv_daifukuanjine.setText(groupOrderListBean.sum+"");
		holder.tv_xiadanshijian.setText(groupOrderListBean.orderTime);
		holder.tv_dingdanbianhao.setText(groupOrderListBean.orderNum);
		
		// Each status branch sets the label, button text, button colours, time caption and section
		// visibility, because a recycled row keeps whatever the previous order left. A status
		// outside 0 to 4 changes none of them.
		if(groupOrderListBean.status==0){
			holder.tv_jiaoyizhuangtai.setText("待付款");
			holder.tv_zhifu.setText("立刻支付");
			holder.tv_daohuowenzi.setText("预计到货时间：");
			holder.tv_daohuoshijian.setText(groupOrderListBean.arriverTime);
			holder.ll_shouhuo.setVisibility(View.GONE);
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);
			holder.ll_qrcode.setVisibility(View.GONE);
		}else if(1==groupOrderListBean.status){
			holder.tv_jiaoyizhuangtai.setText("可领取");
			holder.tv_zhifu.setText("取消订单");
			// Only status 1 uses grey text on edittext_bg. The other branches use white on
			// common_red_btn.
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.text_color2));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_bg);
			// Only status 1 shows the QR block. It loads the file named by qrcode from the file
			// endpoint, with default_icon as the placeholder.
			holder.ll_qrcode.setVisibility(View.VISIBLE);
			holder.nv_qrcode.loadBitmap(UrlConstant.API_BASE_USER + "cjsq-merchant/app/file/getFile.do?filename="+groupOrderListBean.qrcode, R.drawable.default_icon);
			holder.tv_daohuowenzi.setText("预计到货时间：");
			holder.tv_daohuoshijian.setText(groupOrderListBean.arriverTime);
			holder.ll_shouhuo.setVisibility(View.GONE);
		}else if(2==groupOrderListBean.status){
			holder.tv_jiaoyizhuangtai.setText("已领取");
			holder.tv_zhifu.setText(" 评   价   ");
			holder.tv_daohuowenzi.setText("领取时间：");
			holder.tv_daohuoshijian.setText(groupOrderListBean.arriverTime);
			holder.ll_shouhuo.setVisibility(View.GONE);
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);
			holder.ll_qrcode.setVisibility(View.GONE);
		}else if(3==groupOrderListBean.status){
			holder.tv_jiaoyizhuangtai.setText("已完成");
			holder.tv_zhifu.setText("再次购买");
			holder.tv_daohuowenzi.setText("领取时间：");
			holder.tv_daohuoshijian.setText(groupOrderListBean.arriverTime);
			holder.ll_shouhuo.setVisibility(View.GONE);
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);
			holder.ll_qrcode.setVisibility(View.GONE);
		}else if(4==groupOrderListBean.status){
			holder.tv_jiaoyizhuangtai.setText("已取消");
			holder.tv_zhifu.setText("再次购买");
			holder.tv_daohuowenzi.setText("预计到货时间：");
			holder.tv_daohuoshijian.setText(groupOrderListBean.arriverTime);
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);
			holder.ll_shouhuo.setVisibility(View.GONE);
			holder.ll_qrcode.setVisibility(View.GONE);
		}
		
		// Only payType 1 and 2 set the payment text. Any other value leaves the label from the
		// recycled row.
		if(1==groupOrderListBean.payType){
			holder.tv_fukuanfangshi.setText("支付宝支付");
		}else if(2==groupOrderListBean.payType){
			holder.tv_fukuanfangshi.setText("微信支付");
		}
		
		// Child item rows are cleared before rebuilding. Otherwise a recycled row would append
		// this order's items after the previous order's.
		holder.ll_shangpin.removeAllViews();
		if(details==null||details.size()==0){
			holder.ll_shangpin.setVisibility(View.GONE);
		}else{
			holder.ll_shangpin.setVisibility(View.VISIBLE);
			// One ll_purchaseorders view is inflated per detail, so three details give three child
			// rows. None are cached, so every bind inflates them again.
			for(int i=0;i<details.size();i++){
				GroupDetailsBean groupDetailsBean = details.get(i);
				View view = inflater.inflate(R.layout.ll_purchaseorders, null);
				NetWorkImageView nv_shangpintupian = (NetWorkImageView) view.findViewById(R.id.nv_shangpintupian);
				TextView tv_shangpinmingcheng = (TextView) view.findViewById(R.id.tv_shangpinmingcheng);
				TextView tv_shangpinyanse= (TextView) view.findViewById(R.id.tv_shangpinyanse);
				TextView tv_shuliang = (TextView) view.findViewById(R.id.tv_shuliang);
				
				// Items whose img passes StringUtil.isNotNull load from the file endpoint. The
				// rest show default_icon directly, so no request is made for them.
				if(StringUtil.isNotNull(groupDetailsBean.img)){
					nv_shangpintupian.loadBitmap(UrlConstant.API_BASE_USER + "cjsq-merchant/app/file/getFile.do?filename="+groupDetailsBean.img, R.drawable.default_icon);
				}else{
					nv_shangpintupian.setImageResource(R.drawable.default_icon);
				}
				// Every item row shows the order's title; only colour and quantity come from the
				// detail itself.
				tv_shangpinmingcheng.setText(groupOrderListBean.title);
				tv_shangpinyanse.setText(groupDetailsBean.color);
				tv_shuliang.setText(String.valueOf(groupDetailsBean.quantity));
				holder.ll_shangpin.addView(view);
			}
		}
		// Set on every bind so the listener captures this position's bean, not the bean the
		// recycled row first showed.
		holder.tv_zhifu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 if (statusClickListener != null) {
					 statusClickListener.onStatusClick(groupOrderListBean);
	                }
			}
		});
		return convertView;
	}
	private static class ViewHolder {
		TextView tv_jiaoyizhuangtai;
		TextView tv_dingdanbianhao;
		TextView tv_zhifu;
		TextView tv_dingdanjine;
		TextView tv_fukuanfangshi;
		TextView tv_daifukuanjine;
		TextView tv_daohuowenzi;
		TextView tv_daohuoshijian;
		TextView tv_xiadanshijian;
		LinearLayout ll_shouhuo;
		LinearLayout ll_shangpin;
		LinearLayout ll_qrcode;
		NetWorkImageView nv_qrcode;
	}
	
	//订单状态按钮点击监听接口
    public interface OnStatusClickListener {
        /**
         * Receives the order bound to the row whose button was tapped. The implementer chooses the
         * action, for example from the order's status.
         */
        void onStatusClick(GroupOrderListBean order);
    }
}
