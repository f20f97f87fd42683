/*
 * Renders SubOrder items from mList into recycled item_suborder rows: thumbnail, order number,
 * recipient, order time, dispatch date and a status label decoded from a numeric code. Child views
 * are cached in a ViewHolder tag on first inflation. Every text field is written on each bind, so
 * a reused row never keeps the previous order's text.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.SubOrder;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

public class SubOrderAdapter  extends ArrayListAdapter<SubOrder> {
	public SubOrderAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_suborder, null);
			holder = new ViewHolder();
			holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
			holder.tv_ordernum = (TextView) convertView.findViewById(R.id.tv_ordernum);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_zhuangtai = (TextView) convertView.findViewById(R.id.tv_zhuangtai);
			holder.tv_sendtime = (TextView) convertView.findViewById(R.id.tv_sendtime);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SubOrder subOrder = mList.get(position);
		LoaderImageView.loadimage(subOrder.img, holder.nv_icon,SoftApplication.imageLoaderSmallRoundOptions);
		// Order number and recipient are appended to fixed labels unchecked, so they appear
		// exactly as held in the SubOrder.
		holder.tv_ordernum.setText("订单号："+subOrder.subOrderNum);

		holder.tv_name.setText("收货人："+ subOrder.username);
		// The time is cleared when absent so that a recycled row does not keep showing the
		// previous order's time.
		if (StringUtil.isNotNull(subOrder.orderTime)) {
			holder.tv_time.setText(subOrder.orderTime);
		}else{
			holder.tv_time.setText("");
		}
		// With a dispatch date, a fixed label is put in front of it; without one, a fixed fallback
		// label is shown instead of an empty field.
		if (StringUtil.isNotNull(subOrder.psdate)) {
			holder.tv_sendtime.setText("配货日期"+subOrder.psdate);
		}else{
			holder.tv_sendtime.setText("未指定配货日期");
		}
		// Status codes "1" to "5" each map to a label. Any other code, or a null or empty status,
		// leaves tv_zhuangtai empty.
		holder.tv_zhuangtai.setText("");
		if (StringUtil.isNotNull(subOrder.status)) {
			if (subOrder.status.equals("1")) {
				holder.tv_zhuangtai.setText("待发货");
			}else if(subOrder.status.equals("2")){
				holder.tv_zhuangtai.setText("已发货");
			}else if(subOrder.status.equals("3")){
				holder.tv_zhuangtai.setText("已退款");
			}else if(subOrder.status.equals("4")){
				holder.tv_zhuangtai.setText("已完成");
			}else if(subOrder.status.equals("5")){
				holder.tv_zhuangtai.setText("退款中");
			}
		}
		return convertView;
	}
	/**
	 * Holds the child views found once per inflated row; it is stored as the row's tag and read
	 * back when the row is recycled.
	 */
	class ViewHolder {
		ImageView nv_icon;
		TextView tv_ordernum;
		TextView tv_name;
		TextView tv_time;
		TextView tv_zhuangtai;
		TextView tv_sendtime;
	}
}
