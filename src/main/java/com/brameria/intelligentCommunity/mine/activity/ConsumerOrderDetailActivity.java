/*
 * Shows one shop order to its buyer. The order number comes from the launching intent, and every
 * onResume fetches the order detail, fills the goods-list adapter and calls setData to paint the
 * status, times, amounts and action button. The action button (tv_tuikuan) branches on
 * order.status: it opens the pay-type screen, opens a cancel or confirm-receipt dialog, or opens
 * the evaluation screen. The dialogs set the shared stateFlag before getUpdateState, which picks
 * its status-update request from that flag, so the flag must be set before the call. Alipay runs
 * PayTask on a worker thread and hands the result to mHandler on the main thread.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.adapter.ConsumerOrderDetailAdapter;
import com.brameria.intelligentCommunity.mine.bean.Order;
import com.brameria.intelligentCommunity.mine.bean.Orderdetail;
import com.brameria.intelligentCommunity.mine.bean.SellerUser;
import com.brameria.intelligentCommunity.mine.response.AliPaySignResponse;
import com.brameria.intelligentCommunity.mine.response.ShopOrderDetailResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.ComOrderGoodsDetailsActivity;
import com.brameria.intelligentCommunity.nearby.activity.OrderChangePayTypeActivity;
import com.brameria.intelligentCommunity.nearby.response.UrlItemListResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.DateUtil;
import com.brameria.intelligentCommunity.util.LogUtil;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.HandMCountDownTimerView;
import com.brameria.intelligentCommunity.widget.UnScrollableListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 消费者订单详情
 *
 */
public class ConsumerOrderDetailActivity extends BaseActivity {

	/**************************************************消费者*************************************************/
	private String order_num;
	/**
	 * Order lines from the last detail response, replaced on each load. It is also the full list
	 * that the "show others" button swaps into the adapter.
	 */
	private List<Orderdetail> orderdetail = new ArrayList<Orderdetail>();
	private TextView tv_zhuangtai, tv_shangpinmingcheng, tv_shangpinyanse, tv_shuliang, tv_kefu, tv_dingdanbianhao,
			tv_xiadanshijian, tv_dingdanjine, tv_quxiaoshijian, tv_tuikuan,tv_count,tv_tuihuoshijian;
	private UnScrollableListView lv_goodslist;
	private LinearLayout ll_zhifufangshi, ll_quxiaoshijian, ll_zhifushijian, ll_fahuoshijian, ll_shouhuoshijian,
			ll_tuihuoshijian;
	private TextView tv_zhifufangshi, tv_zhifushijian, tv_fahuoshijian, tv_shouhuoshijian, tv_zhifujine;
	private ImageView iv_phone, iv_chat, iv_copy;
	/**
	 * Chooses which request getUpdateState sends. The dialogs and the pay handler write it just
	 * before calling; -1 means nothing has been chosen yet.
	 */
	private int stateFlag = -1;
	/**
	 * Stays null until the first detail response arrives. The click handlers read it, so they rely
	 * on a finished load.
	 */
	private Order order = null;
	/**
	 * Seller of the loaded order, whose phone field the phone icon dials.
	 */
	private SellerUser sellerUser = null;
	private ConsumerOrderDetailAdapter adapter;
	/**
	 * Raw item value that DateUtil.getEndTime combines with order_time. It stays null when no
	 * stored item has code "23".
	 */
	private String closetime;// 自动关闭的时间
	private HandMCountDownTimerView timerView;// 倒计时控件
	private LinearLayout ll_timer, ll_dianji;
	/**
	 * Filled by getkefu from the entry with code "1" in a fresh URL-item response. It keeps its
	 * previous value when a later response has no such entry.
	 */
	private String kefu;
	private String phone;
	protected boolean checkApk;
	private TextView tv_peisong, tv_peisongxinxi, tv_danjia, tv_goods_count, tv_lianxixinxi,
			tv_peisongfangshi, tv_liuyan;
	private LinearLayout ll_lv;
	/**
	 * Only the first load, started by the first onResume, shows the progress dialog, because the
	 * flag is cleared right after that call. Later resumes refresh without it.
	 */
	private boolean isFirst = true;
	private Button btn_show_other;//显示其余按钮
	private RelativeLayout rl_show_other;
	private LinearLayout ll_message;//留言

	@Override
	public void setContentLayout() {
		// The activity must be started with an extras bundle carrying order_num. Without extras,
		// getExtras() returns null and this line throws.
		setContentView(R.layout.activity_consumer_order_detail);
		// Initialises the shared-preference helper that SharedPreUtil.getInstance() reads when the
		// stored URL items are loaded.
		SharedPreUtil.initSharedPreference(this);
		order_num = getIntent().getExtras().getString("order_num");
	}

	/**
	 * 设置标题并读取自动关闭时间
	 */
	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("订单详情");

		// 获取自动关闭时间
		List<UrlItem> list = SharedPreUtil.getInstance().getUrlItem();
		// Scans every stored item without breaking, so if several carry code "23" the last one
		// wins.
		for (int i = 0; i < list.size(); i++) {
			UrlItem entry = list.get(i);
			if (entry.itemCode.equals("23")) {
				UrlItem entrynew = list.get(i);
				closetime = entrynew.itemValue;
			}
		}

	}

	@Override
	public void initView() {
		timerView = (HandMCountDownTimerView) findViewById(R.id.timerView);
		ll_timer = (LinearLayout) findViewById(R.id.ll_timer);
		tv_kefu = (TextView) findViewById(R.id.tv_kefu);
		tv_zhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);
		tv_dingdanjine = (TextView) findViewById(R.id.tv_dingdanjine);

		tv_peisong = (TextView) findViewById(R.id.tv_peisong);
		tv_peisongxinxi = (TextView) findViewById(R.id.tv_peisongxinxi);
		tv_lianxixinxi = (TextView) findViewById(R.id.tv_lianxixinxi);
		tv_peisongfangshi = (TextView) findViewById(R.id.tv_peisongfangshi);
		tv_liuyan = (TextView) findViewById(R.id.tv_liuyan);
		tv_danjia = (TextView) findViewById(R.id.tv_danjia);
		tv_goods_count = (TextView) findViewById(R.id.tv_goods_count);

		lv_goodslist = (UnScrollableListView) findViewById(R.id.lv_goodslist);
		ll_lv = (LinearLayout) findViewById(R.id.ll_lv);
		ll_dianji = (LinearLayout) findViewById(R.id.ll_dianji);
		
		btn_show_other = (Button) findViewById(R.id.btn_show_other);
		rl_show_other = (RelativeLayout) findViewById(R.id.rl_show_other);
		// Stays hidden unless a loaded order has more than two lines.
		rl_show_other.setVisibility(View.GONE);
		
		ll_message = (LinearLayout) findViewById(R.id.ll_message);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_zhifujine = (TextView) findViewById(R.id.tv_zhifujine);

		tv_zhifufangshi = (TextView) findViewById(R.id.tv_zhifufangshi);
		ll_zhifufangshi = (LinearLayout) findViewById(R.id.ll_zhifufangshi);
		tv_xiadanshijian = (TextView) findViewById(R.id.tv_xiadanshijian);
		tv_dingdanbianhao = (TextView) findViewById(R.id.tv_dingdanbianhao);
		ll_zhifushijian = (LinearLayout) findViewById(R.id.ll_zhifushijian);
		tv_zhifushijian = (TextView) findViewById(R.id.tv_zhifushijian);
		ll_fahuoshijian = (LinearLayout) findViewById(R.id.ll_fahuoshijian);
		tv_fahuoshijian = (TextView) findViewById(R.id.tv_fahuoshijian);
		ll_shouhuoshijian = (LinearLayout) findViewById(R.id.ll_shouhuoshijian);
		tv_shouhuoshijian = (TextView) findViewById(R.id.tv_shouhuoshijian);
		ll_tuihuoshijian = (LinearLayout) findViewById(R.id.ll_tuihuoshijian);
		tv_tuihuoshijian = (TextView) findViewById(R.id.tv_tuihuoshijian);
		ll_quxiaoshijian = (LinearLayout) findViewById(R.id.ll_quxiaoshijian);
		tv_quxiaoshijian = (TextView) findViewById(R.id.tv_quxiaoshijian);

		tv_shangpinmingcheng = (TextView) findViewById(R.id.tv_shangpinmingcheng);
		tv_shangpinyanse = (TextView) findViewById(R.id.tv_shangpinyanse);
		tv_shuliang = (TextView) findViewById(R.id.tv_shuliang);
		iv_phone = (ImageView) findViewById(R.id.iv_phone);
		iv_chat = (ImageView) findViewById(R.id.iv_chat);
		iv_copy = (ImageView) findViewById(R.id.iv_copy);
		tv_tuikuan = (TextView) findViewById(R.id.tv_tuikuan);
		// Created once. Each later load only swaps its data through setList.
		adapter = new ConsumerOrderDetailAdapter(this);
		lv_goodslist.setAdapter(adapter);

		// The five views register the activity itself as their listener, and their ids are handled
		// in the switch in onClickEvent.
		btn_show_other.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
		tv_tuikuan.setOnClickListener(this);
		tv_kefu.setOnClickListener(this);
		iv_copy.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		lv_goodslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 跳到商品详情页面
				int count = adapter.getCount();
				// Positions outside the adapter's current count are ignored, so only a real order
				// line opens the goods page. The line's pid is passed in the bundle.
				if (position >= 0 && position < count) {
					Orderdetail mo = (Orderdetail) adapter.getItem(position);
					Bundle bundle = new Bundle();
					bundle.putInt("pid", mo.pid);
					ActivitySkipUtil.skip(ConsumerOrderDetailActivity.this, ComOrderGoodsDetailsActivity.class,
							bundle);
				}
			}
		});
	}

	/**
	 * 获取客服电话
	 */
	private void getkefu() {
		// Each tap on the customer-service label makes a new request and dials from its response,
		// so the dial waits for the network.
		Request request = RequestMaker.getInstance().getUrl(7);
		getNetWorkData(request, new AbstractOnCompleteListener<UrlItemListResponse>(ConsumerOrderDetailActivity.this) {
			@Override
			protected void complete(UrlItemListResponse response) {
				List<UrlItem> mlist = response.list;
				for (int i = 0; i < mlist.size(); i++) {
					UrlItem entry = mlist.get(i);
					if (entry.itemCode.equals("1")) {
						UrlItem entrynew = mlist.get(i);
						kefu = entrynew.itemValue;
					}
				}
				// A null or blank number only shows a toast. Anything else is handed to PhoneUtil
				// to dial.
				if (kefu == null || "".equals(kefu.trim())) {
					showToast("号码为空");
				} else {
					if (StringUtil.isNotNull(kefu)) {
						PhoneUtil.callThePhone(ConsumerOrderDetailActivity.this, kefu);
					}
				}

			}

			// This lookup shows no progress dialog, so there is nothing to dismiss.
			@Override
			protected void closeLoading() {
			}
		});

	}

	/**
	 * 从网络中获取数据
	 */
	private void getShopOrderDetail() {
		// Does nothing unless order_num passes StringUtil.isNotNull, so a missing order number
		// leaves the screen empty.
		if (StringUtil.isNotNull(order_num)) {
			if (isFirst) {
				showProgressDialog();
			}
			Request request = RequestMaker.getInstance().getShopOrderDetail(order_num);
			getNetWorkData(request, new AbstractOnCompleteListener<ShopOrderDetailResponse>(
					ConsumerOrderDetailActivity.this) {
				@Override
				protected void complete(ShopOrderDetailResponse response) {
					// A response without an order sets the field to null and leaves the views as
					// they were.
					order = response.order;
					if (order != null) {
						orderdetail = order.orderdetail;
						sellerUser = order.sellerUser;
						// A null or empty line list leaves the adapter's earlier rows in place.
						// setData still runs for the order.
						if (orderdetail != null) {
							if (orderdetail.size() > 0) {
								// With more than two lines, only the first two are listed. The
								// button reports size − 2 further kinds, and its click handler
								// swaps in the full list.
								if(orderdetail.size()>2){
									List<Orderdetail> mo=new ArrayList<Orderdetail>();
									rl_show_other.setVisibility(View.VISIBLE);
									// For example, 5 lines list the first two and label the button
									// 显示其余3种.
									btn_show_other.setText("显示其余"+(orderdetail.size()-2)+"种");
									mo.add(orderdetail.get(0));
									mo.add(orderdetail.get(1));
									adapter.setList(mo);	
								}else{
									rl_show_other.setVisibility(View.GONE);
									adapter.setList(orderdetail);
								}
							}
						}
						// The adapter is filled first, then every label is painted from the same
						// order object.
						setData(order);
					}
				}

				@Override
				protected void closeLoading() {
					// Runs for every load, including silent reloads, so dismissing a dialog that
					// was never shown must be harmless for the base class.
					dismissProgressDialog();
				}
			});
		}
	}

	/**
	 * Shows the countdown only for status 0, then fills the amount, delivery, payment and message
	 * fields, then uses the status switch to set the label, the action button and the visible time
	 * rows.
	 */
	protected void setData(Order order) {

		// 自动关闭时间（小时）
		String otime = order.order_time;
		String etime = DateUtil.getEndTime(otime, closetime);
		// 显示倒计时剩余时间
		// 关闭时间晚于当前时间时显示倒计时
		if (order.status == 0) {// 待付款
			// Both etime and sysTime must match this pattern. If either string fails to parse, its
			// calendar keeps the device time it was created with.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String nowtime = order.sysTime;
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			try {
				// The remaining time is measured from the server-supplied sysTime, not the device
				// clock.
				c1.setTime(format.parse(etime));
				c2.setTime(format.parse(nowtime));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			int result = c1.compareTo(c2);
			if (result > 0) {
				try {
					ll_timer.setVisibility(View.VISIBLE);
					Date now = format.parse(nowtime);
					Date end = format.parse(etime);
					// Example: l = 5,025,000 ms gives hour = 1, min = 83 − 60 = 23 and s = 5025 −
					// 3600 − 1380 = 45, so the timer starts at 1:23:45.
					long l = end.getTime() - now.getTime();
					long hour = l / (60 * 60 * 1000);
					long min = ((l / (60 * 1000)) - hour * 60);
					long s = (l / 1000 - hour * 60 * 60 - min * 60);

					// Each long part reaches int through its decimal string before being passed to
					// setTime.
					int hourint = Integer.parseInt("" + hour);
					int minint = Integer.parseInt("" + min);
					int ss = Integer.parseInt("" + s);
					// Every reload calls setTime and start again, so resuming the activity
					// restarts the countdown from the new server time.
					timerView.setTime(0, hourint, minint, ss);
					timerView.start();
					// 给倒计时注册监听
					timerView.settimeStopListener(new HandMCountDownTimerView.OntimeStopListener() {
						@Override
						public void ontimeStopListener() {
							ll_timer.setVisibility(View.GONE);
						}
					});
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				ll_timer.setVisibility(View.GONE);
			}
		}

		tv_dingdanjine.setText("¥" + order.sum);
		if (StringUtil.isNotNull(order.psMsg)) {
			// Full-width spaces indent the delivery text. The empty branch clears text left by an
			// earlier load.
			tv_peisongxinxi.setText("　　　　　" + order.psMsg);
		} else {
			tv_peisongxinxi.setText("");
		}

		tv_lianxixinxi.setText(order.userMsg);

		// A psDate of "1" shows the immediate-delivery label. Any other value is shown as it is.
		if (order.psDate.equals("1")) {
			tv_peisongfangshi.setText("立即配送");
		} else {
			tv_peisongfangshi.setText(order.psDate);
		}

		if (order.status == 0) {// 待付款不显示支付方式
			ll_zhifufangshi.setVisibility(View.GONE);
		} else {
			ll_zhifufangshi.setVisibility(View.VISIBLE);
			// payType 1 shows the Alipay label. Every other value shows the WeChat label.
			if (order.payType == 1) {
				tv_zhifufangshi.setText("支付宝支付");
			} else {
				tv_zhifufangshi.setText("微信支付");
			}
		}

		if (StringUtil.isNotNull(order.message)) {
			ll_message.setVisibility(View.VISIBLE);
			tv_liuyan.setText(order.message);
		} else {
			ll_message.setVisibility(View.GONE);
		}

		// Counts every order line, not just the two listed while the list is collapsed.
		tv_goods_count.setText("共" + orderdetail.size() + "种商品");
		tv_count.setText("总价：¥"+order.sum);
		// The unit-price label is always set to the fixed text ¥ 0.00.
		tv_danjia.setText("¥ 0.00");

		tv_zhifujine.setText("¥" + order.sum);
		tv_dingdanbianhao.setText(order.orderNum);
		tv_xiadanshijian.setText(order.order_time);
		// Each case sets only the views it names. Views a case leaves untouched keep the
		// visibility from the layout or an earlier load, and statuses outside 0–7 change only the
		// fields set above.
		switch (order.status) {
		case 0:// 待付款
			tv_zhuangtai.setText("待付款");
			// The button text matches the branch that onClickEvent takes for the same status.
			tv_tuikuan.setText("立即支付");
			break;
		case 1:// 已取消
			tv_tuikuan.setVisibility(View.GONE);
			tv_zhuangtai.setText("已取消");
			ll_quxiaoshijian.setVisibility(View.VISIBLE);
			tv_quxiaoshijian.setText(order.cancel_time);
			break;
		case 2:// 待发货
			if (StringUtil.isNotNull(order.pay_time)) {
				ll_zhifushijian.setVisibility(View.VISIBLE);
				tv_zhifushijian.setText(order.pay_time);
			} else {
				ll_zhifushijian.setVisibility(View.GONE);
			}
			tv_zhuangtai.setText("待发货");
			tv_tuikuan.setText("取消订单");
			break;
		case 3:// 待收货
			tv_zhuangtai.setText("待收货");
			tv_tuikuan.setText("确认收货");
			if (StringUtil.isNotNull(order.pay_time)) {
				ll_zhifushijian.setVisibility(View.VISIBLE);
				tv_zhifushijian.setText(order.pay_time);
			} else {
				ll_zhifushijian.setVisibility(View.GONE);
			}

			if (StringUtil.isNotNull(order.send_time)) {
				ll_fahuoshijian.setVisibility(View.VISIBLE);
				tv_fahuoshijian.setText(order.send_time);
			} else {
				ll_fahuoshijian.setVisibility(View.GONE);
			}

			break;
		case 4:// 待评价
			tv_zhuangtai.setText("待评价");
			tv_tuikuan.setText("评价");
			if (StringUtil.isNotNull(order.pay_time)) {
				ll_zhifushijian.setVisibility(View.VISIBLE);
				tv_zhifushijian.setText(order.pay_time);
			} else {
				ll_zhifushijian.setVisibility(View.GONE);
			}

			if (StringUtil.isNotNull(order.send_time)) {
				ll_fahuoshijian.setVisibility(View.VISIBLE);
				tv_fahuoshijian.setText(order.send_time);
			} else {
				ll_fahuoshijian.setVisibility(View.GONE);
			}

			if (StringUtil.isNotNull(order.receive_time)) {
				ll_shouhuoshijian.setVisibility(View.VISIBLE);
				tv_shouhuoshijian.setText(order.receive_time);
			} else {
				ll_shouhuoshijian.setVisibility(View.GONE);
			}
			break;
		case 5:// 已完成
			tv_tuikuan.setVisibility(View.GONE);
			tv_zhuangtai.setText("已完成");

			if (StringUtil.isNotNull(order.pay_time)) {
				ll_zhifushijian.setVisibility(View.VISIBLE);
				tv_zhifushijian.setText(order.pay_time);
			} else {
				ll_zhifushijian.setVisibility(View.GONE);
			}

			if (StringUtil.isNotNull(order.send_time)) {
				ll_fahuoshijian.setVisibility(View.VISIBLE);
				tv_fahuoshijian.setText(order.send_time);
			} else {
				ll_fahuoshijian.setVisibility(View.GONE);
			}

			if (StringUtil.isNotNull(order.receive_time)) {
				ll_shouhuoshijian.setVisibility(View.VISIBLE);
				tv_shouhuoshijian.setText(order.receive_time);
			} else {
				ll_shouhuoshijian.setVisibility(View.GONE);
			}

			break;
		case 6:// 已退款
			tv_tuikuan.setVisibility(View.GONE);

			// Unlike the other cases, the payment and refund rows are shown without checking for
			// empty times. The send and receive rows get their text but stay hidden.
			ll_zhifushijian.setVisibility(View.VISIBLE);
			tv_zhifushijian.setText(order.pay_time);

			ll_tuihuoshijian.setVisibility(View.VISIBLE);
			tv_tuihuoshijian.setText(order.refound_time);

			ll_fahuoshijian.setVisibility(View.GONE);
			tv_fahuoshijian.setText(order.send_time);

			ll_shouhuoshijian.setVisibility(View.GONE);
			tv_shouhuoshijian.setText(order.receive_time);
			tv_zhuangtai.setText("已退款");
			break;
		case 7:// 已关闭
			tv_tuikuan.setVisibility(View.GONE);
			tv_zhuangtai.setText("已关闭");
			if (StringUtil.isNotNull(order.pay_time)) {
				ll_zhifushijian.setVisibility(View.VISIBLE);
				tv_zhifushijian.setText(order.pay_time);
			} else {
				ll_zhifushijian.setVisibility(View.GONE);
			}
			if (StringUtil.isNotNull(order.send_time)) {
				ll_fahuoshijian.setVisibility(View.VISIBLE);
				tv_fahuoshijian.setText(order.send_time);
			} else {
				ll_fahuoshijian.setVisibility(View.GONE);
			}

			if (StringUtil.isNotNull(order.receive_time)) {
				ll_shouhuoshijian.setVisibility(View.VISIBLE);
				tv_shouhuoshijian.setText(order.receive_time);
			} else {
				ll_shouhuoshijian.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void onClickEvent(View v) {
		// order and sellerUser come from the last loaded response, so these actions assume at
		// least one load has finished.
		switch (v.getId()) {
		case R.id.iv_phone:
			phone = sellerUser.phone;
			if (phone == null || "".equals(phone.trim())) {
				showToast("号码为空");
			} else {
				if (StringUtil.isNotNull(phone)) {
					PhoneUtil.callThePhone(ConsumerOrderDetailActivity.this, phone);
				}
			}
			break;
		case R.id.iv_copy:
			showToast("订单号已复制");
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the shown text, which setData filled from order.orderNum.
			cmb.setText(tv_dingdanbianhao.getText().toString());
			break;
		case R.id.tv_tuikuan:
			// Only statuses 0, 2, 3 and 4 react. setData hides the button for 1, 5, 6 and 7.
			switch (order.status) {
			case 0:
				Bundle bundle = new Bundle();
				bundle.putInt("orderType", 2);
				// The first order line's product name becomes the title, and the order number is
				// passed both as orderNum and as payNumber.
				bundle.putString("title", order.orderdetail.get(0).pro_name);
				bundle.putString("orderNum", order.orderNum);
				bundle.putString("payNumber", order.orderNum);
				bundle.putDouble("sum", order.sum);
				ActivitySkipUtil.skip(this, OrderChangePayTypeActivity.class, bundle);
				break;
			case 2:// 点击确定取消
				showDialog(order);
				break;
			case 3:
				// Set before the dialog opens, so the confirm button's getUpdateState sends the
				// receipt request. Cancelling the dialog leaves the flag at 1.
				stateFlag = 1;
				showrefundDialog(order);// 显示是否确认收货
				break;
			case 4:// 评价
				Bundle extra = new Bundle();
				// sid and orderid go through Integer.valueOf, so a non-numeric value throws
				// NumberFormatException here.
				extra.putInt("sid", Integer.valueOf(order.sid));
				extra.putInt("orderid", Integer.valueOf(order.orderid));
				ActivitySkipUtil.skip(this, EvaluationActivity.class, extra);
				break;
			}
			break;
		case R.id.tv_kefu:
			getkefu();
			break;
		case R.id.btn_show_other:
			// Shows all lines and hides the button. The next onResume reload collapses the list to
			// two lines again.
			adapter.setList(orderdetail);
			rl_show_other.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 自定义弹出框(确认收货)
	 */
	private void showrefundDialog(final Order order) {
		// The caller has already set stateFlag to 1, so confirming sends the receipt update.
		// Either button closes the dialog.
		final CustomDialog showNumberDialog = new CustomDialog(this, R.layout.confirmreceipt_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);

		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail reload is started once the update's response arrives.
				getUpdateState(order);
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

	/**
	 * 自定义弹出框（取消订单）
	 */
	private void showDialog(final Order order) {
		// Unlike the receipt dialog, this one sets stateFlag only when the user confirms.
		// Confirming sends the request with status 6, the code setData labels 已退款.
		final CustomDialog showNumberDialog = new CustomDialog(this, R.layout.cancelorder_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);

		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stateFlag = 3;
				getUpdateState(order);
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

	/**
	 * 获取支付宝支付字符串
	 */
	private void getAliPaySign(Order order) {
		// Asks the server to sign an Alipay order built from the first line's product name, the
		// order number, the sum and the signed-in user's uid. A non-empty payLink is passed to
		// pay().
		if (StringUtil.isNotNull("" + order.sum)) {
			showProgressDialog();
			Request request = RequestMaker.getInstance().getAliPaySignRequest(2, order.orderdetail.get(0).pro_name,
					order.orderNum, Double.parseDouble(order.sum.toString()),
					SoftApplication.softApplication.getUserInfo().uid);
			getNetWorkData(request, new AbstractOnCompleteListener<AliPaySignResponse>(
					ConsumerOrderDetailActivity.this) {
				@Override
				protected void complete(AliPaySignResponse response) {
					if (StringUtil.isNotNull(response.payLink)) {
						pay(response.payLink);
					}
				}

				@Override
				protected void closeLoading() {
					dismissProgressDialog();
				}
			});
		} else {
			showToast("总价为空");
		}
	}

	protected void pay(final String payLink) {
		// The result string returns through mHandler, so the toasts and the status update run on
		// the thread that owns the handler, not on the worker.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(ConsumerOrderDetailActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payLink);
				LogUtil.I("支付结果：" + result);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Created during construction without a Looper argument, so it binds to the thread that builds
	 * the activity and handles the pay results there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(ConsumerOrderDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					Toast.makeText(ConsumerOrderDetailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					Toast.makeText(ConsumerOrderDetailActivity.this, "待付款订单24小时后自动关闭", Toast.LENGTH_SHORT).show();
					stateFlag = 7;
					getUpdateState(order);
				}
				
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * 检查支付宝客户端
	 */
	@SuppressWarnings("unused")
	private boolean checkApkExist(Context context, String packageName) {
		// Returns false for a null or empty package name, or when PackageManager throws
		// NameNotFoundException. It returns true when application info for the package is found.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 从网络中获取修改后的状态修改数据
	 */
	protected void getUpdateState(Order order) {
		// Maps stateFlag to a request. Flag 1 sends status 4 (labelled 待评价) with the uid, flag 2
		// resends the current status, and flag 3 sends status 6. orderid is parsed with
		// Integer.valueOf.
		showProgressDialog();
		Request request = null;
		if (stateFlag == 1) {
			request = RequestMaker.getInstance().getUpdateStateTwo(Integer.valueOf(order.orderid), 4,
					SoftApplication.softApplication.getUserInfo().uid);
		}
		if (stateFlag == 2) {
			request = RequestMaker.getInstance().getUpdateStateThree(Integer.valueOf(order.orderid),
					Integer.valueOf(order.status));
		}
		if (stateFlag == 3) {
			request = RequestMaker.getInstance().getUpdateStateTh(Integer.valueOf(order.orderid), 6);
		}

		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(ConsumerOrderDetailActivity.this) {

			@Override
			protected void complete(SubBaseResponse response) {
				// Redraws the list; after confirming receipt the order is fetched again.
				adapter.notifyDataSetChanged();
				// Only the receipt confirmation reloads the order here. After a cancellation, the
				// shown status stays until the next onResume.
				if (stateFlag == 1) {
					getShopOrderDetail();
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void onResume() {
		// Reloads on every resume, so coming back from the payment or evaluation screen shows the
		// server's current state.
		super.onResume();
		getShopOrderDetail();
		isFirst = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it does not keep ticking after the activity is destroyed.
		timerView.stop();
	}

}
