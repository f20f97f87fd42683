/*
 * Shows the current user's group-purchase orders in a pull-to-refresh list that is fetched from
 * the server in pages of ten. The shared fields currentPage and xListViewFlag are set before each
 * fetch and read again in its callback, where 100 means resume, 101 means refresh and 102 means
 * load more. A tap on an order's status button is routed by the order's status code. Unpaid orders
 * start an Alipay or WeChat payment and send a state update. Successful groups send an update and
 * open the evaluation screen, and status 3 or 4 opens the group-purchase detail screen. Alipay
 * runs on a worker thread and hands its raw result to mHandler, which shows a toast.
 */
package com.brameria.intelligentCommunity.mine.fragment;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.PurEvaluationActivity;
import com.brameria.intelligentCommunity.mine.adapter.PurchaseOrderAdapter;
import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.mine.response.AliPaySignResponse;
import com.brameria.intelligentCommunity.mine.response.PurchaseOrderResponse;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.HttpRequestAsyncTask;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.GroupPurchaseDetailActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LogUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;
import com.weixin.pay.WXPay;

import java.util.List;

/**
 * 拼团订单
 * 
 */
public class PurchaseOrderFragment extends BaseFragment {

	private XListView xListView;
	private PurchaseOrderAdapter adapter;

	// 默认传一个-1
	private int stateFlag = -1;

	/**
	 * Replaced on resume or refresh, appended to on load more, and always passed whole to the
	 * adapter.
	 */
	private List<GroupOrderListBean> orderList;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_purchaseorder, null);
		return view;
	}

	@Override
	protected void initView(View container) {
		xListView = (XListView) container.findViewById(R.id.xlistview);
		// Load more stays off until a fetch returns a full page of ten rows.
		xListView.setPullLoadEnable(false);

		adapter = new PurchaseOrderAdapter(parentActivity);
		adapter.setStatusClickListener(new PurchaseOrderAdapter.OnStatusClickListener() {

			@Override
			public void onStatusClick(GroupOrderListBean bean) {
				// Status codes: 0 is unpaid, 1 is grouping in progress, 2 is group succeeded, and
				// 3 and 4 open the detail screen.
				if (0 == bean.status) {
					if (1 == bean.payType) {
						// 支付宝支付
						getAliPaySign(bean);
						// The update request goes out at once, without waiting for the
						// asynchronous signing or payment to finish.
						stateFlag = 2;
						getUpdateStatePur(bean);
					} else if (2 == bean.payType) {
						// 微信支付
						int uid = SoftApplication.softApplication
								.getUserInfo().uid;
						// The uid is joined as text with a trailing 1, so uid 25 gives "251".
						String pUid = uid + "1";
						checkApk = checkApkExist(context, "com.tencent.mm");
						if (checkApk) {
							WXPay.newInstance(parentActivity).doPay(pUid,
									bean.sum + "", bean.orderNum);
						} else {
							showToast("检测到您没有安装微信客户端，请安装后支付");
						}
						stateFlag = 2;
						getUpdateStatePur(bean);

					}
				} else if (1 == bean.status) {// 拼团中
					// Status 1 only shows a message and sends no request.
					showToastLong("如果想取消请联系社区经理,社区经理可以手动取消该订单");
				} else if (2 == bean.status) {// 拼团成功
					stateFlag = 2;
					getUpdateStatePur(bean);
					Bundle bundle = new Bundle();
					bundle.putInt("gid", bean.gid);
					bundle.putInt("orderid", bean.orderid);
					ActivitySkipUtil.skip(context, PurEvaluationActivity.class,
							bundle);
				} else if (3 == bean.status) {

					Bundle bundle = new Bundle();
					// The detail screen reads the group id under the key "id", unlike the
					// evaluation screen, which uses "gid".
					bundle.putInt("id", bean.gid);
					ActivitySkipUtil.skip(context, GroupPurchaseDetailActivity.class,
							bundle);
				} else if (4 == bean.status) {

					Bundle bundle = new Bundle();
					bundle.putInt("id", bean.gid);
					ActivitySkipUtil.skip(context, GroupPurchaseDetailActivity.class,
							bundle);
				}

			}
		});

		xListView.setAdapter(adapter);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int count = adapter.getCount();
				// List positions are one higher than adapter indexes, so position 1 maps to item
				// 0; the range check skips anything outside the items.
				if (position > 0 && position <= count) {
					GroupOrderListBean orderlistbean = (GroupOrderListBean) adapter
							.getItem(position - 1);
				}
			}
		});

		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// With no network the refresh indicator is just stopped and the shown list is
				// kept.
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopRefresh();
				} else {
					currentPage = 0;
					xListViewFlag = 101;
					getpurchaseorder();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopLoadMore();
				} else {
					// currentPage is left unchanged here; getpurchaseorder asks for the next page
					// itself.
					xListViewFlag = 102;
					getpurchaseorder();
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 0 and replaces the list, so changes made elsewhere show up on
		// return.
		currentPage = 0;
		xListViewFlag = 100;
		getpurchaseorder();
		// Cleared after the first request is sent, so only the first load shows the progress
		// dialog.
		isFirst = false;
	}

	/** 是否首次加载数据 */
	private boolean isFirst = true;

	private void getpurchaseorder() {
		if (isFirst) {
			showProgressDialog();
		}

		// Load more asks for currentPage + 1 (currentPage 2 requests page 3), while resume and
		// refresh ask for currentPage, which they set to 0.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getpurchaseorder(
				SoftApplication.softApplication.getUserInfo().uid, 10,
				page);
		getNetWorkData(request,
				new HttpRequestAsyncTask.OnCompleteListener<PurchaseOrderResponse>() {

					@Override
					public void onComplete(PurchaseOrderResponse result) {
						// Called on every completion, even when no dialog was shown.
						dismissProgressDialog();
						// 101: 下拉刷新, 102: 加载更多
						if (xListViewFlag == 101) {
							xListView.stopRefresh();
						} else if (xListViewFlag == 102) {
							xListView.stopLoadMore();
						}
						if (result != null) {

							if (result.errCode == 0) {
								// The page is committed only on success, so a failed load more
								// retries the same page next time.
								currentPage = page;
								if (xListViewFlag == 100) {
									orderList = result.orderList;
								} else if (xListViewFlag == 101) {
									orderList = result.orderList;
								} else if (xListViewFlag == 102) {
									// Appending relies on orderList having been set by an earlier
									// page-0 load.
									orderList.addAll(result.orderList);
								}

								adapter.setList(orderList);

								// A short page marks the end: 7 rows turn load more off. Exactly
								// 10 rows leave it on even when nothing follows, and the next load
								// then adds an empty page.
								if (result.orderList.size() < 10) {
									xListView.setPullLoadEnable(false);
								} else {
									xListView.setPullLoadEnable(true);
								}

							} else {
								showToast(result.msg);
							}

						} else {
							showToast("连接服务器失败");
						}

					}
				});
	}

	/**
	 * Message code that links the Alipay worker thread to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@Override
	protected void onclickEvent(View view) {

	}

	/**
	 * 拼团订单 确认成功的信息
	 */
	private void getUpdateStatePur(final GroupOrderListBean groupOrderListBean) {
		// stateFlag picks the request. With 1, it sends the order id, the constant 2 and the
		// poster. With 2, it sends the order id and the current status. With any other value no
		// request is built.
		showProgressDialog();
		Request request = null;
		if (stateFlag == 1) {
			request = RequestMaker.getInstance().getUpdateStatePurTwo(
					groupOrderListBean.orderid, 2, groupOrderListBean.poster);
		}
		if (stateFlag == 2) {
			request = RequestMaker.getInstance().getUpdateStatePurOne(
					groupOrderListBean.orderid,groupOrderListBean.status
					);
		}
		// stateFlag is read again when the response arrives, not when the request was made.
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

			@Override
			public void onComplete(SubBaseResponse result) {
				dismissProgressDialog();
				if (null != result) {
					if (result.errCode == 0) {
						if (stateFlag == 1) {
							// Setting status 4 locally changes how the adapter draws this row and
							// which branch its button takes next time.
							groupOrderListBean.status = 4;
						}
						adapter.notifyDataSetChanged();
					} else {
						showToast(result.msg);
					}

				} else {
					showToast("连接服务器失败");
				}
			}
		});

	}

	/**
	 * 获取支付宝支付签名
	 */
	private void getAliPaySign(final GroupOrderListBean groupOrderListBean) {
		showProgressDialog();
		// The leading 1 is passed as a fixed first argument, followed by the order's title, order
		// number, sum and the user's uid.
		Request request = RequestMaker.getInstance().getAliPaySignRequest(1,
				groupOrderListBean.title,
				groupOrderListBean.orderNum, groupOrderListBean.sum,
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<AliPaySignResponse>() {

			@Override
			public void onComplete(AliPaySignResponse result) {
				dismissProgressDialog();
				// Without a payLink that passes StringUtil.isNotNull, the flow ends here with no
				// message.
				if (result != null && StringUtil.isNotNull(result.payLink)) {
					pay(result.payLink);
				}

			}
		});
	}

	/**
	 * 调用支付宝sdk
	 * 
	 * @param payLink
	 */
	private void pay(final String payLink) {
		// PayTask.pay blocks until the Alipay flow returns, so it runs on its own thread to keep
		// the UI responsive; the raw result string is posted as the message object.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(parentActivity);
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

	/**
	 * Holds the result of the last WeChat install check.
	 */
	protected boolean checkApk;

	/**
	 * 检测某包名的应用程序是否安装,true-安装，false-未安装
	 * 
	 * @param context
	 * @param packagename
	 * @return
	 */
	private boolean checkApkExist(Context context, String packagename) {
		// A null or empty package name returns false without asking PackageManager.
		if (packagename == null || "".equals(packagename))
			return false;
		try {
			// getApplicationInfo throws NameNotFoundException for unknown packages. The
			// GET_UNINSTALLED_PACKAGES flag also matches apps that were uninstalled but kept their
			// data.
			context.getPackageManager().getApplicationInfo(packagename,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Created during field setup, so it is bound to the thread that builds the fragment; messages
	 * from the pay thread are handled there, where Toasts can be shown.
	 */
	private Handler mHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult splits the raw SDK string into the result text and the resultStatus
				// code tested below.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();
				System.out.println("resultInfo:" + resultInfo);// 同步结果
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(parentActivity, "支付成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(parentActivity, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败
						Toast.makeText(parentActivity, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
}
