/*
 * Shows the current user's special orders in a pull-to-refresh list and acts on a tapped order
 * according to its status. Every list load goes through getSpecailOrderList. Callers first set the
 * shared currentPage and xListViewFlag: 100 reloads, 101 refreshes and 102 loads more, and the
 * flag decides whether the fetched page replaces or extends orderList. Unpaid orders go to Alipay
 * or WeChat payment. Status 2 and 3 open confirm dialogs that post a new status and then reload
 * from page 0, and status 4 opens the evaluation screen. Alipay runs on a worker thread and
 * reports back through mHandler.
 */
package com.brameria.intelligentCommunity.mine.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.SpecialEvaluationActivity;
import com.brameria.intelligentCommunity.mine.response.AliPaySignResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.adapter.SpecailInOrdersAdapter;
import com.brameria.intelligentCommunity.nearby.bean.SpecialOrdersList;
import com.brameria.intelligentCommunity.nearby.response.SpecialOrdersResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LogUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.XListView;
import com.weixin.pay.WXPay;

import java.util.List;

public class SpecailOrderFragment extends BaseFragment{



	private SpecailInOrdersAdapter adapter;
	
	private XListView xListView;
	protected String mobile;
	/**
	 * Holds every loaded page in order; it is replaced by reloads and refreshes and appended to by
	 * load-more, then handed to the adapter.
	 */
	protected List<SpecialOrdersList> orderList;
	protected boolean checkApk;
	private int stateFlag=-1;
	/**
	 * Stays true until the first onResume finishes, so only loads started before then show the
	 * blocking progress dialog.
	 */
	private boolean isFirst=true;
	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_purchaseorder, null);
		return view;
	}

	@Override
	protected void initView(View container) {
		xListView = (XListView) container.findViewById(R.id.xlistview);
		// Load-more starts off and is enabled only once a fetched page comes back full.
		xListView.setPullLoadEnable(false);
		adapter = new SpecailInOrdersAdapter(parentActivity);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopRefresh();
				} else {
					// A refresh restarts at page 0 and flag 101, so the result replaces the list
					// instead of being appended.
					currentPage = 0;
					xListViewFlag = 101;
					getSpecailOrderList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopLoadMore();
				} else {
					xListViewFlag = 102;
					getSpecailOrderList();
				}
			}
		});
		// This first load runs with whatever xListViewFlag already holds; onResume then reloads
		// with flag 100.
		getSpecailOrderList();
		adapter.setSpecailinClickListener(new SpecailInOrdersAdapter.OnSpecailinClickListener() {
			
			@Override
			public void onSpecailinClick(SpecialOrdersList specialOrdersList) {
				String order_num;
				int uid;
				if (specialOrdersList.status == 0){
					if(1 == specialOrdersList.pay_type){//支付宝支付
						getAliPaySign(specialOrdersList);
					}else if(2 == specialOrdersList.pay_type){//微信支付
                        uid = SoftApplication.softApplication.getUserInfo().uid;
                        // The WeChat order number is the user id with "5" appended, so uid 123
                        // gives "1235"; the server order number is passed separately as the last
                        // argument.
                        order_num  = uid +"5";

						// Payment only starts if the WeChat package is installed; otherwise a
						// toast asks the user to install it.
						checkApk = checkApkExist(context, "com.tencent.mm");
						if (checkApk){
							WXPay.newInstance(parentActivity).doPay(order_num, specialOrdersList.sum+"", specialOrdersList.order_num);
						}else {
							showToast("检测到您没有安装微信客户端，请安装后支付");
						}
					}
				} else if (specialOrdersList.status == 1) {

				} else if (specialOrdersList.status == 2) {//取消订单
					showDialog(specialOrdersList);
				} else if (specialOrdersList.status == 3) {//确认收货
					showConfirmreceiptDialog(specialOrdersList);
				}else if (specialOrdersList.status == 4) {        //跳转到评价页面
					Bundle extras = new Bundle();
					extras.putInt("pid", specialOrdersList.pid);
					extras.putInt("orderid", specialOrdersList.orderid);
					ActivitySkipUtil.skip(context, SpecialEvaluationActivity.class, extras);

				} else if (specialOrdersList.status == 5){
				} else if (specialOrdersList.status == 6) {

				}
			}
		});
	}

	/**
	 * 获取订单列表
	 */
	protected void getSpecailOrderList() {
		if (isFirst)
			showProgressDialog();
		// Load more asks for the next page; currentPage only moves once that page has arrived.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// Requests ten rows per page, which is the size that the full-page check in complete
		// compares against.
		Request request = RequestMaker.getInstance().getSpecailinOrderList(SoftApplication.softApplication.getUserInfo().uid, 1,10,page);
		getNetWorkData(request, new AbstractOnCompleteListener<SpecialOrdersResponse>(context) {

			@Override
			protected void complete(SpecialOrdersResponse result) {
				// The page counter moves only on success, so a failed load-more is retried with
				// the same page number next time.
				currentPage = page;
				if (xListViewFlag == 100) {
					orderList = result.orderList;
				} else if (xListViewFlag == 101) {
					orderList = result.orderList;
				} else if (xListViewFlag == 102) {
					// Appends rather than replaces; this relies on an earlier reload or refresh
					// having set orderList.
					orderList.addAll(result.orderList);
				}
				adapter.setList(orderList);
				adapter.notifyDataSetChanged();
				// A short page means there are no more rows. For example, 7 rows disables
				// load-more, while 10 rows keeps it on so the next pull asks for the next page.
				if (result.orderList.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				// Each flag stops only the spinner that its own gesture started; flag 100 has none
				// to stop.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}
		});
	}
	
	/**
	 * Confirming receipt posts status 4 for the order; cancel just closes the dialog.
	 */
	protected void showConfirmreceiptDialog(final SpecialOrdersList specialOrdersList) {
		final CustomDialog showNumberDialog = new CustomDialog(context, R.layout.confirmreceipt_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() { // 自定义按钮监听事件

			@Override
			public void onClick(View v) {
				// Sends the status change before the dialog closes; the list reload happens once
				// the server answers.
				changeSpecailOrderStatus(specialOrdersList.orderid,4);
				showNumberDialog.dismiss(); // 关闭Dialog
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				showNumberDialog.dismiss(); // 关闭Dialog
			}
		});
		showNumberDialog.show(); 
	}
	
	/**
	 * 取消订单对话框
	 */
	protected void showDialog(final SpecialOrdersList specialOrdersList) {
		// Built like the receipt dialog, but confirming posts status 6 for this order.
		final CustomDialog showNumberDialog = new CustomDialog(context, R.layout.cancelorder_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() { // 自定义按钮监听事件

			@Override
			public void onClick(View v) {
				changeSpecailOrderStatus(specialOrdersList.orderid,6);
				showNumberDialog.dismiss(); // 关闭Dialog
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() { // 自定义按钮监听事件
			@Override
			public void onClick(View v) {
				showNumberDialog.dismiss(); // 关闭Dialog
			}
		});
		showNumberDialog.show();
	}

	/**
	 * 修改订单状态请求
	 */
	private void changeSpecailOrderStatus(int bid, int stateFlag) {
		// The progress dialog is dismissed in closeLoading whether or not the request succeeds.
		showProgressDialog();
		Request request = RequestMaker.getInstance().changeSpecailOrderStatus(bid, stateFlag);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(context) {
			
			@Override
			protected void complete(SubBaseResponse result) {
				// Reloads from page 0, replacing the list, so the changed status shows.
				currentPage = 0;
				xListViewFlag = 100;
				getSpecailOrderList();
				adapter.notifyDataSetChanged();
			}
			
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	protected void onclickEvent(View v) {
	
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each return to the fragment reloads page 0 with flag 100, replacing any appended pages.
		currentPage = 0;
		xListViewFlag = 100;
		getSpecailOrderList();
		// Cleared after the first resume's load has started, so later reloads run without the
		// progress dialog.
		isFirst = false;
	}

	/**
	 * 支付宝支付
	 */
	protected void getAliPaySign(SpecialOrdersList specialOrdersList) {
		showProgressDialog();
		// Asks the server to sign this order's title, number, sum and the user id; pay is called
		// only when a non-empty payLink comes back.
		Request request = RequestMaker.getInstance().getAliPaySignRequest(5,specialOrdersList.title,specialOrdersList.order_num,
				specialOrdersList.sum,SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<AliPaySignResponse>(context) {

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

	/**
	 * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and its raw result
	 * string is posted to mHandler.
	 */
	private void pay(final String payLink) {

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

	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Binds to the Looper of the thread that constructs the fragment, so the toasts run there
	 * rather than on the payment thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					payResult.getResult();
					// Only the status code is checked: "8000" shows a pending-confirmation toast,
					// and any other code but "9000" shows a failure toast.
					String resultStatus = payResult.getResultStatus();
					// resultStatus 为“9000”代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(parentActivity, "支付成功", Toast.LENGTH_SHORT).show();
					} else if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(parentActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(parentActivity, "支付失败", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				default:
					break;
			}
		};
	};
	/**
	 * Tests for an installed package by asking the PackageManager for its info; a null or empty
	 * name, or a NameNotFoundException, gives false.
	 */
	private boolean checkApkExist(Context context, String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
