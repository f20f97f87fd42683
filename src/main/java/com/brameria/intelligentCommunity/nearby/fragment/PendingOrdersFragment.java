/*
 * Lists the current user's unfinished orders in a pull-to-refresh list and turns each row's status
 * button into an action: adding goods to a group order, paying, asking for a refund, confirming
 * receipt or evaluating. getPendingOrders is the only loader. Callers set currentPage and
 * xListViewFlag first, and its callbacks read them again: 100 for first load and resume, 101 for
 * refresh, 102 for load more. Payment first passes a server check in getJudgestate, then goes
 * either to Alipay, whose blocking call runs on a new thread and reports back through mHandler, or
 * to WeChat Pay. Each state change goes through changeOrderState, which reloads from page 0.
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
import com.brameria.intelligentCommunity.mine.bean.ColorList;
import com.brameria.intelligentCommunity.mine.response.AliPaySignResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.AddGoodsActivity;
import com.brameria.intelligentCommunity.nearby.activity.PendingOrdersActivity;
import com.brameria.intelligentCommunity.nearby.activity.PresidentEvaluationActivity;
import com.brameria.intelligentCommunity.nearby.adapter.PendingOrdersAdapter;
import com.brameria.intelligentCommunity.nearby.bean.PendingOrderListBean;
import com.brameria.intelligentCommunity.nearby.response.PendingOrderResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LogUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.XListView;
import com.weixin.pay.WXPay;

import java.util.List;

public class PendingOrdersFragment extends BaseFragment {

	private PendingOrdersAdapter adapter;
	private XListView xListView;
	/**
	 * Shows the progress dialog only for the first load. onResume clears this flag after starting
	 * that load, so later loads rely on the list's own refresh and load-more indicators.
	 */
	private boolean isFirst = true;
	private List<PendingOrderListBean> list;
	private int stateFlag = -1;
	protected List<ColorList> addcolorList;
	protected boolean checkApk;
	/**
	 * checkDateTime is copied from every order-list response and passed to AddGoodsActivity with
	 * the tapped order. It stays null until the first load succeeds.
	 */
	protected String orderid, checkDateTime;
	/**
	 * Message code that lets mHandler recognise the Alipay result sent from the payment thread.
	 */
	private static final int SDK_PAY_FLAG = 1;
	

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shoppingorders, null);
		return view;
	}

	@Override
	protected void initView(View view) {

		xListView = (XListView) view.findViewById(R.id.xlistview);
		// Load more starts off and is switched on by complete() only after a full page of 10 rows
		// arrives.
		xListView.setPullLoadEnable(false);

		adapter = new PendingOrdersAdapter(parentActivity);
		adapter.setStatusClickListener(new PendingOrdersAdapter.OnStatusClickListener() {
			@Override
			public void onStatusClick(final PendingOrderListBean pendingOrderList2) {
				// When StringUtil.isNotNull reports no status, the row is handled by is_group.
				// Cases 0, 2, 3 and 4 all open AddGoodsActivity with the same extras and request
				// code 3333, case 1 only shows a toast, and other values do nothing.
				if(!StringUtil.isNotNull(pendingOrderList2.status)){
					switch (pendingOrderList2.is_group) {
					case 0:
						Bundle bundle = new Bundle();
						bundle.putSerializable("pendingOrderListBean", pendingOrderList2);
						bundle.putString("checkDateTime", checkDateTime);
						ActivitySkipUtil.skipForResult(getActivity(), AddGoodsActivity.class,bundle,3333);
						break;
					case 1:
						showToast("已散团");
						break;
					case 2:
						Bundle bundle1 = new Bundle();
						bundle1.putSerializable("pendingOrderListBean", pendingOrderList2);
						bundle1.putString("checkDateTime", checkDateTime);
						ActivitySkipUtil.skipForResult(getActivity(), AddGoodsActivity.class,bundle1,3333);
						break;					
					
					case 3:
						Bundle bundle2 = new Bundle();
						bundle2.putSerializable("pendingOrderListBean", pendingOrderList2);
						bundle2.putString("checkDateTime", checkDateTime);
						ActivitySkipUtil.skipForResult(getActivity(), AddGoodsActivity.class,bundle2,3333);
						break;		
					case 4:
						Bundle b_4 = new Bundle();
						b_4.putSerializable("pendingOrderListBean", pendingOrderList2);
						b_4.putString("checkDateTime", checkDateTime);
						ActivitySkipUtil.skipForResult(getActivity(), AddGoodsActivity.class,b_4,3333);
						break;
					default:
						break;
					}
				}else{
					// The status strings map to actions: "0" pays through getJudgestate, "3" asks
					// to confirm a refund, "4" asks to confirm receipt, and "5" opens the
					// evaluation page with forwardId as gid. "1", "2", "6" and any other value do
					// nothing.
					if(pendingOrderList2.status.equals("0")){//付款
						getJudgestate(pendingOrderList2);
					}else if(pendingOrderList2.status.equals("1")||pendingOrderList2.status.equals("2")){
						
					}else if(pendingOrderList2.status.equals("3")){//申请退款
						showrefundDialog(pendingOrderList2);
					}else if(pendingOrderList2.status.equals("4")){//确认收货
						showConfirmreceiptDialog(pendingOrderList2);
					}else if(pendingOrderList2.status.equals("5")){
						Bundle bundle = new Bundle();
						bundle.putInt("gid", pendingOrderList2.forwardId);
						bundle.putInt("bid", pendingOrderList2.bid);
						ActivitySkipUtil.skip(context, PresidentEvaluationActivity.class, bundle);
					}else if(pendingOrderList2.status.equals("6")){
						
					}
				}
			
					
			}
		});
		xListView.setAdapter(adapter);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				final int count = adapter.getCount();
				// Position 0 is not treated as an order, so positions 1..count map to adapter
				// index position-1. Any tap outside that range is ignored.
				if (position > 0 && position <= count) {
					PendingOrderListBean temp = ((PendingOrderListBean) adapter.getItem(position - 1));
					Bundle bundle = new Bundle();
					bundle.putInt("gid", temp.gid);
					bundle.putInt("types", temp.types);
					// batch is sent only for types 1; every other type sends 0.
					if(temp.types==1){
						bundle.putInt("batch", temp.batch);
					}else{
						bundle.putInt("batch", 0);
					}
					bundle.putString("status", temp.status);
					ActivitySkipUtil.skip(context, PendingOrdersActivity.class, bundle);
				}
			}

		});
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// With no network the refresh indicator is stopped at once, and no request is
				// made.
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopRefresh();
				} else {
					// Refresh restarts at page 0. Flag 101 makes complete() replace the list and
					// closeLoading() stop the refresh indicator.
					currentPage = 0;
					xListViewFlag = 101;
					getPendingOrders();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopLoadMore();
				} else {
					// The next page is requested, and flag 102 makes complete() append to the
					// current list.
					xListViewFlag = 102;
					getPendingOrders();
				}
			}
		});

	}


	@Override
	protected void onclickEvent(View v) {
		

	}
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 0, for example when coming back from AddGoodsActivity or the
		// evaluation page. Flag 100 replaces the list and leaves the list indicators alone.
		adapter.notifyDataSetChanged();
		currentPage = 0;
		xListViewFlag = 100;
		getPendingOrders();
		isFirst = false;
	}
	/**
	 * Confirm sends state 5 for the order's bid and then closes the dialog; cancel only closes it.
	 */
	protected void showConfirmreceiptDialog(final PendingOrderListBean pendingOrderList2) {
		final CustomDialog showNumberDialog = new CustomDialog(context, R.layout.confirmreceipt_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeOrderState(pendingOrderList2.bid, 5);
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
	 * Same dialog pattern as confirm receipt, but confirm sends state 2 for the order's bid.
	 */
	protected void showrefundDialog(final PendingOrderListBean pendingOrderList2) {
		final CustomDialog showNumberDialog = new CustomDialog(context, R.layout.refund_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeOrderState(pendingOrderList2.bid, 2);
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
	 * Asks the server to check the order (type 2, forwardId, bid, sum) before paying. For a
	 * non-null result, payType 1 goes to Alipay and 2 to WeChat; other pay types do nothing.
	 * closeLoading is empty because no dialog is opened here.
	 */
	protected void getJudgestate(final PendingOrderListBean pendingOrderList2) {
		Request request = RequestMaker.getInstance().getGroupJudgestate(2,pendingOrderList2.forwardId,pendingOrderList2.bid,pendingOrderList2.sum);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this.getActivity()) {
			@Override
			protected void complete(SubBaseResponse result) {
				if(result != null){
					if(1 == pendingOrderList2.payType){
						getAliPaySign(pendingOrderList2);
					}else if(2 == pendingOrderList2.payType){
						int uid = SoftApplication.softApplication.getUserInfo().uid;
						// doPay's first argument is the user id with "4" appended, so uid 123
						// becomes "1234".
						String uidString = uid+"4";
						
						checkApk=checkApkExist(context,"com.tencent.mm");//判断是否安装微信
						if(checkApk){//已安装
							showProgressDialog("正在调用微信支付");
							// The progress dialog is dismissed as soon as doPay returns, so it
							// only covers that call.
							WXPay.newInstance(parentActivity).doPay(uidString,pendingOrderList2.sumPrice+"", pendingOrderList2.payNumber);
							dismissProgressDialog();
						}else if(!checkApk){//未安装
							showToast("检测到您没有安装微信客户端，请安装后支付");
						}
					}
				}
			}

			@Override
			protected void closeLoading() {
			}
		});
	}

	/**
	 * Fetches a signed Alipay link built from type 4, title, payNumber, sumPrice and uid. A
	 * non-empty payLink is passed to pay(); otherwise nothing more happens. closeLoading removes
	 * the dialog opened here.
	 */
	protected void getAliPaySign(final PendingOrderListBean pendingOrderList2) {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getAliPaySignRequest(4,pendingOrderList2.title,pendingOrderList2.payNumber,
				pendingOrderList2.sumPrice,SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<AliPaySignResponse>(this.getActivity()) {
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
	 * The no-argument Handler is bound to the looper of the thread that creates the fragment.
	 * pay() sends the Alipay result here so the toasts are shown on that thread and not on the
	 * payment thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
				} else {
					// “8000”代表还在等待支付结果确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败
						Toast.makeText(context, "待付款订单24小时后自动关闭", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	private void pay(final String payLink) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(parentActivity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payLink);
				LogUtil.I("支付结果："+result);
				// The raw result string travels as msg.obj under SDK_PAY_FLAG; mHandler parses it
				// with PayResult.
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


	private void getPendingOrders() {
		if (isFirst) {
			showProgressDialog();
		}
		// The page size 10 here must match the threshold in complete() that decides whether more
		// pages exist. Load more asks for the next page; currentPage only moves once it has arrived.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// page is fixed before the request so the callback commits the page it actually asked for.
		Request request = RequestMaker.getInstance().getUncompeletOrders(SoftApplication.softApplication.getUserInfo().uid,10,page);
		getNetWorkData(request, new AbstractOnCompleteListener<PendingOrderResponse>(this.getActivity()) {

			@Override
			protected void complete(PendingOrderResponse result) {
				// On success currentPage becomes the page just loaded: with currentPage 2, load
				// more asks for page 3 and then sets currentPage to 3.
				currentPage = page;
				if (xListViewFlag == 100) {
					list = result.list;
				} else if (xListViewFlag == 101) {
					list = result.list;

				} else if (xListViewFlag == 102) {
					// Load more appends to the list built by earlier loads; flags 100 and 101
					// replace it with the response list.
					list.addAll(result.list);
				}
				checkDateTime = result.checkDateTime;
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				
				// A short page ends paging. For example, 7 rows turn load more off, while exactly
				// 10 turn it on, even if the next page turns out empty.
				if (result.list.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}

			}

			@Override
			protected void closeLoading() {
				// Closes the dialog and stops whichever list indicator the current flag started;
				// flag 100 has none to stop.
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
	 * Sends the new state for order bid, then reloads page 0 as a first load so the changed order
	 * shows its new status, and shows the server's message.
	 */
	private void changeOrderState(int bid, final int type) {
		Request request = RequestMaker.getInstance().changeOrderState(bid,type);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this.getActivity()) {
			@Override
			protected void complete(SubBaseResponse result) {
				currentPage = 0;
				xListViewFlag = 100;
				getPendingOrders();
				showToast(result.msg);
			}
			@Override
			protected void closeLoading() {
			}
		});
	}
	
	/**
	 * Returns false for a null or empty package name. Otherwise it returns true only if
	 * PackageManager finds the package, and NameNotFoundException is turned into false. Here it is
	 * called with "com.tencent.mm".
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
