/*
 * Binds each SpecialOrdersList from the inherited list into a reused item_shippedorders row,
 * filling address, price, timestamps and nested item rows, then choosing the status label, the
 * button text and the visible time rows from the numeric status. Each bind also writes the order's
 * poster into the chat-history database through ChatHistoryUser_DetailBeanDao. Clicks are sent out
 * of the adapter: the status button goes to a listener set by the host screen, the logistics text
 * opens SearchExpressActivity, and the phone and chat icons dial or open ChatActivity for the
 * poster. Views are found once per inflated row and cached in a ViewHolder kept as the row's tag,
 * so each bind must reset every view an earlier order may have changed.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.ChatHistoryUser_DetailBeanDao;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.mine.bean.DetailsBean;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.activity.SearchExpressActivity;
import com.brameria.intelligentCommunity.nearby.bean.DetailAddress;
import com.brameria.intelligentCommunity.nearby.bean.SpecialOrdersList;
import com.brameria.intelligentCommunity.nearby.bean.SpecialProdetail;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * Uses mList, inflater and context inherited from ArrayListAdapter; getView is the only binding
 * logic, and all order data is read from the list item at the requested position.
 */
public class SpecailInOrdersAdapter extends ArrayListAdapter<SpecialOrdersList> {
	/**
	 * Stays null until setSpecailinClickListener is called; until then, taps on the status button
	 * do nothing.
	 */
	private OnSpecailinClickListener specailinClickListener;
	/**
	 * Replaced by a new DAO on every getView call and only used during that bind.
	 */
	private ChatHistoryUser_DetailBeanDao chatHistoryUserDao;

	public OnSpecailinClickListener getSpecailinClickListener() {
		return specailinClickListener;
	}

	public void setSpecailinClickListener(OnSpecailinClickListener specailinClickListener) {
		this.specailinClickListener = specailinClickListener;
	}

	/**
	 * Only forwards the activity to ArrayListAdapter; the click listener and the DAO start unset.
	 */
	public SpecailInOrdersAdapter(Activity context) {
		super(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// With a null parent, the layout params of the XML root are not applied to the
			// inflated row.
			convertView = inflater.inflate(R.layout.item_shippedorders, null);
			holder = new ViewHolder();
			holder.tv_jiaoyizhuangtai = (TextView) convertView.findViewById(R.id.tv_zhifuzhuangtai); // 交易状态
			holder.tv_zhifu = (TextView) convertView.findViewById(R.id.tv_zhifu); // 支付
			holder.ll_shangpin = (LinearLayout) convertView.findViewById(R.id.ll_shangpin); // 单个商品
			holder.ll_shop = (LinearLayout) convertView.findViewById(R.id.ll_shop); // 商店
			holder.ll_chengbenjine = (LinearLayout) convertView.findViewById(R.id.ll_chengbenjine); // 成本金额
			holder.tv_shangpin = (TextView) convertView.findViewById(R.id.tv_shangpin);
			holder.tv_shuliang = (TextView) convertView.findViewById(R.id.tv_shuliang);
			holder.tv_zongjine = (TextView) convertView.findViewById(R.id.tv_zongjine_after);
			holder.tv_dizhi = (TextView) convertView.findViewById(R.id.tv_dizhi);
			holder.tv_lianxiren = (TextView) convertView.findViewById(R.id.tv_lianxiren);
			holder.tv_bianhao = (TextView) convertView.findViewById(R.id.tv_bianhao);
			holder.tv_xiadanshijian = (TextView) convertView.findViewById(R.id.tv_xiadanshijian);
			holder.tv_shop = (TextView) convertView.findViewById(R.id.tv_shop);
			holder.iv_shop = (ImageView) convertView.findViewById(R.id.iv_shop);
			holder.tv_notice = (TextView) convertView.findViewById(R.id.tv_notice);
			holder.tv_chengbenjine = (TextView) convertView.findViewById(R.id.tv_chengbenjine);
			holder.ll_zhifushijian = (LinearLayout) convertView.findViewById(R.id.ll_zhifushijian);
			holder.ll_fahuoshijian = (LinearLayout) convertView.findViewById(R.id.ll_fahuoshijian);
			holder.ll_shouhuoshijian = (LinearLayout) convertView.findViewById(R.id.ll_shouhuoshijian);
			holder.ll_tuihuoshijian = (LinearLayout) convertView.findViewById(R.id.ll_tuihuoshijian);
			holder.ll_quxiaoshijian = (LinearLayout) convertView.findViewById(R.id.ll_quxiaoshijian);
			holder.ll_beizhu = (LinearLayout) convertView.findViewById(R.id.ll_beizhu);
			holder.tv_zhifushijian = (TextView) convertView.findViewById(R.id.tv_zhifushijian);
			holder.tv_fahuoshijian = (TextView) convertView.findViewById(R.id.tv_fahuoshijian);
			holder.tv_shouhuoshijian = (TextView) convertView.findViewById(R.id.tv_shouhuoshijian);
			holder.tv_tuihuoshijian = (TextView) convertView.findViewById(R.id.tv_tuihuoshijian);
			holder.tv_quxiaoshijian = (TextView) convertView.findViewById(R.id.tv_quxiaoshijian);
			holder.tv_beizhu = (TextView) convertView.findViewById(R.id.tv_beizhu);
			holder.tv_wuliu = (TextView)convertView.findViewById(R.id.tv_wuliu);
			holder.ll_phone = (LinearLayout) convertView.findViewById(R.id.ll_phone);
			holder.tv_lianxi = (TextView) convertView.findViewById(R.id.tv_lianxi);
			holder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);
			holder.iv_chat = (ImageView) convertView.findViewById(R.id.iv_chat);
			// Storing the holder as the tag lets recycled rows skip the findViewById calls above.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The order and its poster are final because the click listeners below capture them and
		// read them later, at tap time.
		final SpecialOrdersList specialOrdersList = mList.get(position);
		DetailAddress adress = specialOrdersList.adress;
		List<DetailsBean> list = specialOrdersList.list;
		final MomentUserBean user = specialOrdersList.poster;
		SpecialProdetail product = specialOrdersList.product;
		holder.tv_shangpin.setText(specialOrdersList.title);
		// product and adress are used without null checks, so every order needs both; for example,
		// a guige of "500g" and a count of 2 show as "500g × 2".
		holder.tv_shuliang.setText(product.guige + " × " + specialOrdersList.count);
		// The sum is shown as-is after a yuan sign, so a sum of 39.9 becomes "¥39.9".
		holder.tv_zongjine.setText("¥" + specialOrdersList.sum);
		holder.tv_dizhi.setText(adress.detailAddress);
		holder.tv_wuliu.setText("查看物流");
		// Receiver name and mobile share one line, joined by two spaces.
		holder.tv_lianxiren.setText(adress.receiver + "  " + adress.receiverMobile);

		holder.tv_bianhao.setText(specialOrdersList.order_num);
		holder.tv_xiadanshijian.setText(specialOrdersList.order_time);
		holder.tv_beizhu.setText(specialOrdersList.message);
		// The contact row is always shown with the seller label, whatever the status.
		holder.ll_phone.setVisibility(View.VISIBLE);
		holder.tv_lianxi.setText("联系卖家");

		// 获取该数据库对象
		chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(context);
		if (chatHistoryUserDao != null) {
			try {
				chatHistoryUserDao.insertToDB(user);
			} catch (DbException e) {
			}
		} else {
			chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(context);
			try {
				chatHistoryUserDao.insertToDB(user);
			} catch (DbException e) {
			}
		}
		// The remark row appears only when the message passes StringUtil.isNotNull.
		if (!StringUtil.isNotNull(specialOrdersList.message)) {
			holder.ll_beizhu.setVisibility(View.GONE);
		} else {
			holder.ll_beizhu.setVisibility(View.VISIBLE);
		}

		// All five timestamps are set on every bind; visibility alone decides which rows the user
		// sees.
		holder.tv_zhifushijian.setText(specialOrdersList.pay_time);
		holder.tv_fahuoshijian.setText(specialOrdersList.send_time);
		holder.tv_shouhuoshijian.setText(specialOrdersList.recive_time);
		holder.tv_tuihuoshijian.setText(specialOrdersList.reset_time);
		holder.tv_quxiaoshijian.setText(specialOrdersList.return_money_time);
		// Refund and cancel rows follow whether their times are present, but statuses 0, 2, 3, 4
		// and 5 below force both rows to GONE, so only statuses 1 and 6 keep this result.
		if (StringUtil.isNotNull(specialOrdersList.reset_time)) {
			holder.ll_tuihuoshijian.setVisibility(View.VISIBLE);
		} else {
			holder.ll_tuihuoshijian.setVisibility(View.GONE);
		}
		if (StringUtil.isNotNull(specialOrdersList.return_money_time)) {
			holder.ll_quxiaoshijian.setVisibility(View.VISIBLE);
		} else {
			holder.ll_quxiaoshijian.setVisibility(View.GONE);
		}

		// The shop icon and the cost row are hidden for every order, and the header text is fixed.
		holder.iv_shop.setVisibility(View.GONE);
		holder.ll_chengbenjine.setVisibility(View.GONE);
		holder.tv_shop.setText("精选订单");
		// Status 0: only the order time stays visible, and the red button invites payment.
		if (specialOrdersList.status == 0) { // 待付款

			holder.tv_jiaoyizhuangtai.setText("待付款");
			holder.tv_zhifu.setText("立即支付");
			holder.tv_notice.setVisibility(View.GONE); // 通知
			holder.tv_zhifu.setVisibility(View.VISIBLE); // 支付按钮
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);
			holder.ll_zhifushijian.setVisibility(View.GONE);
			holder.ll_fahuoshijian.setVisibility(View.GONE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			holder.ll_tuihuoshijian.setVisibility(View.GONE);
			holder.ll_quxiaoshijian.setVisibility(View.GONE);
            holder.tv_wuliu.setVisibility(View.GONE);
			
		} else if (1 == specialOrdersList.status) { // 已取消

			// An unpaid cancelled order has no pay, ship or receive time, so those rows are hidden.
			holder.ll_zhifushijian.setVisibility(View.GONE);
			holder.ll_fahuoshijian.setVisibility(View.GONE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			// The gray background marks the button as a plain label, but its click listener is
			// still attached; the host callback must check the status before acting.
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.tv_jiaoyizhuangtai.setText("已取消");
			holder.tv_zhifu.setText("未付款");
			holder.tv_notice.setVisibility(View.GONE); // 通知
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
			holder.tv_wuliu.setVisibility(View.GONE);
			
		} else if (2 == specialOrdersList.status) { // 已付款

			 // Status 2: the button becomes a refund action, and only the pay-time row is shown.
			 holder.tv_jiaoyizhuangtai.setText("已付款");
			
			 holder.tv_zhifu.setVisibility(View.VISIBLE);
			 holder.tv_zhifu.setText("退  款");
			 holder.tv_notice.setVisibility(View.GONE); // 通知
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);
			holder.tv_wuliu.setVisibility(View.GONE);
			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.GONE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			holder.ll_tuihuoshijian.setVisibility(View.GONE);
			holder.ll_quxiaoshijian.setVisibility(View.GONE);
			
		} else if (3 == specialOrdersList.status) { // 已发货

			// Status 3 is the only branch that makes tv_notice visible; pay and ship time rows are
			// shown.
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.tv_jiaoyizhuangtai.setText("已发货");
			holder.tv_zhifu.setText("确认收货");
				// The logistics link shows only when iswlfh equals 1; any other value hides it.
				if(specialOrdersList.iswlfh==1){
					holder.tv_wuliu.setVisibility(View.VISIBLE);
				}else {
					holder.tv_wuliu.setVisibility(View.GONE);
				}
			
			holder.tv_notice.setVisibility(View.VISIBLE); // 通知
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);
			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.VISIBLE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			holder.ll_tuihuoshijian.setVisibility(View.GONE);
			holder.ll_quxiaoshijian.setVisibility(View.GONE);
		} else if (4 == specialOrdersList.status) { // 已签收

			// Status 4: the pay, ship and receive time rows are all shown.
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.tv_jiaoyizhuangtai.setText("已签收");
			holder.tv_zhifu.setText("待评价");
			holder.tv_notice.setVisibility(View.GONE); // 通知
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);
			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.VISIBLE);
			holder.ll_shouhuoshijian.setVisibility(View.VISIBLE);
			holder.ll_tuihuoshijian.setVisibility(View.GONE);
			holder.ll_quxiaoshijian.setVisibility(View.GONE);
			if(specialOrdersList.iswlfh==1){
				holder.tv_wuliu.setVisibility(View.VISIBLE);
			}else {
				holder.tv_wuliu.setVisibility(View.GONE);
			}
			
		} else if (5 == specialOrdersList.status) { // 已评价

			 // Status 5: the button shows a finished label on a gray background.
			 holder.tv_jiaoyizhuangtai.setText("已评价");
			
			 holder.tv_zhifu.setText("已完成");
			 holder.tv_notice.setVisibility(View.GONE); // 通知
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.VISIBLE);
			holder.ll_shouhuoshijian.setVisibility(View.VISIBLE);
			holder.ll_tuihuoshijian.setVisibility(View.GONE);
			holder.ll_quxiaoshijian.setVisibility(View.GONE);
			holder.tv_wuliu.setVisibility(View.GONE);
			
		} else if (6 == specialOrdersList.status) {

			// Status 6 shows only the pay-time row among the pay, ship and receive rows.
			holder.tv_zhifu.setVisibility(View.VISIBLE);

			 holder.tv_jiaoyizhuangtai.setText("已完成");
			
			 holder.tv_zhifu.setText("已完成");
			 holder.tv_notice.setVisibility(View.GONE); // 通知
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.GONE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			holder.tv_wuliu.setVisibility(View.GONE);
			
		}
		// A recycled row still holds item views from its previous order; without clearing them,
		// items from several orders would pile up in one row.
		holder.ll_shangpin.removeAllViews();
		// A null or empty detail list hides the item container instead of leaving it blank.
		if (list == null || list.size() == 0) {
			holder.ll_shangpin.setVisibility(View.GONE);
		} else {
			holder.ll_shangpin.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {

				DetailsBean detailsBean = list.get(i);
				// Each DetailsBean gets its own inflated ll_pendingorders view showing its color
				// and quantity.
				View view = inflater.inflate(R.layout.ll_pendingorders, null);
				TextView tv_shangpinyanse = (TextView)view.findViewById(R.id.tv_shangpinyanse);
				TextView tv_shuliang = (TextView)view.findViewById(R.id.tv_shuliang);
				TextView view2 = (TextView)view.findViewById(R.id.tv_danwei);

				tv_shangpinyanse.setText(detailsBean.color);
				// String concatenation turns the quantity into text, so a quantity of 3 shows as
				// "3". A bare int passed to setText would be read as a string resource id.
				tv_shuliang.setText("" + detailsBean.quantity);
				holder.ll_shangpin.addView(view);
			}
		}
		// Listeners are set again on every bind so that each one captures this row's order rather
		// than the order a recycled row showed before.
		holder.tv_zhifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole order is handed over, because the same button means pay, refund,
				// confirm or review depending on the status.
				if (specailinClickListener != null) {
					specailinClickListener.onSpecailinClick(specialOrdersList);
				}
			}
		});
		holder.tv_wuliu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// putSerializable needs SpecialOrdersList to be Serializable, and whereFlag 2 is
				// passed along with the order.
				Bundle bundle = new Bundle();
				bundle.putInt("whereFlag", 2);
				bundle.putSerializable("specialOrdersList", specialOrdersList);
				ActivitySkipUtil.skip(context, SearchExpressActivity.class, bundle);
			}
		});
		holder.iv_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone number is read from the poster at tap time; an empty value shows a
				// toast instead of dialing.
				String phone = user.phone;
				if (StringUtil.isNotNull(phone)) {
					PhoneUtil.callThePhone(context, phone);
				} else {
					Toast.makeText(context, "号码为空", Toast.LENGTH_SHORT).show();
				}
			}

		});
		// Every extra comes from the poster captured at bind time, and chatType is fixed at 1 for
		// this list.
		holder.iv_chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//调到聊天界面需要有字段 1，聊天对象的uid 2，聊天对象的userid即mobile 3，聊天对象的avatar 4，聊天对象的姓名userName 5，im的聊天类型或者界面
				context.startActivity(new Intent(context, ChatActivity.class).putExtra("uid", user.uid).putExtra("userId", user.mobile).putExtra("avatar", user.avatar).putExtra("userName", user.username).putExtra("chatType", 1));
			}

		});
		// The same row view is returned whether it was newly inflated or reused.
		return convertView;
	}

	/**
	 * Being static, the holder keeps no reference to the adapter; it only caches view lookups for
	 * one row.
	 */
	private static class ViewHolder {
		TextView tv_jiaoyizhuangtai;// 交易状态
		TextView tv_zhifu;// 支付
		LinearLayout ll_shangpin;// 单个商品
		LinearLayout ll_shop;// 商店
		LinearLayout ll_chengbenjine;// 成本金额
		TextView tv_shangpin;
		TextView tv_shuliang;
		TextView tv_zongjine;// 总金额
		TextView tv_dizhi;
		TextView tv_lianxiren;
		TextView tv_kaituanshijian;
		TextView tv_bianhao;
		TextView tv_xiadanshijian;
		TextView tv_shop;
		ImageView iv_shop;
		TextView tv_notice;// 通知
		TextView tv_chengbenjine; // 成本金额
		LinearLayout ll_zhifushijian;// 支付时间
		LinearLayout ll_fahuoshijian;// 发货时间
		LinearLayout ll_shouhuoshijian;// 收货时间
		LinearLayout ll_tuihuoshijian;// 退货时间
		LinearLayout ll_quxiaoshijian;// 取消时间
		LinearLayout ll_beizhu;// 备注
		TextView tv_zhifushijian;// 支付时间
		TextView tv_fahuoshijian;// 发货时间
		TextView tv_shouhuoshijian;// 收货时间
		TextView tv_tuihuoshijian;// 退货时间
		TextView tv_quxiaoshijian;// 取消时间
		TextView tv_beizhu;// 备注
		TextView tv_wuliu;//物流查询
		LinearLayout ll_phone;
		TextView tv_lianxi;// 联系卖家、买家
		ImageView iv_phone;
		ImageView iv_chat;
	}

	/**
	 * Implemented by the host screen, which must decide what to do from the order's status,
	 * because the adapter only relabels the button and always calls the same callback.
	 */
	public interface OnSpecailinClickListener {
		public void onSpecailinClick(SpecialOrdersList specialOrdersList);
	}
}
