/*
 * Shows the user's orders in a pull-to-refresh list and acts on each order by its status: starting
 * Alipay or WeChat payment, confirming a refund, moving an order on, or opening the evaluation
 * screen. Loading goes through getPendingOrders, which reads the shared xListViewFlag (100 on
 * resume, 101 on pull-down, 102 on load-more) and currentPage to choose the page and whether the
 * reply replaces or extends orderList. Status changes go through changeOrderState, which reloads
 * from page 0 once the server accepts them. Alipay payment is a chain: a sign request, then
 * PayTask on a worker thread, then mHandler showing the outcome.
 */
package com.brameria.intelligentCommunity.nearby.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.response.AliPaySignResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.PendingOrdersActivity;
import com.brameria.intelligentCommunity.nearby.activity.PresidentEvaluationActivity;
import com.brameria.intelligentCommunity.nearby.adapter.CompleteOrdersAdapter;
import com.brameria.intelligentCommunity.nearby.bean.CompleteOrderList;
import com.brameria.intelligentCommunity.nearby.response.CompleteOrderResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LogUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.XListView;
import com.weixin.pay.WXPay;

import java.util.List;

/**
 * 已完成的
 * 
 */
public class CompleteOrdersFragment extends BaseFragment {
	private XListView xListView;
	private CompleteOrdersAdapter adapter;
	/**
	 * Only the first load shows the progress dialog; onResume clears this after its first call to
	 * getPendingOrders.
	 */
	private boolean isFirst = true;

	/**
	 * Tags the Alipay result message so mHandler can tell it apart from other messages.
	 */
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Current list contents; replaced by page-0 loads and appended to by load-more.
	 */
	protected List<CompleteOrderList> orderList;
	
	private int stateFlag = -1;
	protected boolean checkApk;
	 protected String orderid;
	 
	
	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shoppingorders, null);
		return view;
	}

	@Override
	protected void onclickEvent(View view) {

	}

	@Override
	protected void initView(View container) {
		xListView = (XListView) container.findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(false);
		adapter = new CompleteOrdersAdapter(parentActivity);
		adapter.setComstatusClickListener(new CompleteOrdersAdapter.OnCompStatusClickListener() {
			@Override
			public void onCompStatusClick(CompleteOrderList completeOrderList) {
				// Each status value picks one action; statuses 1, 2 and 6 do nothing, and a
				// payType other than 1 or 2 also does nothing.
				if (completeOrderList.status == 0) {//待付款
					if(1==completeOrderList.payType){//支付宝
						getAliPaySign(completeOrderList);//获取到签名信息  后跳转支付宝支付   
					}else if(2==completeOrderList.payType){//微信
						int uid = SoftApplication.softApplication.getUserInfo().uid;
						// The WeChat key is the uid followed by the digit 4, so uid 37 gives
						// "374".
						String key = uid+"4";
						checkApk=
							checkApkExist(context, "com.tencent.mm");
						// Payment is attempted only when the WeChat package is found on the
						// device; otherwise a toast asks the user to install it.
						if(checkApk){
						showProgressDialog("正在调用微信支付");
						WXPay.newInstance(parentActivity).doPay(key,completeOrderList.sum+"",completeOrderList.orderNum);
						// The dialog is dismissed as soon as doPay returns, so it covers only that
						// call and not the payment itself.
						dismissProgressDialog();
						}else{
						showToast("检测到您没有安装微信客户端，请安装后支付");
						}
						
					}
				}else if(1==completeOrderList.status||2==completeOrderList.status){//拒单   退款
				}else if (3 == completeOrderList.status) {// 退款中
					// 弹出对话框确认是否退款
					showrefundDialog(completeOrderList);
				} else if (4 == completeOrderList.status) {// 待服务点（点击变为开始服务）
					changeOrderState(completeOrderList.bid, 5);// 将状态变为服务中
				} else if (5 == completeOrderList.status) {// 服务中 变为去保姆点评
					// The evaluation screen gets the order's forwardId under the key "gid",
					// together with its bid.
					Bundle extras = new Bundle();
					extras.putInt("gid", completeOrderList.forwardId);
					extras.putInt("bid", completeOrderList.bid);
					ActivitySkipUtil.skip(context, PresidentEvaluationActivity.class, extras);
				} else if (6 == completeOrderList.status) {// 已评价

				}
			}

		});
		xListView.setAdapter(adapter);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				// Position 0 and anything past the item count are ignored; positions 1..count map
				// to items 0..count-1, so position 3 opens the third order.
				if (position <= 0 || position > count) {
					return;
				} else {
					CompleteOrderList temp = (CompleteOrderList) adapter.getItem(position - 1);
					Bundle bundle = new Bundle();
					bundle.putInt("gid", temp.gid);
					bundle.putInt("batch", temp.batch);
					ActivitySkipUtil.skip(context, PendingOrdersActivity.class, bundle);
				}

			}
		});
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Without a network the spinner is stopped at once, so the list does not stay
				// stuck in its refreshing state.
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopRefresh();
					return;
				}
				// Pull-down always starts over at page 0 and marks the reply as a replacement for
				// the list.
				currentPage = 0;
				xListViewFlag = 101;
				getPendingOrders();
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopLoadMore();
					return;
				}
				// Each load-more fetches the next page; the page number goes up once it has arrived.
				xListViewFlag = 102;
				getPendingOrders();
			}
		});
	}

	protected void showrefundDialog(final CompleteOrderList completeOrderList) {

		final CustomDialog showNumberDialog = new CustomDialog(context, R.layout.refund_dialog,
				R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Confirming moves the order to status 2; the list is requested again once that is done.
				changeOrderState(completeOrderList.bid, 2);
				showNumberDialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showNumberDialog.dismiss();
			}
		});
		// Cancel only closes the dialog; the order is left unchanged.
		showNumberDialog.show();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from page 0, so the list is rebuilt each time the fragment comes
		// back into view.
		currentPage = 0;
		xListViewFlag = 100;
		getPendingOrders();
		isFirst = false;
	}

	private void getPendingOrders() {
		if(isFirst){ //进来第一次，需要显示加载框；
		showProgressDialog();
		}
		/**
		 * 需要获取到的是订单的所有信息--根据当前登录的账号该账号uid;
		 */
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// Load-more asks for currentPage + 1 and every other load for currentPage; with
		// currentPage 2, load-more requests page 3. Pages hold 10 rows.
		Request request = RequestMaker.getInstance().getPendingOrders(SoftApplication.softApplication.getUserInfo().uid,10,page,0);
		getNetWorkData(request, new AbstractOnCompleteListener<CompleteOrderResponse>(
				getActivity()) {
			@Override
			protected void complete(CompleteOrderResponse result) {
				// currentPage advances only here, after a successful reply, so a failed load-more
				// can be retried for the same page.
				currentPage = page;
				if (xListViewFlag == 100) {
					orderList = result.orderList;
				} else if (xListViewFlag == 101) {// 表示下拉刷新动作，这里为获取最新数据，即覆盖原有list
					orderList = result.orderList;
				} else if (xListViewFlag == 102) {// 表示上拉刷新动作，这里是获取更多数据，即对原有orderList进行增加
					orderList.addAll(result.orderList);
				}
				adapter.setList(orderList);
				adapter.notifyDataSetChanged();

				// A short page means there is no more data: 10 rows keep load-more enabled, while
				// 7 rows disable it.
				if (result.orderList.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			}
			// Runs when the request ends; it always dismisses the dialog and stops only the
			// spinner that matches the current flag.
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

	/**
	 * 用于获取支付宝签名信息
	 */
	private void getAliPaySign(final CompleteOrderList completeOrderList) {
		// This dialog is closed by closeLoading below, whatever the result of the request.
		showProgressDialog();
		Request request = RequestMaker.getInstance().getAliPaySignRequest(4,
				completeOrderList.title, completeOrderList.orderNum, completeOrderList.sum,SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<AliPaySignResponse>(getActivity()) {
			@Override
			protected void complete(final AliPaySignResponse result) {
				// No payment starts when the server returns an empty payLink.
				if (StringUtil.isNotNull(result.payLink)) { // 如果签名信息不为空，则将其传入请求调用支付宝支付
					pay(result.payLink);
				}

			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
		
	}

	private void pay(final String payLink){
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands the
		// raw result string back through mHandler.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(parentActivity);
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
	/**
	 * Bound to the looper of the thread that builds the fragment, so handleMessage runs there and
	 * can show Toasts after parsing the SDK result string with PayResult.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(parentActivity, "支付成功", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(parentActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();

				} else {
					// Any status other than 9000 or 8000 ends with the notice that unpaid orders
					// close after 24 hours.
					Toast.makeText(parentActivity, "待付款订单24小时后自动关闭", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		};
	};

	private boolean checkApkExist(Context context, String packageName) { // 检查包名为packageName的APK是否已安装
		// A null or empty package name counts as not installed.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// getApplicationInfo throws NameNotFoundException when the package is absent, and that
			// exception is turned into false.
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Shows its own progress dialog and, on success, reloads the list from the first page.
	 */
	private void changeOrderState(int bid,final int status){
		 showProgressDialog();  
		 Request request = RequestMaker.getInstance().changeOrderState(bid,status);
		 getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
		 getActivity()) {
		  @Override
		  protected void complete(SubBaseResponse result) {
			  // 成功后刷新列表显示
			  adapter.notifyDataSetChanged();
			  // Page 0 with flag 100 makes the reload replace orderList rather than append to it.
			  currentPage = 0;
			  xListViewFlag = 100;
			  getPendingOrders();

		  }

		  @Override
		  protected void closeLoading() {
		   dismissProgressDialog();
		  }

		 });	
	 }
}
