/*
 * Binds each GroupOrderListBean in the adapter's list to one order row. getView reuses or inflates
 * the row, caches its child views in a ViewHolder, stores the order's user through
 * ChatHistoryUser_DetailBeanDao, fills in amounts, times, delivery and contact text, then sets
 * visibility and button styling from the order status. Taps on tv_zhifu go to the
 * OnPayPendingClickListener and taps on tv_shouhuo go to the OngetGoodsReceiptClickListener. Both
 * listeners are read only when a tap happens, so the host may set them before or after rows are
 * built. The phone and chat icons act directly on the host Activity.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.lidroid.xutils.exception.DbException;

/**
 * Keeps two optional outward callbacks, each null until its setter is called; a null callback
 * makes the matching tap do nothing.
 */
public class PayPendingOrderAdapter extends ArrayListAdapter<GroupOrderListBean> {
	private OnPayPendingClickListener pendingClickListener;
	private OngetGoodsReceiptClickListener goodsReceiptClickListener;
	/**
	 * This field is reassigned on every getView call, so it only ever holds the DAO created for
	 * the most recently bound row.
	 */
	private ChatHistoryUser_DetailBeanDao userDao;

	public OngetGoodsReceiptClickListener getGoodsReceiptClickListener() {
		return goodsReceiptClickListener;
	}

	public void setGoodsReceiptClickListener(
			OngetGoodsReceiptClickListener goodsReceiptClickListener) {
		this.goodsReceiptClickListener = goodsReceiptClickListener;
	}

	public OnPayPendingClickListener getPendingClickListener() {
		return pendingClickListener;
	}

	public void setPendingClickListener(
			OnPayPendingClickListener pendingClickListener) {
		this.pendingClickListener = pendingClickListener;
	}

	/**
	 * The host must be an Activity, because the chat handler starts an Activity from it; the
	 * empty-number toast also casts it to BaseActivity.
	 */
	public PayPendingOrderAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a fresh row is inflated from item_purchaseorder and searched with findViewById; the
		// holder is stored as the tag so that recycled rows skip every lookup.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_purchaseorder, null);
			holder = new ViewHolder();
			holder.tv_jiaoyizhuangtai = (TextView) convertView
					.findViewById(R.id.tv_jiaoyizhuangtai);
			holder.tv_zhifu = (TextView) convertView.findViewById(R.id.tv_zhifu);
			holder.tv_dingdanjine = (TextView) convertView
					.findViewById(R.id.tv_dingdanjine);
			holder.tv_fukuanfangshi = (TextView) convertView
					.findViewById(R.id.tv_fukuanfangshi);
			holder.tv_daifukuanjine = (TextView) convertView
					.findViewById(R.id.tv_daifukuanjine);
			holder.tv_daohuowenzi = (TextView) convertView
					.findViewById(R.id.tv_daohuowenzi);
			holder.tv_daohuoshijian = (TextView) convertView
					.findViewById(R.id.tv_daohuoshijian);
			holder.tv_xiadanshijian = (TextView) convertView
					.findViewById(R.id.tv_xiadanshijian);
			holder.tv_dingdanbianhao = (TextView) convertView
					.findViewById(R.id.tv_dingdanbianhao);
			holder.tv_lingqudizhi = (TextView) convertView
					.findViewById(R.id.tv_lingqudizhi);
			holder.tv_lingqu = (TextView) convertView.findViewById(R.id.tv_lingqu);
			holder.tv_shouhuo = (TextView) convertView.findViewById(R.id.tv_shouhuo);
			holder.ll_lingqudizhi = (LinearLayout) convertView
					.findViewById(R.id.ll_lingqudizhi);
			holder.ll_shouhuo = (LinearLayout) convertView
					.findViewById(R.id.ll_shouhuo);
			holder.ll_shangpin = (LinearLayout) convertView
					.findViewById(R.id.ll_shangpin);
			holder.ll_qrcode = (LinearLayout) convertView
					.findViewById(R.id.ll_qrcode);
			holder.ll_lianxiren = (LinearLayout) convertView
					.findViewById(R.id.ll_lianxiren);
			holder.nv_qrcode = (ImageView) convertView
					.findViewById(R.id.nv_qrcode);
			holder.tv_lianxi = (TextView) convertView.findViewById(R.id.tv_lianxi);
			holder.tv_lianxiren = (TextView) convertView
					.findViewById(R.id.tv_lianxiren);
			holder.tv_peisongfangshi = (TextView) convertView
					.findViewById(R.id.tv_peisongfangshi);
			holder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);
			holder.iv_chat = (ImageView) convertView.findViewById(R.id.iv_chat);
			holder.ll_zhifushijian = (LinearLayout) convertView
					.findViewById(R.id.ll_zhifushijian);
			holder.ll_fahuoshijian = (LinearLayout) convertView
					.findViewById(R.id.ll_fahuoshijian);
			holder.ll_shouhuoshijian = (LinearLayout) convertView
					.findViewById(R.id.ll_shouhuoshijian);
			holder.ll_tuihuoshijian = (LinearLayout) convertView
					.findViewById(R.id.ll_tuihuoshijian);
			holder.ll_quxiaoshijian = (LinearLayout) convertView
					.findViewById(R.id.ll_quxiaoshijian);
			holder.ll_beizhu = (LinearLayout)convertView.findViewById(R.id.ll_beizhu);
			holder.tv_zhifushijian = (TextView) convertView
					.findViewById(R.id.tv_zhifushijian);
			holder.tv_fahuoshijian = (TextView) convertView
					.findViewById(R.id.tv_fahuoshijian);
			holder.tv_shouhuoshijian = (TextView) convertView
					.findViewById(R.id.tv_shouhuoshijian);
			holder.tv_tuihuoshijian = (TextView) convertView
					.findViewById(R.id.tv_tuihuoshijian);
			holder.tv_quxiaoshijian = (TextView) convertView
					.findViewById(R.id.tv_quxiaoshijian);
			holder.tv_notice = (TextView) convertView
					.findViewById(R.id.tv_notice);
			holder.tv_beizhu = (TextView)convertView.findViewById(R.id.tv_beizhu);
			convertView.setTag(holder);
		} else {
			// A recycled row keeps the texts, visibilities, backgrounds and listeners of the order
			// it showed last, which is why the code below sets each view again for the current
			// order.
			holder = (ViewHolder) convertView.getTag();
		}
		final GroupOrderListBean purchaseOrderBean = mList.get(position);
		 // user is final so that the chat click handler can still read it after getView returns.
		 final MomentUserBean user=purchaseOrderBean.user;
		userDao=new ChatHistoryUser_DetailBeanDao(context);
		//首先优先保存在本地
		if (userDao!=null) {
			try {
				// A DbException is caught and ignored, so a failed insert never stops the row from
				// being filled.
				userDao.insertToDB(user);
			} catch (DbException e) {
			}
		}else {
			userDao=new ChatHistoryUser_DetailBeanDao(context);
			try {
				userDao.insertToDB(user);
			} catch (DbException e) {
			}
		}
		// The contact row is made visible again for every order, and the delivery logic below may
		// then hide it.
		holder.ll_lianxiren.setVisibility(View.VISIBLE);
		holder.tv_lianxi.setText("联系买家");
		// The empty-string concatenation turns the total into text, e.g. a sum of 25 shows as
		// "25"; the same value fills both amount fields.
		holder.tv_dingdanjine.setText(purchaseOrderBean.sum + "");
		holder.tv_daifukuanjine.setText(purchaseOrderBean.sum + "");
		holder.tv_xiadanshijian.setText(purchaseOrderBean.orderTime);
		holder.tv_dingdanbianhao.setText(purchaseOrderBean.orderNum);
		//备注
		if (StringUtil.isNotNull(purchaseOrderBean.memo)) {
			holder.ll_beizhu.setVisibility(View.VISIBLE);
			holder.tv_beizhu.setText(purchaseOrderBean.memo);
		} else {
			holder.ll_beizhu.setVisibility(View.GONE);
		}
		holder.tv_xiadanshijian.setText(purchaseOrderBean.orderTime);
		// All timestamps are written no matter what the status is; the status branches below
		// decide which of their containers can be seen.
		holder.tv_zhifushijian.setText(purchaseOrderBean.pay_time);
		holder.tv_fahuoshijian.setText(purchaseOrderBean.sendTime);
		holder.tv_shouhuoshijian.setText(purchaseOrderBean.receive_time);
		holder.tv_tuihuoshijian.setText(purchaseOrderBean.refound_time);
		holder.tv_quxiaoshijian.setText(purchaseOrderBean.cancel_time);
		// The refund and cancel rows depend only on whether their times are present here, but
		// status 0 later hides both of them anyway.
		if (StringUtil.isNotNull(purchaseOrderBean.refound_time)) {
			holder.ll_tuihuoshijian.setVisibility(View.VISIBLE);
		} else {
			holder.ll_tuihuoshijian.setVisibility(View.GONE);
		}
		if (StringUtil.isNotNull(purchaseOrderBean.cancel_time)) {
			holder.ll_quxiaoshijian.setVisibility(View.VISIBLE);
		} else {
			holder.ll_quxiaoshijian.setVisibility(View.GONE);
		}
		// A non-empty location selects the self-pickup layout, where the pickup point goes in
		// tv_lingqudizhi and the contact details come from adress.
		if (StringUtil.isNotNull(purchaseOrderBean.location)) {
			holder.ll_lingqudizhi.setVisibility(View.VISIBLE);
			holder.tv_peisongfangshi.setText("用户自提");
			holder.tv_lingqu.setText("提货点：");
			holder.tv_lingqudizhi.setText(purchaseOrderBean.location);
			// The contact line appears only when adress.receiverMobile is non-empty, written as
			// receiver, two spaces, then mobile.
			if (!StringUtil.isNotNull(purchaseOrderBean.adress.receiverMobile)) {
				holder.ll_lianxiren.setVisibility(View.GONE);
			} else {
				holder.ll_lianxiren.setVisibility(View.VISIBLE);
				holder.tv_lianxiren.setText(purchaseOrderBean.adress.receiver
						+ "  " + purchaseOrderBean.adress.receiverMobile);
			}
		} else {
			
			// With no location the order is delivered. Contact details come first from the order's
			// own receiver fields, then from adress, and otherwise a fallback message replaces the
			// address and the contact row is hidden.
			holder.ll_lingqudizhi.setVisibility(View.VISIBLE);
			holder.tv_peisongfangshi.setText("送货上门");
			holder.tv_lingqu.setText("配送信息：");
			// Any one of the three fields being non-empty is enough to pick this branch, so the
			// others are shown as they are, e.g. receiver "A" with an empty mobile gives "A  ".
			if (StringUtil.isNotNull(purchaseOrderBean.receiver)
					|| StringUtil.isNotNull(purchaseOrderBean.receive_mobile)
					|| StringUtil.isNotNull(purchaseOrderBean.receive_address)) {
				holder.ll_lianxiren.setVisibility(View.VISIBLE);
				holder.tv_lingqudizhi
						.setText(purchaseOrderBean.receive_address);
				holder.tv_lianxiren.setText(purchaseOrderBean.receiver + "  "
						+ purchaseOrderBean.receive_mobile);
			} else if(StringUtil.isNotNull(purchaseOrderBean.adress.receiverMobile)){
				holder.ll_lianxiren.setVisibility(View.VISIBLE);
				holder.tv_lingqudizhi
						.setText(purchaseOrderBean.adress.detailAddress);
				holder.tv_lianxiren.setText(purchaseOrderBean.adress.receiver + "  "
						+ purchaseOrderBean.adress.receiverMobile);
			}else {
				holder.ll_lianxiren.setVisibility(View.GONE);
				holder.tv_lingqudizhi.setText("获取信息失败，请点击下方联系买家");
			}
		}

		// Each status from 0 to 6 sets its own label, the text, colour and background of tv_zhifu,
		// and which time rows and tv_notice are shown.
		if (purchaseOrderBean.status == 0) {
			// 未付款
			holder.tv_jiaoyizhuangtai.setText("未付款");
			holder.tv_zhifu.setVisibility(View.GONE);
			holder.tv_shouhuo.setVisibility(View.GONE);
			holder.ll_shouhuo.setVisibility(View.GONE);
			holder.tv_zhifu.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);
			holder.ll_qrcode.setVisibility(View.GONE);
			holder.tv_xiadanshijian.setVisibility(View.GONE);
			holder.ll_zhifushijian.setVisibility(View.GONE);
			holder.ll_fahuoshijian.setVisibility(View.GONE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			holder.ll_tuihuoshijian.setVisibility(View.GONE);
			holder.ll_quxiaoshijian.setVisibility(View.GONE);
			holder.tv_notice.setVisibility(View.GONE);
		} else if (1 == purchaseOrderBean.status) {
			// 已取消
			holder.tv_jiaoyizhuangtai.setText("已取消");
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.tv_shouhuo.setVisibility(View.GONE);
			holder.tv_zhifu.setText("未付款");
			holder.tv_zhifu.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.tv_zhifu
					.setBackgroundResource(R.drawable.edittext_gray_bg);
			holder.ll_qrcode.setVisibility(View.GONE);
			holder.ll_shouhuo.setVisibility(View.GONE);
			holder.ll_zhifushijian.setVisibility(View.GONE);
			holder.ll_fahuoshijian.setVisibility(View.GONE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			holder.tv_notice.setVisibility(View.GONE);
		} else if (2 == purchaseOrderBean.status) {
			// 已退款
			holder.tv_jiaoyizhuangtai.setText("已退款");
			holder.tv_zhifu.setVisibility(View.GONE);
			holder.tv_shouhuo.setVisibility(View.GONE);
			holder.ll_shouhuo.setVisibility(View.GONE);
			holder.tv_zhifu.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);
			holder.ll_qrcode.setVisibility(View.GONE);
			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.GONE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			holder.tv_notice.setVisibility(View.GONE);
		} else if (3 == purchaseOrderBean.status) {
			// Status 3 is the only branch that shows both tv_shouhuo and tv_notice, and its
			// tv_zhifu keeps the red background used for an action.
			holder.tv_jiaoyizhuangtai.setText("已付款");
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.tv_shouhuo.setVisibility(View.VISIBLE);
			holder.tv_zhifu.setText("退款");
			holder.ll_shouhuo.setVisibility(View.GONE);
			holder.tv_zhifu.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);
			holder.ll_qrcode.setVisibility(View.GONE);
			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.GONE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			holder.tv_notice.setVisibility(View.VISIBLE);

		} else if (4 == purchaseOrderBean.status) {
			// Statuses 4, 5 and 6 show more time rows step by step: 4 adds the send time, and 5
			// and 6 also add the receive time.
			holder.tv_jiaoyizhuangtai.setText("已发货");
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.tv_shouhuo.setVisibility(View.GONE);
			holder.tv_zhifu.setText("待签收");
			holder.tv_zhifu.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.tv_zhifu
					.setBackgroundResource(R.drawable.edittext_gray_bg);
			holder.ll_shouhuo.setVisibility(View.GONE);
			holder.ll_qrcode.setVisibility(View.GONE);
			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.VISIBLE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			holder.tv_notice.setVisibility(View.GONE);
		} else if (5 == purchaseOrderBean.status) {
			holder.tv_jiaoyizhuangtai.setText("待评价");
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.tv_shouhuo.setVisibility(View.GONE);
			holder.tv_zhifu.setText("已取货");
			holder.tv_zhifu.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.tv_zhifu
					.setBackgroundResource(R.drawable.edittext_gray_bg);
			holder.ll_shouhuo.setVisibility(View.GONE);
			holder.ll_qrcode.setVisibility(View.GONE);
			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.VISIBLE);
			holder.ll_shouhuoshijian.setVisibility(View.VISIBLE);
			holder.tv_notice.setVisibility(View.GONE);
		} else if (6 == purchaseOrderBean.status) {
			holder.tv_jiaoyizhuangtai.setText("已评价");
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.tv_shouhuo.setVisibility(View.GONE);
			holder.tv_zhifu.setText("已完成");
			holder.tv_zhifu.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.tv_zhifu
					.setBackgroundResource(R.drawable.edittext_gray_bg);
			holder.ll_shouhuo.setVisibility(View.GONE);
			holder.ll_qrcode.setVisibility(View.GONE);
			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.VISIBLE);
			holder.ll_shouhuoshijian.setVisibility(View.VISIBLE);
			holder.tv_notice.setVisibility(View.GONE);
		}
		// payType 1 and 2 each pick a payment-method label.
		if (1 == purchaseOrderBean.payType) {
			holder.tv_fukuanfangshi.setText("支付宝支付: ");
		} else if (2 == purchaseOrderBean.payType) {
			holder.tv_fukuanfangshi.setText("微信支付: ");
		}

		// The product container is emptied before each bind so that a recycled row does not stack
		// the previous order's product view on top of this one.
		holder.ll_shangpin.removeAllViews();
		holder.ll_shangpin.setVisibility(View.VISIBLE);

		// One ll_purchaseorders view is built on every call for the order's single product, using
		// title, color, count and the image in asmian.
		View view = inflater.inflate(R.layout.ll_purchaseorders, null);
		ImageView nv_shangpintupian = (ImageView) view
				.findViewById(R.id.nv_shangpintupian);
		TextView tv_shangpinmingcheng = (TextView) view
				.findViewById(R.id.tv_shangpinmingcheng);
		TextView tv_shangpinyanse = (TextView) view
				.findViewById(R.id.tv_shangpinyanse);
		TextView tv_shuliang = (TextView) view.findViewById(R.id.tv_shuliang);

		LoaderImageView.loadimage(purchaseOrderBean.asmian,
				nv_shangpintupian, SoftApplication.imageLoaderOptions);
		tv_shangpinmingcheng.setText(purchaseOrderBean.title);
		tv_shangpinyanse.setText(purchaseOrderBean.color);
		// String.valueOf hands setText text; a bare int would be read as a string resource id.
		tv_shuliang.setText(String.valueOf(purchaseOrderBean.count));

		holder.ll_shangpin.addView(view);
		// The listener is replaced on every bind so that it refers to this row's order, and it
		// does nothing while no pending listener is set.
		holder.tv_zhifu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (pendingClickListener != null) {
					pendingClickListener.onPayPendingClick(purchaseOrderBean);
				}
			}
		});
		
		// Only status 3 installs the receipt listener, which matches tv_shouhuo being visible only
		// in that status.
		if (3 == purchaseOrderBean.status) {
			holder.tv_shouhuo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (goodsReceiptClickListener != null) {
						goodsReceiptClickListener.OngetGoodsReceiptClick(purchaseOrderBean);
					}
				}
			});
		}
		holder.iv_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only receive_mobile is dialled; adress.receiverMobile, which may appear in the
				// contact line, is not used here.
				if (StringUtil.isNotNull(purchaseOrderBean.receive_mobile)) {
					PhoneUtil.callThePhone(context,
							purchaseOrderBean.receive_mobile);
				} else {
					((BaseActivity) context).showToast("号码为空");
				}
			}
		});
		holder.iv_chat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens ChatActivity for the captured user, passing uid, the mobile as userId,
				// avatar, username and a chatType of 1.
				context.startActivity(new Intent(context, ChatActivity.class)
				.putExtra("uid", user.uid).putExtra("userId", user.mobile)
				.putExtra("avatar", user.avatar)
				.putExtra("userName", user.username)
				.putExtra("chatType", 1));
			}
		});
		return convertView;
	}

	/**
	 * Holds every child view of one row so a recycled row can be filled without looking its views
	 * up again.
	 */
	private static class ViewHolder {
		TextView tv_jiaoyizhuangtai, tv_zhifu,tv_shouhuo,tv_dingdanjine, tv_fukuanfangshi,
				tv_daifukuanjine, tv_daohuowenzi, tv_daohuoshijian,
				tv_xiadanshijian, tv_dingdanbianhao, tv_lingqudizhi,tv_lingqu,tv_lianxiren,tv_peisongfangshi,tv_lianxi,
				tv_zhifushijian,tv_fahuoshijian,tv_shouhuoshijian,tv_tuihuoshijian,tv_quxiaoshijian,tv_notice,tv_beizhu;
		LinearLayout ll_qrcode, ll_shouhuo, ll_lingqudizhi,ll_shangpin,ll_lianxiren,
				ll_zhifushijian,ll_fahuoshijian,ll_shouhuoshijian,ll_tuihuoshijian,ll_quxiaoshijian,ll_beizhu;
		ImageView nv_qrcode,iv_phone,iv_chat;
	}
	/**
	 * It is called on a tv_zhifu tap in any status, with that row's order, because the handler is
	 * installed on every bind.
	 */
	public interface OnPayPendingClickListener {
		public void onPayPendingClick(GroupOrderListBean bean);
	}
	/**
	 * It is called on a tv_shouhuo tap, with that row's order, through the handler installed for
	 * status 3.
	 */
	public interface OngetGoodsReceiptClickListener {
		public void OngetGoodsReceiptClick(GroupOrderListBean bean);
	}
}
