/*
 * Binds each CustomOrderList to a recycled item_customorder_manager row. It loads the order image,
 * shows the sub-order or big-order number, the receiver, the delivery date and the order date,
 * then uses the string orderStatus to set the status text and its style, and to choose which
 * action areas and divider views are visible. Three optional listeners receive the order and its
 * row position: one for the status text, one for tv_fahuo and one for tv_wuliu. Each listener is
 * read when a tap happens, so it may be set before or after the list is shown, and any left null
 * makes its view ignore taps.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.CustomOrderList;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

/**
 * 特色化我的订单
 */
public class CustomOrderManagerAdapter extends ArrayListAdapter<CustomOrderList> {

	/**
	 * Called when the status text is tapped. In status 2 with iswlfh other than "0", that text is
	 * styled as a red button.
	 */
	public interface OnCommonStatusClickListener {
		void onStatusClick(CustomOrderList dish, int position);
	}

	/**
	 * Null until set; while it is null, taps on the status text do nothing.
	 */
	private OnCommonStatusClickListener commonStatusClickListener;

	/**
	 * Called from the tv_fahuo view with the bound order and its list position.
	 */
	public interface OnZhiJieFaHuoClickListener {
		void onZhiJieClick(CustomOrderList dish, int position);
	}

	private OnZhiJieFaHuoClickListener zhiJieFaHuoClickListener;

	/**
	 * Called from the tv_wuliu view with the bound order and its list position.
	 */
	public interface OnWuLiuFaHuoClickListener {
		void onWuLiuClick(CustomOrderList dish, int position);
	}

	private OnWuLiuFaHuoClickListener wuLiuFaHuoClickListener;

	public OnWuLiuFaHuoClickListener getWuLiuFaHuoClickListener() {
		return wuLiuFaHuoClickListener;
	}

	public void setWuLiuFaHuoClickListener(
			OnWuLiuFaHuoClickListener wuLiuFaHuoClickListener) {
		this.wuLiuFaHuoClickListener = wuLiuFaHuoClickListener;
	}

	public OnZhiJieFaHuoClickListener getZhiJieFaHuoClickListener() {
		return zhiJieFaHuoClickListener;
	}

	public void setZhiJieFaHuoClickListener(
			OnZhiJieFaHuoClickListener zhiJieFaHuoClickListener) {
		this.zhiJieFaHuoClickListener = zhiJieFaHuoClickListener;
	}

	public OnCommonStatusClickListener getCommonStatusClickListener() {
		return commonStatusClickListener;
	}

	public void setCommonStatusClickListener(
			OnCommonStatusClickListener commonStatusClickListener) {
		this.commonStatusClickListener = commonStatusClickListener;
	}

	public CustomOrderManagerAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its holder stored as the tag only when nothing is recycled;
		// reused rows get their holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_customorder_manager,
					null);
			holder = new ViewHolder();
			holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);// 头像
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);// 订单号
			holder.tv_dinggou = (TextView) convertView
					.findViewById(R.id.tv_dinggou);// 订购人
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);// 下单日期
			holder.tv_zhuangtai = (TextView) convertView
					.findViewById(R.id.tv_zhuangtai);// 状态
			holder.tv_sendtime = (TextView) convertView
					.findViewById(R.id.tv_sendtime);// 送货时间
			holder.ll_wuliu = (LinearLayout) convertView
					.findViewById(R.id.ll_wuliu);// 物流
			holder.tv_fahuo = (TextView) convertView.findViewById(R.id.tv_fahuo);// 直接发货
			holder.tv_wuliu = (TextView) convertView.findViewById(R.id.tv_wuliu);// 物流发货
			holder.ll_gongneng = (LinearLayout) convertView
					.findViewById(R.id.ll_gongneng);// 功能分割线布局
			holder.ll_gaijia = (LinearLayout) convertView
					.findViewById(R.id.ll_gaijia);// 改价
			holder.ll_guanbi = (LinearLayout) convertView
					.findViewById(R.id.ll_guanbi);// 关闭
			holder.ll_chakanwuliu = (LinearLayout) convertView
					.findViewById(R.id.ll_chakanwuliu);// 查看物流
			holder.tv_chakanwuliu = (TextView) convertView
					.findViewById(R.id.tv_chakanwuliu);// 查看物流
			holder.tv_querenshouhuou = (TextView) convertView
					.findViewById(R.id.tv_querenshouhuou);// 确认收货
			// viewx and viewy are always toggled opposite to each other; viewx is visible only for
			// status "1".
			holder.viewx=convertView.findViewById(R.id.viewx);
		    holder.viewy=convertView.findViewById(R.id.viewy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CustomOrderList customOrderList = mList.get(position);
		// Loads the order image into nv_icon using the shared small rounded display options from
		// SoftApplication.
		LoaderImageView.loadimage(customOrderList.img, holder.nv_icon,
				SoftApplication.imageLoaderSmallRoundOptions);
		// When StringUtil.isNotNull accepts the sub-order number, that number is shown; otherwise
		// the big order number is used. So a row that has both shows only the sub-order number.
		if (StringUtil.isNotNull(customOrderList.subOrderNum)) {
			holder.tv_name.setText("订单号：" + customOrderList.subOrderNum);
		} else {
			holder.tv_name.setText("订单号：" + customOrderList.bigOrderNum);
		}
		holder.tv_dinggou.setText("收货人：" + customOrderList.userName);
		// Falls back to a fixed message when no delivery date is given.
		if (StringUtil.isNotNull(customOrderList.psDate)) {
			holder.tv_sendtime.setText("配货日期：" + customOrderList.psDate);
		} else {
			holder.tv_sendtime.setText("未指定配货日期");
		}
		// Only the first ten characters of orderTime are shown. For example, a 19-character
		// timestamp is cut to its leading 10-character date part.
		if (StringUtil.isNotNull(customOrderList.orderTime)) {
			String aa = customOrderList.orderTime.substring(0, 10);
			holder.tv_type.setText(aa);
		}
		// Status codes are compared as the strings "0" to "5". ll_wuliu is visible only for "1",
		// and ll_chakanwuliu and ll_gongneng are hidden in every branch.
		if (StringUtil.isNotNull(customOrderList.orderStatus)) {
			if (customOrderList.orderStatus.equals("0")) {
				holder.ll_wuliu.setVisibility(View.GONE);
				holder.ll_chakanwuliu.setVisibility(View.GONE);
				holder.ll_gongneng.setVisibility(View.GONE);
				holder.tv_zhuangtai.setText("待付款");
				holder.tv_zhuangtai.setTextColor(context.getResources()
						.getColor(R.color.text_color1));
				holder.tv_zhuangtai.setBackgroundResource(R.color.white);
				holder.tv_sendtime.setVisibility(View.GONE);
				holder.viewx.setVisibility(View.GONE);
				holder.viewy.setVisibility(View.VISIBLE);
			} else if (customOrderList.orderStatus.equals("1")) {
				holder.ll_wuliu.setVisibility(View.VISIBLE);
				holder.ll_chakanwuliu.setVisibility(View.GONE);
				holder.ll_gongneng.setVisibility(View.GONE);
				holder.tv_zhuangtai.setText("待发货");
				holder.tv_zhuangtai.setTextColor(context.getResources()
						.getColor(R.color.text_color1));
				holder.tv_zhuangtai.setBackgroundResource(R.color.white);
				holder.tv_sendtime.setVisibility(View.VISIBLE);
				holder.viewx.setVisibility(View.VISIBLE);
				holder.viewy.setVisibility(View.GONE);
			} else if (customOrderList.orderStatus.equals("2")) {
				holder.ll_wuliu.setVisibility(View.GONE);
				holder.ll_chakanwuliu.setVisibility(View.GONE);
				holder.ll_gongneng.setVisibility(View.GONE);
				holder.tv_sendtime.setVisibility(View.VISIBLE);
				holder.viewx.setVisibility(View.GONE);
				holder.viewy.setVisibility(View.VISIBLE);
				// In status 2, an iswlfh of "0" shows plain dark text on white. Any other value
				// turns the status text into a white-on-red button, which the status listener
				// receives when it is tapped.
				if (customOrderList.iswlfh.equals("0")) {
					holder.tv_zhuangtai.setText("待收货");
					holder.tv_zhuangtai.setTextColor(context.getResources()
							.getColor(R.color.text_color1));
					holder.tv_zhuangtai.setBackgroundResource(R.color.white);
				} else {
					holder.tv_zhuangtai.setText("查看物流");
					holder.tv_zhuangtai.setTextColor(context.getResources()
							.getColor(R.color.white));
					holder.tv_zhuangtai
							.setBackgroundResource(R.drawable.common_red_btn);
				}
			} else if (customOrderList.orderStatus.equals("3")) {
				holder.ll_wuliu.setVisibility(View.GONE);
				holder.ll_chakanwuliu.setVisibility(View.GONE);
				holder.ll_gongneng.setVisibility(View.GONE);
				holder.tv_zhuangtai.setText("已退款");
				holder.tv_zhuangtai.setTextColor(context.getResources()
						.getColor(R.color.text_color1));
				holder.tv_zhuangtai.setBackgroundResource(R.color.white);
				holder.tv_sendtime.setVisibility(View.VISIBLE);
				holder.viewx.setVisibility(View.GONE);
				holder.viewy.setVisibility(View.VISIBLE);
			} else if (customOrderList.orderStatus.equals("4")) {// 已完成
				holder.ll_wuliu.setVisibility(View.GONE);
				holder.ll_chakanwuliu.setVisibility(View.GONE);
				holder.ll_gongneng.setVisibility(View.GONE);
				holder.tv_zhuangtai.setText("已完成");
				holder.tv_zhuangtai.setTextColor(context.getResources()
						.getColor(R.color.text_color1));
				holder.tv_zhuangtai.setBackgroundResource(R.color.white);
				holder.tv_sendtime.setVisibility(View.GONE);
				holder.viewx.setVisibility(View.GONE);
				holder.viewy.setVisibility(View.VISIBLE);
			} else if (customOrderList.orderStatus.equals("5")) {// 已关闭
				holder.ll_wuliu.setVisibility(View.GONE);
				holder.ll_chakanwuliu.setVisibility(View.GONE);
				holder.ll_gongneng.setVisibility(View.GONE);
				holder.tv_zhuangtai.setText("已关闭");
				holder.tv_zhuangtai.setTextColor(context.getResources()
						.getColor(R.color.text_color1));
				holder.tv_zhuangtai.setBackgroundResource(R.color.white);
				holder.viewx.setVisibility(View.GONE);
				holder.viewy.setVisibility(View.VISIBLE);
				// For status 5, the delivery-date line is shown only when there is a sub-order
				// number.
				if (StringUtil.isNotNull(customOrderList.subOrderNum)) {
					holder.tv_sendtime.setVisibility(View.VISIBLE);
				} else {
					holder.tv_sendtime.setVisibility(View.GONE);
				}
			}
		}
		// Listeners are attached again on every bind so a recycled row reports the order and
		// position it shows now; both values are captured when the row is bound.
		holder.tv_zhuangtai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (commonStatusClickListener != null) {
					commonStatusClickListener.onStatusClick(customOrderList,
							position);
				}
			}
		});

		// Forwards tv_fahuo taps in the same way, with the bound order and its position.
		holder.tv_fahuo.setOnClickListener(new View.OnClickListener() {@Override
			  public void onClick(View v) { if (zhiJieFaHuoClickListener !=
			  null) {zhiJieFaHuoClickListener. onZhiJieClick(customOrderList,
			  position); } } });

		// Forwards tv_wuliu taps in the same way, with the bound order and its position.
		holder.tv_wuliu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (wuLiuFaHuoClickListener != null) {
					wuLiuFaHuoClickListener.onWuLiuClick(customOrderList,
							position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views. Several of these are found but never changed in getView.
	 */
	class ViewHolder {
		ImageView nv_icon;
		TextView tv_name;
		TextView tv_dinggou;
		TextView tv_type;
		TextView tv_zhuangtai;
		TextView tv_sendtime;
		TextView tv_fahuo;
		TextView tv_wuliu;
		LinearLayout ll_gongneng;
		LinearLayout ll_wuliu;
		LinearLayout ll_gaijia;
		LinearLayout ll_guanbi;
		LinearLayout ll_chakanwuliu;
		TextView tv_chakanwuliu;
		TextView tv_querenshouhuou;
		View viewx,viewy;
	}

}
