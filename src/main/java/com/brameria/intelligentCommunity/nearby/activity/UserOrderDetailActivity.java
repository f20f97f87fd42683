/*
 * Shows one group buy, keyed by the "gid" extra, as a header above a paged list of the user orders
 * placed in it, and lets the organiser act on both. Two request chains feed the screen:
 * getUserOrders fills type and groupbuy and then setDate redraws the whole header, while
 * getUserOrderDetail loads pages of 10 orders into orderList according to the inherited
 * currentPage and xListViewFlag. Leaving the screen from an order row records listPosition,
 * clickpage and clickorder_num and sets isFirst, so the next onResume re-fetches just that row
 * through refreshUserOrderList. A broadcast with action "orderdetailactivityfinsh" closes the
 * screen. The receiver for it is registered in onResume and removed in onDestroy.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.ColorList;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.adapter.UserPendingOrderAdapter;
import com.brameria.intelligentCommunity.nearby.bean.PendingOrderListBean;
import com.brameria.intelligentCommunity.nearby.bean.UserOrderDetail;
import com.brameria.intelligentCommunity.nearby.response.PendingUserOrderResponse;
import com.brameria.intelligentCommunity.nearby.response.UserOrderDetailResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.DateUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.HandMCountDownTimerView;
import com.brameria.intelligentCommunity.widget.TipBindDialog;
import com.brameria.intelligentCommunity.widget.XListView;
import com.brameria.intelligentCommunity.widget.tagview.Tag;
import com.brameria.intelligentCommunity.widget.tagview.TagListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * onClickEvent is left empty, so every click on this screen is handled by the listeners set in
 * initView and setDate.
 */
public class UserOrderDetailActivity extends BaseActivity{

	private XListView xListView;
	private TextView tv_zhifu;
	private TextView tv_jiaoyizhuangtai;
	private TextView tv_wuliu_detail;
	private TextView tv_tuangouzhuangtai;
	private TextView tv_chongxinjinhuo;
	private TextView tv_shangpin;
	private TextView tv_shuliang;
	private TextView tv_zongjine;
	private TextView tv_chengbenjine;
	private TextView tv_chengbenjine2;
	private TextView tv_kaituanshijian;
	private TextView tv_dinggoushuliang;
	private LinearLayout ll_xiadanshijian;//下单时间
	private LinearLayout ll_zhifushijian;//支付时间
	private LinearLayout ll_fahuoshijian;//发货时间
	private LinearLayout ll_shouhuoshijian;//收货时间
	private LinearLayout ll_tuihuoshijian;//退货时间
	private LinearLayout ll_quxiaoshijian;//取消时间
	private LinearLayout ll_beizhu;
	private LinearLayout ll_bianhao;
	private TextView tv_xiadanshijian;//下单时间
	private TextView tv_zhifushijian;//支付时间
	private TextView tv_fahuoshijian;//发货时间
	private TextView tv_shouhuoshijian;//收货时间
	private TextView tv_tuihuoshijian;//退货时间
	private TextView tv_quxiaoshijian;//取消时间
	private TextView tv_wuliu;//查看物流
	private TextView tv_santuan;//散团
	private TextView tv_santuanone;//一人团散团
	private TextView tv_notice;//申请售后须知
	private TextView tv_bianhao;//编号
	private TextView tv_beizhu;//备注
	private TextView tv_lirun;//总利润
	private TextView tv_lirun2;//总利润
	private TagListView tagview1;
	private TagListView tagview2;
	private LinearLayout ll_yibuhuo;
	private LinearLayout ll_yuonghu;
	private TextView tv_zijibuhuo;
	private TextView tv_tixingfahuo;
	private TextView tv_shouhou;
	private TextView tv_yuan;
	private TextView tv_yuanjia;
	private TextView tv_chengtuan;
	private TextView tv_chajijian;
	private TextView tv_yonghudinggou;
	private TextView tv_zongjia;
	private TextView tv_yunfei1;
	private TextView tv_yunfei2;
	private LinearLayout ll_gaijia;
	private LinearLayout ll_lirun;//总利润
	private LinearLayout ll_chengbenjine;//总成本金额
	/**
	 * Total order count from the latest list response, shown in tv_dinggoushuliang;
	 * refreshUserOrderList and getUserOrderDetail both overwrite it.
	 */
	protected int count;
	protected String check_time;
	protected boolean checkApk;
	/**
	 * The list handed to the adapter: replaced when xListViewFlag is 100 or 101, appended to when
	 * it is 102, and patched or shrunk by one element in refreshUserOrderList, so it must already
	 * hold a page before either of the last two run.
	 */
	protected List<UserOrderDetail> orderList;
	/**
	 * Keeps only the rows of the most recent load-more page; the merged list lives in orderList.
	 */
	private List<UserOrderDetail> orderList102;
	private UserPendingOrderAdapter adapter;
	private ImageView iv_message;
	/**
	 * Counts down what remains between the server time and the end time worked out in setDate for
	 * status "0"; onDestroy stops it.
	 */
	private HandMCountDownTimerView timerView;
	/**
	 * Group-buy id read from the launching intent and sent with every list and header request; a
	 * missing key reads as 0.
	 */
	private int gid;
	private LinearLayout ll_timer;
	/**
	 * Header bean taken from groupbuyzf when type is 1 and from groupbuy otherwise. It stays null
	 * until the first getUserOrders reply, yet setDate and the row click listener dereference it.
	 */
	protected PendingOrderListBean groupbuy;
	/**
	 * Sum of the counts in colorBhList, reset and recomputed on each setDate call so repeated
	 * calls don't pile up.
	 */
	private int bhcount;
	/**
	 * Sum of the counts in colorList, also reset in setDate; only decides whether ll_yuonghu
	 * shows.
	 */
	private int jhcount;
	/**
	 * Response type. 1 and 2 pick the two header layouts in setDate, and 1 also routes the
	 * row-level ship action through groupbuy.status checks.
	 */
	protected int type;
	/**
	 * itemValue of the UrlItem whose itemCode is "23"; null if no such item exists. It is passed
	 * with order_time to DateUtil.getEndTime to get the payment deadline.
	 */
	private String closetime;
	/**
	 * Position of the last tapped order in list terms, so two past its index in orderList;
	 * refreshUserOrderList subtracts 2 again.
	 */
	private int listPosition;
	/**
	 * Order number of the last tapped row, used to find that order again inside the re-fetched
	 * page.
	 */
	private String clickorder_num;
	/**
	 * Page of 10 that holds the tapped row and that refreshUserOrderList requests again.
	 */
	private int clickpage;
	private final int SDK_PAY_FLAG = 1;
	/**
	 * True between a tap on an order and the next onResume, which then refreshes that single row
	 * once and clears the flag.
	 */
	private boolean isFirst = false;
	
	@Override
	public void onClickEvent(View view) {
		
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_userdetail);
		// getExtras() must return a bundle here; a bundle without "gid" gives 0 from getInt.
		gid = getIntent().getExtras().getInt("gid");
		SharedPreUtil.initSharedPreference(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("团购详情");
		// Scans every configured item; if several carry code "23" the last one wins, and if none
		// does closetime remains null for DateUtil.getEndTime.
		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
		for (int i = 0; i < urlItem.size(); i++) {
			UrlItem urlItem2 = urlItem.get(i);
			if(urlItem2.itemCode.equals("23")){
				UrlItem urlItem3 = urlItem.get(i);
				closetime = urlItem3.itemValue;
			}
		}
	}

	@Override
	public void initView() {
		xListView = (XListView) findViewById(R.id.xlistview);
		iv_message = (ImageView) findViewById(R.id.iv_message);

		// Load-more stays off until a page comes back with 10 rows, which getUserOrderDetail
		// checks after each load.
		xListView.setPullLoadEnable(false);
		// All of the group-buy details live in this inflated header, so they scroll with the order
		// rows and count as one of the list positions before the first row.
		View headerView = getLayoutInflater().inflate(R.layout.item_pendingorders, null);
		xListView.addHeaderView(headerView);
		timerView = (HandMCountDownTimerView) headerView.findViewById(R.id.timerView);
		ll_timer = (LinearLayout) headerView.findViewById(R.id.ll_timer);

		tv_jiaoyizhuangtai = (TextView) headerView.findViewById(R.id.tv_zhifuzhuangtai);
		tv_wuliu_detail = (TextView) headerView.findViewById(R.id.tv_wuliu_detail);
		tv_tuangouzhuangtai = (TextView) headerView.findViewById(R.id.tv_tuangouzhuangtai);
		tv_zhifu = (TextView) headerView.findViewById(R.id.tv_zhifu);
		tv_chongxinjinhuo = (TextView) headerView.findViewById(R.id.tv_chongxinjinhuo);
		tv_shangpin = (TextView) headerView.findViewById(R.id.tv_shangpin);
		tv_shuliang = (TextView) headerView.findViewById(R.id.tv_shuliang);
		tv_zongjine = (TextView) headerView.findViewById(R.id.tv_zongjine);
		tv_chengbenjine = (TextView) headerView.findViewById(R.id.tv_chengbenjine);
		tv_chengbenjine2 = (TextView) headerView.findViewById(R.id.tv_chengbenjine2);
		tv_kaituanshijian = (TextView) headerView.findViewById(R.id.tv_kaituanshijian);
		tv_dinggoushuliang = (TextView) headerView.findViewById(R.id.tv_dinggoushuliang);
		ll_xiadanshijian = (LinearLayout) headerView.findViewById(R.id.ll_xiadanshijian);
		ll_zhifushijian = (LinearLayout) headerView.findViewById(R.id.ll_zhifushijian);
		ll_fahuoshijian = (LinearLayout) headerView.findViewById(R.id.ll_fahuoshijian);
		ll_shouhuoshijian = (LinearLayout) headerView.findViewById(R.id.ll_shouhuoshijian);
		ll_tuihuoshijian = (LinearLayout) headerView.findViewById(R.id.ll_tuihuoshijian);
		ll_quxiaoshijian = (LinearLayout) headerView.findViewById(R.id.ll_quxiaoshijian);
		ll_beizhu = (LinearLayout) headerView.findViewById(R.id.ll_beizhu);
		ll_bianhao = (LinearLayout) headerView.findViewById(R.id.ll_bianhao);
		tv_xiadanshijian = (TextView) headerView.findViewById(R.id.tv_xiadanshijian);
		tv_zhifushijian = (TextView) headerView.findViewById(R.id.tv_zhifushijian);
		tv_fahuoshijian = (TextView) headerView.findViewById(R.id.tv_fahuoshijian);
		tv_shouhuoshijian = (TextView) headerView.findViewById(R.id.tv_shouhuoshijian);
		tv_tuihuoshijian = (TextView) headerView.findViewById(R.id.tv_tuihuoshijian);
		tv_quxiaoshijian = (TextView) headerView.findViewById(R.id.tv_quxiaoshijian);
		tv_notice = (TextView) headerView.findViewById(R.id.tv_notice);
		tv_bianhao = (TextView) headerView.findViewById(R.id.tv_bianhao);
		tv_beizhu = (TextView) headerView.findViewById(R.id.tv_beizhu);
		tv_wuliu = (TextView) headerView.findViewById(R.id.tv_wuliu);
		tv_santuan = (TextView) headerView.findViewById(R.id.tv_santuan);
		tv_santuanone = (TextView) headerView.findViewById(R.id.tv_santuanone);
		tv_lirun = (TextView) headerView.findViewById(R.id.tv_lirun);
		tv_lirun2 = (TextView) headerView.findViewById(R.id.tv_lirun2);
		tagview1 = (TagListView)headerView.findViewById(R.id.tagview1);
		tagview2 = (TagListView)headerView.findViewById(R.id.tagview2);
		ll_yibuhuo = (LinearLayout)headerView.findViewById(R.id.ll_yibuhuo);
		tv_chengtuan = (TextView)headerView.findViewById(R.id.tv_chengtuan);
		tv_chajijian = (TextView)headerView.findViewById(R.id.tv_chajijian);
		tv_yonghudinggou = (TextView)headerView.findViewById(R.id.tv_yonghudinggou);
		tv_zijibuhuo = (TextView)headerView.findViewById(R.id.tv_zijibuhuo);
		tv_tixingfahuo = (TextView)headerView.findViewById(R.id.tv_tixingfahuo);
		tv_shouhou = (TextView) headerView.findViewById(R.id.tv_shouhou);
		tv_yuan = (TextView) headerView.findViewById(R.id.tv_yuan);
		tv_yuanjia = (TextView) headerView.findViewById(R.id.tv_yuanjia);
		tv_yunfei2 = (TextView) headerView.findViewById(R.id.tv_yunfei2);
		tv_yunfei1 = (TextView) headerView.findViewById(R.id.tv_yunfei1);
		tv_zongjia = (TextView) headerView.findViewById(R.id.tv_zongjia);
		ll_gaijia = (LinearLayout) headerView.findViewById(R.id.ll_gaijia);
		ll_lirun = (LinearLayout) headerView.findViewById(R.id.ll_lirun);
		ll_chengbenjine = (LinearLayout) headerView.findViewById(R.id.ll_chengbenjine);
		ll_yuonghu = (LinearLayout) headerView.findViewById(R.id.ll_yuonghu);
		
		//适配器
		adapter = new UserPendingOrderAdapter(this);
		// The adapter starts empty and gets its data through setList in getUserOrderDetail.
		xListView.setAdapter(adapter);

		// Pull-to-refresh reloads page 0 and the header; load-more fetches the next page. Without
		// network each handler only stops its own spinner, so the list state is left untouched.
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {			// 下拉刷新
				if (!NetUtil.isNetDeviceAvailable(UserOrderDetailActivity.this)) {
					xListView.stopRefresh();
				} else {
					// Page 0 with flag 101 makes getUserOrderDetail replace orderList and stop the
					// refresh spinner in closeLoading.
					currentPage = 0;
					xListViewFlag = 101;
					getUserOrderDetail();
					getUserOrders();
				}
			}

			@Override
			public void onLoadMore() {			//加载更多
				if (!NetUtil.isNetDeviceAvailable(UserOrderDetailActivity.this)) {
					xListView.stopLoadMore();
				} else {
					// Flag 102 makes getUserOrderDetail ask for currentPage + 1 and append;
					// currentPage is only advanced once that reply arrives.
					xListViewFlag = 102;
					getUserOrderDetail();
				}
			}
		});

		// First page load, using the inherited currentPage and xListViewFlag as they stand; the
		// header itself is first drawn by getUserOrders in onResume.
		getUserOrderDetail();

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Adapter row count, used below so that taps on positions after the last order are
				// ignored.
				int count = adapter.getCount();
				//点击的列表的位置
				listPosition = position;
				// The first two list positions come before the adapter rows, so a row's adapter
				// index is position - 2. clickpage is the page of 10 that refreshUserOrderList
				// asks for again on return: positions 2 to 11 use page 0, and past that it is
				// (position - 2) / 10, so position 25 gives page 2 and index 23.
				if(position > 1 && position <= 11){
					clickpage = 0;
				}else if(position > 11){
					clickpage = (position - 2)/10;
				}
				if (position > 1 && position <= count+1) {
					// Only a tap on an order row is refreshed on return; the header and the footer
					// are no rows.
					isFirst = true;
					// position - 2 turns the list position into the adapter index, matching the
					// two leading positions described above.
					UserOrderDetail item = (UserOrderDetail) adapter.getItem(position - 2);
					//订单号
					clickorder_num = item.order_num;
					Bundle bundle = new Bundle();
					bundle.putString("order_num", item.order_num);
					// Opens the single order's detail screen by order number; coming back triggers
					// the one-row refresh in onResume.
					ActivitySkipUtil.skip(UserOrderDetailActivity.this, GroupOrderDetailsActivity.class, bundle);
				}
			}
		});

		// Button inside an order row. Here position is already the adapter index, so listPosition
		// adds 2 to match the row-tap mapping, and clickpage is index / 10; index 23 gives page 2,
		// the same as list position 25 above.
		adapter.setOnUserPendingClickListener(new UserPendingOrderAdapter.OnUserPendingClickListener() {

			@Override
			public void onUserPendingClick(UserOrderDetail userOrderDetail,int position) {
				isFirst = true;
				listPosition = position+2;
				clickorder_num = userOrderDetail.order_num;
				// Both branches give the same page for indexes 0 to 9, since 9 / 10 is 0 as well;
				// a negative index leaves clickpage unchanged.
				if(position >= 0 && position < 10){
					clickpage = 0;
				}else if(position >= 10){
					clickpage = position/10;
				}
				// Only order status 3 leads to an action; statuses 0, 1, 2, 4, 5 and 6 fall
				// through with nothing done.
				if (userOrderDetail.status == 0 || 1 == userOrderDetail.status || 2 == userOrderDetail.status) {
					
				} else if (3 == userOrderDetail.status) {
					// When type is 1 the row can be shipped only once the group buy's own order
					// has status "5" or "6"; an empty status or any other value shows a toast
					// explaining why shipping is blocked.
					if(type==1){
						if(!StringUtil.isNotNull(groupbuy.status)){
							showToast("您尚未进货，不能进行发货操作");
						}else{
							if(groupbuy.status.equals("0")){
								showToast("您尚未支付进货，不能进行发货操作");
							}else if(groupbuy.status.equals("1")){
								showToast("您已取消进货订单，不能进行发货操作");
							}else if(groupbuy.status.equals("2")){
								showToast("您已取消进货订单，不能进行发货操作");
							}else if(groupbuy.status.equals("3")){
								showToast("您尚未收到货物，不能进行发货操作");
							}else if(groupbuy.status.equals("4")){
								showToast("您尚未确认收货总订单，不能进行发货操作");
							}else if(groupbuy.status.equals("5")){
								showConfirmreceiptDialog(userOrderDetail);
							}else if(groupbuy.status.equals("6")){
								showConfirmreceiptDialog(userOrderDetail);
							}else{
								showToast("您的订单已关闭，不能进行发货操作");
							}
						}
					}else{
						//待发货->确认发货
						showConfirmreceiptDialog(userOrderDetail);
					}

				} else if (4 == userOrderDetail.status) {

				} else if (5 == userOrderDetail.status) {
					
				} else if (6 == userOrderDetail.status) {
					// 已完成
				}
			}
		});
	}
	

	/**
	 * Reuses the receipt confirmation layout with the question text replaced. Confirm sends status
	 * 4 for this order's orderId and closes the dialog; cancel only closes it.
	 */
	protected void showConfirmreceiptDialog(final UserOrderDetail userOrderDetail) {
		final CustomDialog showNumberDialog = new CustomDialog(this,R.layout.confirmreceipt_dialog,R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
		TextView tv_fahuo = (TextView) showNumberDialog.findViewById(R.id.tv_fahuo);
		tv_fahuo.setText("是否确认发货?");
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getUpdateStatePur(userOrderDetail.orderId, 4);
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
	 * Sets one user order to the given status, with a progress dialog for the duration. On
	 * completion it re-fetches the row recorded by the row-button listener and redraws the header,
	 * rather than reloading the whole list.
	 */
	private void getUpdateStatePur(int orderid, int status) {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getUpdateStatePurOne(orderid, status);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				
				refreshUserOrderList();
				getUserOrders();
			}
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
		
	}

	/**
	 * Header data is re-fetched on every resume, which is also how it is first shown. The
	 * single-row refresh runs only after a tap on an order set isFirst, and clearing the flag
	 * afterwards keeps later resumes from repeating it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getUserOrders();
		if(isFirst){
			refreshUserOrderList();
		}
		isFirst = false;
		IntentFilter intentFilter = new IntentFilter();//过滤器
		intentFilter.addAction("orderdetailactivityfinsh");
		registerReceiver(broadcastReceiver, intentFilter);//注册BroadcastReceiver(动态注册)
	}

	/**
	 * Removes the receiver that onResume registered; the countdown view is stopped after
	 * super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
		timerView.stop();
	}
	
	/**
	 * Any broadcast with the action registered in onResume closes this screen, with no check of
	 * the intent's contents.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	
	/**
	 * Re-requests page clickpage and searches it for clickorder_num. If found, that row replaces
	 * orderList[listPosition - 2]; if the page is empty or lacks the order, the element at that
	 * index is removed. For example list position 25 gives index 23 and page 2, covering indexes
	 * 20 to 29 if the server order is unchanged.
	 */
	private void refreshUserOrderList() {
		Request request = RequestMaker.getInstance().getUserOrderDetail(gid, 10, clickpage);
		getNetWorkData(request, new AbstractOnCompleteListener<UserOrderDetailResponse>(this) {

			@Override
			protected void complete(UserOrderDetailResponse result) {
				List<UserOrderDetail> orderList2 = result.orderList;
				if(orderList2 != null && orderList2.size() > 0){
					boolean deleteB = true;
					for (int i = 0; i < orderList2.size(); i++) {
						// With duplicate order numbers in the page each match writes the same
						// index, so the last one is kept.
						if(orderList2.get(i).order_num.equals(clickorder_num)){
							deleteB = false;
							orderList.set(listPosition-2, orderList2.get(i));
						}
					}
					if(deleteB){
						orderList.remove(listPosition-2);
					}
					
				}else{
					orderList.remove(listPosition-2);
				}
				// The total is taken from this reply too, so removing a row and the displayed
				// count stay in step.
				count = result.count;	
				tv_dinggoushuliang.setText(count+"");
				adapter.notifyDataSetChanged();
			}

			@Override
			protected void closeLoading() {
				
			}
		});
	}

	/**
	 * type decides which of the two beans in the reply becomes groupbuy, and setDate then redraws
	 * the entire header from it.
	 */
	private void getUserOrders() {
		Request request = RequestMaker.getInstance().getUserOrders(gid);
		getNetWorkData(request, new AbstractOnCompleteListener<PendingUserOrderResponse>(this) {

			@Override
			protected void complete(PendingUserOrderResponse result) {
				type = result.type;
				if(type==1){
					groupbuy = result.groupbuyzf;
				}else{
					groupbuy = result.groupbuy;
				}
				setDate();
				
			}

			@Override
			protected void closeLoading() {

			}
		});
	}
	/**
	 * Page to request is fixed before the call: for flag 102 with currentPage 1 it asks for page
	 * 2, otherwise it repeats currentPage. currentPage is updated only in complete, so a failed
	 * load-more doesn't skip a page.
	 */
	private void getUserOrderDetail() {
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getUserOrderDetail(gid, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<UserOrderDetailResponse>(this) {

			@Override
			protected void complete(UserOrderDetailResponse result) {
				currentPage = page;
				// Flags 100 and 101 both replace the list; 102 appends, which needs orderList from
				// an earlier replace.
				if (xListViewFlag == 100) {
					orderList = result.orderList;
				} else if (xListViewFlag == 101) {
					orderList = result.orderList;
				} else if (xListViewFlag == 102) {
					orderList102 = result.orderList;
					orderList.addAll(result.orderList);
				}
				count = result.count;	
				tv_dinggoushuliang.setText(count+"");
				adapter.setList(orderList);
				adapter.notifyDataSetChanged();
				// A short page marks the end: 7 rows disables load-more. A full page of exactly 10
				// keeps it enabled even if nothing follows, and the next, empty page then turns it
				// off.
				if (result.orderList.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			}

			// Closes the progress dialog and stops whichever spinner matches the current flag;
			// flag 100 has no spinner to stop.
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}
		});
	}
	
	@Override
	public void dealLogicAfterInitView() {


	}

	/**
	 * Redraws the header from groupbuy and type. It also re-attaches every header click listener,
	 * and those listeners read the groupbuy field when clicked, so they act on the latest data.
	 */
	protected void setDate() {
		// The message icon shows only when sellerRemark is non-empty; tapping it passes that
		// remark to SellerMessageActivity.
		if (StringUtil.isNotNull(groupbuy.sellerRemark)) {
			iv_message.setVisibility(View.VISIBLE);
		} else {
			iv_message.setVisibility(View.GONE);
		}
		iv_message.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Bundle bundle3 = new Bundle();
				bundle3.putString("message", groupbuy.sellerRemark);
				ActivitySkipUtil.skip(UserOrderDetailActivity.this, SellerMessageActivity.class, bundle3);
			}
		});
		//待付款
		if(StringUtil.isNotNull(groupbuy.status)){
			if(groupbuy.status.equals("0")){
				String orderTime = groupbuy.order_time;
				String endtime = DateUtil.getEndTime(orderTime, closetime);
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String nowtime = groupbuy.sysTime;
				Calendar c1 = Calendar.getInstance();
				Calendar c2 = Calendar.getInstance();
				try {
					c1.setTime(df.parse(endtime));// 設置日期起始時間
					c2.setTime(df.parse(nowtime));// 設置日期結束時間
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				// 截止时间晚于当前时间时显示倒计时
				if (c1.compareTo(c2) > 0) {
					try {
						ll_timer.setVisibility(View.VISIBLE);
						Date now = df.parse(nowtime);
						Date date = df.parse(endtime);
						// Milliseconds left are split into hours, minutes and seconds. For
						// 5,430,000 ms: hour = 1, min = 90 - 60 = 30, s = 5430 - 3600 - 1800 = 30,
						// so 1:30:30. Hours are not folded into days, because day is passed as 0.
						long l = date.getTime() - now.getTime();
						long hour = (l / (60 * 60 * 1000));
						long min = ((l / (60 * 1000)) - hour * 60);
						long s = (l / 1000 - hour * 60 * 60 - min * 60);
						int hourint = Integer.parseInt(hour + "");
						int minint = Integer.parseInt(min + "");
						int sint = Integer.parseInt(s + "");
						timerView.setTime(0, hourint, minint, sint);
						timerView.start();
						// When the countdown reaches zero the timer row is hidden.
						timerView.settimeStopListener(new HandMCountDownTimerView.OntimeStopListener() {

							@Override
							public void ontimeStopListener() {
								ll_timer.setVisibility(View.GONE);
							}
						});
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}else{
					// Deadline already passed, so no countdown; for statuses other than "0" this
					// method leaves ll_timer's visibility as it was.
					ll_timer.setVisibility(View.GONE);
				}
			}
		}
		List<ColorList> colorList = groupbuy.colorList;
		List<Tag> mTags = new ArrayList<Tag>();
		bhcount = 0;
		jhcount = 0;
		// Each colour entry becomes one tag. The title is set only when the name is non-empty and
		// the count positive, but untitled tags are still added and every count is summed: counts
		// 2 and 3 give jhcount 5 and show ll_yuonghu.
		if(colorList != null && colorList.size()>0){
			for (int i = 0; i < colorList.size(); i++) {
				Tag t = new Tag();
				t.setId(i);
				t.setChecked(false);
				t.setBackgroundResId(R.color.transparent);
				t.setTextcolorResId(R.color.text_color2);
				if(StringUtil.isNotNull(colorList.get(i).name) && colorList.get(i).count > 0){
					t.setTitle(colorList.get(i).name+"*"+colorList.get(i).count+groupbuy.units);
					
				}
				mTags.add(t);
				jhcount = jhcount + colorList.get(i).count;
			}
			if(jhcount > 0){
				ll_yuonghu.setVisibility(View.VISIBLE);
			}else{
				ll_yuonghu.setVisibility(View.GONE);
			}
			
		}else{
			ll_yuonghu.setVisibility(View.GONE);
			
		}
		
		
		List<Tag> mTags2 = new ArrayList<Tag>();
		// Restock tags are always titled name*count plus units, and bhcount sums their counts;
		// ll_yibuhuo shows only when that sum is above 0.
		if(groupbuy.colorBhList != null && groupbuy.colorBhList.size()>0){
			for (int i = 0; i < groupbuy.colorBhList.size(); i++) {
				Tag t = new Tag();
				t.setId(i);
				t.setBackgroundResId(R.color.transparent);
				t.setTextcolorResId(R.color.text_color2);
				t.setChecked(false);
				t.setTitle(groupbuy.colorBhList.get(i).name+"*"+groupbuy.colorBhList.get(i).count+groupbuy.units);
				mTags2.add(t);
				bhcount = bhcount + groupbuy.colorBhList.get(i).count;
			}
			if(bhcount > 0){
				ll_yibuhuo.setVisibility(View.VISIBLE);
			}else{
				ll_yibuhuo.setVisibility(View.GONE);
			}
		}else{
			ll_yibuhuo.setVisibility(View.GONE);
		}
		// With a group minimum, the two labels show the target and the shortfall: minimum 10 and
		// countNum 7 give a shortfall of 3, while countNum at or above 10 shows the group as
		// formed. INVISIBLE keeps their space in the layout, unlike GONE.
		if(groupbuy.min_group_num > 0) {
			tv_chengtuan.setVisibility(View.VISIBLE);
			tv_chajijian.setVisibility(View.VISIBLE);
			tv_chengtuan.setText(groupbuy.min_group_num+"件满团");
			if(groupbuy.min_group_num > groupbuy.countNum) {
				tv_chajijian.setText("差"+(groupbuy.min_group_num - groupbuy.countNum)+"件");
			}else{
				tv_chajijian.setText("已成团");
			}
		}else{
			tv_chengtuan.setVisibility(View.INVISIBLE);
			tv_chajijian.setVisibility(View.INVISIBLE);
		}
		// Uses bhcount, which the restock loop above must have finished summing.
		tv_zijibuhuo.setText("补货"+bhcount+groupbuy.units);
		// Both tag views get the same read-only style before their tag lists are set.
		tagview1.setmTagView(1);
		tagview1.setChooseMode(false);
		tagview1.setTagViewBackgroundRes(R.color.transparent);
		tagview1.setTagViewTextColorRes(R.color.text_color2);
		tagview1.setTags(mTags);
		
		tagview2.setmTagView(1);
		tagview2.setChooseMode(false);
		tagview2.setTagViewBackgroundRes(R.color.transparent);
		tagview2.setTagViewTextColorRes(R.color.text_color2);
		tagview2.setTags(mTags2);
		
		tv_shangpin.setText(groupbuy.title);
		tv_shuliang.setText("用户已订购"+groupbuy.countNum+groupbuy.units);
		tv_zongjine.setText("¥ "+groupbuy.countPirce);
		// A positive original_price shows a struck-through original price and moves freight into
		// the struck tv_yunfei2; otherwise freight goes in the plain tv_yunfei1. The strike flag
		// is OR'd into the paint and never cleared, so a view once struck stays struck.
		if(groupbuy.original_price > 0){
			tv_zongjia.setText("¥"+groupbuy.sumPrice);
			tv_yuan.setVisibility(View.VISIBLE);
			tv_yuan.getPaint().setFlags(tv_yuan.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			tv_yuanjia.setVisibility(View.VISIBLE);
			tv_yuanjia.setText("¥"+groupbuy.original_price);
			tv_yuanjia.getPaint().setFlags(tv_yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			tv_yunfei1.setVisibility(View.GONE);
			tv_yunfei2.setVisibility(View.VISIBLE);
			tv_yunfei2.setText("（含运费¥"+groupbuy.freightPrice+"）");
			tv_yunfei2.getPaint().setFlags(tv_yunfei2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}else{
			tv_zongjia.setText("¥"+groupbuy.sumPrice);
			tv_yuan.setVisibility(View.GONE);
			tv_yuanjia.setVisibility(View.GONE);
			tv_yunfei2.setVisibility(View.GONE);
			tv_yunfei1.setVisibility(View.VISIBLE);
			tv_yunfei1.setText("（含运费¥"+groupbuy.freightPrice+"）");
		}
		
		
		tv_chengbenjine.setText("¥ "+groupbuy.countCostPrice);
		// Cost breakdown reads unit cost * countNum units, next to the total cost countCostPrice.
		tv_chengbenjine2.setText("（¥ "+groupbuy.cost_price+"*"+groupbuy.countNum+groupbuy.units+"）");
		tv_kaituanshijian.setText(groupbuy.postTime +"至"+groupbuy.endTime);
		if(StringUtil.isNotNull(groupbuy.message)){
			ll_beizhu.setVisibility(View.VISIBLE);
			tv_beizhu.setText(groupbuy.message);
		}else{
			ll_beizhu.setVisibility(View.GONE);
		}
		tv_bianhao.setText(groupbuy.orderNum);
		tv_xiadanshijian.setText(groupbuy.order_time);
		tv_zhifushijian.setText(groupbuy.pay_time);
		tv_fahuoshijian.setText(groupbuy.sendTime);
		tv_shouhuoshijian.setText(groupbuy.receive_time);
		tv_tuihuoshijian.setText(groupbuy.refound_time);
		tv_quxiaoshijian.setText(groupbuy.cancel_time);
		tv_lirun.setText("¥ "+groupbuy.sumProfit+"");
		// Profit breakdown reads countNum * unit profit, next to sumProfit.
		tv_lirun2.setText("（"+groupbuy.countNum+"*"+groupbuy.profit+"）");
		
		// These two rows follow their timestamps here, but the type 1 branches below set both rows
		// again for most statuses.
		if (StringUtil.isNotNull(groupbuy.refound_time)) {
			ll_tuihuoshijian.setVisibility(View.VISIBLE);
		} else {
			ll_tuihuoshijian.setVisibility(View.GONE);
		}
		if (StringUtil.isNotNull(groupbuy.cancel_time)) {
			ll_quxiaoshijian.setVisibility(View.VISIBLE);
		} else {
			ll_quxiaoshijian.setVisibility(View.GONE);
		}

		tv_tuangouzhuangtai.setText(groupbuy.typeName);
		// Type 1 shows the cost and profit sections and chooses buttons from groupbuy.status; type
		// 2 hides nearly everything and offers only tv_santuanone. Any other type skips both
		// branches and keeps the visibility left by earlier calls.
		switch(type){
		case 1:
			tv_chengbenjine2.setVisibility(View.VISIBLE);
			ll_lirun.setVisibility(View.VISIBLE);
			ll_chengbenjine.setVisibility(View.VISIBLE);
			tv_santuanone.setVisibility(View.GONE);
			// Empty status means no stock order exists yet, so tv_zhifu acts as the stock button.
			// is_group 1 to 3 give it the red style and 4 to 13 the grey one, while tv_santuan and
			// tv_jiaoyizhuangtai vary per case; a value outside 1 to 13 changes none of them.
			if(!StringUtil.isNotNull(groupbuy.status)){
				//待进货
				tv_zhifu.setVisibility(View.VISIBLE);
				tv_jiaoyizhuangtai.setText("待进货");
				tv_zhifu.setText(" 进   货  ");
				tv_wuliu_detail.setVisibility(View.GONE);//查看物流
				ll_gaijia.setVisibility(View.GONE);
				ll_xiadanshijian.setVisibility(View.GONE);//下单时间
				ll_zhifushijian.setVisibility(View.GONE);//付款时间
				ll_fahuoshijian.setVisibility(View.GONE);//发货时间
				ll_shouhuoshijian.setVisibility(View.GONE);//收货时间
				ll_tuihuoshijian.setVisibility(View.GONE);//退货时间
				ll_quxiaoshijian.setVisibility(View.GONE);//取消时间
				tv_tixingfahuo.setVisibility(View.GONE);
				tv_wuliu.setVisibility(View.GONE);
				tv_notice.setVisibility(View.GONE);
				ll_bianhao.setVisibility(View.GONE);//编号
				tv_chongxinjinhuo.setVisibility(View.GONE);
				switch(groupbuy.is_group){
				case 1:
					tv_santuan.setVisibility(View.VISIBLE);
					tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
					tv_zhifu.setTextColor(getResources().getColor(R.color.common_red_color_pressed));
					tv_zhifu.setBackgroundResource(R.drawable.edittextred_bg);
					break;
				case 2:
					tv_santuan.setVisibility(View.VISIBLE);
					tv_jiaoyizhuangtai.setVisibility(View.GONE);
					tv_zhifu.setTextColor(getResources().getColor(R.color.common_red_color_pressed));
					tv_zhifu.setBackgroundResource(R.drawable.edittextred_bg);
					break;
				case 3:
					tv_santuan.setVisibility(View.VISIBLE);
					tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
					tv_zhifu.setTextColor(getResources().getColor(R.color.common_red_color_pressed));
					tv_zhifu.setBackgroundResource(R.drawable.edittextred_bg);
					break;
				case 4:
					tv_santuan.setVisibility(View.GONE);
					tv_jiaoyizhuangtai.setVisibility(View.GONE);
					tv_zhifu.setTextColor(getResources().getColor(R.color.white));
					tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
					break;
				case 5:
					tv_santuan.setVisibility(View.GONE);
					tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
					tv_zhifu.setTextColor(getResources().getColor(R.color.white));
					tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
					break;
				case 6:
					tv_santuan.setVisibility(View.VISIBLE);
					tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
					tv_zhifu.setTextColor(getResources().getColor(R.color.white));
					tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
					break;
				case 7:
					tv_santuan.setVisibility(View.VISIBLE);
					tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
					tv_zhifu.setTextColor(getResources().getColor(R.color.white));
					tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
					break;
				case 8:
					tv_santuan.setVisibility(View.VISIBLE);
					tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
					tv_zhifu.setTextColor(getResources().getColor(R.color.white));
					tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
					break;
				case 9:
					tv_santuan.setVisibility(View.VISIBLE);
					tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
					tv_zhifu.setTextColor(getResources().getColor(R.color.white));
					tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
					break;
				case 10:
					tv_santuan.setVisibility(View.GONE);
					tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
					tv_zhifu.setTextColor(getResources().getColor(R.color.white));
					tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
					break;
				case 11:
					tv_santuan.setVisibility(View.GONE);
					tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
					tv_zhifu.setTextColor(getResources().getColor(R.color.white));
					tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
					break;
				case 12:
					tv_santuan.setVisibility(View.GONE);
					tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
					tv_zhifu.setTextColor(getResources().getColor(R.color.white));
					tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
					break;
				case 13:
					tv_santuan.setVisibility(View.VISIBLE);
					tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
					tv_zhifu.setTextColor(getResources().getColor(R.color.white));
					tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
					break;
				}
			}else{
				// Status "0" is unpaid: a red pay button plus tv_chongxinjinhuo, with tv_santuan
				// shown or hidden per is_group below.
				if(groupbuy.status.equals("0")){
					//未付款
					tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
					tv_zhifu.setVisibility(View.VISIBLE);
					tv_chongxinjinhuo.setVisibility(View.VISIBLE);
					tv_jiaoyizhuangtai.setText("未付款");
					tv_zhifu.setText("立即支付");
					tv_zhifu.setTextColor(getResources().getColor(R.color.common_red_color_pressed));
					tv_zhifu.setBackgroundResource(R.drawable.edittextred_bg);
					ll_xiadanshijian.setVisibility(View.VISIBLE);
					ll_zhifushijian.setVisibility(View.GONE);
					tv_wuliu_detail.setVisibility(View.GONE);
					ll_fahuoshijian.setVisibility(View.GONE);
					ll_shouhuoshijian.setVisibility(View.GONE);
					ll_tuihuoshijian.setVisibility(View.GONE);
					ll_quxiaoshijian.setVisibility(View.GONE);
					tv_wuliu.setVisibility(View.GONE);
					tv_notice.setVisibility(View.GONE);
					ll_bianhao.setVisibility(View.VISIBLE);
					ll_gaijia.setVisibility(View.VISIBLE);
					tv_tixingfahuo.setVisibility(View.GONE);
					switch(groupbuy.is_group){
					case 1:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 2:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 3:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 4:
						tv_santuan.setVisibility(View.GONE);
						break;
					case 5:
						tv_santuan.setVisibility(View.GONE);
						break;
					case 6:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 7:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 8:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 9:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 10:
						tv_santuan.setVisibility(View.GONE);
						break;
					case 11:
						tv_santuan.setVisibility(View.GONE);
						break;
					case 12:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 13:
						tv_santuan.setVisibility(View.GONE);
						break;
					}
					
				}else if(groupbuy.status.equals("1")){
					//已取消
					tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
					tv_zhifu.setVisibility(View.VISIBLE);
					tv_jiaoyizhuangtai.setText("已取消");
					tv_zhifu.setText("未付款");
					tv_zhifu.setTextColor(getResources().getColor(R.color.white));
					tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
					ll_xiadanshijian.setVisibility(View.VISIBLE);
					ll_zhifushijian.setVisibility(View.GONE);
					tv_wuliu_detail.setVisibility(View.GONE);
					ll_fahuoshijian.setVisibility(View.GONE);
					ll_shouhuoshijian.setVisibility(View.GONE);
					ll_tuihuoshijian.setVisibility(View.GONE);
					ll_quxiaoshijian.setVisibility(View.VISIBLE);
					tv_wuliu.setVisibility(View.GONE);
					tv_notice.setVisibility(View.GONE);
					ll_bianhao.setVisibility(View.VISIBLE);
					tv_santuan.setVisibility(View.GONE);
					ll_gaijia.setVisibility(View.VISIBLE);
					tv_tixingfahuo.setVisibility(View.GONE);
					tv_chongxinjinhuo.setVisibility(View.GONE);
				}else if(groupbuy.status.equals("2")){
					//已退款
					tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
					tv_zhifu.setVisibility(View.VISIBLE);
					tv_jiaoyizhuangtai.setText("已取消");
					tv_zhifu.setText("已退款");
					tv_zhifu.setTextColor(getResources().getColor(R.color.common_red_color_pressed));
					tv_zhifu.setBackgroundResource(R.drawable.edittextred_bg);
					ll_xiadanshijian.setVisibility(View.VISIBLE);
					ll_zhifushijian.setVisibility(View.VISIBLE);
					ll_fahuoshijian.setVisibility(View.GONE);
					tv_wuliu_detail.setVisibility(View.GONE);
					ll_shouhuoshijian.setVisibility(View.GONE);
					ll_tuihuoshijian.setVisibility(View.VISIBLE);
					ll_quxiaoshijian.setVisibility(View.GONE);
					tv_wuliu.setVisibility(View.GONE);
					tv_notice.setVisibility(View.GONE);
					ll_bianhao.setVisibility(View.VISIBLE);
					ll_gaijia.setVisibility(View.VISIBLE);
					tv_tixingfahuo.setVisibility(View.GONE);
					tv_chongxinjinhuo.setVisibility(View.GONE);
					
					switch(groupbuy.is_group){
					case 1:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 2:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 3:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 4:
						tv_santuan.setVisibility(View.GONE);
						break;
					case 5:
						tv_santuan.setVisibility(View.GONE);
						break;
					case 6:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 7:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 8:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 9:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 10:
						tv_santuan.setVisibility(View.GONE);
						break;
					case 11:
						tv_santuan.setVisibility(View.GONE);
						break;
					case 12:
						tv_santuan.setVisibility(View.GONE);
						break;
					case 13:
						tv_santuan.setVisibility(View.VISIBLE);
						break;		
					}
					
				}else if(groupbuy.status.equals("3")){
					//待发货->退款
					tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
					tv_zhifu.setVisibility(View.VISIBLE);
					tv_jiaoyizhuangtai.setText("待发货");
					tv_zhifu.setText("退  款");
					tv_zhifu.setTextColor(getResources().getColor(R.color.common_red_color_pressed));
					tv_zhifu.setBackgroundResource(R.drawable.edittextred_bg);
					ll_xiadanshijian.setVisibility(View.VISIBLE);
					ll_zhifushijian.setVisibility(View.VISIBLE);
					ll_fahuoshijian.setVisibility(View.GONE);
					ll_shouhuoshijian.setVisibility(View.GONE);
					tv_wuliu_detail.setVisibility(View.GONE);
					ll_tuihuoshijian.setVisibility(View.GONE);
					ll_quxiaoshijian.setVisibility(View.GONE);
					tv_wuliu.setVisibility(View.GONE);
					tv_notice.setVisibility(View.GONE);
					ll_bianhao.setVisibility(View.VISIBLE);
					tv_santuan.setVisibility(View.GONE);
					ll_gaijia.setVisibility(View.VISIBLE);
					tv_tixingfahuo.setVisibility(View.GONE);
					tv_chongxinjinhuo.setVisibility(View.GONE);
				}else if(groupbuy.status.equals("4")){
					//未收货-收货
					tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
					tv_zhifu.setVisibility(View.VISIBLE);
					tv_jiaoyizhuangtai.setText("已派发");
					tv_zhifu.setText("确认收货");
					tv_zhifu.setTextColor(getResources().getColor(R.color.common_red_color_pressed));
					tv_zhifu.setBackgroundResource(R.drawable.edittextred_bg);
					ll_xiadanshijian.setVisibility(View.VISIBLE);
					ll_zhifushijian.setVisibility(View.VISIBLE);
					ll_fahuoshijian.setVisibility(View.VISIBLE);
					ll_shouhuoshijian.setVisibility(View.GONE);
					ll_tuihuoshijian.setVisibility(View.GONE);
					tv_wuliu_detail.setVisibility(View.GONE);
					ll_quxiaoshijian.setVisibility(View.GONE);
					ll_bianhao.setVisibility(View.VISIBLE);
					tv_santuan.setVisibility(View.GONE);
					ll_gaijia.setVisibility(View.VISIBLE);
					tv_tixingfahuo.setVisibility(View.GONE);
					tv_chongxinjinhuo.setVisibility(View.GONE);
					if(groupbuy.iswlfh == 1){
						tv_wuliu.setVisibility(View.VISIBLE);
					}else{
						tv_wuliu.setVisibility(View.GONE);
					}
					tv_notice.setVisibility(View.VISIBLE);
				}else if(groupbuy.status.equals("5")){
					//已收货
					tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
					tv_zhifu.setVisibility(View.VISIBLE);
					tv_jiaoyizhuangtai.setText("已收货");
					tv_zhifu.setText("待评价");
					tv_zhifu.setTextColor(getResources().getColor(R.color.common_red_color_pressed));
					tv_zhifu.setBackgroundResource(R.drawable.edittextred_bg);
					ll_xiadanshijian.setVisibility(View.VISIBLE);
					ll_zhifushijian.setVisibility(View.VISIBLE);
					ll_fahuoshijian.setVisibility(View.VISIBLE);
					ll_shouhuoshijian.setVisibility(View.VISIBLE);
					ll_tuihuoshijian.setVisibility(View.GONE);
					tv_wuliu_detail.setVisibility(View.GONE);
					ll_quxiaoshijian.setVisibility(View.GONE);
					ll_bianhao.setVisibility(View.VISIBLE);
					tv_santuan.setVisibility(View.GONE);
					tv_tixingfahuo.setVisibility(View.GONE);
					tv_chongxinjinhuo.setVisibility(View.GONE);
					if(groupbuy.iswlfh == 1){
						tv_wuliu.setVisibility(View.VISIBLE);
					}else{
						tv_wuliu.setVisibility(View.GONE);
					}
					tv_notice.setVisibility(View.GONE);
					ll_gaijia.setVisibility(View.VISIBLE);
				}else if(groupbuy.status.equals("6")){
					//已完成
					tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
					tv_zhifu.setVisibility(View.VISIBLE);
					tv_jiaoyizhuangtai.setText("已完成");
					tv_zhifu.setText("已完成");
					tv_zhifu.setTextColor(getResources().getColor(R.color.white));
					tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
					ll_xiadanshijian.setVisibility(View.VISIBLE);
					ll_xiadanshijian.setVisibility(View.VISIBLE);
					if(groupbuy.iswlfh == 1){
						tv_wuliu_detail.setVisibility(View.VISIBLE);
					}else{
						tv_wuliu_detail.setVisibility(View.GONE);
					}
					ll_zhifushijian.setVisibility(View.VISIBLE);
					ll_fahuoshijian.setVisibility(View.VISIBLE);
					ll_shouhuoshijian.setVisibility(View.VISIBLE);
					ll_tuihuoshijian.setVisibility(View.GONE);
					ll_quxiaoshijian.setVisibility(View.GONE);
					tv_wuliu.setVisibility(View.GONE);
					tv_notice.setVisibility(View.GONE);
					ll_bianhao.setVisibility(View.VISIBLE);
					tv_santuan.setVisibility(View.GONE);
					ll_gaijia.setVisibility(View.VISIBLE);
					tv_tixingfahuo.setVisibility(View.GONE);
					tv_chongxinjinhuo.setVisibility(View.GONE);
				}else if(groupbuy.status.equals("7")){
					//已关闭
					tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
					tv_zhifu.setVisibility(View.GONE);
					tv_jiaoyizhuangtai.setText("已关闭");
					ll_xiadanshijian.setVisibility(View.VISIBLE);
					ll_zhifushijian.setVisibility(View.GONE);
					ll_fahuoshijian.setVisibility(View.GONE);
					ll_shouhuoshijian.setVisibility(View.GONE);
					ll_tuihuoshijian.setVisibility(View.GONE);
					tv_wuliu_detail.setVisibility(View.GONE);
					ll_quxiaoshijian.setVisibility(View.GONE);
					tv_wuliu.setVisibility(View.GONE);
					tv_notice.setVisibility(View.GONE);
					ll_bianhao.setVisibility(View.VISIBLE);
					ll_gaijia.setVisibility(View.VISIBLE);
					tv_tixingfahuo.setVisibility(View.GONE);
					tv_chongxinjinhuo.setVisibility(View.VISIBLE);
					switch(groupbuy.is_group){
					case 1:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 2:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 3:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 4:
						tv_santuan.setVisibility(View.GONE);
						break;
					case 5:
						tv_santuan.setVisibility(View.GONE);
						break;
					case 6:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 7:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 8:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 9:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					case 10:
						tv_santuan.setVisibility(View.GONE);
						break;
					case 11:
						tv_santuan.setVisibility(View.GONE);
						break;
					case 12:
						tv_santuan.setVisibility(View.GONE);
						break;
					case 13:
						tv_santuan.setVisibility(View.VISIBLE);
						break;
					}
					
				}
			}
			break;
		case 2:
			tv_chengbenjine2.setVisibility(View.GONE);
			tv_jiaoyizhuangtai.setVisibility(View.GONE);
			tv_zhifu.setVisibility(View.GONE);
			ll_xiadanshijian.setVisibility(View.GONE);//下单时间
			ll_zhifushijian.setVisibility(View.GONE);//付款时间
			tv_wuliu_detail.setVisibility(View.GONE);//查看物流
			ll_fahuoshijian.setVisibility(View.GONE);//发货时间
			ll_shouhuoshijian.setVisibility(View.GONE);//收货时间
			ll_tuihuoshijian.setVisibility(View.GONE);//退货时间
			ll_quxiaoshijian.setVisibility(View.GONE);//取消时间
			tv_wuliu.setVisibility(View.GONE);//查看物流
			tv_notice.setVisibility(View.GONE);//告知
			tv_chongxinjinhuo.setVisibility(View.GONE);
			tv_santuan.setVisibility(View.GONE);
			ll_gaijia.setVisibility(View.GONE);
			ll_lirun.setVisibility(View.GONE);
			ll_chengbenjine.setVisibility(View.GONE);
			tv_tixingfahuo.setVisibility(View.GONE);
			// is_group 1, 2 and 3 show the type 2 disband link; any other value hides it.
			if(groupbuy.is_group == 1){
				tv_santuanone.setVisibility(View.VISIBLE);
			}else if(groupbuy.is_group == 2){
				tv_santuanone.setVisibility(View.VISIBLE);
			}else if(groupbuy.is_group == 3){
				tv_santuanone.setVisibility(View.VISIBLE);
			}else{
				tv_santuanone.setVisibility(View.GONE);
			}
			break;
		}
		
		// Asks for confirmation first; confirming opens AddGoodsActivity with request code 3333
		// and the same extras as the stock button.
		tv_chongxinjinhuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showTipDialog("重新进货意味着您可以重新设置进货数量并且修改进货单信息，确定下单后新的进货单将覆盖旧的进货单。确认重新进货吗？");
			}
		});
		
		// Acts on groupbuy.status as it is at click time, following the same branches setDate used
		// to label the button.
		tv_zhifu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No stock order yet: is_group 1 to 3 open AddGoodsActivity for result 3333 with
				// the bean and check_time; any other value only shows a toast.
				if (!StringUtil.isNotNull(groupbuy.status)) {
					if(groupbuy.is_group == 1){
						Bundle bundle = new Bundle();
						bundle.putSerializable("pendingOrderListBean", groupbuy);
						bundle.putString("checkDateTime", groupbuy.check_time);
						ActivitySkipUtil.skipForResult(UserOrderDetailActivity.this,
								AddGoodsActivity.class, bundle,3333);
					}else if(groupbuy.is_group == 2){
						Bundle bundle = new Bundle();
						bundle.putSerializable("pendingOrderListBean", groupbuy);
						bundle.putString("checkDateTime", groupbuy.check_time);
						ActivitySkipUtil.skipForResult(UserOrderDetailActivity.this,
								AddGoodsActivity.class, bundle,3333);
					}else if(groupbuy.is_group == 3){
						Bundle bundle = new Bundle();
						bundle.putSerializable("pendingOrderListBean", groupbuy);
						bundle.putString("checkDateTime", groupbuy.check_time);
						ActivitySkipUtil.skipForResult(UserOrderDetailActivity.this,
								AddGoodsActivity.class, bundle,3333);
					}else{
						showToast("已散团");
					}
				} else {
					// Unpaid: is_group 6 or 13 shows a toast; otherwise getJudgestate checks with
					// the server before the payment screen opens.
					if(groupbuy.status.equals("0")){//未付款
						if(groupbuy.is_group == 6){
							showToast("货源方已下架");
						}else if(groupbuy.is_group == 13){
							showToast("货源方已下架");
						}else{
							getJudgestate(groupbuy);
						}
					}else if(groupbuy.status.equals("1")){//已取消
						
					}else if(groupbuy.status.equals("2")){//已退款
						
					}else if(groupbuy.status.equals("3")){//待发货->退款
						// Confirming in this dialog sends status 2 for the group buy's bid.
						showPrerefundDialog(groupbuy);
					}else if(groupbuy.status.equals("4")){//未收货-收货
						// Confirming in this dialog sends status 5 for the group buy's bid.
						showPreConfirmreceiptDialog(groupbuy);
					}else if(groupbuy.status.equals("5")){//已收货
						Bundle bundle = new Bundle();
						// The evaluation screen receives forwardId under the "gid" key, along with
						// bid.
						bundle.putInt("gid", groupbuy.forwardId);
						bundle.putInt("bid", groupbuy.bid);
						ActivitySkipUtil.skip(UserOrderDetailActivity.this, PresidentEvaluationActivity.class, bundle);
					}else if(groupbuy.status.equals("6")){
						//已完成点击按钮不能点击
					}
				}
			}
		});
		
		// Both logistics links open the same express screen with whereFlag 1 and the current bean.
		tv_wuliu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("whereFlag", 1);
				bundle.putSerializable("pendingOrderListBean", groupbuy);
				ActivitySkipUtil.skip(UserOrderDetailActivity.this, SearchExpressActivity.class,bundle);			
			}
		});
		
		tv_wuliu_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putInt("whereFlag", 1);
				bundle.putSerializable("pendingOrderListBean", groupbuy);
				ActivitySkipUtil.skip(UserOrderDetailActivity.this, SearchExpressActivity.class,bundle);			
			}
		});
		
		// tv_santuan is the type 1 disband link and sends fromFlag 1; tv_santuanone below is the
		// type 2 one and sends fromFlag 2.
		tv_santuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("pendingOrderListBean", groupbuy);
				bundle.putInt("fromFlag", 1);
				ActivitySkipUtil.skip(UserOrderDetailActivity.this, DisbandGroupActivity.class,bundle);			
			}
		});
		tv_santuanone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("pendingOrderListBean", groupbuy);
				bundle.putInt("fromFlag", 2);
				ActivitySkipUtil.skip(UserOrderDetailActivity.this, DisbandGroupActivity.class,bundle);			
			}
		});
	}

	/**
	 * sure() reads groupbuy when it runs, not when the dialog was built; cancel() does nothing.
	 */
	private void showTipDialog(String string) {
		TipBindDialog dialog = new TipBindDialog(this, string, new TipBindDialog.HintCallback() {

			@Override
			public void sure() {
				Bundle bundle = new Bundle();
				bundle.putSerializable("pendingOrderListBean", groupbuy);
				bundle.putString("checkDateTime", groupbuy.check_time);
				ActivitySkipUtil.skipForResult(UserOrderDetailActivity.this, AddGoodsActivity.class, bundle, 3333);
			}

			@Override
			public void cancel() {

			}
		});
		dialog.show();
	}

	/**
	 * Unlike showConfirmreceiptDialog it keeps the layout's own text and changes the whole group
	 * buy (bid) to status 5 rather than a single user order.
	 */
	protected void showPreConfirmreceiptDialog(final PendingOrderListBean pendingOrderList) {
		final CustomDialog showNumberDialog = new CustomDialog(this,R.layout.confirmreceipt_dialog,R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeOrderState(pendingOrderList.bid, 5);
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
	 * Uses the refund layout; confirm sends status 2 for the bid and closes the dialog, cancel
	 * only closes it.
	 */
	protected void showPrerefundDialog(final PendingOrderListBean pendingOrderList) {
		final CustomDialog showNumberDialog = new CustomDialog(this,R.layout.refund_dialog,R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeOrderState(pendingOrderList.bid, 2);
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
	 * Sends 2 with the bean's forwardId, bid and sumPrice. Only when the listener's complete
	 * callback runs does the payment screen open, with orderType 4, title, order number, pay
	 * number and sumPrice.
	 */
	protected void getJudgestate(final PendingOrderListBean pendingOrderList) {
		Request request = RequestMaker.getInstance().getGroupJudgestate(2, pendingOrderList.forwardId,pendingOrderList.bid, pendingOrderList.sumPrice);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void complete(SubBaseResponse result) {
				Bundle bundle = new Bundle();
				bundle.putInt("orderType", 4);
				bundle.putString("title", pendingOrderList.title);
				bundle.putString("orderNum", pendingOrderList.orderNum);
				bundle.putString("payNumber", pendingOrderList.payNumber);
				bundle.putDouble("sum", pendingOrderList.sumPrice);
				ActivitySkipUtil.skip(UserOrderDetailActivity.this, OrderChangePayTypeActivity.class, bundle);
				
			}

			@Override
			protected void closeLoading() {

			}
		});
	}
	
	/**
	 * After a group-level status change the whole list is reloaded from page 0 with flag 100 and
	 * the header is re-fetched, instead of patching one row, and the server's msg is shown as a
	 * toast.
	 */
	private void changeOrderState(int bid, int status) {
		Request request = RequestMaker.getInstance().changeOrderState(bid, status);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void complete(SubBaseResponse result) {
				currentPage = 0;
				xListViewFlag = 100;
				getUserOrderDetail();
				getUserOrders();
				showToast(result.msg);
			}

			@Override
			protected void closeLoading() {
			}
		});
	}

}
