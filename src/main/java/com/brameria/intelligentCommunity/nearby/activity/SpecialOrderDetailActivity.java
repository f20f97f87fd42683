/*
 * Shows the details of one special-offer order, fetched by the order number passed in the
 * launching Intent, and offers actions on it. setContentLayout reads the extras. onResume runs
 * getSpecialOrderDetail each time the screen returns, and its callback stores the order in
 * grouobuyOrder and calls setDate. setDate fills the text fields, shows or hides rows by order
 * status and attaches every click listener. For a paid order, confirming shipment without
 * logistics calls changeSpecailOrderStatus with status 3, whose success refetches the order so the
 * page redraws in the shipped state.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.ChatHistoryUser_DetailBeanDao;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.mine.activity.CustomerServiceListActivity;
import com.brameria.intelligentCommunity.mine.adapter.SpecialOrderDetailAdapter;
import com.brameria.intelligentCommunity.mine.bean.ColorList;
import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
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
 * 特惠订单详情
 */
public class SpecialOrderDetailActivity extends BaseActivity {

	private ImageView iv_phone;
	private ImageView iv_chat;
	private LinearLayout ll_wuliu;
	private LinearLayout ll_zhifufangshi;
	private LinearLayout ll_zhifushijian;
	private TextView tv_zhifufangshi;
	/**
	 * Order number from the launching Intent's extras; getSpecialOrderDetail sends it on every
	 * fetch.
	 */
	private String order_num;
	private TextView tv_zhuangtai;
	private ScrollView scroll;
	private TextView tv_dingdanjine;
	private TextView tv_peisongxinxi;
	private TextView tv_lianxixinxi;
	private TextView tv_peisongfangshi;
	private TextView tv_yunfei;
	private TextView tv_dingdanbianhao;
	private LinearLayout ll_liuyan;
	private LinearLayout ll_fahuoshijian;
	private TextView tv_liuyan;
	private TextView tv_xiadanshijian;
	private UnScrollableListView lv_goodslist;
	private TextView tv_tuihuoshijian;
	private LinearLayout ll_tuihuoshijian;
	private TextView tv_quxiaoshijian;
	private LinearLayout ll_quxiaoshijian;
	private TextView tv_zhifushijian;
	private TextView tv_shouhuoshijian;
	private LinearLayout ll_shouhuoshijian;
	private LinearLayout ll_fahuo;
	private TextView tv_fahuo;
	private TextView tv_wuliufahuo;
	private TextView tv_fahuoshijian;
	private TextView tv_zhifujine;
	private ImageView iv_copy;
	private TextView tv_peisong;
	private TextView tv_danjia;
	private Button btn_show_other;
	private TextView tv_chakanwuliu;
	private LinearLayout ll_dianji;
	private int fromFlag;
	private TextView tv_shouhouxiangqing;
	/**
	 * Latest order from the server, replaced on each successful fetch; the click listeners read
	 * this field when tapped, so they act on the newest fetch rather than the one that attached
	 * them.
	 */
	protected GroupOrderListBean grouobuyOrder;
	/**
	 * Item list of the current order; setDate writes the order status into each entry before
	 * handing the list to the adapter.
	 */
	private List<ColorList> colorList;
	private SpecialOrderDetailAdapter adapter;
	private TextView tv_kefu1;
	private TextView tv_kefu2;
	/**
	 * Customer-service number from the last getkefu response; it is never cleared, so a response
	 * without an itemCode "1" entry dials the previously found number.
	 */
	private String kefu;
	/**
	 * Buyer uid copied from the fetched order and passed to the chat screen; it keeps its previous
	 * value, 0 at first, when the order has no buyersUser.
	 */
	private int uid;
	private ChatHistoryUser_DetailBeanDao chatHistoryUserDao;

	/**
	 * Precondition: the launching Intent must carry extras holding order_num; getInt yields 0 when
	 * fromFlag is absent.
	 */
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_specialorderdetails);
		Bundle bundle = getIntent().getExtras();
		order_num = bundle.getString("order_num");
		fromFlag = bundle.getInt("fromFlag");

	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar typeTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		typeTitleBar.setTitle("订单详情");
	}

	/**
	 * Binds every view that setDate and the listeners write to; it must run before onResume,
	 * because the fetch callback fills these fields.
	 */
	@Override
	public void initView() {
		tv_zhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);
		scroll = (ScrollView) findViewById(R.id.scroll);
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
		tv_kefu1 = (TextView) findViewById(R.id.tv_kefu);
		tv_kefu2 = (TextView) findViewById(R.id.tv_kefu2);
		ll_liuyan = (LinearLayout) findViewById(R.id.ll_liuyan);
		ll_zhifufangshi = (LinearLayout) findViewById(R.id.ll_zhifufangshi);
		ll_wuliu = (LinearLayout) findViewById(R.id.ll_wuliu);
		lv_goodslist = (UnScrollableListView) findViewById(R.id.lv_goodslist);
		lv_goodslist.setFocusable(false);
		btn_show_other = (Button) findViewById(R.id.btn_show_other);
		// The activity itself is registered as this button's click handler.
		btn_show_other.setOnClickListener(this);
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
		iv_phone = (ImageView) findViewById(R.id.iv_phone);
		iv_chat = (ImageView) findViewById(R.id.iv_chat);
		iv_copy = (ImageView) findViewById(R.id.iv_copy);
		ll_dianji = (LinearLayout) findViewById(R.id.ll_dianji);
		ll_fahuo = (LinearLayout) findViewById(R.id.ll_fahuo);
		tv_shouhouxiangqing = (TextView) findViewById(R.id.tv_shouhouxiangqing);
		/* 查看物流 */
		tv_chakanwuliu = (TextView) findViewById(R.id.tv_chakanwuliu);
		/* 无物流发货 */
		tv_fahuo = (TextView) findViewById(R.id.tv_fahuo);
		
		tv_wuliufahuo = (TextView) findViewById(R.id.tv_wuliufahuo);
		
		// The adapter starts empty and is filled by setDate through setList.
		adapter = new SpecialOrderDetailAdapter(this);
		lv_goodslist.setAdapter(adapter);
	}

	@Override
	public void dealLogicAfterInitView() {

	}


	/**
	 * Refetches on every resume, so returning from the delivery, logistics or after-sale screens
	 * shows the updated order.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getSpecialOrderDetail();
		// Posted, so this scrollTo(0, 40) runs on a later main-thread pass, after the
		// smoothScrollTo(0, 0) below has already been issued.
		scroll.post(new Runnable() {
		    public void run() {
		        scroll.scrollTo(0, 40);
		    }
		});
		scroll.smoothScrollTo(0, 0);
	}

	private void getSpecialOrderDetail() {
		Request request = RequestMaker.getInstance().getSpecialOrderDetail(order_num);
		// A response carrying an order stores it, copies the buyer uid and redraws through
		// setDate; a response without one only shows a toast and leaves the previous display in
		// place.
		getNetWorkData(request, new AbstractOnCompleteListener<GroupUserOrderDetailResponse>(this) {
					@Override
					protected void complete(GroupUserOrderDetailResponse result) {
						if (result.grouobuyOrder != null) {
							grouobuyOrder = result.grouobuyOrder;
							if (grouobuyOrder.buyersUser != null) {
							if (grouobuyOrder.buyersUser != null) {
								uid = grouobuyOrder.buyersUser.uid;
							}}
							setDate();
						} else {
							showToast("获取订单信息失败");
						}
					}

					// Hides the progress dialog once the listener reports that loading is over.
					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}
				});
	}

	/**
	 * Renders the whole screen from grouobuyOrder in one pass: goods list, buyer cache, text
	 * fields, status-specific visibility, then listeners. Because it runs again after every fetch,
	 * each setOnClickListener call replaces the earlier listener rather than adding a second one.
	 */
	protected void setDate() {
		colorList = grouobuyOrder.list;
		List<ColorList> conlors = new ArrayList<ColorList>();
		// A null or empty list skips setList, so the adapter keeps the items from any earlier
		// fetch.
		if (colorList != null) {
			if (colorList.size() > 0) {
				// 循环更改订单列表集合里的订单状态
				for (int i = 0; i < colorList.size(); i++) {
					// 设置数据
					ColorList colo = colorList.get(i);
					// Copies the order-level status onto every item; for example, an order with
					// status 3 gives each row state 3 for the adapter to render.
					colo.state = grouobuyOrder.status;
				}
				adapter.setList(colorList);
			}
		}
		lv_goodslist.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				// Only positions inside the adapter's count open the product detail, which
				// receives the item's pid.
				if (position >= 0 && position < count) {
					ColorList item = (ColorList) adapter.getItem(position);
					Bundle bundle = new Bundle();
					bundle.putInt("pid", item.pid);
					ActivitySkipUtil.skip(SpecialOrderDetailActivity.this,SpecialProvisionDetailActivity.class, bundle);
				}
			}
		});
		// Declared final so the phone and chat listeners below can capture the buyer from this
		// fetch.
		final MomentUserBean buyersUser = grouobuyOrder.buyersUser;
		if (buyersUser != null){
			// 将用户信息保存到数据库中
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
			// The leading full-width spaces pad the delivery text; an empty or null psMsg clears
			// the field.
			tv_peisongxinxi.setText("　　　　　" + grouobuyOrder.psMsg);
		} else {
			tv_peisongxinxi.setText("");
		}
		if (StringUtil.isNotNull(grouobuyOrder.userMsg)) {
			tv_lianxixinxi.setText(grouobuyOrder.userMsg);
		} else {
			tv_lianxixinxi.setText("");
		}
		// Appending an empty string turns the numeric sum into text.
		tv_dingdanjine.setText(grouobuyOrder.sum+"");
		tv_dingdanbianhao.setText(grouobuyOrder.orderNum);
		if (StringUtil.isNotNull(grouobuyOrder.memo)) {
			ll_liuyan.setVisibility(View.VISIBLE);
			tv_liuyan.setText(grouobuyOrder.memo);
		} else {
			ll_liuyan.setVisibility(View.GONE);
		}
		// The delivery method is fixed text, whatever the order contains.
		tv_peisongfangshi.setText("快递包邮");
		tv_yunfei.setText("¥"+grouobuyOrder.freight);
		tv_xiadanshijian.setText(grouobuyOrder.orderTime);
		tv_zhifushijian.setText(grouobuyOrder.pay_time);
		tv_fahuoshijian.setText(grouobuyOrder.sendTime);
		tv_shouhuoshijian.setText(grouobuyOrder.receive_time);
		tv_tuihuoshijian.setText(grouobuyOrder.refound_time);
		tv_quxiaoshijian.setText(grouobuyOrder.cancel_time);
		
		// Refund and cancel rows follow whether their times are present, but the status branches
		// below may override this. For example, status 0 hides both rows, while status 1 leaves
		// them as set here.
		if (StringUtil.isNotNull(grouobuyOrder.refound_time)) {
			ll_tuihuoshijian.setVisibility(View.VISIBLE);
		}else{
			ll_tuihuoshijian.setVisibility(View.GONE);
		}
		
		if (StringUtil.isNotNull(grouobuyOrder.cancel_time)) {
			ll_quxiaoshijian.setVisibility(View.VISIBLE);
		}else{
			ll_quxiaoshijian.setVisibility(View.GONE);
		}
		
		// Status codes map to these labels: 0 unpaid, 1 cancelled, 2 paid, 3 shipped, 4 awaiting
		// review, 5 completed, 6 refunded, 7 closed. Any other value matches no branch and keeps
		// the visibility from the previous render.
		if (grouobuyOrder.status == 0) {
			tv_zhuangtai.setText("未付款");
			ll_zhifushijian.setVisibility(View.GONE);
			ll_fahuoshijian.setVisibility(View.GONE);
			ll_shouhuoshijian.setVisibility(View.GONE);
			ll_tuihuoshijian.setVisibility(View.GONE);
			ll_quxiaoshijian.setVisibility(View.GONE);
			
			
			tv_chakanwuliu.setVisibility(View.GONE);
			tv_kefu1.setVisibility(View.VISIBLE);
			ll_fahuo.setVisibility(View.GONE);
			ll_wuliu.setVisibility(View.GONE);
			tv_shouhouxiangqing.setVisibility(View.GONE);
			
			
		}
		
		else if (1==grouobuyOrder.status) {
			tv_zhuangtai.setText("已取消");
			ll_zhifushijian.setVisibility(View.GONE);
			ll_fahuoshijian.setVisibility(View.GONE);
			ll_shouhuoshijian.setVisibility(View.GONE);
			
			
			tv_chakanwuliu.setVisibility(View.GONE);
			tv_kefu1.setVisibility(View.VISIBLE);
			ll_fahuo.setVisibility(View.GONE);
			ll_wuliu.setVisibility(View.GONE);
			tv_shouhouxiangqing.setVisibility(View.GONE);
			
		}
		
		else if (2==grouobuyOrder.status) {
			tv_zhuangtai.setText("已付款");
			ll_zhifushijian.setVisibility(View.VISIBLE);
			ll_fahuoshijian.setVisibility(View.GONE);
			ll_shouhuoshijian.setVisibility(View.GONE);
			ll_fahuo.setVisibility(View.VISIBLE);
			
			
			tv_chakanwuliu.setVisibility(View.GONE);
			tv_kefu1.setVisibility(View.GONE);
			ll_wuliu.setVisibility(View.GONE);
			ll_fahuo.setVisibility(View.VISIBLE);
			tv_shouhouxiangqing.setVisibility(View.GONE);
			
			tv_fahuo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showZhijiefahuoDialog(grouobuyOrder.orderid);
				}
			});
			
			tv_wuliufahuo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The delivery screen receives whereFlag 3 and the whole serialized order.
					bundle.putInt("whereFlag", 3);
					bundle.putSerializable("grouobuyOrder", grouobuyOrder);
					ActivitySkipUtil.skip(SpecialOrderDetailActivity.this, LogisticsDeliveryActivity.class, bundle);
				}
			});
			
		}
		
		else if (3==grouobuyOrder.status) {
			tv_zhuangtai.setText("已发货");
			ll_zhifushijian.setVisibility(View.VISIBLE);
			ll_fahuoshijian.setVisibility(View.VISIBLE);
			ll_shouhuoshijian.setVisibility(View.GONE);
			

			ll_wuliu.setVisibility(View.GONE);
			ll_fahuo.setVisibility(View.GONE);
			
			
			// The after-sale label appears only when iscsflag is exactly "1"; a null, empty or any
			// other value hides it. Statuses 4 and 5 repeat the same rule.
			if (StringUtil.isNotNull(grouobuyOrder.iscsflag)) {
				if (grouobuyOrder.iscsflag.equals("1")) {
					tv_shouhouxiangqing.setVisibility(View.VISIBLE);
				}else {
					tv_shouhouxiangqing.setVisibility(View.GONE);
				}
			}else{
				tv_shouhouxiangqing.setVisibility(View.GONE);
			}
			
			// When iswlfh is 1 the order was shipped with logistics, so the view-logistics link
			// appears and opens SearchExpressActivity with whereFlag 5.
			if (grouobuyOrder.iswlfh == 1) {
				tv_chakanwuliu.setVisibility(View.VISIBLE);
				tv_kefu1.setVisibility(View.VISIBLE);
				
				// 查看物流
				tv_chakanwuliu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putInt("whereFlag", 5);
						bundle.putSerializable("grouobuyOrder", grouobuyOrder);
						
						ActivitySkipUtil.skip(SpecialOrderDetailActivity.this,SearchExpressActivity.class, bundle);
					}
				});
			}else{
				tv_chakanwuliu.setVisibility(View.GONE);
				tv_kefu1.setVisibility(View.VISIBLE);
			}
		}
		
		
		else if (4==grouobuyOrder.status) {
			tv_zhuangtai.setText("待评价");
			ll_zhifushijian.setVisibility(View.VISIBLE);
			ll_fahuoshijian.setVisibility(View.VISIBLE);
			ll_shouhuoshijian.setVisibility(View.VISIBLE);
			// Statuses 4 and 5 show the logistics row only when iswlfh is 1; its listener,
			// attached further down, does nothing visible while the row is hidden.
			if (grouobuyOrder.iswlfh == 1) {
				ll_wuliu.setVisibility(View.VISIBLE);
			}else{
				ll_wuliu.setVisibility(View.GONE);
			}
			if (StringUtil.isNotNull(grouobuyOrder.iscsflag)) {
				if (grouobuyOrder.iscsflag.equals("1")) {
					tv_shouhouxiangqing.setVisibility(View.VISIBLE);
				}else {
					tv_shouhouxiangqing.setVisibility(View.GONE);
				}
			}else{
				tv_shouhouxiangqing.setVisibility(View.GONE);
			}
			
			ll_fahuo.setVisibility(View.GONE);
			if (grouobuyOrder.iswlfh == 1) {
				tv_chakanwuliu.setVisibility(View.VISIBLE);
				// 查看物流
				tv_chakanwuliu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putInt("whereFlag", 5);
						bundle.putSerializable("grouobuyOrder", grouobuyOrder);
						
						ActivitySkipUtil.skip(SpecialOrderDetailActivity.this,SearchExpressActivity.class, bundle);
					}
				});
			}else{
				tv_chakanwuliu.setVisibility(View.GONE);
			}
			tv_kefu1.setVisibility(View.VISIBLE);
		}
		
		else if (5==grouobuyOrder.status) {
			tv_zhuangtai.setText("已完成");
			ll_zhifushijian.setVisibility(View.VISIBLE);
			ll_fahuoshijian.setVisibility(View.VISIBLE);
			if (grouobuyOrder.iswlfh == 1) {
				ll_wuliu.setVisibility(View.VISIBLE);
			}else{
				ll_wuliu.setVisibility(View.GONE);
			}
			ll_shouhuoshijian.setVisibility(View.VISIBLE);

			tv_chakanwuliu.setVisibility(View.GONE);
			tv_kefu1.setVisibility(View.VISIBLE);
			if (StringUtil.isNotNull(grouobuyOrder.iscsflag)) {
				if (grouobuyOrder.iscsflag.equals("1")) {
					tv_shouhouxiangqing.setVisibility(View.VISIBLE);
				}else {
					tv_shouhouxiangqing.setVisibility(View.GONE);
				}
			}else{
				tv_shouhouxiangqing.setVisibility(View.GONE);
			}
			
			ll_fahuo.setVisibility(View.GONE);
		}
		
		else if (6==grouobuyOrder.status) {
			tv_zhuangtai.setText("已退款");
			ll_zhifushijian.setVisibility(View.VISIBLE);
			ll_fahuoshijian.setVisibility(View.GONE);
			ll_wuliu.setVisibility(View.GONE);
			ll_shouhuoshijian.setVisibility(View.GONE);

			tv_chakanwuliu.setVisibility(View.GONE);
			tv_kefu1.setVisibility(View.VISIBLE);
			ll_fahuo.setVisibility(View.GONE);
			tv_shouhouxiangqing.setVisibility(View.GONE);
		}
		
		else if (7==grouobuyOrder.status) {
			tv_zhuangtai.setText("已关闭");
			ll_zhifushijian.setVisibility(View.GONE);
			ll_wuliu.setVisibility(View.GONE);
			ll_fahuoshijian.setVisibility(View.GONE);
			ll_shouhuoshijian.setVisibility(View.GONE);
			
			tv_chakanwuliu.setVisibility(View.GONE);
			tv_kefu1.setVisibility(View.VISIBLE);
			ll_fahuo.setVisibility(View.GONE);
			tv_shouhouxiangqing.setVisibility(View.GONE);
		}
		
		
		
		
		// For status 0 the payment row is hidden. Other statuses set it back to VISIBLE. A payType
		// other than 1 or 2 leaves the label's existing text.
		if (grouobuyOrder.status == 0) {
			ll_zhifufangshi.setVisibility(View.GONE);
		} else {
			ll_zhifufangshi.setVisibility(View.VISIBLE);
			if (1 == grouobuyOrder.payType) {
				tv_zhifufangshi.setText("支付宝支付: ");
			} else if (2 == grouobuyOrder.payType) {
				tv_zhifufangshi.setText("微信支付: ");
			}
		}

		// The logistics row opens the same SearchExpressActivity with whereFlag 5 as the
		// view-logistics link.
		ll_wuliu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("whereFlag", 5);
				bundle.putSerializable("grouobuyOrder", grouobuyOrder);
				
				ActivitySkipUtil.skip(SpecialOrderDetailActivity.this,SearchExpressActivity.class, bundle);
			}
		});
		// Both the paid amount and the unit-price field show the order sum; the copy action later
		// reads the unit-price text for its amount line.
		tv_zhifujine.setText(grouobuyOrder.sum+"");
		tv_danjia.setText(grouobuyOrder.sum+"");
		// 拨打电话联系
		iv_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buyersUser != null) {
					if (StringUtil.isNotNull(buyersUser.mobile)) {
						PhoneUtil.callThePhone(SpecialOrderDetailActivity.this, buyersUser.mobile);
					} else {
						showToast("号码为空");
					}
				} else {
					showToast("获取信息失败");
				}
			}
		});
		
		iv_chat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(buyersUser != null){
					// The chat screen gets the uid field, the buyer's mobile as userId, the
					// avatar, the username and chatType 1.
					startActivity(new Intent(SpecialOrderDetailActivity.this, ChatActivity.class)
					.putExtra("uid", uid)
					.putExtra("userId", buyersUser.mobile)
					.putExtra("avatar", buyersUser.avatar)
					.putExtra("userName", buyersUser.username)
					.putExtra("chatType", 1));
				}else {
					showToast("获取信息失败");
				}
			}
		});

		// Both customer-service labels call getkefu, which fetches the number on every tap before
		// dialing.
		tv_kefu1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getkefu();
			}
		});

		tv_kefu2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getkefu();
			}
		});
		
		/*售后详情*/
		tv_shouhouxiangqing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle2 = new Bundle();
				bundle2.putInt("fromFlag", 1);
				bundle2.putString("ordernum", grouobuyOrder.orderNum);
				ActivitySkipUtil.skip(SpecialOrderDetailActivity.this, CustomerServiceListActivity.class, bundle2);
			}
		});
		
		// The copied text is built from the views' current contents, so it matches the last
		// render; the buyer-message line is included only when memo is non-empty.
		iv_copy.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				showToast("订单信息已复制");
				// Uses the text-only setText on android.content.ClipboardManager, which the
				// platform marks as deprecated, hence the suppression above.
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				if (StringUtil.isNotNull(grouobuyOrder.memo)) {
					cmb.setText("订单号：" + tv_dingdanbianhao.getText().toString().trim() + "\n" + "配送信息:" + grouobuyOrder.psMsg + " " + tv_lianxixinxi.getText().toString()  + "\n" + "配送方式:" + tv_peisongfangshi.getText().toString() + "\n" + "买家留言:" + grouobuyOrder.memo + "\n" + "金额:¥" + tv_danjia.getText().toString());
				} else {
					cmb.setText("订单号：" + tv_dingdanbianhao.getText().toString().trim() + "\n" + "配送信息:" + grouobuyOrder.psMsg + " " + tv_lianxixinxi.getText().toString()  + "\n" + "配送方式:" + tv_peisongfangshi.getText().toString() + "\n金额:¥" + tv_danjia.getText().toString());
				}
			}
		});

	}
	
	
	/* 获取客服电话 */
	private void getkefu() {
		// Requests the settings list for code 7 and dials the value of the entry whose itemCode is
		// "1". The loop never breaks, so the last match wins; for codes "1", "2", "1", the third
		// entry's value is used.
		Request request = RequestMaker.getInstance().getUrl(7);
		getNetWorkData(request, new AbstractOnCompleteListener<UrlItemListResponse>(this) {
					@Override
					protected void complete(UrlItemListResponse result) {
						List<UrlItem> list = result.list;
						for (int i = 0; i < list.size(); i++) {
							UrlItem urlItem2 = list.get(i);
							if (urlItem2.itemCode.equals("1")) {
								UrlItem urlItem = list.get(i);
								kefu = urlItem.itemValue;
							}
						}
						// Trimming makes a number made only of spaces count as empty, which shows
						// a toast instead of dialing.
						if (kefu != null && !"".equals(kefu.trim())) {
							if (StringUtil.isNotNull(kefu)) {
								PhoneUtil.callThePhone(SpecialOrderDetailActivity.this, kefu);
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
	
	// 弹出即时发货框
	protected void showZhijiefahuoDialog(final int orderid) {
		final CustomDialog showNumberDialog = new CustomDialog(this, R.layout.confirmreceipt_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
		TextView tv_fahuo = (TextView) showNumberDialog.findViewById(R.id.tv_fahuo);
		tv_fahuo.setText("确认无物流发货?");
		btn_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 确认无物流发货,订单状态变为已发货
				changeSpecailOrderStatus(orderid, 3);
				// The dialog closes right after the request is sent, without waiting for the
				// server's answer.
				showNumberDialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showNumberDialog.dismiss();
			}
		});
		showNumberDialog.show();
	}
	
	/*修改特惠订单状态*/
	private void changeSpecailOrderStatus(int orderid, int status) {
		showProgressDialog();
		Request request = RequestMaker.getInstance().changeSpecailOrderStatus(orderid, status);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void complete(SubBaseResponse result) {
				getSpecialOrderDetail();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
	@Override
	public void onClickEvent(View v) {
		int id = v.getId();
	}
}
