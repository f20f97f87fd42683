/*
 * Shows the shop's orders in a pull-to-refresh list and lets the shop cancel an order or confirm
 * shipping without logistics. onResume, pull-to-refresh and load-more all call getShippedOrders.
 * Each sets the shared xListViewFlag first, and that flag decides both how the response is merged
 * and which list indicator is stopped. The cancel and shipping dialogs send a new state through
 * changeOrderState, and its success reloads the list from page 0. Pages are 10 orders long, and
 * currentPage tracks the last page that has arrived.
 */
package com.brameria.intelligentCommunity.nearby.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.OrderListBean;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.adapter.ShipmentOrdersAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ShipmentOrdersList;
import com.brameria.intelligentCommunity.nearby.response.ShipmentOrdersResponse;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class ShippedOrdersFragment extends BaseFragment {
	private XListView xListView;
	private ShipmentOrdersAdapter adapter;
	protected boolean checkApk;
	/** 订单List */
	protected List<ShipmentOrdersList> orderList;
	/** 订单id */
	protected String orderid;
	
	protected static final OrderListBean orderListBean = null;

	/**
	 * onResume clears this right after its first getShippedOrders call, which reads it
	 * synchronously. So the progress dialog appears only on that first load; later reloads rely on
	 * the list header or footer, or on changeOrderState's own dialog.
	 */
	private boolean isFirst = true;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shoppingorders, null);
		return view;
	}

	@Override
	protected void initView(View container) {

		xListView = (XListView) container.findViewById(R.id.xlistview);
		// Load-more starts disabled and is turned on in complete only after a response returns a
		// full page.
		xListView.setPullLoadEnable(false);
		adapter = new ShipmentOrdersAdapter(parentActivity);
		xListView.setAdapter(adapter);
		adapter.setStatusClickListener(new ShipmentOrdersAdapter.OnShipmentClickListener() {
			
			@Override
			public void onStatusClick(ShipmentOrdersList list) {
				// Only two statuses act here. Status 0 opens the cancel dialog, which sends state
				// 1, and status 3 opens the no-logistics shipping dialog, which sends state 4;
				// every other status is a no-op.
				if (0 == list.status) {
					showrefundDialog(list);
				} else if (1 == list.status) {
				} else if (2 == list.status) {
				} else if (3 == list.status) {
					showConfirmreceiptDialog(list);
				} else if (4 == list.status) {
				} else if (5 == list.status) {
				} else if (6 == list.status) {
					
				}
			}
		});
		adapter.setOnSendClickListener(new ShipmentOrdersAdapter.OnSendClickListener() {

			@Override
			public void onSendStatusClick(ShipmentOrdersList list) {
				// The send button opens the same shipping dialog as status 3, whatever the order's
				// status is.
				showConfirmreceiptDialog(list);
			}
		});
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

				// With no network the pull gesture is ended at once so the header does not keep
				// spinning.
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				} else {
					// Refresh restarts at page 0, and flag 101 makes complete replace the list and
					// closeLoading stop the header.
					currentPage = 0;
					xListViewFlag = 101;
					getShippedOrders();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
				} else {
					// The next page is requested. Flag 102 makes the response append to orderList.
					xListViewFlag = 102;
					getShippedOrders();
				}
			}
		});
	}

	@Override
	protected void onclickEvent(View view) {
	}

	// 确认无物流发货的弹框
	protected void showConfirmreceiptDialog(final ShipmentOrdersList list) {

		// A new dialog is built on every call. Confirm sends state 4 for the order's bid and
		// closes the dialog; cancel only closes it.
		final CustomDialog showNumberDialog;
		showNumberDialog = new CustomDialog(context, R.layout.confirmreceipt_dialog,
				R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
		TextView tv_fahuo = (TextView) showNumberDialog.findViewById(R.id.tv_fahuo);
		tv_fahuo.setText("确认无物流发货?");
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeOrderState(list.bid, 4);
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

	// 商家端取消订单的弹框
	protected void showrefundDialog(final ShipmentOrdersList list) {

		final CustomDialog showNumberDialog;
		showNumberDialog = new CustomDialog(context, R.layout.cancelorder_dialog,
				R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// State 1 is sent for this order's bid; the list then reloads through
				// changeOrderState.
				changeOrderState(list.bid, 1);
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

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 0 with flag 100, which drops any pages appended by earlier
		// load-more calls.
		currentPage = 0;
		xListViewFlag = 100;
		getShippedOrders();
		isFirst = false;
	}

	// ======================================网络请求==============================================
	/** 获取待发货订单 */
	private void getShippedOrders() {
		if (isFirst) {
			showProgressDialog();
		}
		// The page size of 10 must match the size check in complete(). The last argument selects
		// which order set this tab loads. Load more asks for the next page; currentPage only moves
		// once that page has arrived.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getShipmentOrders(SoftApplication.softApplication.getUserInfo().uid, 10, page, 1);
		getNetWorkData(request, new AbstractOnCompleteListener<ShipmentOrdersResponse>(getActivity()) {
			@Override
			protected void complete(ShipmentOrdersResponse result) {
				// For example, currentPage 2 with flag 102 requests page 3, and currentPage
				// becomes 3 only here. If complete is never reached, it stays at 2 and the next
				// load-more asks for page 3 again.
				currentPage = page;
				// Flags 100 and 101 both replace the list with the new page, and only 102 appends
				// to it.
				if (xListViewFlag == 100) {
					orderList = result.orderList;
				} else if (xListViewFlag == 101) {
					orderList = result.orderList;
				} else if (xListViewFlag == 102) {
					orderList.addAll(result.orderList);
				}
				adapter.setList(orderList);
				adapter.notifyDataSetChanged();
				// A page shorter than 10 means there is nothing more to fetch. For example, 7
				// orders disable load-more, while exactly 10 keep it on even if the next page
				// turns out empty.
				if (result.orderList.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				// Flag 100 has no list header or footer to stop, so only the progress dialog is
				// dismissed.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}
		});
	}

	/** change状态 */
	private void changeOrderState(int bid, int status) {
		// This dialog covers the state change only; the follow-up reload starts while it may still
		// be showing, and the reload skips its own dialog once isFirst is false.
		showProgressDialog();
		Request request = RequestMaker.getInstance().changeOrderState(bid, status);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(getActivity()) {
			@Override
			protected void complete(SubBaseResponse result) {
				// Redraws the adapter, then reloads the list from page 0 once the change is applied.
				adapter.notifyDataSetChanged();
				currentPage = 0;
				xListViewFlag = 100;
				getShippedOrders();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
}
