/*
 * Binds each ShipmentOrdersList in the adapter's list to a recycled item_shippedorders row.
 * getView finds the child views through a ViewHolder, fills in the order text and price lines, and
 * uses the numeric status to pick which time rows and action views show. It then rebuilds one
 * sub-row per DetailsBean. Taps on ll_shop and tv_zhifu go to the two optional listener fields,
 * which are read only when the tap happens. The logistics, phone and chat views start
 * SearchExpressActivity, a phone call or ChatActivity directly. Every bind also writes the order's
 * users object through the chat history DAO.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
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
import com.brameria.intelligentCommunity.nearby.activity.SearchExpressActivity;
import com.brameria.intelligentCommunity.nearby.bean.DetailAddress;
import com.brameria.intelligentCommunity.nearby.bean.ShipmentOrdersList;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * Uses mList, inflater and context from ArrayListAdapter. The context passed in must be a
 * BaseActivity, because the empty-number toast casts it to one.
 */
public class PresidentPurOrdersAdapter extends ArrayListAdapter<ShipmentOrdersList> {

	/**
	 * Optional. When it is null, taps on ll_shop do nothing.
	 */
	private OnItemBatchOrderClickListener batchOrderClickListener;

	public OnItemBatchOrderClickListener getBatchOrderClickListener() {
		return batchOrderClickListener;
	}

	public void setBatchOrderClickListener(OnItemBatchOrderClickListener batchOrderClickListener) {
		this.batchOrderClickListener = batchOrderClickListener;
	}

	/**
	 * Optional. When it is null, taps on tv_zhifu do nothing. Either listener can be set before or
	 * after rows are drawn, because the click handlers read these fields at tap time.
	 */
	private OnShipmentinClickListener statusinClickListener;

	public OnShipmentinClickListener getStatusinClickListener() {
		return statusinClickListener;
	}

	public void setStatusinClickListener(OnShipmentinClickListener statusinClickListener) {
		this.statusinClickListener = statusinClickListener;
	}

	public PresidentPurOrdersAdapter(Activity context) {
		super(context);
	}

	/**
	 * A new DAO is created on every getView call, so this field only ever holds the one from the
	 * most recent bind.
	 */
	private ChatHistoryUser_DetailBeanDao chatHistoryUserDao;
	/**
	 * Fills the row in a fixed order: shared text, price lines, chat-history insert, note and time
	 * rows, the status branch, product sub-rows, then click handlers. Later steps overwrite
	 * visibility set by earlier ones, so the status branch decides the final state of the time
	 * rows.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up only when a new row is inflated. A recycled row reuses the holder
		// stored in its tag, so any property not set on every path below keeps the value from the
		// last order shown in that row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shippedorders, null);
			holder = new ViewHolder();
			holder.tv_jiaoyizhuangtai = (TextView) convertView.findViewById(R.id.tv_zhifuzhuangtai);
			holder.tv_zhifu = (TextView) convertView.findViewById(R.id.tv_zhifu);
			holder.ll_shangpin = (LinearLayout) convertView.findViewById(R.id.ll_shangpin);
			holder.ll_shop = (LinearLayout) convertView.findViewById(R.id.ll_shop);
			holder.ll_chengbenjine = (LinearLayout) convertView.findViewById(R.id.ll_chengbenjine);
			holder.tv_shangpin = (TextView) convertView.findViewById(R.id.tv_shangpin);
			holder.tv_shuliang = (TextView) convertView.findViewById(R.id.tv_shuliang);
			holder.tv_dizhi = (TextView) convertView.findViewById(R.id.tv_dizhi);
			holder.tv_lianxiren = (TextView) convertView.findViewById(R.id.tv_lianxiren);
			holder.tv_bianhao = (TextView) convertView.findViewById(R.id.tv_bianhao);
			holder.tv_xiadanshijian = (TextView) convertView.findViewById(R.id.tv_xiadanshijian);
			holder.tv_shop = (TextView) convertView.findViewById(R.id.tv_shop);
			holder.iv_shop = (ImageView) convertView.findViewById(R.id.iv_shop);
			holder.tv_notice = (TextView) convertView.findViewById(R.id.tv_notice);
			holder.tv_chengbenjine = (TextView) convertView.findViewById(R.id.tv_chengbenjine);
			holder.tv_lianxi = (TextView) convertView.findViewById(R.id.tv_lianxi);
			holder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);
			holder.iv_chat = (ImageView) convertView.findViewById(R.id.iv_chat);
			holder.ll_phone = (LinearLayout) convertView.findViewById(R.id.ll_phone);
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
			holder.tv_wuliu = (TextView) convertView.findViewById(R.id.tv_wuliu);
			holder.tv_zongjine_after = (TextView) convertView.findViewById(R.id.tv_zongjine_after);
			holder.ll_zongjia = (LinearLayout) convertView.findViewById(R.id.ll_zongjia);

			holder.ll_guanbi = (LinearLayout) convertView.findViewById(R.id.ll_guanbi);
			holder.tv_guanbi = (TextView) convertView.findViewById(R.id.tv_guanbi);

			holder.tv_zongjine_yunfei = (TextView) convertView.findViewById(R.id.tv_zongjine_yunfei);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// shipmentOrdersList and user are final because the click handlers below capture them.
		// Each handler therefore acts on the order it was bound with.
		final ShipmentOrdersList shipmentOrdersList = mList.get(position);
		DetailAddress adress = shipmentOrdersList.adress;

		final List<DetailsBean> list = shipmentOrdersList.list;
		holder.tv_shangpin.setText(shipmentOrdersList.title);
		holder.tv_shuliang.setText(shipmentOrdersList.count);
		holder.tv_wuliu.setText("查看物流");
		holder.tv_dizhi.setText(shipmentOrdersList.receive_address);
		// Receiver name and mobile share one view, separated by two spaces.
		holder.tv_lianxiren.setText(shipmentOrdersList.receiver + "  " + shipmentOrdersList.receive_mobile );
		holder.tv_bianhao.setText(shipmentOrdersList.orderNum);
		holder.tv_beizhu.setText(shipmentOrdersList.message);
		
		holder.ll_phone.setVisibility(View.VISIBLE);
		holder.tv_lianxi.setText("联系卖家");

	final	MomentUserBean user = shipmentOrdersList.users;
		// When original_price is positive, the second price line shows the original price and
		// freight, and the strike-through flag is OR'ed into its paint. Otherwise it shows only
		// the freight and the flag is masked off. The masking is needed because a recycled row may
		// still carry the flag from a discounted order.
		if (shipmentOrdersList.original_price>0) {
			holder.tv_zongjine_after.setText("¥"+shipmentOrdersList.sum+"");
			holder.tv_zongjine_yunfei.setText("原价：¥ "+shipmentOrdersList.original_price+"(含运费¥"+ shipmentOrdersList.freight+")");
			holder.tv_zongjine_yunfei.getPaint().setFlags(holder.tv_zongjine_yunfei.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			
		}else {
			holder.tv_zongjine_after.setText("¥"+shipmentOrdersList.sum+"");
			holder.tv_zongjine_yunfei.setText("(含运费¥"+ shipmentOrdersList.freight+")");
			holder.tv_zongjine_yunfei.getPaint().setFlags(holder.tv_zongjine_yunfei.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
	
		
		// Every bind inserts the order's user into chat history, including rebinds while
		// scrolling. A DbException is caught and ignored, so the row still renders.
		chatHistoryUserDao=new ChatHistoryUser_DetailBeanDao(context);
		if(chatHistoryUserDao!=null){
			try {
				chatHistoryUserDao.insertToDB(user);
			} catch (DbException e) {
			}
		}else{
			chatHistoryUserDao=new ChatHistoryUser_DetailBeanDao(context);
			try {
				chatHistoryUserDao.insertToDB(user);
			} catch (DbException e) {
			}
		}
	
		// The note row is hidden when message fails StringUtil.isNotNull and shown otherwise.
		if (!StringUtil.isNotNull(shipmentOrdersList.message)) {
			holder.ll_beizhu.setVisibility(View.GONE);
		} else {
			holder.ll_beizhu.setVisibility(View.VISIBLE);
		}

		holder.tv_xiadanshijian.setText(shipmentOrdersList.orderTime);
		holder.tv_zhifushijian.setText(shipmentOrdersList.pay_time);
		holder.tv_fahuoshijian.setText(shipmentOrdersList.sendTime);
		holder.tv_shouhuoshijian.setText(shipmentOrdersList.receive_time);
		holder.tv_tuihuoshijian.setText(shipmentOrdersList.refound_time);
		holder.tv_quxiaoshijian.setText(shipmentOrdersList.cancel_time);
		// The refund and cancel time rows show only when their strings are set. Only the status 0
		// branch below overrides this, by hiding both.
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

		double countPrice = shipmentOrdersList.countPrice;
		// iv_shop, ll_chengbenjine and the tv_shop text are reset on every bind, and no status
		// changes them. A status outside 0 to 7 matches no branch below, so tv_zhifu, tv_notice,
		// tv_wuliu and ll_guanbi stay as the recycled row had them.
		holder.iv_shop.setVisibility(View.GONE);
		holder.ll_chengbenjine.setVisibility(View.GONE);
		holder.tv_shop.setText("直购订单");
		// 0.待付款；1.已取消；2.已退款；3.待发货；4.已发货；5.已收货；6、已完成；7.已关闭
		if (shipmentOrdersList.status == 0) {
			// Status 0 shows tv_zhifu on a red background and hides every time row except order
			// time, overriding the refund and cancel checks above.
			holder.tv_jiaoyizhuangtai.setText("待付款");

			holder.tv_zhifu.setText("立即支付");

			holder.tv_notice.setVisibility(View.GONE);
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);

			holder.ll_zhifushijian.setVisibility(View.GONE);
			holder.ll_fahuoshijian.setVisibility(View.GONE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			holder.ll_tuihuoshijian.setVisibility(View.GONE);
			holder.ll_quxiaoshijian.setVisibility(View.GONE);

			holder.tv_wuliu.setVisibility(View.GONE);
			holder.ll_guanbi.setVisibility(View.GONE);

		} else if (1 == shipmentOrdersList.status) {
			
			// Status 1 leaves the refund and cancel rows as set above, so a cancel time still
			// shows. tv_zhifu gets the gray background here.
			holder.tv_zhifu.setVisibility(View.VISIBLE);

			holder.tv_jiaoyizhuangtai.setText("已取消");

			holder.tv_zhifu.setText("未付款");

			holder.ll_zhifushijian.setVisibility(View.GONE);
			holder.ll_fahuoshijian.setVisibility(View.GONE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);

			holder.tv_notice.setVisibility(View.GONE);
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);

			holder.tv_wuliu.setVisibility(View.GONE);

			holder.ll_guanbi.setVisibility(View.GONE);

		} else if (2 == shipmentOrdersList.status) {
			holder.tv_jiaoyizhuangtai.setText("已退款");

			// Status 2 shows each of the pay, send and receive rows only when its own time string
			// is set, and hides tv_zhifu.
			holder.ll_zhifushijian.setVisibility(StringUtil.isNotNull(shipmentOrdersList.pay_time) ? View.VISIBLE : View.GONE);
			holder.ll_fahuoshijian.setVisibility(StringUtil.isNotNull(shipmentOrdersList.sendTime) ? View.VISIBLE : View.GONE);
			holder.ll_shouhuoshijian.setVisibility(StringUtil.isNotNull(shipmentOrdersList.receive_time) ? View.VISIBLE : View.GONE);

			holder.tv_zhifu.setVisibility(View.GONE);

			holder.tv_notice.setVisibility(View.GONE);
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);

			holder.tv_wuliu.setVisibility(View.GONE);
			holder.ll_guanbi.setVisibility(View.GONE);

		} else if (3 == shipmentOrdersList.status) {
			// Status 3 shows only the pay time row among the three status-driven time rows.
			holder.tv_zhifu.setVisibility(View.VISIBLE);

			holder.tv_jiaoyizhuangtai.setText("待发货");
			holder.tv_zhifu.setText("退款");

			holder.tv_notice.setVisibility(View.GONE);
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);

			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.GONE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);
			holder.ll_guanbi.setVisibility(View.GONE);

			holder.tv_wuliu.setVisibility(View.GONE);

		} else if (4 == shipmentOrdersList.status) {
			holder.tv_zhifu.setVisibility(View.VISIBLE);

			holder.tv_jiaoyizhuangtai.setText("已发货");
			holder.tv_zhifu.setText("确认收货");

			// Status 4 is the only branch that makes tv_notice visible.
			holder.tv_notice.setVisibility(View.VISIBLE);
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);

			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.VISIBLE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);

			holder.ll_guanbi.setVisibility(View.GONE);

			// tv_wuliu shows only when iswlfh is exactly 1. Any other value hides it.
			if (shipmentOrdersList.iswlfh == 1) {// 是物流发货显示物流
				holder.tv_wuliu.setVisibility(View.VISIBLE);
			} else {
				holder.tv_wuliu.setVisibility(View.GONE);
			}

		} else if (5 == shipmentOrdersList.status) {
			holder.tv_jiaoyizhuangtai.setText("已收货");

			holder.tv_zhifu.setText("待评价");

			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.tv_notice.setVisibility(View.GONE);
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);

			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.VISIBLE);
			holder.ll_shouhuoshijian.setVisibility(View.VISIBLE);
			holder.ll_guanbi.setVisibility(View.GONE);

			if (shipmentOrdersList.iswlfh == 1) {// 是物流发货显示物流
				holder.tv_wuliu.setVisibility(View.VISIBLE);
			} else {
				holder.tv_wuliu.setVisibility(View.GONE);
			}

		} else if (6 == shipmentOrdersList.status) {

			// Status 6 shows all three time rows as status 5 does, but uses the gray background
			// and hides tv_wuliu whatever iswlfh is.
			holder.tv_zhifu.setVisibility(View.VISIBLE);

			holder.tv_jiaoyizhuangtai.setText("已评价");
			holder.tv_zhifu.setText("已完成");

			holder.tv_notice.setVisibility(View.GONE);
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);

			holder.ll_zhifushijian.setVisibility(View.VISIBLE);
			holder.ll_fahuoshijian.setVisibility(View.VISIBLE);
			holder.ll_shouhuoshijian.setVisibility(View.VISIBLE);
			holder.ll_guanbi.setVisibility(View.GONE);

			holder.tv_wuliu.setVisibility(View.GONE);

		} else if (7 == shipmentOrdersList.status) {
			// Status 7 hides tv_zhifu and shows ll_guanbi with dict_item_name. The string
			// concatenation makes tv_guanbi read "null" when that name is null.
			holder.tv_zhifu.setVisibility(View.GONE);

			holder.tv_jiaoyizhuangtai.setText("已关闭");

			holder.tv_notice.setVisibility(View.GONE);

			holder.ll_zhifushijian.setVisibility(View.GONE);
			holder.ll_fahuoshijian.setVisibility(View.GONE);
			holder.ll_shouhuoshijian.setVisibility(View.GONE);

			holder.tv_wuliu.setVisibility(View.GONE);

			holder.ll_guanbi.setVisibility(View.VISIBLE);
			holder.tv_guanbi.setText("" + shipmentOrdersList.dict_item_name);

		}

		// Sub-rows are cleared first because a recycled row still holds the previous order's
		// product views. One ll_pendingorders row is then added per DetailsBean, so a two-item
		// list adds two rows. A null or empty list hides the container.
		holder.ll_shangpin.removeAllViews();
		if (list != null && list.size() != 0) {
			holder.ll_shangpin.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				DetailsBean detailsBean = list.get(i);
				// 添加商品
				View view = inflater.inflate(R.layout.ll_pendingorders, null);
				TextView tv_shangpinyanse = (TextView) view.findViewById(R.id.tv_shangpinyanse);
				TextView tv_shuliang = (TextView) view.findViewById(R.id.tv_shuliang);
				TextView view1 = (TextView) view.findViewById(R.id.tv_danwei);
				tv_shangpinyanse.setText(detailsBean.color);
				// quantity is turned into a string first, because setText with an int would be
				// read as a resource id.
				tv_shuliang.setText("" + detailsBean.quantity);
				holder.ll_shangpin.addView(view);
			}
		} else {
			holder.ll_shangpin.setVisibility(View.GONE);
		}
		// Handlers are reattached on every bind, so a recycled row's views point at the current
		// order, not the one it showed before.
		holder.ll_shop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (batchOrderClickListener != null) {
					batchOrderClickListener.onItemBatchClick(shipmentOrdersList);
				}
			}
		});
		holder.tv_zhifu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (statusinClickListener != null) {
					statusinClickListener.onStatusClick(shipmentOrdersList);
				}
			}
		});

		holder.tv_wuliu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// SearchExpressActivity receives whereFlag 3 and the whole order as a Serializable
				// extra.
				Bundle bundle = new Bundle();
				bundle.putInt("whereFlag", 3);
				bundle.putSerializable("shipmentOrdersList", shipmentOrdersList);
				ActivitySkipUtil.skip(context, SearchExpressActivity.class, bundle);
			}
		});

		holder.iv_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The call is placed only when user.phone passes StringUtil.isNotNull. Otherwise a
				// toast is shown through the context cast to BaseActivity.
				String phone = user.phone;
				if (StringUtil.isNotNull(phone)) {
					PhoneUtil.callThePhone(context, phone);
				} else {
					((BaseActivity) context).showToast("号码为空");
				}
			}
		});

		holder.iv_chat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens ChatActivity for the order's user, passing uid, mobile as userId, avatar,
				// username as userName, and chatType 1.
				context.startActivity(new Intent(context, ChatActivity.class)
						.putExtra("uid", user.uid)
						.putExtra("userId", user.mobile)
						.putExtra("avatar", user.avatar)
						.putExtra("userName", user.username)
						.putExtra("chatType", 1));
			}
		});
		return convertView;
	}

	/**
	 * 自定义接口,响应Button点击事件
	 */
	public interface OnItemBatchOrderClickListener {
		/**
		 * Receives the bound row's order when ll_shop is tapped.
		 */
		public void onItemBatchClick(ShipmentOrdersList shipmentOrdersList);
	}

	/**
	 * 自定义接口,响应Button点击事件
	 */
	public interface OnShipmentinClickListener {
		/**
		 * Receives the bound row's order when tv_zhifu is tapped, whatever text the status gave
		 * that view.
		 */
		public void onStatusClick(ShipmentOrdersList shipmentOrdersList);
	}

	/**
	 * Caches the row's child views in the row tag, so findViewById runs only when a row is first
	 * inflated. Being static, it holds no reference to the adapter.
	 */
	private static class ViewHolder {

		TextView tv_shop, tv_jiaoyizhuangtai, tv_zhifu, tv_shangpin, tv_shuliang, tv_dizhi, tv_lianxiren, tv_bianhao,
				tv_xiadanshijian, tv_beizhu, tv_zhifushijian, tv_fahuoshijian, tv_shouhuoshijian, tv_tuihuoshijian,
				tv_quxiaoshijian, tv_notice, tv_chengbenjine, tv_kaituanshijian, tv_zongjine_after,
				tv_zongjine_yunfei;

		ImageView iv_shop;
		LinearLayout ll_shangpin, ll_shop, ll_fahuoshijian, ll_shouhuoshijian, ll_tuihuoshijian, ll_quxiaoshijian,
				ll_zhifushijian, ll_beizhu, ll_chengbenjine;

		TextView tv_wuliu;

		public LinearLayout ll_guanbi;
		TextView tv_guanbi;

		public LinearLayout ll_zongjia;
		public LinearLayout ll_phone;
		public TextView tv_lianxi;
		public ImageView iv_phone;
		public ImageView iv_chat;
	}
}
