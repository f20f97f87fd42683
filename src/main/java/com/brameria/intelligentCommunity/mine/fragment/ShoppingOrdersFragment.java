/*
 * Lists the signed-in user's shopping orders ten at a time in a pull-to-refresh list, and turns
 * each order's status button into an action: paying, moving the status forward on the server, or
 * opening another screen. Every list load goes through getShoppingOrders, and xListViewFlag tells
 * it which kind of load is under way: 100 for resume, 101 for refresh, 102 for load-more. Status
 * changes go through getUpdateState, which reads the stateFlag field set just before the call.
 * Alipay payment takes two steps: a server request for a signed link, then a worker thread whose
 * result returns through mHandler.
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
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.EvaluationActivity;
import com.brameria.intelligentCommunity.mine.adapter.ShoppingOrdersAdapter;
import com.brameria.intelligentCommunity.mine.bean.DetailsBean;
import com.brameria.intelligentCommunity.mine.bean.OrderListBean;
import com.brameria.intelligentCommunity.mine.response.AliPaySignResponse;
import com.brameria.intelligentCommunity.mine.response.ShoppingOrdersResponse;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.HttpRequestAsyncTask;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.NearByShopActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LogUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;
import com.weixin.pay.WXPay;

import java.util.List;

/**
 * 购物订单
 */
public class ShoppingOrdersFragment extends BaseFragment {

	private XListView xListView;
	// 标识是否是第一次请求
	private boolean isFirst = true;
	/**
	 * Holds the same list object that orderList points to, so changing a bean's status and calling
	 * notifyDataSetChanged redraws that row.
	 */
	private ShoppingOrdersAdapter adapter;
	/**
	 * Replaced on the first page and appended to on load-more, so it must already be non-null
	 * before a 102 load completes.
	 */
	private List<OrderListBean> orderList;
	protected boolean checkApk;
	protected String orderid;
	/**
	 * 支付flag
	 */
	private static final int SDK_PAY_FLAG = 1;
	// 获取更新状态的标识
	private int stateFlag = -1;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shoppingorders, null);
		return view;
	}

	@Override
	protected void initView(View container) {
		xListView = (XListView) container.findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(false);
		adapter = new ShoppingOrdersAdapter(parentActivity);
		// The status code picks the action: 0 pays and then updates, 1 and 2 update the server, 3
		// opens evaluation, and 4 or 5 open the shop.
		adapter.setPayStatusClickListener(new ShoppingOrdersAdapter.OnPayStatusClickListener() {

			@Override
			public void onPayStatusClick(OrderListBean orderListBean) {
				// 0代表立即支付 1代表已付款 2代表确认 3代表已确认4代表去逛逛 5代表去逛逛
				if (orderListBean.status == 0) {
					
					if (1 == orderListBean.payType) {// 1为支付宝支付功能
						getAliPaySign(orderListBean);
						
					} else if (2 == orderListBean.payType) {// 2为微信支付
						int uid = SoftApplication.softApplication
								.getUserInfo().uid;
						// The uid is concatenated with a trailing zero, so uid 42 becomes the
						// string "420".
						String uidString = uid + "0";

						// Looks for WeChat's package name; without it the payment is skipped, but
						// the state update below still runs.
						checkApk = checkApkExist(context, "com.tencent.mm");

						if (checkApk) {
							WXPay.newInstance(parentActivity).doPay(uidString,
									orderListBean.sum + "".trim(),
									orderListBean.orderNum);
						} else {
							showToast("检测到您没有安装微信客户端，请安装后支付");
						}
					}
					// Runs after either payment branch has started or been skipped; flag 2 sends
					// the order's current status unchanged.
					stateFlag = 2;
					getUpdateState(orderListBean);
				} else if (1 == orderListBean.status) {
					stateFlag = 3;
					getUpdateState(orderListBean);

				} else if (2 == orderListBean.status) {
					stateFlag = 1;
					getUpdateState(orderListBean);
				} else if (3 == orderListBean.status) {
					// 去评价
					Bundle bundle = new Bundle();
					bundle.putInt("sid", orderListBean.sid);
					bundle.putInt("orderid", orderListBean.orderid);
					ActivitySkipUtil.skip(context, EvaluationActivity.class,
							bundle);
				} else if (4 == orderListBean.status) {
					// 去逛逛
					List<DetailsBean> details = orderListBean.details;
					Bundle bundle = new Bundle();
					bundle.putInt("id", orderListBean.sid);
					// The detail beans are passed as one JSON array string, because a Bundle
					// cannot carry the list directly.
					bundle.putString("details", JSONArray.toJSONString(details));
					bundle.putInt("stateFlag", 1);
					ActivitySkipUtil.skip(getActivity(),
							NearByShopActivity.class, bundle);

				} else if (5 == orderListBean.status) {
					// 去逛逛
					List<DetailsBean> details = orderListBean.details;
					Bundle bundle = new Bundle();
					bundle.putInt("id", orderListBean.sid);
					bundle.putString("details", JSONArray.toJSONString(details));
					bundle.putInt("stateFlag", 1);
					ActivitySkipUtil.skip(getActivity(),
							NearByShopActivity.class, bundle);

				}
			}
		});
		xListView.setAdapter(adapter);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int dataSize = adapter.getCount();
				// Positions are shifted down by one, so positions 1..count map to items
				// 0..count-1; position 0 and anything above count are ignored.
				if (position > 0 && position <= dataSize) {

					OrderListBean orderListBean = (OrderListBean) adapter
							.getItem(position - 1);

				}

			}
		});
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Stopping the indicator here stops the refresh animation when no request will be
				// sent.
				if (!NetUtil.isNetDeviceAvailable(context)) {// 无网络
					xListView.stopRefresh();
					return;
				}
				currentPage = 0;
				xListViewFlag = 101;
				getShoppingOrders();
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(context)) {// 无网络
					xListView.stopLoadMore();
					return;
				}
				// currentPage is left unchanged here; getShoppingOrders asks for currentPage + 1.
				xListViewFlag = 102;
				getShoppingOrders();

			}
		});

	}

	@Override
	protected void onclickEvent(View view) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 0 from scratch, so changes made on other screens show up;
		// isFirst is cleared after the first call, so only the first load shows the progress
		// dialog.
		currentPage = 0;
		xListViewFlag = 100;
		getShoppingOrders();
		isFirst = false;
	}

	// 请求网络
	private void getShoppingOrders() {
		if (isFirst)
			showProgressDialog();
		// With currentPage 2, a load-more asks for page 3, while a refresh or resume asks for
		// currentPage itself, which the listeners set to 0.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// The page size of 10 must match the size check that decides whether load-more stays
		// enabled.
		Request request = RequestMaker
				.getInstance()
				.getShoppingOrders(
						SoftApplication.softApplication.getUserInfo().uid, 10,
						page);

		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<ShoppingOrdersResponse>() {

			@Override
			public void onComplete(ShoppingOrdersResponse result) {
				dismissProgressDialog();
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
				if (result != null) {
					if (result.errCode == 0) {
						// The page only advances on success, so a failed load-more asks for the
						// same page again next time.
						currentPage = page;
						if (xListViewFlag == 100) {
							orderList = result.orderList;
						} else if (xListViewFlag == 101) {
							orderList = result.orderList;
						} else if (xListViewFlag == 102) {
							orderList.addAll(result.orderList);
						}
						adapter.setList(orderList);
						// A page shorter than 10 is taken as the last one; a page of exactly 10
						// keeps load-more on even if nothing follows.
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

	// 更新订单状态
	private void getUpdateState(final OrderListBean orderListBean) {

		showProgressDialog();
		Request request = null;
		// Flag 1 sends status 3 and the uid; flag 2 sends the current status; flag 3 sends 5. Any
		// other value leaves request null.
		if (stateFlag == 1) {
			request = RequestMaker.getInstance().getUpdateStateTwo(
					orderListBean.orderid, 3,
					SoftApplication.softApplication.getUserInfo().uid);
		}
		if (stateFlag == 2) {
			request = RequestMaker.getInstance().getUpdateStateThree(
					orderListBean.orderid, orderListBean.status);
		}
		if (stateFlag == 3) {
			request = RequestMaker.getInstance().getUpdateStateTh(
					orderListBean.orderid, 5);
		}

		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

			@Override
			public void onComplete(SubBaseResponse result) {
				dismissProgressDialog();
				if (result != null) {
					if (result.errCode == 0) {
						// stateFlag is read when the response arrives, not captured when the
						// request is made; flag 2 leaves the local status as it is.
						if (stateFlag == 1) {
							orderListBean.status = 3;
						} else if (stateFlag == 3) {
							orderListBean.status = 5;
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

	// 请求网络
	private void getAliPaySign(OrderListBean orderListBean) {
		showProgressDialog();
		// The first detail's product name serves as the payment subject, so the order needs at
		// least one detail entry.
		Request request = RequestMaker.getInstance().getAliPaySignRequest(
				2, orderListBean.details.get(0).proName, orderListBean.orderNum,
				orderListBean.sum,
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<AliPaySignResponse>() {

			@Override
			public void onComplete(AliPaySignResponse result) {
				dismissProgressDialog();
				// When the link is missing or empty, the dialog just closes and nothing else
				// happens.
				if (result != null && StringUtil.isNotNull(result.payLink)) {
					pay(result.payLink);
				}
			}
		});
	}

	/**
	 * 开始支付
	 * 
	 * @param payLink
	 *            已经签名和加密的订单数据
	 */
	private void pay(final String payLink) {
		// PayTask.pay blocks until the payment UI finishes, so it runs on its own thread, and the
		// raw result string goes back through mHandler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(parentActivity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payLink);
				LogUtil.I("支付结果："+result);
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
	 * Created with no Looper argument, so handleMessage runs on the thread that built the
	 * fragment, which is where the toasts are shown.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				// Only "9000" counts as success and "8000" as pending; every other status,
				// cancellation included, shows the failure toast.
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(parentActivity, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(parentActivity, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(parentActivity, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}

			default:
				break;
			}
		}
	};

	/**
	 * 检查手机上是否安装了指定的软件
	 * 
	 * @param packageName
	 *            ："com.example.androidping"
	 */
	private boolean checkApkExist(Context context, String packageName) {
		// A null or empty package name returns false without asking PackageManager.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// getApplicationInfo throws NameNotFoundException for a package that is not present.
			// GET_UNINSTALLED_PACKAGES also counts packages that were removed but kept their data.
			context.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
