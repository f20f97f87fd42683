/*
 * Binds shipment orders from the inherited mList to list rows, one ShipmentOrdersList per row.
 * getView inflates or recycles a row, keeps its child views in a ViewHolder stored as the row tag,
 * stores the order's user through a chat-history DAO, then fills in the price, address, time and
 * note fields. The order's numeric status decides which of these views are shown. The item lines
 * for the order's detail list are rebuilt in ll_shangpin on each bind. Taps on tv_zhifu and
 * tv_fahuo go to two host callbacks set through the setters, and other taps open screens, dial the
 * receiver or start a chat.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.ChatHistoryUser_DetailBeanDao;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.mine.bean.DetailsBean;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.activity.ChangePriceActivity;
import com.brameria.intelligentCommunity.nearby.activity.CloseOrderActivity;
import com.brameria.intelligentCommunity.nearby.activity.LogisticsDeliveryActivity;
import com.brameria.intelligentCommunity.nearby.activity.SearchExpressActivity;
import com.brameria.intelligentCommunity.nearby.bean.DetailAddress;
import com.brameria.intelligentCommunity.nearby.bean.ShipmentOrdersList;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class ShipmentOrdersAdapter extends ArrayListAdapter<ShipmentOrdersList> {

	/**
	 * Callback for taps on tv_fahuo. It may stay null, and then the tap does nothing.
	 */
	private OnSendClickListener onSendClickListener;
	/**
	 * Callback for taps on tv_zhifu. When it is null the tap is ignored.
	 */
	private OnShipmentClickListener statusClickListener;

	public OnSendClickListener getOnSendClickListener() {
		return onSendClickListener;
	}

	public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
		this.onSendClickListener = onSendClickListener;
	}

	public OnShipmentClickListener getStatusClickListener() {
		return statusClickListener;
	}

	public void setStatusClickListener(OnShipmentClickListener statusClickListener) {
		this.statusClickListener = statusClickListener;
	}

	/**
	 * The Activity goes to the base class, which supplies the context and inflater fields used
	 * below. The phone tap also casts it to BaseActivity.
	 */
	public ShipmentOrdersAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so the layout is inflated and every
		// child is looked up once. Later binds read the holder back from the tag instead of
		// calling findViewById again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shippedexpressorders, null);
			holder = new ViewHolder();
			holder.tv_jiaoyizhuangtai = (TextView) convertView.findViewById(R.id.tv_zhifuzhuangtai);
			holder.tv_zhifu = (TextView) convertView.findViewById(R.id.tv_zhifu);
			holder.ll_shangpin = (LinearLayout) convertView.findViewById(R.id.ll_shangpin);
			holder.ll_chengbenjine = (LinearLayout) convertView.findViewById(R.id.ll_chengbenjine);
			holder.tv_shangpin = (TextView) convertView.findViewById(R.id.tv_shangpin);
			holder.tv_shuliang = (TextView) convertView.findViewById(R.id.tv_shuliang);
			holder.tv_dizhi = (TextView) convertView.findViewById(R.id.tv_dizhi);
			holder.tv_lianxiren = (TextView) convertView.findViewById(R.id.tv_lianxiren);
			holder.tv_bianhao = (TextView) convertView.findViewById(R.id.tv_bianhao);
			holder.tv_xiadanshijian = (TextView) convertView.findViewById(R.id.tv_xiadanshijian);
			holder.tv_shop = (TextView) convertView.findViewById(R.id.tv_shop);
			holder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);
			holder.iv_chat = (ImageView) convertView.findViewById(R.id.iv_chat);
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
			holder.tv_fahuo = (TextView) convertView.findViewById(R.id.tv_fahuo);
			holder.tv_wuliu = (TextView) convertView.findViewById(R.id.tv_wuliu);
			holder.ll_wuliu = (LinearLayout) convertView.findViewById(R.id.ll_wuliu);
			holder.ll_gongneng = (LinearLayout) convertView.findViewById(R.id.ll_gongneng);
			holder.ll_gaijia = (LinearLayout) convertView.findViewById(R.id.ll_gaijia);
			holder.ll_guanbi = (LinearLayout) convertView.findViewById(R.id.ll_guanbi);
			holder.tv_yiguanbi = (TextView) convertView.findViewById(R.id.tv_yiguanbi);
			holder.ll_liyou = (LinearLayout) convertView.findViewById(R.id.ll_liyou);
			holder.tv_liyou = (TextView) convertView.findViewById(R.id.tv_liyou);
			holder.tv_yuan = (TextView) convertView.findViewById(R.id.tv_yuan);
			holder.tv_yuanjia = (TextView) convertView.findViewById(R.id.tv_yuanjia);
			holder.tv_yunfei2 = (TextView) convertView.findViewById(R.id.tv_yunfei2);
			holder.tv_yunfei1 = (TextView) convertView.findViewById(R.id.tv_yunfei1);
			holder.tv_zongjine = (TextView) convertView.findViewById(R.id.tv_zongjine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// position must be inside mList. The order is final so that each click listener below
		// captures this row's order and not one bound later.
		final ShipmentOrdersList shipmentOrdersList = mList.get(position);
		DetailAddress adress = shipmentOrdersList.adress;
		List<DetailsBean> list = shipmentOrdersList.list;

		final MomentUserBean user = shipmentOrdersList.users;

		// A new DAO is created on every bind and kept in the shared field, and the order's user is
		// written on every bind. A DbException is caught and dropped, so a failed write still lets
		// the row be drawn.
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

		holder.tv_shangpin.setText(shipmentOrdersList.title);
		holder.tv_shuliang.setText(shipmentOrdersList.count);

		// A positive original price shows the total next to a struck-through original price and
		// freight line. For example, with sum 99, original_price 120 and freight 10, tv_zongjine
		// reads "¥99", tv_yuanjia reads "¥120" and tv_yunfei2 shows the freight 10, both struck
		// through. Zero or a negative original price takes the plain branch.
		if (shipmentOrdersList.original_price > 0) {
			holder.tv_zongjine.setText("¥" + shipmentOrdersList.sum);

			holder.tv_yuan.setVisibility(View.VISIBLE);
			// Paint.setFlags replaces the whole flag set rather than adding to it. So the current
			// flags are kept and the strike-through flag is added to them.
			holder.tv_yuan.getPaint().setFlags(holder.tv_yuan.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tv_yuanjia.setVisibility(View.VISIBLE);
			holder.tv_yuanjia.setText("¥" + shipmentOrdersList.original_price);
			holder.tv_yuanjia.getPaint().setFlags(holder.tv_yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			holder.tv_yunfei1.setVisibility(View.GONE);
			holder.tv_yunfei2.setVisibility(View.VISIBLE);
			holder.tv_yunfei2.setText("（含运费¥" + shipmentOrdersList.freight + "）");
			holder.tv_yunfei2.getPaint().setFlags(holder.tv_yunfei2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			// Without a positive original price, only the total and the plain freight line
			// tv_yunfei1 show. The struck views are hidden, so any strike flag they kept from an
			// earlier bind is not seen.
			holder.tv_zongjine.setText("¥" + shipmentOrdersList.sum);

			holder.tv_yuan.setVisibility(View.GONE);
			holder.tv_yuanjia.setVisibility(View.GONE);
			holder.tv_yunfei2.setVisibility(View.GONE);

			holder.tv_yunfei1.setVisibility(View.VISIBLE);
			holder.tv_yunfei1.setText("（含运费¥" + shipmentOrdersList.freight + "）");
		}
		holder.tv_dizhi.setText(shipmentOrdersList.receive_address);
		holder.tv_lianxiren.setText(shipmentOrdersList.receiver + "  " + shipmentOrdersList.receive_mobile);
		holder.tv_bianhao.setText(shipmentOrdersList.orderNum);
		holder.tv_xiadanshijian.setText(shipmentOrdersList.orderTime);
		// The shop label is the same fixed string for every order.
		holder.tv_shop.setText("直购");

		// StringUtil.isNotNull decides whether the note row shows. When the row is hidden, its old
		// text stays in place but cannot be seen.
		if (!StringUtil.isNotNull(shipmentOrdersList.message)) {
			holder.ll_beizhu.setVisibility(View.GONE);
		} else {
			holder.ll_beizhu.setVisibility(View.VISIBLE);
			holder.tv_beizhu.setText(shipmentOrdersList.message);
		}

		// All five time texts are set every time. Only the visibility of their container rows
		// decides which ones the user sees.
		holder.tv_zhifushijian.setText(shipmentOrdersList.pay_time);
		holder.tv_fahuoshijian.setText(shipmentOrdersList.sendTime);
		holder.tv_shouhuoshijian.setText(shipmentOrdersList.receive_time);
		holder.tv_tuihuoshijian.setText(shipmentOrdersList.refound_time);
		holder.tv_quxiaoshijian.setText(shipmentOrdersList.cancel_time);

		// The refund and cancel rows are shown here based on their own times. The status 0 branch
		// below hides both again afterwards, so for status 0 they stay hidden whatever these
		// checks chose.
		if (StringUtil.isNotNull(shipmentOrdersList.refound_time)) {
			holder.ll_tuihuoshijian.setVisibility(View.VISIBLE);
		} else {
			holder.ll_tuihuoshijian.setVisibility(View.GONE);
		}
		if (StringUtil.isNotNull(shipmentOrdersList.cancel_time)) {
			holder.ll_quxiaoshijian.setVisibility(View.VISIBLE);
		} else {
			holder.ll_quxiaoshijian.setVisibility(View.GONE);
		}

		// The reason row shows only when dict_item_name passes StringUtil.isNotNull.
		if (StringUtil.isNotNull(shipmentOrdersList.dict_item_name)) {
			holder.ll_liyou.setVisibility(View.VISIBLE);
			holder.tv_liyou.setText(shipmentOrdersList.dict_item_name);
		} else {
			holder.ll_liyou.setVisibility(View.GONE);
		}

		// The label is made visible again first because status 7 hides it. A recycled row would
		// otherwise carry that hidden state into another status.
		holder.tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
		// Status codes 0 to 7 each set the label, the tv_zhifu button, the ll_wuliu and
		// ll_gongneng groups and the time rows. A status outside 0 to 7 matches no branch, so
		// those views keep whatever the recycled row last had.
		if (shipmentOrdersList.status == 0) {
			holder.tv_zhifu.setVisibility(View.GONE);
			holder.ll_wuliu.setVisibility(View.GONE);
			holder.tv_jiaoyizhuangtai.setText("未付款");
			// ll_gongneng is made visible only in this branch. Every other status hides it.
			holder.ll_gongneng.setVisibility(View.VISIBLE);
			holder.tv_yiguanbi.setVisibility(View.VISIBLE);

			holder.ll_zhifushijian.setVisibility(View.GONE);
			holder.ll_fahuoshijian.setVisibility(View.GONE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			holder.ll_tuihuoshijian.setVisibility(View.GONE);
			holder.ll_quxiaoshijian.setVisibility(View.GONE);
			holder.tv_chakanwuliu.setVisibility(View.GONE);
			holder.tv_yiguanbi.setVisibility(View.GONE);
		} else if (1 == shipmentOrdersList.status) {
			// tv_zhifu shows here with white text on the grey background, the same look used for
			// statuses 4 to 6.
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.ll_wuliu.setVisibility(View.GONE);
			holder.tv_jiaoyizhuangtai.setText("已取消");

			holder.tv_zhifu.setText("未付款");
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);

			holder.tv_chakanwuliu.setVisibility(View.GONE);
			holder.ll_gongneng.setVisibility(View.GONE);
			holder.tv_yiguanbi.setVisibility(View.GONE);
		} else if (2 == shipmentOrdersList.status) {
			holder.tv_jiaoyizhuangtai.setText("已退款");
			holder.tv_zhifu.setVisibility(View.GONE);
			holder.ll_wuliu.setVisibility(View.GONE);
			holder.ll_gongneng.setVisibility(View.GONE);
			holder.tv_yiguanbi.setVisibility(View.GONE);
		} else if (3 == shipmentOrdersList.status) {
			// Status 3 is the only one that shows ll_wuliu, whose tv_wuliu opens the delivery
			// screen. It also shows only the pay time row.
			holder.ll_wuliu.setVisibility(View.VISIBLE);
			holder.tv_zhifu.setVisibility(View.GONE);
			holder.tv_jiaoyizhuangtai.setText("已付款");

			holder.tv_zhifu.setText("确认发货");
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);

			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.GONE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			holder.tv_chakanwuliu.setVisibility(View.GONE);
			holder.ll_gongneng.setVisibility(View.GONE);
			holder.tv_yiguanbi.setVisibility(View.GONE);
		} else if (4 == shipmentOrdersList.status) {
			holder.ll_wuliu.setVisibility(View.GONE);
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.tv_jiaoyizhuangtai.setText("已发货");

			holder.tv_zhifu.setText("待签收");
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);

			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.VISIBLE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			holder.ll_gongneng.setVisibility(View.GONE);
			holder.tv_yiguanbi.setVisibility(View.GONE);
			// An iswlfh value of exactly 1 is the only case that shows the tracking link
			// tv_chakanwuliu. It is checked only for statuses 4 and 5.
			if (shipmentOrdersList.iswlfh == 1) {
				holder.tv_chakanwuliu.setVisibility(View.VISIBLE);
			} else {
				holder.tv_chakanwuliu.setVisibility(View.GONE);
			}
		} else if (5 == shipmentOrdersList.status) {
			holder.ll_wuliu.setVisibility(View.GONE);
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.tv_jiaoyizhuangtai.setText("待评价");

			holder.tv_zhifu.setText("已收货");
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);

			// Status 5 and status 6 both show all three of the pay, send and receive time rows.
			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.VISIBLE);
			holder.ll_shouhuoshijian.setVisibility(View.VISIBLE);
			holder.ll_gongneng.setVisibility(View.GONE);
			if (shipmentOrdersList.iswlfh == 1) {
				holder.tv_chakanwuliu.setVisibility(View.VISIBLE);
			} else {
				holder.tv_chakanwuliu.setVisibility(View.GONE);
			}
			holder.tv_yiguanbi.setVisibility(View.GONE);
		} else if (6 == shipmentOrdersList.status) {
			holder.ll_wuliu.setVisibility(View.GONE);
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.tv_jiaoyizhuangtai.setText("已评价");

			holder.tv_zhifu.setText("已完成");
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);

			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.VISIBLE);
			holder.ll_shouhuoshijian.setVisibility(View.VISIBLE);
			holder.tv_chakanwuliu.setVisibility(View.GONE);
			holder.ll_gongneng.setVisibility(View.GONE);
			holder.tv_yiguanbi.setVisibility(View.GONE);
		} else if (7 == shipmentOrdersList.status) {
			// Status 7 hides the status label itself and shows tv_yiguanbi. No other branch leaves
			// tv_yiguanbi visible when it ends.
			holder.ll_wuliu.setVisibility(View.GONE);
			holder.tv_zhifu.setVisibility(View.GONE);
			holder.tv_jiaoyizhuangtai.setVisibility(View.GONE);

			holder.ll_zhifushijian.setVisibility(View.GONE);
			holder.ll_fahuoshijian.setVisibility(View.GONE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			holder.tv_chakanwuliu.setVisibility(View.GONE);
			holder.ll_gongneng.setVisibility(View.GONE);
			holder.tv_yiguanbi.setVisibility(View.VISIBLE);
		}

		// A recycled row still holds the item views of its previous order. Clearing first stops
		// item lines from piling up across binds.
		holder.ll_shangpin.removeAllViews();
		if (list == null || list.size() == 0) {
			holder.ll_shangpin.setVisibility(View.GONE);
		} else {
			holder.ll_shangpin.setVisibility(View.VISIBLE);
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					DetailsBean detailsBean = list.get(i);
					// One ll_pendingorders view is inflated for each item, but null items add
					// nothing, so fewer lines than list.size() can appear. An empty color leaves
					// the text from the layout, and the concatenation turns quantity into a
					// String.
					View view = inflater.inflate(R.layout.ll_pendingorders, null);
					TextView tv_shangpinyanse = (TextView) view.findViewById(R.id.tv_shangpinyanse);
					TextView tv_shuliang = (TextView) view.findViewById(R.id.tv_shuliang);
					TextView tv_danwei = (TextView) view.findViewById(R.id.tv_danwei);
					if (detailsBean != null) {
						if (StringUtil.isNotNull(detailsBean.color)) {
							tv_shangpinyanse.setText(detailsBean.color);
						}
						tv_shuliang.setText("" + detailsBean.quantity);
						holder.ll_shangpin.addView(view);
					}
				}
			}
		}
		// Listeners are set again on every bind, so a recycled row's old listener, tied to another
		// order, is replaced. The callback field is read at click time, so a listener set after
		// binding still takes effect.
		holder.tv_zhifu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (statusClickListener != null) {
					statusClickListener.onStatusClick(shipmentOrdersList);
				}
			}
		});
		// The tap hands the whole order to onSendClickListener when one is set.
		holder.tv_fahuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSendClickListener != null) {
					onSendClickListener.onSendStatusClick(shipmentOrdersList);
				}
			}
		});

		// LogisticsDeliveryActivity gets whereFlag 1 and the full order, which is passed as a
		// Serializable under the key shipmentOrdersList.
		holder.tv_wuliu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putInt("whereFlag", 1);
				bundle.putSerializable("shipmentOrdersList", shipmentOrdersList);
				ActivitySkipUtil.skip(context, LogisticsDeliveryActivity.class, bundle);
			}
		});
		// The tracking view opens SearchExpressActivity with the same order key but whereFlag 3.
		holder.tv_chakanwuliu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putInt("whereFlag", 3);
				bundle.putSerializable("shipmentOrdersList", shipmentOrdersList);
				ActivitySkipUtil.skip(context, SearchExpressActivity.class, bundle);
			}
		});
		holder.iv_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-empty receiver mobile is dialled through PhoneUtil. Otherwise a toast is
				// shown, which needs the context to be a BaseActivity or the cast throws
				// ClassCastException.
				if (StringUtil.isNotNull(shipmentOrdersList.receive_mobile)) {
					PhoneUtil.callThePhone(context, shipmentOrdersList.receive_mobile);
				} else {
					((BaseActivity) context).showToast("号码为空");
				}
			}
		});
		holder.iv_chat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chat opens with the users bean captured at bind time. It sends uid, mobile
				// as userId, avatar and username, with chatType fixed at 1.
				context.startActivity(new Intent(context, ChatActivity.class).putExtra("uid", user.uid)
						.putExtra("userId", user.mobile).putExtra("avatar", user.avatar)
						.putExtra("userName", user.username).putExtra("chatType", 1));
			}
		});
		// ChangePriceActivity gets only the order under shipmentOrdersList, with no whereFlag.
		holder.ll_gaijia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("shipmentOrdersList", shipmentOrdersList);
				ActivitySkipUtil.skip(context, ChangePriceActivity.class, bundle);
			}
		});
		// CloseOrderActivity gets the order the same way as the price screen, with no whereFlag.
		holder.ll_guanbi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("shipmentOrdersList", shipmentOrdersList);
				ActivitySkipUtil.skip(context, CloseOrderActivity.class, bundle);
			}
		});

		return convertView;
	}

	/**
	 * Implemented by the host to handle taps on a row's tv_fahuo. It receives that row's order.
	 */
	public interface OnSendClickListener {
		void onSendStatusClick(ShipmentOrdersList shipmentOrdersList);
	}

	/**
	 * Implemented by the host to handle taps on a row's tv_zhifu. It receives that row's order.
	 */
	public interface OnShipmentClickListener {
		void onStatusClick(ShipmentOrdersList shipmentOrdersList);
	}

	/**
	 * Holds the child views of one inflated row. It is stored as the row tag so a recycled row
	 * skips the findViewById lookups.
	 */
	private static class ViewHolder {
		TextView tv_jiaoyizhuangtai;
		TextView tv_kaituanshijian;
		LinearLayout ll_shangpin;
		LinearLayout ll_chengbenjine;
		TextView tv_shangpin;
		TextView tv_shuliang;
		TextView tv_dizhi;
		TextView tv_lianxiren;
		TextView tv_zhifu;
		TextView tv_bianhao;
		TextView tv_xiadanshijian;
		TextView tv_shop;
		ImageView iv_phone;
		ImageView iv_chat;
		LinearLayout ll_zhifushijian;
		LinearLayout ll_fahuoshijian;
		LinearLayout ll_shouhuoshijian;
		LinearLayout ll_tuihuoshijian;
		LinearLayout ll_quxiaoshijian;
		LinearLayout ll_beizhu;
		TextView tv_zhifushijian;
		TextView tv_fahuoshijian;
		TextView tv_shouhuoshijian;
		TextView tv_tuihuoshijian;
		TextView tv_quxiaoshijian;
		TextView tv_beizhu;
		TextView tv_chakanwuliu;
		TextView tv_fahuo;
		TextView tv_wuliu;
		LinearLayout ll_wuliu;
		LinearLayout ll_gongneng;
		public LinearLayout ll_gaijia;
		public LinearLayout ll_guanbi;
		TextView tv_yiguanbi;
		LinearLayout ll_liyou;
		TextView tv_liyou;
		TextView tv_yuan;
		TextView tv_yuanjia;
		TextView tv_yunfei2;
		TextView tv_yunfei1;
		TextView tv_zongjine;
	}

	/**
	 * Replaced with a new DAO on every getView call, so it always holds the DAO from the most
	 * recent bind.
	 */
	private ChatHistoryUser_DetailBeanDao chatHistoryUserDao;
}
