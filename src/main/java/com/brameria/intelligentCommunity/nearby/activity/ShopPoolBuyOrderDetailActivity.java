/*
 * Shows one group-buy order from the buyer's side and offers the actions that fit its state. The
 * order number arrives as an intent extra. Each onResume fetches the order from the server, stores
 * it in grouobuyOrder and calls setDate, which sets row visibility, text and click listeners from
 * the order's numeric status. Status changes (refund, confirm receipt) are posted to the server,
 * and on completion the order is fetched and rendered again. The pay button first asks the server
 * whether the order can be paid, then opens the payment-type screen. The customer-service button
 * looks up a phone number from server config and dials it.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.ChatHistoryUser_DetailBeanDao;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.mine.response.AliPaySignResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.response.GroupUserOrderDetailResponse;
import com.brameria.intelligentCommunity.nearby.response.UrlItemListResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.DateUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.LogUtil;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.HandMCountDownTimerView;
import com.lidroid.xutils.exception.DbException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 购买者订单详情
 * 
 */

public class ShopPoolBuyOrderDetailActivity extends BaseActivity {
	/**
	 * View handles looked up once in initView; setDate reads and rewrites them on every render, so
	 * initView must run before any fetch completes.
	 */
	private ImageView nv_shangpintupian, iv_message, iv_phone, iv_chat, iv_copy;
	private LinearLayout ll_goods, ll_guanbiliyou, ll_dianji, ll_wuliu,
			ll_wuliu_132, ll_liuyan, ll_zhifushijian, ll_fahuoshijian,
			ll_shouhuoshijian, ll_tuihuoshijian, ll_quxiaoshijian,
			ll_guanbi, ll_zhifufangshi, ll_timer;
	private TextView tv_shangpinmingcheng, tv_shangpinyanse, tv_shuliang,
			tv_shangpindanjia, tv_tuikuan, tv_zhifu, tv_pingjia,
			tv_chakanwuliu, tv_querenshouhuo, tv_tixingfahuo, tv_yuanjiajine,
			tv_yuanjia, tv_zhifujine, tv_shouhou1, tv_shouhou2, tv_guanbiliyou,
			tv_guanbi, tv_kefu1, tv_kefu2, tv_liuyan, tv_peisongfangshi,
			tv_yunfei, tv_peisongxinxi, tv_lianxixinxi, tv_dingdanjine,
			tv_dingdanbianhao, tv_zhuangtai, tv_zhifushijian, tv_danjia,
			tv_fahuoshijian, tv_shouhuoshijian, tv_tuihuoshijian,
			tv_quxiaoshijian, tv_zhifufangshi, tv_xiadanshijian,tv_peisong;
	/**
	 * Customer-service phone number, filled by getkefu from config item code "1". It is kept
	 * across calls, so a later response without that item leaves the earlier number in place.
	 */
	private String kefu;
	
	/**
	 * Order number taken from the starting intent; every detail fetch sends it, so the intent must
	 * carry an "order_num" extra.
	 */
	private String order_num;
	/**
	 * Countdown shown only while an unpaid order (status 0) is still inside its close window;
	 * stopped in onDestroy.
	 */
	private HandMCountDownTimerView timerView;
	/** 关闭时间 */
	private String closetime;
	/**
	 * DAO used to write the seller into the chat-history user store each time the order is
	 * rendered.
	 */
	private ChatHistoryUser_DetailBeanDao chatHistoryUserDao;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_poolbuyorderdetails);
		order_num = getIntent().getExtras().getString("order_num");
		SharedPreUtil.initSharedPreference(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		((CommonTitleBar) findViewById(R.id.titleBar)).setTitle("订单详情");
		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
		for (int i = 0; i < urlItem.size(); i++) {
			UrlItem urlItem2 = urlItem.get(i);
			if (urlItem2.itemCode.equals("23")) {
				UrlItem urlItem3 = urlItem.get(i);
				closetime = urlItem3.itemValue;
			}
		}
	}

	@Override
	public void initView() {
		timerView = (HandMCountDownTimerView) findViewById(R.id.timerView);
		ll_timer = (LinearLayout) findViewById(R.id.ll_timer);
 		ll_wuliu_132 = (LinearLayout) findViewById(R.id.ll_wuliu_132);
 		tv_zhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);
		tv_guanbiliyou = (TextView) findViewById(R.id.tv_guanbiliyou);
		tv_dingdanjine = (TextView) findViewById(R.id.tv_dingdanjine);
		tv_peisong = (TextView) findViewById(R.id.tv_peisong);
		tv_peisongxinxi = (TextView) findViewById(R.id.tv_peisongxinxi);
		tv_lianxixinxi = (TextView) findViewById(R.id.tv_lianxixinxi);
		tv_peisongfangshi = (TextView) findViewById(R.id.tv_peisongfangshi);
 		tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
		tv_liuyan = (TextView) findViewById(R.id.tv_liuyan);
		tv_danjia = (TextView) findViewById(R.id.tv_danjia);
		tv_zhifufangshi = (TextView) findViewById(R.id.tv_zhifufangshi);
		tv_zhifujine = (TextView) findViewById(R.id.tv_zhifujine);
		tv_shangpindanjia = (TextView) findViewById(R.id.tv_shangpindanjia);
		tv_yuanjiajine = (TextView) findViewById(R.id.tv_yuanjiajine);
		tv_yuanjia = (TextView) findViewById(R.id.tv_yuanjia);
		tv_kefu1 = (TextView) findViewById(R.id.tv_kefu1);
		tv_kefu2 = (TextView) findViewById(R.id.tv_kefu2);
		ll_liuyan = (LinearLayout) findViewById(R.id.ll_liuyan);
		ll_zhifufangshi = (LinearLayout) findViewById(R.id.ll_zhifufangshi);
		ll_guanbiliyou = (LinearLayout) findViewById(R.id.ll_guanbiliyou);
		tv_xiadanshijian = (TextView) findViewById(R.id.tv_xiadanshijian);
		tv_dingdanbianhao = (TextView) findViewById(R.id.tv_dingdanbianhao);
		// 支付时间
		ll_zhifushijian = (LinearLayout) findViewById(R.id.ll_zhifushijian);
		tv_zhifushijian = (TextView) findViewById(R.id.tv_zhifushijian);
		// 发货时间
		ll_fahuoshijian = (LinearLayout) findViewById(R.id.ll_fahuoshijian);
		tv_fahuoshijian = (TextView) findViewById(R.id.tv_fahuoshijian);
		// 收货时间
		ll_shouhuoshijian = (LinearLayout) findViewById(R.id.ll_shouhuoshijian);
		tv_shouhuoshijian = (TextView) findViewById(R.id.tv_shouhuoshijian);
		// 退款时间
		ll_tuihuoshijian = (LinearLayout) findViewById(R.id.ll_tuihuoshijian);
		tv_tuihuoshijian = (TextView) findViewById(R.id.tv_tuihuoshijian);
		// 取消时间
		ll_quxiaoshijian = (LinearLayout) findViewById(R.id.ll_quxiaoshijian);
		tv_quxiaoshijian = (TextView) findViewById(R.id.tv_quxiaoshijian);
		// 关闭时间
		ll_guanbi = (LinearLayout) findViewById(R.id.ll_guanbi);
		tv_guanbi = (TextView) findViewById(R.id.tv_guanbi);
		// 店家商品信息
		ll_goods = (LinearLayout) findViewById(R.id.ll_goods);
		nv_shangpintupian = (ImageView) findViewById(R.id.nv_shangpintupian);
		tv_shangpinmingcheng = (TextView) findViewById(R.id.tv_shangpinmingcheng);
		tv_shangpinyanse = (TextView) findViewById(R.id.tv_shangpinyanse);
		tv_shuliang = (TextView) findViewById(R.id.tv_shuliang);
		tv_tixingfahuo = (TextView) findViewById(R.id.tv_tixingfahuo);
		iv_phone = (ImageView) findViewById(R.id.iv_phone);
		iv_chat = (ImageView) findViewById(R.id.iv_chat);
		iv_copy = (ImageView) findViewById(R.id.iv_copy);
		iv_message = (ImageView) findViewById(R.id.iv_message);
		ll_dianji = (LinearLayout) findViewById(R.id.ll_dianji);
		ll_wuliu = (LinearLayout) findViewById(R.id.ll_wuliu);
		tv_tuikuan = (TextView) findViewById(R.id.tv_tuikuan);
		tv_zhifu = (TextView) findViewById(R.id.tv_zhifu);
		tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
		tv_chakanwuliu = (TextView) findViewById(R.id.tv_chakanwuliu);
		tv_querenshouhuo = (TextView) findViewById(R.id.tv_querenshouhuo);
		tv_shouhou1 = (TextView) findViewById(R.id.tv_shouhou1);
		tv_shouhou2 = (TextView) findViewById(R.id.tv_shouhou2);
	}

	@Override
	public void dealLogicAfterInitView() {

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getSaleOrderDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timerView.stop();
	}
	
	/**获取订单详情*/
	private void getSaleOrderDetail()
	{
		Request request = RequestMaker.getInstance().getSaleOrderDetail(order_num);
		getNetWorkData(request, new AbstractOnCompleteListener<GroupUserOrderDetailResponse>(this) {
			@Override
			protected void complete(GroupUserOrderDetailResponse result) {
				// The field is replaced on every fetch that carries an order. Click listeners read
				// this field when they are clicked, not a copy, so they act on the latest order.
				if(result.grouobuyOrder!=null){
					grouobuyOrder = result.grouobuyOrder;
					setDate();
				}else{
					showToast("获取订单信息失败");
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
	
	/** 本页面的订单对象 */
	protected GroupOrderListBean grouobuyOrder;

	/**
	 * Renders the whole page from grouobuyOrder. It runs again after every successful fetch, and
	 * setOnClickListener replaces rather than adds, so listeners do not pile up across renders.
	 * General rows are filled first. The status branch then overrides visibility, so it must come
	 * after the refund and cancel time checks.
	 */
	protected void setDate() {
		if (StringUtil.isNotNull(grouobuyOrder.gb_time)&&grouobuyOrder.status==7) {// 有关闭时间
			ll_guanbi.setVisibility(View.VISIBLE);
			tv_guanbi.setText(grouobuyOrder.gb_time);
		} else {
			ll_guanbi.setVisibility(View.GONE);
		}
		if (StringUtil.isNotNull(grouobuyOrder.gbly)&&grouobuyOrder.status==7) {// 关闭理由
			tv_guanbiliyou.setText(grouobuyOrder.gbly);
			ll_guanbiliyou.setVisibility(View.VISIBLE);
		} else {
			ll_guanbiliyou.setVisibility(View.GONE);
		}
		// For an unpaid order, the deadline is derived from the order time and the configured
		// close period, and compared with the server's time (sysTime), not the device clock.
		if (grouobuyOrder.status == 0) {
			String orderTime = grouobuyOrder.orderTime;
			String endtime = DateUtil.getEndTime(orderTime, closetime);
			// Both times must match this pattern; the deadline string from DateUtil is parsed the
			// same way.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String nowtime = grouobuyOrder.sysTime;
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			try {
				c1.setTime(df.parse(endtime));
				c2.setTime(df.parse(nowtime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// A positive result means the deadline is still after the server time, so a countdown
			// is shown. Otherwise the row is hidden.
			int result = c1.compareTo(c2);
			if (result > 0) {
				try {
					ll_timer.setVisibility(View.VISIBLE);
					Date now = df.parse(nowtime);
					Date end = df.parse(endtime);

					// Remaining milliseconds split into hours, minutes and seconds. Example: l =
					// 9,000,000 gives hour = 2, min = 150 - 120 = 30, s = 9000 - 7200 - 1800 = 0.
					// Days are passed as 0, so a long window shows as more than 24 hours.
					long l = end.getTime() - now.getTime();

					long hour = l / (60 * 60 * 1000);
					long min = l / (60 * 1000) - hour * 60;
					long s = l / 1000 - hour * 60 * 60 - min * 60;
					// Each long is turned into an int by way of its decimal string. The values are
					// small, since minutes and seconds are under 60.
					int hourint = Integer.parseInt(hour + "");
					int minint = Integer.parseInt(min + "");
					int sint = Integer.parseInt(s + "");
					timerView.setTime(0, hourint, minint, sint);
					timerView.start();
					// When the countdown reaches zero its row is hidden; the order state itself is
					// only refreshed on the next fetch.
					timerView
							.settimeStopListener(new HandMCountDownTimerView.OntimeStopListener() {

								@Override
								public void ontimeStopListener() {
									ll_timer.setVisibility(View.GONE);
								}
							});

				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {// 时间到了，进入关闭订单状态
				ll_timer.setVisibility(View.GONE);
			}
		}
		// Tapping the goods block opens the group-buy item page by goods id, which is read from
		// the current order at click time.
		ll_goods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("id", grouobuyOrder.gid);
				ActivitySkipUtil.skip(ShopPoolBuyOrderDetailActivity.this,
						GroupPurchasePoolDetailActivity.class, bundle);
			}
		});
		// Captured once per render. The phone and chat listeners below use this local value, not a
		// later grouobuyOrder.
		MomentUserBean sellerUser = grouobuyOrder.sellerUser;
		// A new DAO is made on every render, so the null branch below is never taken after this
		// assignment.
		chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(this);
		if (sellerUser != null) {// 把店家信息存到数据库
			if (chatHistoryUserDao != null) {
				try {
					chatHistoryUserDao.insertToDB(sellerUser);
				} catch (DbException e) {
				}
			} else {
				chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(this);
				try {
					chatHistoryUserDao.insertToDB(sellerUser);
				} catch (DbException e) {
				}
			}

		}

		if (StringUtil.isNotNull(grouobuyOrder.psMsg)) {
			// Delivery info is shown after leading full-width spaces that are part of the
			// displayed text. Empty fields clear the text, so a previous order's value is not left
			// behind.
			tv_peisongxinxi.setText("　　　　　" + grouobuyOrder.psMsg);
		} else {
			tv_peisongxinxi.setText("");
		}
		if (StringUtil.isNotNull(grouobuyOrder.userMsg)) {
			tv_lianxixinxi.setText(grouobuyOrder.userMsg);
		} else {
			tv_lianxixinxi.setText("");
		}
		// The order amount (sum) is shown here and again as the paid amount below, while the unit
		// price row shows psum.
		tv_dingdanjine.setText("¥" + grouobuyOrder.sum);
		// 订单编号
		tv_dingdanbianhao.setText(grouobuyOrder.orderNum);
		// 留言
		if (StringUtil.isNotNull(grouobuyOrder.memo)) {
			ll_liuyan.setVisibility(View.VISIBLE);
			tv_liuyan.setText(grouobuyOrder.memo);
		} else {
			ll_liuyan.setVisibility(View.GONE);
		}
		// 配送方式
		if (grouobuyOrder.psType == 1) {
			tv_peisongfangshi.setText("快递包邮");
		} else if (grouobuyOrder.psType == 2) {
			tv_peisongfangshi.setText("送货上门");
		} else if (grouobuyOrder.psType == 3) {
			tv_peisongfangshi.setText("其他物流");
		}
		tv_yunfei.setText("¥" + grouobuyOrder.freight);// 运费
		// Image, spec and unit price come from the first entry of the order's item list.
		LoaderImageView.loadimage(grouobuyOrder.list.get(0).img,
				nv_shangpintupian, SoftApplication.imageLoaderOptions);
		// 商品数据
		tv_shangpinmingcheng.setText(grouobuyOrder.title);// 商品名称
		tv_shangpinyanse.setText("规格：" + grouobuyOrder.list.get(0).color);// 商品规格
		tv_shuliang.setText("x" + grouobuyOrder.count);// 商品数量
		tv_shangpindanjia.setText("¥" + grouobuyOrder.list.get(0).price);// 商品单价
		tv_xiadanshijian.setText(grouobuyOrder.orderTime);// 下单时间
		// 根据查询出来时间 判定显示哪个
		tv_zhifushijian.setText(grouobuyOrder.pay_time);// 支付时间
		tv_fahuoshijian.setText(grouobuyOrder.sendTime);// 发货时间
		tv_shouhuoshijian.setText(grouobuyOrder.receive_time);// 收货时间
		tv_tuihuoshijian.setText(grouobuyOrder.refound_time);// 退款时间
		tv_quxiaoshijian.setText(grouobuyOrder.cancel_time);// 取消时间
		// Refund and cancel rows appear whenever their time is present, but the status branch can
		// hide them again (status 0 always does).
		if (StringUtil.isNotNull(grouobuyOrder.refound_time)) {
			ll_tuihuoshijian.setVisibility(View.VISIBLE);
		} else {
			ll_tuihuoshijian.setVisibility(View.GONE);
		}
		if (StringUtil.isNotNull(grouobuyOrder.cancel_time)) {
			ll_quxiaoshijian.setVisibility(View.VISIBLE);
		} else {
			ll_quxiaoshijian.setVisibility(View.GONE);
		}
		// Status codes shown: 0 unpaid, 1 cancelled, 2 refunded, 3 paid, 4 shipped, 5 awaiting
		// evaluation, 6 evaluated, 7 closed. Each branch decides which time rows and action
		// buttons are visible. Action listeners are set only in the branch where the action
		// applies.
		if (grouobuyOrder.status == 0) {
			tv_zhuangtai.setText("未付款");
			ll_zhifushijian.setVisibility(View.GONE);// 支付时间
			ll_fahuoshijian.setVisibility(View.GONE);// 发货时间
			ll_shouhuoshijian.setVisibility(View.GONE);// 收货时间
			ll_tuihuoshijian.setVisibility(View.GONE);// 退款时间
			ll_quxiaoshijian.setVisibility(View.GONE);// 取消时间
			ll_wuliu_132.setVisibility(View.GONE);//查看物流
			ll_wuliu.setVisibility(View.GONE);
			tv_pingjia.setVisibility(View.GONE);
			tv_tuikuan.setVisibility(View.GONE);
			tv_zhifu.setVisibility(View.VISIBLE);
			tv_kefu1.setVisibility(View.VISIBLE);
			tv_tixingfahuo.setVisibility(View.GONE);
			// Paying starts with a server check in getJudgestate; the payment screen opens only
			// when that request completes.
			tv_zhifu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getJudgestate(grouobuyOrder);
				}
			});
		} else if (1 == grouobuyOrder.status) {
			tv_zhuangtai.setText("已取消");
			ll_zhifushijian.setVisibility(View.GONE);// 支付时间
			ll_fahuoshijian.setVisibility(View.GONE);// 发货时间
			ll_shouhuoshijian.setVisibility(View.GONE);// 收货时间
			ll_wuliu_132.setVisibility(View.GONE);//查看物流
			ll_wuliu.setVisibility(View.GONE);
			tv_pingjia.setVisibility(View.GONE);
			tv_tuikuan.setVisibility(View.GONE);
			tv_zhifu.setVisibility(View.GONE);
			tv_tixingfahuo.setVisibility(View.GONE);
			tv_kefu1.setVisibility(View.VISIBLE);
		} else if (2 == grouobuyOrder.status) {
			tv_zhuangtai.setText("已退款");
			ll_zhifushijian.setVisibility(View.VISIBLE);// 支付时间
			ll_fahuoshijian.setVisibility(View.GONE);// 发货时间
			ll_wuliu_132.setVisibility(View.GONE);//查看物流
			ll_shouhuoshijian.setVisibility(View.GONE);// 收货时间
			ll_wuliu.setVisibility(View.GONE);
			tv_pingjia.setVisibility(View.GONE);
			tv_tuikuan.setVisibility(View.GONE);
			tv_zhifu.setVisibility(View.GONE);
			tv_tixingfahuo.setVisibility(View.GONE);
			tv_kefu1.setVisibility(View.VISIBLE);
		} else if (3 == grouobuyOrder.status) {
			tv_zhuangtai.setText("已付款");
			ll_zhifushijian.setVisibility(View.VISIBLE);// 支付时间
			ll_fahuoshijian.setVisibility(View.GONE);// 发货时间
			ll_shouhuoshijian.setVisibility(View.GONE);// 收货时间
			ll_wuliu_132.setVisibility(View.GONE);//查看物流
			ll_wuliu.setVisibility(View.GONE);
			tv_pingjia.setVisibility(View.GONE);
			tv_zhifu.setVisibility(View.GONE);
			tv_tuikuan.setVisibility(View.VISIBLE);
			tv_tixingfahuo.setVisibility(View.GONE);
			// A confirmed refund posts status 2, which this page renders as refunded after the
			// refetch.
			tv_tuikuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showrefundDialog(grouobuyOrder);
				}
			});
		} else if (4 == grouobuyOrder.status) {
			tv_zhuangtai.setText("已发货");
			ll_zhifushijian.setVisibility(View.VISIBLE);// 支付时间
			ll_fahuoshijian.setVisibility(View.VISIBLE);// 发货时间
			ll_shouhuoshijian.setVisibility(View.GONE);// 收货时间
			ll_wuliu_132.setVisibility(View.GONE);//查看物流
			ll_wuliu.setVisibility(View.VISIBLE);
			tv_kefu1.setVisibility(View.GONE);
			tv_pingjia.setVisibility(View.GONE);
			tv_zhifu.setVisibility(View.GONE);
			tv_tuikuan.setVisibility(View.GONE);
			tv_tixingfahuo.setVisibility(View.GONE);
			// The logistics button is shown only when the order was shipped through a logistics
			// carrier (iswlfh == 1). The logistics screen receives the whole order and whereFlag
			// 7.
			if (grouobuyOrder.iswlfh == 1) {// 已物流发货
				tv_chakanwuliu.setVisibility(View.VISIBLE);
				tv_chakanwuliu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putInt("whereFlag", 7);
						bundle.putSerializable("grouobuyOrder", grouobuyOrder);
						ActivitySkipUtil.skip(
								ShopPoolBuyOrderDetailActivity.this,
								SearchExpressActivity.class, bundle);
					}
				});

			} else {
				tv_chakanwuliu.setVisibility(View.GONE);
			}
			// 确认收货
			tv_querenshouhuo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showConfirmreceiptDialog(grouobuyOrder);
				}
			});
		} else if (5 == grouobuyOrder.status) {
			tv_zhuangtai.setText("待评价");
			ll_zhifushijian.setVisibility(View.VISIBLE);// 支付时间
			ll_fahuoshijian.setVisibility(View.VISIBLE);// 发货时间
			if (grouobuyOrder.iswlfh == 1) { //已经物流配送
				ll_wuliu_132.setVisibility(View.VISIBLE);
			} else {
				ll_wuliu_132.setVisibility(View.GONE);
			}
			ll_shouhuoshijian.setVisibility(View.VISIBLE);// 收货时间
			ll_wuliu.setVisibility(View.GONE);
			tv_kefu1.setVisibility(View.VISIBLE);
			tv_pingjia.setVisibility(View.VISIBLE);
			tv_zhifu.setVisibility(View.GONE);
			tv_tuikuan.setVisibility(View.GONE);
			tv_tixingfahuo.setVisibility(View.GONE);
			// The evaluation screen gets the goods id as "gid" and the order id as "bid".
			tv_pingjia.setOnClickListener(new View.OnClickListener() {// 点击评价

						@Override
						public void onClick(View v) {
							Bundle extras = new Bundle();
							extras.putInt("gid", grouobuyOrder.gid);
							extras.putInt("bid", grouobuyOrder.orderid);
							ActivitySkipUtil
									.skip(ShopPoolBuyOrderDetailActivity.this,
											PresidentEvaluationActivity.class,
											extras);
						}
					});
		} else if (6 == grouobuyOrder.status) {
			tv_zhuangtai.setText("已评价");
			if (grouobuyOrder.iswlfh == 1) { //已经物流配送
				ll_wuliu_132.setVisibility(View.VISIBLE);
			} else {// 不是物流配送
				ll_wuliu_132.setVisibility(View.GONE);
			}
			ll_zhifushijian.setVisibility(View.VISIBLE);// 支付时间
			ll_fahuoshijian.setVisibility(View.VISIBLE);// 发货时间
			ll_shouhuoshijian.setVisibility(View.VISIBLE);// 收货时间
			ll_wuliu.setVisibility(View.GONE);
			tv_kefu1.setVisibility(View.VISIBLE);
			tv_pingjia.setVisibility(View.GONE);
			tv_zhifu.setVisibility(View.GONE);
			tv_tuikuan.setVisibility(View.GONE);
			tv_tixingfahuo.setVisibility(View.GONE);
		} else if (7 == grouobuyOrder.status) {
			tv_zhuangtai.setText("已关闭");
			ll_zhifushijian.setVisibility(View.GONE);// 支付时间
			ll_wuliu_132.setVisibility(View.GONE);
			ll_fahuoshijian.setVisibility(View.GONE);// 发货时间
			ll_shouhuoshijian.setVisibility(View.GONE);// 收货时间
			tv_kefu1.setVisibility(View.VISIBLE);
			ll_wuliu.setVisibility(View.GONE);
			tv_pingjia.setVisibility(View.GONE);
			tv_zhifu.setVisibility(View.GONE);
			tv_tuikuan.setVisibility(View.GONE);
			tv_tixingfahuo.setVisibility(View.GONE);
		}
		// This listener is set for every status, but the row is visible only in statuses 5 and 6
		// with iswlfh == 1.
		ll_wuliu_132.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("whereFlag", 7);
				bundle.putSerializable("grouobuyOrder", grouobuyOrder);
				ActivitySkipUtil.skip(ShopPoolBuyOrderDetailActivity.this,
						SearchExpressActivity.class, bundle);
			}
		});
		// The payment-method row is hidden only for unpaid orders. Pay type 1 is Alipay and 2 is
		// WeChat Pay; other values leave the earlier text.
		if (grouobuyOrder.status == 0) {
			ll_zhifufangshi.setVisibility(View.GONE);
		} else {
			ll_zhifufangshi.setVisibility(View.VISIBLE);
		}
		if (1 == grouobuyOrder.payType) {
			tv_zhifufangshi.setText("支付宝支付");
		} else if (2 == grouobuyOrder.payType) {
			tv_zhifufangshi.setText("微信支付");
		}
		// The strike-through flag is OR'ed into the existing paint flags, so other flags survive
		// and repeated renders change nothing. The original price is shown only when it is above
		// zero.
		tv_yuanjiajine.getPaint().setFlags(tv_yuanjiajine.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置字体横划
		tv_yuanjiajine.setText(grouobuyOrder.original_price + "");
		if (grouobuyOrder.original_price > 0) {
			tv_yuanjia.setVisibility(View.VISIBLE);
			tv_yuanjiajine.setVisibility(View.VISIBLE);
		} else {
			tv_yuanjia.setVisibility(View.GONE);
			tv_yuanjiajine.setVisibility(View.GONE);
		}
		tv_zhifujine.setText("¥" + grouobuyOrder.sum);
		tv_danjia.setText("¥" + grouobuyOrder.psum);
		// Dials the seller's phone, with separate toasts for a missing seller and a missing
		// number.
		iv_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sellerUser != null) {
					if (StringUtil.isNotNull(sellerUser.phone)) {
						PhoneUtil.callThePhone(
								ShopPoolBuyOrderDetailActivity.this,
								sellerUser.phone);
					} else {
						showToast("号码为空");
					}
				} else {
					showToast("获取信息失败");
				}

			}
		});

		// Opens a one-to-one chat (chatType 1) with the seller, passing uid, mobile as the chat
		// user id, avatar and name.
		iv_chat.setOnClickListener(new View.OnClickListener() {// 点击发送给卖家信息

					@Override
					public void onClick(View v) {
						if (sellerUser != null) {
							startActivity(new Intent(
									ShopPoolBuyOrderDetailActivity.this,
									ChatActivity.class)
									.putExtra("uid", sellerUser.uid)
									.putExtra("userId", sellerUser.mobile)
									.putExtra("avatar", sellerUser.avatar)
									.putExtra("userName",
											sellerUser.username)
									.putExtra("chatType", 1));
						} else {
							showToast("获取信息失败");
						}

					}
				});
		// Both customer-service entries trigger the same config lookup and call.
		tv_kefu1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getkefu();
			}
		});
		tv_kefu2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getkefu();

			}
		});
		// Copies a plain-text summary to the clipboard. Order number and contact text are read
		// from the views already filled by this render. The amount is psum, and the buyer's note
		// is included only when non-empty. The toast is shown before the copy happens.
		iv_copy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showToast("订单信息已复制");
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// 复制的文本内容
				if (StringUtil.isNotNull(grouobuyOrder.memo)) {
					cmb.setText("订单号："
							+ tv_dingdanbianhao.getText().toString().trim()
							+ "\n配送信息:" + (StringUtil.isNotNull(grouobuyOrder.psMsg) ? grouobuyOrder.psMsg : "") + " "
							+ tv_lianxixinxi.getText().toString() + "\n配送方式:"
							+ tv_peisongfangshi.getText().toString() + "\n买家留言:"
							+ grouobuyOrder.memo + "\n金额:¥"
							+ grouobuyOrder.psum);

				} else {
					cmb.setText("订单号："
							+ tv_dingdanbianhao.getText().toString().trim()
							+ "\n配送信息:" + (StringUtil.isNotNull(grouobuyOrder.psMsg) ? grouobuyOrder.psMsg : "") + " "
							+ tv_lianxixinxi.getText().toString() + "\n配送方式:"
							+ tv_peisongfangshi.getText().toString() + "\n金额:¥"
							+ grouobuyOrder.psum);
				}

			}
		});
		// The seller-note icon appears only when a seller remark exists; tapping it opens a screen
		// with that text under "message".
		if (StringUtil.isNotNull(grouobuyOrder.sellerRemark)) {
			iv_message.setVisibility(View.VISIBLE);
		} else {
			iv_message.setVisibility(View.GONE);
		}
		iv_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("message", grouobuyOrder.sellerRemark);
				ActivitySkipUtil.skip(ShopPoolBuyOrderDetailActivity.this,
						SellerMessageActivity.class, bundle);
			}
		});
	}

	/**
	 * Fetches config group 7 and scans it for item code "1" to get the service number. The loop
	 * keeps the last match. The call goes ahead only when the number is non-blank after trimming;
	 * otherwise the "number empty" toast is shown.
	 */
	private void getkefu() {
		Request request = RequestMaker.getInstance().getUrl(7);
		getNetWorkData(request,
				new AbstractOnCompleteListener<UrlItemListResponse>(this) {
					@Override
					protected void complete(UrlItemListResponse result) {
						List<UrlItem> list = result.list;
						for (int i = 0; i < list.size(); i++) {
							UrlItem urlItem2 = list.get(i);
							if (urlItem2.itemCode.equals("1")) {
								UrlItem urlItem3 = list.get(i);
								kefu = urlItem3.itemValue;
							}
						}
						if (kefu != null && !"".equals(kefu.trim())) {// 拨打客服电话
							if (StringUtil.isNotNull(kefu)) {
								PhoneUtil.callThePhone(
										ShopPoolBuyOrderDetailActivity.this,
										kefu);
							}
						} else {
							showToast("号码为空");
						}
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}
				});
	}

	/**
	 * Shows the confirm-receipt dialog for the given order. Only the confirm button changes state;
	 * both buttons dismiss the dialog.
	 */
	protected void showConfirmreceiptDialog(final GroupOrderListBean grouobuyOrder2) {
		final CustomDialog showNumberDialog = new CustomDialog(
				ShopPoolBuyOrderDetailActivity.this, R.layout.confirmreceipt_dialog,
				R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog
				.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog
				.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeOrderState(grouobuyOrder2.orderid, 5);
				showNumberDialog.dismiss();
			}

		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNumberDialog.dismiss();
			}
		});
		showNumberDialog.show();
	}

	// 退款弹框
	protected void showrefundDialog(final GroupOrderListBean grouobuyOrder2) {
		final CustomDialog showNumberDialog = new CustomDialog(
				ShopPoolBuyOrderDetailActivity.this, R.layout.refund_dialog,
				R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog
				.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog
				.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeOrderState(grouobuyOrder2.orderid, 2);
				showNumberDialog.dismiss();
			}

		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNumberDialog.dismiss();
			}
		});
		showNumberDialog.show();

	}

	/** 修改订单状态 */
	private void changeOrderState(int bid, final int status) {
		showProgressDialog();
		Request request = RequestMaker.getInstance().changeOrderState(bid,
				status);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				this) {
			@Override
			protected void complete(SubBaseResponse result) {
				//刷新界面
				getSaleOrderDetail();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

		});

	}

	/** 判断是否能支付 */
	protected void getJudgestate(final GroupOrderListBean grouobuyOrder) {
		Request request = RequestMaker.getInstance().getGroupJudgestate(2,
				grouobuyOrder.gid, grouobuyOrder.orderid, grouobuyOrder.sum);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				this) {

			@Override
			protected void complete(SubBaseResponse result) {
				Bundle bundle = new Bundle();
				bundle.putInt("orderType", 4);
				bundle.putString("title", grouobuyOrder.title);
				bundle.putString("orderNum", grouobuyOrder.orderNum);
				bundle.putString("payNumber", grouobuyOrder.payNumber);
				bundle.putDouble("sum", grouobuyOrder.sum);
				ActivitySkipUtil.skip(ShopPoolBuyOrderDetailActivity.this,
						OrderChangePayTypeActivity.class, bundle);
			}

			@Override
			protected void closeLoading() {

			}
		});
	}

	/** 获取支付宝签名后调用支付 */

	protected void getAliPaySign(final GroupOrderListBean grouobuyOrder) {
		showProgressDialog();
		Request request = RequestMaker
				.getInstance()
				.getAliPaySignRequest(
						4, grouobuyOrder.title, grouobuyOrder.payNumber,
						grouobuyOrder.sum,
						SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request,
				new AbstractOnCompleteListener<AliPaySignResponse>(this) {
					@Override
					protected void complete(AliPaySignResponse result) {
						if (StringUtil.isNotNull(result.payLink)) {
							pay(result.payLink);
						}
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}
				});
	}

	// pay
	private void pay(final String payLink) {

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(ShopPoolBuyOrderDetailActivity.this);
				String result = alipay.pay(payLink);
				LogUtil.I("支付结果：" + result);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	private static final int SDK_PAY_FLAG = 1;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(ShopPoolBuyOrderDetailActivity.this,
							"支付成功", Toast.LENGTH_SHORT).show();
					//刷新界面
					getSaleOrderDetail();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(ShopPoolBuyOrderDetailActivity.this,
								"支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(ShopPoolBuyOrderDetailActivity.this,
								"待付款订单24小时后自动关闭", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	protected boolean checkApk;

	// 判断应用是否已安装
	private boolean checkApkExist(Context context, String packageName) {
		boolean exists = false;
		if (packageName != null && !"".equals(packageName)) {
			try {
				context.getPackageManager().getApplicationInfo(packageName, 0);
				exists = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return exists;
	}

	@Override
	public void onClickEvent(View v) {

	}
}
