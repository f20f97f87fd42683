/*
 * Fills one list row per special-supply order: product title, spec and count, total, delivery
 * address, contact, order number and timestamps. The order's status decides the status label, the
 * action button's text and look, which time rows show, and whether the ship/logistics panel and
 * the check-logistics link appear. Each bind also writes the order's user into the chat history
 * database, so a later chat screen can find that user. Button clicks go to the two listener
 * interfaces the host registers, or directly start the logistics, express search, phone or chat
 * screens.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.brameria.intelligentCommunity.nearby.activity.LogisticsDeliveryActivity;
import com.brameria.intelligentCommunity.nearby.activity.SearchExpressActivity;
import com.brameria.intelligentCommunity.nearby.bean.DetailAddress;
import com.brameria.intelligentCommunity.nearby.bean.SpecialOrdersList;
import com.brameria.intelligentCommunity.nearby.bean.SpecialProdetail;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

// 购买特供订单的adapter
public class SpecailOrdersAdapter extends ArrayListAdapter<SpecialOrdersList> {

	/**
	 * Receives taps on the status button (tv_zhifu) for orders of every status. The tap is dropped
	 * while this is null.
	 */
	private OnSpecailClickListener onSpecailClickListener;

	/**
	 * Receives taps on the ship button (tv_fahuo). That button is wired only for status 2 orders,
	 * and the tap is dropped while this is null.
	 */
	private OnSendSpecailClickListener onSendSpecailClickListener;

	public OnSendSpecailClickListener getOnSendSpecailClickListener() {
		return onSendSpecailClickListener;
	}

	public void setOnSendSpecailClickListener(OnSendSpecailClickListener onSendSpecailClickListener) {
		this.onSendSpecailClickListener = onSendSpecailClickListener;
	}

	public OnSpecailClickListener getOnSpecailClickListener() {
		return onSpecailClickListener;
	}

	public void setOnSpecailClickListener(OnSpecailClickListener onSpecailClickListener) {
		this.onSpecailClickListener = onSpecailClickListener;
	}

	/**
	 * The Activity is used both to inflate rows and as the context that starts the phone, chat and
	 * logistics screens.
	 */
	public SpecailOrdersAdapter(Activity context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_specailorders, null);
			holder = new ViewHolder();

			holder.tv_jiaoyizhuangtai = (TextView) convertView.findViewById(R.id.tv_zhifuzhuangtai);

			holder.tv_zhifu = (TextView) convertView.findViewById(R.id.tv_zhifu);

			holder.ll_shangpin = (LinearLayout) convertView.findViewById(R.id.ll_shangpin);

			holder.ll_chengbenjine = (LinearLayout) convertView.findViewById(R.id.ll_chengbenjine);

			holder.tv_shangpin = (TextView) convertView.findViewById(R.id.tv_shangpin);
			holder.tv_shuliang = (TextView) convertView.findViewById(R.id.tv_shuliang);
			holder.tv_zongjine = (TextView) convertView.findViewById(R.id.tv_zongjine);
			holder.tv_dizhi = (TextView) convertView.findViewById(R.id.tv_dizhi);
			holder.tv_lianxiren = (TextView) convertView.findViewById(R.id.tv_lianxiren);
			holder.tv_bianhao = (TextView) convertView.findViewById(R.id.tv_bianhao);
			holder.tv_xiadanshijian = (TextView) convertView.findViewById(R.id.tv_xiadanshijian);
			holder.tv_shop = (TextView) convertView.findViewById(R.id.tv_shop);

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
			holder.tv_chakanwuliu = (TextView) convertView.findViewById(R.id.tv_chakanwuliu);

			holder.ll_wuliu = (LinearLayout) convertView.findViewById(R.id.ll_wuliu);
			holder.tv_fahuo = (TextView) convertView.findViewById(R.id.tv_fahuo);
			holder.tv_wuliu = (TextView) convertView.findViewById(R.id.tv_wuliu);

			holder.ll_phone = (LinearLayout) convertView.findViewById(R.id.ll_phone);
			holder.tv_lianxi = (TextView) convertView.findViewById(R.id.tv_lianxi);
			holder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);
			holder.iv_chat = (ImageView) convertView.findViewById(R.id.iv_chat);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The order's address, product and user are read without null checks: product.guige and
		// adress.detailAddress are dereferenced here, and user is dereferenced when chat is
		// tapped, so they must be present.
		final SpecialOrdersList specialOrdersList = mList.get(position);

		final DetailAddress adress = specialOrdersList.adress;
		final List<DetailsBean> list = specialOrdersList.list;
		final MomentUserBean user = specialOrdersList.user;

		SpecialProdetail product = specialOrdersList.product;

		holder.tv_shangpin.setText(specialOrdersList.title);
		// Spec and count are joined with a multiplication sign. For example, guige "500g" and
		// count 2 give "500g × 2".
		holder.tv_shuliang.setText(product.guige + " × " + specialOrdersList.count);
		holder.tv_zongjine.setText("¥" + specialOrdersList.sum);
		holder.tv_dizhi.setText(adress.detailAddress);
		holder.tv_lianxiren.setText(adress.receiver + "  " + adress.receiverMobile);

		holder.tv_bianhao.setText(specialOrdersList.order_num);
		holder.tv_xiadanshijian.setText(specialOrdersList.order_time);
		holder.tv_shop.setText("特供订单");
		holder.tv_beizhu.setText(specialOrdersList.message);

		// The remark row shows only when StringUtil.isNotNull accepts the message, so a row reused
		// from an order with a remark does not keep showing it.
		if (!StringUtil.isNotNull(specialOrdersList.message)) {
			holder.ll_beizhu.setVisibility(View.GONE);
		} else {
			holder.ll_beizhu.setVisibility(View.VISIBLE);
		}

		// A new DAO is made on every bind and the order's user is inserted each time. A
		// DbException is swallowed, so a failed write never stops the row from rendering.
		chatUserDao = new ChatHistoryUser_DetailBeanDao(context);
		if (chatUserDao != null) {
			try {
				chatUserDao.insertToDB(user);
			} catch (DbException e) {
			}
		} else {
			chatUserDao = new ChatHistoryUser_DetailBeanDao(context);
			try {
				chatUserDao.insertToDB(user);
			} catch (DbException e) {
			}
		}

		holder.tv_zhifushijian.setText(specialOrdersList.pay_time);
		holder.tv_fahuoshijian.setText(specialOrdersList.send_time);
		holder.tv_shouhuoshijian.setText(specialOrdersList.recive_time);
		holder.tv_tuihuoshijian.setText(specialOrdersList.reset_time);
		holder.tv_quxiaoshijian.setText(specialOrdersList.return_money_time);

		// The refund and cancel-time rows first follow whether their time strings are set.
		// Branches for status 0, 3, 4 and 5 then force both rows hidden, while statuses 1, 2 and 6
		// keep this result.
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

		// 0 未付款 1已取消 2已付款3已发货4已收货5已评价6已完成
		// iswlfh 是否有物流 1为有
		if (specialOrdersList.status == 0) {
			// Unpaid: the action button and the logistics panel are hidden, and so is every time
			// row, including the refund and cancel rows.
			holder.tv_zhifu.setVisibility(View.GONE);
			holder.ll_wuliu.setVisibility(View.GONE);
			holder.tv_jiaoyizhuangtai.setText("未付款");
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);
			holder.ll_zhifushijian.setVisibility(View.GONE);
			holder.ll_fahuoshijian.setVisibility(View.GONE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			holder.ll_tuihuoshijian.setVisibility(View.GONE);
			holder.ll_quxiaoshijian.setVisibility(View.GONE);
			holder.tv_chakanwuliu.setVisibility(View.GONE);
		} else if (1 == specialOrdersList.status) {
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.ll_wuliu.setVisibility(View.GONE);
			holder.tv_jiaoyizhuangtai.setText("已取消");
			holder.tv_zhifu.setText("未付款");
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
			holder.ll_zhifushijian.setVisibility(View.GONE);
			holder.ll_fahuoshijian.setVisibility(View.GONE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			holder.tv_chakanwuliu.setVisibility(View.GONE);

		} else if (2 == specialOrdersList.status) {
			// Paid: the only status that shows ll_wuliu, whose ship and logistics buttons are
			// wired further down. Only the pay-time row shows.
			holder.tv_jiaoyizhuangtai.setText("已付款");
			holder.tv_zhifu.setVisibility(View.GONE);
			holder.ll_wuliu.setVisibility(View.VISIBLE);
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.GONE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			holder.tv_chakanwuliu.setVisibility(View.GONE);
		} else if (3 == specialOrdersList.status) {
			// Dispatched: the check-logistics link shows only when iswlfh is 1. The pay and ship
			// rows show, and the button reads awaiting receipt.
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.ll_wuliu.setVisibility(View.GONE);
			if (specialOrdersList.iswlfh == 1) {
				holder.tv_chakanwuliu.setVisibility(View.VISIBLE);
			} else {
				holder.tv_chakanwuliu.setVisibility(View.GONE);
			}
			holder.tv_jiaoyizhuangtai.setText("已派发");
			holder.tv_zhifu.setText("待收货");
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.VISIBLE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			holder.ll_tuihuoshijian.setVisibility(View.GONE);
			holder.ll_quxiaoshijian.setVisibility(View.GONE);
		} else if (4 == specialOrdersList.status) {
			// Received: pay, ship and receive rows show. The check-logistics link again depends on
			// iswlfh being 1.
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.ll_wuliu.setVisibility(View.GONE);
			holder.tv_jiaoyizhuangtai.setText("已收货");
			holder.tv_zhifu.setText("待评价");
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.VISIBLE);
			holder.ll_shouhuoshijian.setVisibility(View.VISIBLE);
			holder.ll_tuihuoshijian.setVisibility(View.GONE);
			holder.ll_quxiaoshijian.setVisibility(View.GONE);
			if (specialOrdersList.iswlfh == 1) {
				holder.tv_chakanwuliu.setVisibility(View.VISIBLE);
			} else {
				holder.tv_chakanwuliu.setVisibility(View.GONE);
			}
		} else if (5 == specialOrdersList.status) {
			// Rated: all three time rows show and the button reads done. No logistics link is
			// shown, whatever iswlfh is.
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.ll_wuliu.setVisibility(View.GONE);
			holder.tv_jiaoyizhuangtai.setText("已评价");
			holder.tv_zhifu.setText("完成");
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.VISIBLE);
			holder.ll_shouhuoshijian.setVisibility(View.VISIBLE);
			holder.ll_tuihuoshijian.setVisibility(View.GONE);
			holder.ll_quxiaoshijian.setVisibility(View.GONE);
			holder.tv_chakanwuliu.setVisibility(View.GONE);
		} else if (6 == specialOrdersList.status) {
			// Completed: only the pay-time row shows among the three. A status outside 0 to 6
			// matches no branch and leaves these views as they were last bound.
			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.GONE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.ll_wuliu.setVisibility(View.GONE);
			holder.tv_jiaoyizhuangtai.setText("已完成");
			holder.tv_zhifu.setText("已完成");
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
			holder.tv_chakanwuliu.setVisibility(View.GONE);
		}

		// Clears old product lines first, so a recycled row does not pile up lines from earlier
		// orders.
		holder.ll_shangpin.removeAllViews();
		if (list != null && list.size() != 0) {
			holder.ll_shangpin.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				DetailsBean detailsBean = list.get(i);
				// One sub-row per DetailsBean with its color and quantity. Adding "" turns the
				// quantity into text before it is passed to setText.
				View view = inflater.inflate(R.layout.ll_pendingorders, null);
				TextView tv_shangpinyanse = (TextView) view.findViewById(R.id.tv_shangpinyanse);
				TextView tv_shuliang = (TextView) view.findViewById(R.id.tv_shuliang);
				TextView view1 = (TextView) view.findViewById(R.id.tv_danwei);
				tv_shangpinyanse.setText(detailsBean.color);
				tv_shuliang.setText(detailsBean.quantity + "");
				holder.ll_shangpin.addView(view);
			}
		} else {
			holder.ll_shangpin.setVisibility(View.GONE);
		}

		// The ship and logistics listeners are attached only for paid orders, the one status in
		// which their panel is visible.
		if (2 == specialOrdersList.status) {
			holder.tv_fahuo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (onSendSpecailClickListener != null) {
						onSendSpecailClickListener.onSendSpecailStatusClick(specialOrdersList);

					}
				}
			});

			holder.tv_wuliu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The logistics delivery screen gets whereFlag 2 and the whole order.
					// putSerializable needs SpecialOrdersList to be Serializable.
					bundle.putInt("whereFlag", 2);
					bundle.putSerializable("specialOrdersList", specialOrdersList);
					ActivitySkipUtil.skip(context, LogisticsDeliveryActivity.class, bundle);
				}
			});
		}

		// Attached for every status; the host listener gets the order and can branch on its
		// status.
		holder.tv_zhifu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (onSpecailClickListener != null) {
					onSpecailClickListener.onSpecailStatusClick(specialOrdersList);
				}
			}
		});

		holder.tv_chakanwuliu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the express search screen with the same whereFlag and order bundle that
				// the logistics delivery screen gets.
				Bundle bundle = new Bundle();
				bundle.putInt("whereFlag", 2);
				bundle.putSerializable("specialOrdersList", specialOrdersList);
				ActivitySkipUtil.skip(context, SearchExpressActivity.class, bundle);
			}
		});
		holder.iv_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials the receiver's mobile from the address. When it fails the isNotNull check,
				// a short toast appears instead of a call.
				if (StringUtil.isNotNull(adress.receiverMobile)) {
					PhoneUtil.callThePhone(context, adress.receiverMobile);
				} else {
					Toast.makeText(context, "号码为空", Toast.LENGTH_SHORT).show();
				}
			}
		});

		holder.iv_chat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a chat with the order's user, passing uid, mobile as userId, avatar and
				// username, with chatType 1.
				context.startActivity(new Intent(context, ChatActivity.class).putExtra("uid",
						user.uid).putExtra("userId", user.mobile).putExtra("avatar", user.avatar)
						.putExtra("userName", user.username).putExtra("chatType", 1));
			}
		});
		return convertView;
	}

	/**
	 * Holds the view lookups made once per inflated row. getView stores it as the row's tag and
	 * fetches it back for recycled rows.
	 */
	private static class ViewHolder {
		TextView tv_zhifu;
		TextView tv_jiaoyizhuangtai;// 交易状态
		LinearLayout ll_shangpin;// 商品
		LinearLayout ll_chengbenjine;// 成本金额
		TextView tv_shangpin;
		TextView tv_shuliang;
		TextView tv_zongjine;
		TextView tv_dizhi;
		TextView tv_lianxiren;
		TextView tv_bianhao;
		TextView tv_xiadanshijian;
		TextView tv_shop;
		LinearLayout ll_zhifushijian;
		LinearLayout ll_fahuoshijian;
		LinearLayout ll_shouhuoshijian;
		TextView tv_zhifushijian;
		TextView tv_fahuoshijian;
		TextView tv_shouhuoshijian;
		LinearLayout ll_tuihuoshijian;
		LinearLayout ll_quxiaoshijian;
		LinearLayout ll_beizhu;
		TextView tv_tuihuoshijian;
		TextView tv_quxiaoshijian;
		TextView tv_beizhu;
		TextView tv_chakanwuliu;

		LinearLayout ll_wuliu;
		TextView tv_kaituanshijian;
		TextView tv_fahuo, tv_wuliu;

		LinearLayout ll_phone;
		TextView tv_lianxi;
		ImageView iv_phone, iv_chat;

	}

	/**
	 * Replaced with a fresh instance in each getView call, and used only for the chat-user insert.
	 */
	private ChatHistoryUser_DetailBeanDao chatUserDao;

	/**
	 * Implemented by the host to act on status-button taps for a given order.
	 */
	public interface OnSpecailClickListener {
		void onSpecailStatusClick(SpecialOrdersList specialOrdersList);
	}

	/**
	 * Implemented by the host to ship a paid order when its ship button is tapped.
	 */
	public interface OnSendSpecailClickListener {
		void onSendSpecailStatusClick(SpecialOrdersList specialOrdersList);
	}
}
