/*
 * Shows the seller's detail view of one group-buy sale order, identified by the "order_num" intent
 * extra. Each onResume fetches the order through getSaleOrderDetail. On success the order is
 * stored in grouobuyOrder, and setDate fills the views, picks the visible rows and action bars
 * from the order's status code, and binds the click handlers. The handlers pass the order to other
 * screens (price change, closing, logistics delivery, express lookup), call or chat with the
 * buyer, fetch and dial a service number, or copy an order summary. Confirming a shipment without
 * logistics posts status 4 through changeOrderState, which then reloads the detail so the screen
 * shows the new state.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.ChatHistoryUser_DetailBeanDao;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.mine.bean.ColorList;
import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.adapter.ShoppoolOrderDetailAdapter;
import com.brameria.intelligentCommunity.nearby.response.GroupUserOrderDetailResponse;
import com.brameria.intelligentCommunity.nearby.response.UrlItemListResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.UnScrollableListView;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售方销售订单详情
 */
public class ShopPoolSaleOrderDetailActivity extends BaseActivity {

	/**
	 * Read from the launching intent in setContentLayout and used as the only argument of the
	 * detail request, so the activity must be started with extras holding "order_num".
	 */
	private String order_num;
	private ScrollView scroll;
	private TextView tv_zhuangtai, tv_guanbiliyou, tv_dingdanjine, tv_peisong, tv_peisongxinxi, tv_lianxixinxi,
			tv_peisongfangshi, tv_yunfei, tv_liuyan, tv_danjia, tv_zhifufangshi, tv_zhifujine, tv_yuanjia,
			tv_yuanjiajine, tv_xiadanshijian, tv_dingdanbianhao, tv_zhifushijian, tv_fahuoshijian;
	private TextView tv_shouhuoshijian, tv_tuihuoshijian, tv_quxiaoshijian, tv_guanbishijian, tv_chakanwuliu;
	private TextView tv_fahuo, tv_wuliufahuo;
	private TextView tv_kefu1, tv_kefu2, tv_kefu3;
	private TextView tv_shouhouxiangqing, tv_gaijia, tv_guanbi;
	private ImageView iv_copy, iv_phone, iv_chat;
	private LinearLayout ll_lv, ll_liuyan, ll_zhifufangshi, ll_dianji, ll_fahuo, ll_gongneng;
	private LinearLayout ll_zhifushijian, ll_fahuoshijian, ll_guanbiliyou, ll_shouhuoshijian, ll_tuihuoshijian,
			ll_quxiaoshijian, ll_wuliu, ll_guanbi;
	/**
	 * Last order returned by the detail request; null until the first good response. The click
	 * handlers bound in setDate read this field at click time, so after a reload they act on the
	 * newest order.
	 */
	protected GroupOrderListBean grouobuyOrder;
	private Button btn_show_other;
	private RelativeLayout rl_show_other;
	private UnScrollableListView lv_goodslist;
	private ShoppoolOrderDetailAdapter adapter;
	/**
	 * Set by getkefu from the list entry whose itemCode is "1" and never reset, so a later
	 * response without that entry still dials the earlier number.
	 */
	private String kefu;// 客服电话
	/**
	 * Full item list of the current order. The adapter may show only its first two entries until
	 * btn_show_other swaps this whole list in.
	 */
	private List<ColorList> colorList;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_poolsaleorderdetails);
		// Runs in setContentLayout, before initView and before any request, so order_num is set by
		// the time onResume first loads the detail.
		order_num = getIntent().getExtras().getString("order_num");
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("订单详情");
	}

	@Override
	public void initView() {
		scroll = (ScrollView) findViewById(R.id.scroll);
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
		tv_yuanjia = (TextView) findViewById(R.id.tv_yuanjia);
		tv_yuanjiajine = (TextView) findViewById(R.id.tv_yuanjiajine);
		tv_kefu1 = (TextView) findViewById(R.id.tv_kefu1);
		tv_kefu2 = (TextView) findViewById(R.id.tv_kefu2);
		tv_kefu3 = (TextView) findViewById(R.id.tv_kefu3);
		ll_liuyan = (LinearLayout) findViewById(R.id.ll_liuyan);
		ll_zhifufangshi = (LinearLayout) findViewById(R.id.ll_zhifufangshi);
		ll_guanbiliyou = (LinearLayout) findViewById(R.id.ll_guanbiliyou);
		ll_wuliu = (LinearLayout) findViewById(R.id.ll_wuliu);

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

		ll_guanbi = (LinearLayout) findViewById(R.id.ll_guanbi);
		tv_guanbishijian = (TextView) findViewById(R.id.tv_guanbishijian);

		lv_goodslist = (UnScrollableListView) findViewById(R.id.lv_goodslist);
		// Keeps the list inside the ScrollView from taking focus. The scroll position is reset
		// separately in onResume.
		lv_goodslist.setFocusable(false);

		ll_lv = (LinearLayout) findViewById(R.id.ll_lv);

		rl_show_other = (RelativeLayout) findViewById(R.id.rl_show_other);
		btn_show_other = (Button) findViewById(R.id.btn_show_other);
		// The activity itself is the listener here, and the button's id is handled in
		// onClickEvent, unlike the other views, which get anonymous listeners in setDate.
		btn_show_other.setOnClickListener(this);

		iv_phone = (ImageView) findViewById(R.id.iv_phone);
		iv_chat = (ImageView) findViewById(R.id.iv_chat);
		iv_copy = (ImageView) findViewById(R.id.iv_copy);

		ll_dianji = (LinearLayout) findViewById(R.id.ll_dianji);
		ll_fahuo = (LinearLayout) findViewById(R.id.ll_fahuo);
		ll_gongneng = (LinearLayout) findViewById(R.id.ll_gongneng);

		tv_shouhouxiangqing = (TextView) findViewById(R.id.tv_shouhouxiangqing);
		tv_chakanwuliu = (TextView) findViewById(R.id.tv_chakanwuliu);
		tv_fahuo = (TextView) findViewById(R.id.tv_fahuo);
		tv_wuliufahuo = (TextView) findViewById(R.id.tv_wuliufahuo);
		tv_gaijia = (TextView) findViewById(R.id.tv_gaijia);
		tv_guanbi = (TextView) findViewById(R.id.tv_guanbi);

		// The adapter starts empty; setDate gives it either the first two items or the full list
		// once an order arrives.
		adapter = new ShoppoolOrderDetailAdapter(this);
		lv_goodslist.setAdapter(adapter);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the front, so changes made on the price-change, close or
		// logistics screens show up when the user comes back.
		getSaleOrderDetail();

		// 将滚动条放在上面
		scroll.smoothScrollTo(0, 50);
		// The smooth scroll starts before the new data is laid out. Posting a plain scrollTo
		// repeats it once the queued UI work has run, so the view stays near the top.
		scroll.post(new Runnable() {
			@Override
			public void run() {
				scroll.scrollTo(0, 50);
			}
		});
	}

	/**
	 * Requests the order by order_num, and closeLoading hides any progress dialog. If the response
	 * holds no order, only a toast is shown, and grouobuyOrder and the views keep their previous
	 * contents.
	 */
	private void getSaleOrderDetail() {
		Request request = RequestMaker.getInstance().getSaleOrderDetail(order_num);
		getNetWorkData(request, new AbstractOnCompleteListener<GroupUserOrderDetailResponse>(this) {
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(GroupUserOrderDetailResponse result) {

				GroupOrderListBean order = result.grouobuyOrder;

				if (order == null) {
					showToast("获取订单信息失败");
				} else {
					grouobuyOrder = order;
					setDate();
				}
			}
		});
	}

	/**
	 * Fills the whole screen from grouobuyOrder, so it may only run once that field is set. It is
	 * called after each successful load and rebinds every listener, replacing the ones from the
	 * previous call.
	 */
	protected void setDate() {

		// The closing-time and closing-reason rows appear only for status 7, and each only when
		// its own text is present. Any other status hides both.
		if (StringUtil.isNotNull(grouobuyOrder.gb_time) && grouobuyOrder.status == 7) {
			ll_guanbi.setVisibility(View.VISIBLE);
			tv_guanbishijian.setText(grouobuyOrder.gb_time);
		} else {
			ll_guanbi.setVisibility(View.GONE);
		}

		if (StringUtil.isNotNull(grouobuyOrder.gbly) && grouobuyOrder.status == 7) {
			tv_guanbiliyou.setText(grouobuyOrder.gbly);
			ll_guanbiliyou.setVisibility(View.VISIBLE);
		} else {
			ll_guanbiliyou.setVisibility(View.GONE);
		}
		colorList = grouobuyOrder.list;
		List<ColorList> list = new ArrayList<ColorList>();
		// Example: with 5 items, the first two go to the adapter and the expand row shows. With 2
		// items, the full list goes in and the row hides. A null or empty list leaves the adapter
		// and the row as they were.
		if (colorList != null && colorList.size() > 0) {
			if (colorList.size() > 2) {
				rl_show_other.setVisibility(View.VISIBLE);
				list.add(colorList.get(0));
				list.add(colorList.get(1));
				adapter.setList(list);
			} else {
				rl_show_other.setVisibility(View.GONE);
				adapter.setList(colorList);
			}
		}

		lv_goodslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				// Positions outside the adapter's range are ignored. Every item opens the same
				// pool detail using the order's gid; the clicked item is not passed along.
				if (position >= 0 && position < count) {
					ColorList item = (ColorList) adapter.getItem(position);
					Bundle bundle = new Bundle();
					bundle.putInt("id", grouobuyOrder.gid);
					ActivitySkipUtil.skip(ShopPoolSaleOrderDetailActivity.this, GroupPurchasePoolDetailActivity.class,
							bundle);
				}
			}
		});
		// Kept final so the phone and chat listeners below can capture it. When present, the buyer
		// is written to the local chat-history store, and a DbException is swallowed so a storage
		// failure does not stop the screen from filling.
		final MomentUserBean buyersUser = grouobuyOrder.buyersUser;
		if (buyersUser != null) {
			chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(this);
			if (chatHistoryUserDao != null) {
				try {
					chatHistoryUserDao.insertToDB(buyersUser);
				} catch (DbException e) {
				}
			} else {
				chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(this);
				try {
					chatHistoryUserDao.insertToDB(buyersUser);
				} catch (DbException e) {
				}
			}
		}
		if (StringUtil.isNotNull(grouobuyOrder.psMsg)) {
			// The five full-width spaces indent the delivery text. A missing psMsg clears the
			// view, so no stale text stays after a reload.
			tv_peisongxinxi.setText("　　　　　" + grouobuyOrder.psMsg);// 配送信息:
		} else {
			tv_peisongxinxi.setText("");
		}

		if (StringUtil.isNotNull(grouobuyOrder.userMsg)) {
			tv_lianxixinxi.setText(grouobuyOrder.userMsg);
		} else {
			tv_lianxixinxi.setText("");
		}
		// The amount is appended by plain string conversion with no formatting, e.g. a sum of 12.5
		// shows as "¥12.5".
		tv_dingdanjine.setText("¥" + grouobuyOrder.sum);// 订单金额
		tv_dingdanbianhao.setText(grouobuyOrder.orderNum);
		if (StringUtil.isNotNull(grouobuyOrder.memo)) {
			ll_liuyan.setVisibility(View.VISIBLE);
			tv_liuyan.setText(grouobuyOrder.memo);
		} else {
			ll_liuyan.setVisibility(View.GONE);
		}

		// 快递包邮 送货上门 其他物流
		if (grouobuyOrder.psType == 1) {
			// A psType other than 1, 2 or 3 sets no text, so the view keeps whatever it showed
			// before. The copy action also reads this text.
			tv_peisongfangshi.setText("快递包邮");
		} else if (grouobuyOrder.psType == 2) {
			tv_peisongfangshi.setText("送货上门");
		} else if (grouobuyOrder.psType == 3) {
			tv_peisongfangshi.setText("其他物流");
		}
		tv_yunfei.setText("¥" + grouobuyOrder.freight);// 运费
		// All time texts are set here regardless of status. Whether their rows show is decided by
		// the refund and cancel checks and then by the status branches below, which run later and
		// so take precedence.
		tv_xiadanshijian.setText(grouobuyOrder.orderTime);
		tv_zhifushijian.setText(grouobuyOrder.pay_time);
		tv_fahuoshijian.setText(grouobuyOrder.sendTime);
		tv_shouhuoshijian.setText(grouobuyOrder.receive_time);
		tv_tuihuoshijian.setText(grouobuyOrder.refound_time);
		tv_quxiaoshijian.setText(grouobuyOrder.cancel_time);

		// The refund and cancel rows show when their times exist. Only the status 0 branch hides
		// both again; the other branches leave these two rows as set here.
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

		// Each branch sets the status label and the visibility of the time rows, the logistics row
		// and link, the first service link, the shipping bar and the price-change/close bar. Any
		// status outside 0–7 leaves the previous visibility untouched.
		if (grouobuyOrder.status == 0) {// 未付款
			tv_zhuangtai.setText("未付款");
			ll_zhifushijian.setVisibility(View.GONE);
			ll_fahuoshijian.setVisibility(View.GONE);
			ll_shouhuoshijian.setVisibility(View.GONE);
			ll_wuliu.setVisibility(View.GONE);
			ll_tuihuoshijian.setVisibility(View.GONE);
			ll_quxiaoshijian.setVisibility(View.GONE);
			ll_dianji.setVisibility(View.VISIBLE);
			ll_gongneng.setVisibility(View.VISIBLE);
			ll_fahuo.setVisibility(View.GONE);
			tv_kefu1.setVisibility(View.GONE);
			tv_chakanwuliu.setVisibility(View.GONE);

			// Price change and closing both receive fromFlag 2 and the whole serialized order; the
			// reload in onResume shows their result on return.
			tv_gaijia.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("fromFlag", 2);
					bundle.putSerializable("grouobuyOrder", grouobuyOrder);
					ActivitySkipUtil.skip(ShopPoolSaleOrderDetailActivity.this, ChangePriceActivity.class, bundle);
				}
			});
			tv_guanbi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("fromFlag", 2);
					bundle.putSerializable("grouobuyOrder", grouobuyOrder);
					ActivitySkipUtil.skip(ShopPoolSaleOrderDetailActivity.this, CloseOrderActivity.class, bundle);
				}
			});
		} else if (1 == grouobuyOrder.status) {// 已取消
			tv_zhuangtai.setText("已取消");
			ll_zhifushijian.setVisibility(View.GONE);
			ll_fahuoshijian.setVisibility(View.GONE);
			ll_wuliu.setVisibility(View.GONE);
			ll_shouhuoshijian.setVisibility(View.GONE);
			tv_chakanwuliu.setVisibility(View.GONE);

			tv_kefu1.setVisibility(View.VISIBLE);
			ll_fahuo.setVisibility(View.GONE);
			ll_gongneng.setVisibility(View.GONE);
		} else if (2 == grouobuyOrder.status) {// 已退款
			tv_zhuangtai.setText("已退款");
			ll_zhifushijian.setVisibility(View.VISIBLE);
			ll_fahuoshijian.setVisibility(View.GONE);
			ll_shouhuoshijian.setVisibility(View.GONE);
			ll_wuliu.setVisibility(View.GONE);
			tv_chakanwuliu.setVisibility(View.GONE);

			tv_kefu1.setVisibility(View.VISIBLE);
			ll_fahuo.setVisibility(View.GONE);
			ll_gongneng.setVisibility(View.GONE);
		} else if (3 == grouobuyOrder.status) {// 已付款，待发货
			tv_zhuangtai.setText("已付款");
			ll_zhifushijian.setVisibility(View.VISIBLE);
			ll_fahuoshijian.setVisibility(View.GONE);
			ll_shouhuoshijian.setVisibility(View.GONE);
			ll_wuliu.setVisibility(View.GONE);
			tv_chakanwuliu.setVisibility(View.GONE);

			tv_kefu1.setVisibility(View.GONE);
			ll_fahuo.setVisibility(View.VISIBLE);
			ll_gongneng.setVisibility(View.GONE);

			// Offers two ways to ship: directly without logistics through a confirmation dialog
			// that posts status 4, or through LogisticsDeliveryActivity with whereFlag 4 and the
			// order.
			tv_fahuo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showZhijiefahuoDialog(grouobuyOrder.orderid);
				}
			});
			tv_wuliufahuo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("whereFlag", 4);
					bundle.putSerializable("grouobuyOrder", grouobuyOrder);
					ActivitySkipUtil.skip(ShopPoolSaleOrderDetailActivity.this, LogisticsDeliveryActivity.class, bundle);
				}
			});
		} else if (4 == grouobuyOrder.status) {// 已发货
			tv_zhuangtai.setText("已发货");
			ll_zhifushijian.setVisibility(View.VISIBLE);
			ll_fahuoshijian.setVisibility(View.VISIBLE);
			ll_shouhuoshijian.setVisibility(View.GONE);
			ll_wuliu.setVisibility(View.GONE);
			tv_kefu1.setVisibility(View.VISIBLE);
			ll_gongneng.setVisibility(View.GONE);
			ll_fahuo.setVisibility(View.GONE);
			// The express-lookup link appears only when iswlfh is 1. Otherwise it is hidden, and
			// its old listener stays but cannot be reached.
			if (grouobuyOrder.iswlfh == 1) {
				tv_chakanwuliu.setVisibility(View.VISIBLE);
				tv_chakanwuliu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putInt("whereFlag", 4);
						bundle.putSerializable("grouobuyOrder", grouobuyOrder);
						ActivitySkipUtil.skip(ShopPoolSaleOrderDetailActivity.this, SearchExpressActivity.class, bundle);
					}
				});
			} else {
				tv_chakanwuliu.setVisibility(View.GONE);
			}
		} else if (5 == grouobuyOrder.status) {// 待评价
			tv_zhuangtai.setText("待评价");
			ll_zhifushijian.setVisibility(View.VISIBLE);
			ll_fahuoshijian.setVisibility(View.VISIBLE);
			ll_shouhuoshijian.setVisibility(View.VISIBLE);
			// For statuses 5 and 6 the logistics row also depends on iswlfh being 1; for 5 the
			// link below uses the same test.
			if (grouobuyOrder.iswlfh == 1) {
				ll_wuliu.setVisibility(View.VISIBLE);
			} else {
				ll_wuliu.setVisibility(View.GONE);
			}
			tv_kefu1.setVisibility(View.VISIBLE);
			ll_gongneng.setVisibility(View.GONE);
			ll_fahuo.setVisibility(View.GONE);

			if (grouobuyOrder.iswlfh == 1) {
				tv_chakanwuliu.setVisibility(View.VISIBLE);
				tv_chakanwuliu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putInt("whereFlag", 4);
						bundle.putSerializable("grouobuyOrder", grouobuyOrder);
						ActivitySkipUtil.skip(ShopPoolSaleOrderDetailActivity.this, SearchExpressActivity.class, bundle);
					}
				});
			} else {
				tv_chakanwuliu.setVisibility(View.GONE);
			}
		} else if (6 == grouobuyOrder.status) {// 已完成
			tv_zhuangtai.setText("已完成");
			ll_zhifushijian.setVisibility(View.VISIBLE);
			ll_fahuoshijian.setVisibility(View.VISIBLE);
			ll_shouhuoshijian.setVisibility(View.VISIBLE);
			if (grouobuyOrder.iswlfh == 1) {
				ll_wuliu.setVisibility(View.VISIBLE);
			} else {
				ll_wuliu.setVisibility(View.GONE);
			}
			tv_chakanwuliu.setVisibility(View.GONE);
			tv_kefu1.setVisibility(View.VISIBLE);
			ll_fahuo.setVisibility(View.GONE);
			ll_gongneng.setVisibility(View.GONE);
		} else if (7 == grouobuyOrder.status) {// 已关闭
			tv_zhuangtai.setText("已关闭");

			ll_zhifushijian.setVisibility(View.GONE);
			ll_wuliu.setVisibility(View.GONE);
			ll_fahuoshijian.setVisibility(View.GONE);
			ll_shouhuoshijian.setVisibility(View.GONE);
			tv_chakanwuliu.setVisibility(View.GONE);
			tv_kefu1.setVisibility(View.VISIBLE);
			ll_fahuo.setVisibility(View.GONE);
			ll_gongneng.setVisibility(View.GONE);
		}

		// Tapping the logistics row opens the express lookup with whereFlag 4 and the current
		// order.
		ll_wuliu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("whereFlag", 4);
				bundle.putSerializable("grouobuyOrder", grouobuyOrder);
				ActivitySkipUtil.skip(ShopPoolSaleOrderDetailActivity.this, SearchExpressActivity.class, bundle);
			}
		});

		/**
		 * 状态0-未付款,1-取消,2-已退款,3-已支付未发货,4-已发货待收货,5待评价，6已评价完成，7已关闭
		 */

		if (grouobuyOrder.status == 0) {
			// Unpaid orders hide the payment method row. For a payType other than 1 or 2 the row
			// shows with its previous text.
			ll_zhifufangshi.setVisibility(View.GONE);
		} else {
			ll_zhifufangshi.setVisibility(View.VISIBLE);
			// 支付方式
			if (1 == grouobuyOrder.payType) {
				tv_zhifufangshi.setText("支付宝支付: ");
			} else if (2 == grouobuyOrder.payType) {
				tv_zhifufangshi.setText("微信支付: ");
			}
		}
		// 原价
		tv_yuanjiajine.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		// The original price is drawn struck through and shows with its label only when above 0.
		// For example, 0 hides both views.
		tv_yuanjiajine.setText("" + grouobuyOrder.original_price);
		if (grouobuyOrder.original_price > 0) {
			tv_yuanjia.setVisibility(View.VISIBLE);
			tv_yuanjiajine.setVisibility(View.VISIBLE);
		} else {
			tv_yuanjia.setVisibility(View.GONE);
			tv_yuanjiajine.setVisibility(View.GONE);
		}

		// The paid amount reuses sum, the same value as the order amount, while the unit price
		// comes from psum.
		tv_zhifujine.setText("¥" + grouobuyOrder.sum);// 支付金额
		tv_danjia.setText("¥" + grouobuyOrder.psum);// 单价

		// 查看物流
		ll_wuliu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("whereFlag", 4);
				bundle.putSerializable("grouobuyOrder", grouobuyOrder);
				ActivitySkipUtil.skip(ShopPoolSaleOrderDetailActivity.this, SearchExpressActivity.class, bundle);
			}
		});

		iv_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Uses the buyer captured when setDate ran: no buyer gives a "failed" toast, and
				// an empty phone gives a "number empty" toast.
				if (buyersUser != null) {
					if (StringUtil.isNotNull(buyersUser.phone)) {
						PhoneUtil.callThePhone(ShopPoolSaleOrderDetailActivity.this, buyersUser.phone);
					} else {
						showToast("号码为空");
					}
				} else {
					showToast("获取信息失败");
				}

			}
		});

		iv_chat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (buyersUser != null) {
					// Opens the chat with the buyer's uid, mobile (as userId), avatar and
					// username, and chatType 1.
					startActivity(new Intent(ShopPoolSaleOrderDetailActivity.this, ChatActivity.class)
							.putExtra("uid", buyersUser.uid).putExtra("userId", buyersUser.mobile)
							.putExtra("avatar", buyersUser.avatar).putExtra("userName", buyersUser.username)
							.putExtra("chatType", 1));
				} else {
					showToast("获取信息失败");
				}

			}
		});

		// Each of the three service links fetches the number again on every tap, rather than
		// reusing a cached one.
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
		tv_kefu3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getkefu();
			}
		});

		iv_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast("订单信息已复制");
				// The toast is shown before the text is copied. The text holds the order number,
				// delivery info with contact text, delivery method, the buyer's message only when
				// memo is present, and the amount taken from psum rather than sum.
				ClipboardManager cmb = (ClipboardManager) ShopPoolSaleOrderDetailActivity.this
						.getSystemService(Context.CLIPBOARD_SERVICE);
				if (StringUtil.isNotNull(grouobuyOrder.memo)) {
					cmb.setText("订单号：" + tv_dingdanbianhao.getText().toString().trim() + "\n"
							+ "配送信息:"
							+ grouobuyOrder.psMsg
							+ " "
							+ tv_lianxixinxi.getText().toString()
							+ "\n"
							+ "配送方式:"
							+ tv_peisongfangshi.getText().toString()
							+ "\n"
							+ "买家留言:"
							+ grouobuyOrder.memo
							+ "\n"
							+ "金额:¥" + grouobuyOrder.psum);
				} else {
					cmb.setText("订单号：" + tv_dingdanbianhao.getText().toString().trim() + "\n" + "配送信息:"
							+ grouobuyOrder.psMsg + " " + tv_lianxixinxi.getText().toString() + "\n" + "配送方式:"
							+ tv_peisongfangshi.getText().toString() + "\n" + "金额:¥" + grouobuyOrder.psum);
				}

			}
		});
	}

	/**
	 * Requests the URL list of type 7 and dials the service number found in it. When no non-blank
	 * number is available, it shows a toast instead.
	 */
	private void getkefu() {
		Request request = RequestMaker.getInstance().getUrl(7);
		getNetWorkData(request, new AbstractOnCompleteListener<UrlItemListResponse>(this) {
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(UrlItemListResponse result) {
				List<UrlItem> list = result.list;

				// The loop does not stop at the first match, so the last entry with itemCode "1"
				// wins. For example, codes "0", "1", "1" give the third entry's value.
				for (int i = 0; i < list.size(); i++) {
					UrlItem urlItem2 = list.get(i);
					if (urlItem2.itemCode.equals("1")) {
						UrlItem urlItem3 = list.get(i);
						kefu = urlItem3.itemValue;
					}
				}
				if (kefu != null && !"".equals(kefu.trim())) {
					if (StringUtil.isNotNull(kefu)) {
						PhoneUtil.callThePhone(ShopPoolSaleOrderDetailActivity.this, kefu);
					}
				} else {
					showToast("号码为空");
				}
			}

		});
	}

	/**
	 * Confirm posts status 4 for orderid and then closes the dialog; cancel only closes it.
	 * Nothing changes on screen until the reload triggered by changeOrderState.
	 */
	protected void showZhijiefahuoDialog(final int orderid) {
		final CustomDialog showNumberDialog = new CustomDialog(this, R.layout.confirmreceipt_dialog, R.style.Theme_dialog);
		final Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		final Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
		TextView tv_fahuo = (TextView) showNumberDialog.findViewById(R.id.tv_fahuo);
		tv_fahuo.setText("确认无物流发货?");

		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeOrderState(orderid, 4);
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
	 * Shows the progress dialog, which closeLoading hides, then posts the new status for bid. When
	 * complete is called, the detail is reloaded, so the status branches in setDate redraw the
	 * screen.
	 */
	private void changeOrderState(final int bid, final int status) {
		showProgressDialog();
		Request request = RequestMaker.getInstance().changeOrderState(bid, status);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(SubBaseResponse result) {
				getSaleOrderDetail();
			}

		});
	}
	/**
	 * Created anew in setDate each time the order has a buyer; used only to store that buyer.
	 */
	private ChatHistoryUser_DetailBeanDao chatHistoryUserDao;

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_show_other:
			// Expands the list to every item and hides the expand row. The next setDate, run after
			// each reload, collapses it back to two.
			adapter.setList(colorList);
			rl_show_other.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
}
