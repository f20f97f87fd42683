/*
 * Lists the current user's shipment orders in a pull-to-refresh list and lets the user change an
 * order's status from a row. Every load goes through getManOrders, and the shared xListViewFlag
 * tells its callback how to use the response: 100 for a reload on resume or after a status change,
 * 101 for pull-to-refresh, and 102 for the next page. currentPage only moves when a page arrives.
 * Each status change made through getUpdateState ends with a reload from page 0.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.adapter.OutOrderAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ShipmentOrdersList;
import com.brameria.intelligentCommunity.nearby.response.ShipmentOrdersResponse;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 我的出货单
 */
public class OutOrderActivity extends BaseActivity {

	private XListView xlistview;
	private OutOrderAdapter adapter;
	/**
	 * Holds every row loaded so far. It is replaced on flags 100 and 101 and extended on 102, so
	 * it must already be non-null when a load-more response arrives.
	 */
	protected List<ShipmentOrdersList> orderList;
	/**
	 * True only until the first onResume has started its load, so only that first load of the list
	 * shows the progress dialog.
	 */
	private boolean isFirst = true;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_manager);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("我的出货单");
	}

	@Override
	public void initView() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Paging stays off until a response returns a full page of 10 rows.
		xlistview.setPullLoadEnable(false);
		adapter = new OutOrderAdapter(this);
		adapter.setPayStatusClickListener(new OutOrderAdapter.OnPayStatusClickListener() {

			@Override
			public void onPayStatusClick(ShipmentOrdersList shipmentOrdersList) {
				// Status 0 asks for confirmation first, and the dialog's confirm button moves the
				// order to state 1. Statuses other than 0 and 3 do nothing on click.
				if (shipmentOrdersList.status == 0) {
					showrefundDialog(shipmentOrdersList);
				} else if (1 == shipmentOrdersList.status
						|| 2 == shipmentOrdersList.status) {
					// none
				} else if (3 == shipmentOrdersList.status) {
					// Moves the order to state 4. The list is reloaded once this response arrives.
					getUpdateState(shipmentOrdersList.bid, 4);
				} else if (4 == shipmentOrdersList.status
						|| 5 == shipmentOrdersList.status) {

				} else if (6 == shipmentOrdersList.status) {

				}
			}
		});
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int count = adapter.getCount();
				// Row positions are one ahead of adapter indices, so position 0 and anything past
				// count are ignored; position 1 maps to item 0.
				if (position <= 0 || position > count) {
					return;
				}
				ShipmentOrdersList bean = (ShipmentOrdersList) adapter
						.getItem(position - 1);
			}
		});
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Without a network no request is made, so the refresh indicator has to be stopped
				// here.
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopRefresh();
					return;
				}
				// Refresh starts again from page 0, and the whole list is replaced once the
				// response arrives.
				currentPage = 0;
				xListViewFlag = 101;
				getManOrders();
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopLoadMore();
					return;
				}
				// The next page is requested and the page is advanced once it arrives. 102 makes
				// complete() append to the current list.
				xListViewFlag = 102;
				getManOrders();

			}
		});

	}

	protected void showrefundDialog(final ShipmentOrdersList bean) {
		final CustomDialog showNumberDialog = new CustomDialog(this,
				R.layout.cancelorder_dialog, R.style.Theme_dialog);

		Button btn_confirm = (Button) showNumberDialog
				.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog
				.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes right away, and the progress dialog shown by getUpdateState
				// covers the request.
				getUpdateState(bean.bid, 1);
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
	public void dealLogicAfterInitView() {
	}

	/**
	 * 重新获取订单
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Each return to this screen reloads from page 0, so changes made elsewhere are shown.
		currentPage = 0;
		xListViewFlag = 100;
		getManOrders();
		isFirst = false;
	}

	/**
	 * 改变订单状态
	 * 
	 * @param bid 订单id
	 * @param state 状态
	 */
	private void getUpdateState(int bid, int state) {
		showProgressDialog();
		Request request = RequestMaker.getInstance().changeOrderState(bid,
				state);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				// Reloads the list from the first page so the new status is shown.
				currentPage = 0;
				xListViewFlag = 100;
				getManOrders();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

		});

	}

	/**
	 * 获取订单
	 */
	private void getManOrders() {
		if (isFirst) {
			showProgressDialog();
		}
		// Load-more asks for the page after the last one received; with currentPage 2 it requests
		// 3. Other flags ask for currentPage itself. The page is captured here so that currentPage
		// only advances on success.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// The 10 here goes together with the full-page check in complete.
		Request request = RequestMaker.getInstance().getShipmentOrders(
				SoftApplication.softApplication.getUserInfo().uid,
				10, page,1);
		getNetWorkData(request, new AbstractOnCompleteListener<ShipmentOrdersResponse>(this) {

			@Override
			protected void complete(ShipmentOrdersResponse result) {
				currentPage = page;
				// The flag is read when the response arrives, not when the request was made, so a
				// later call that changed it decides how this response is used.
				if (xListViewFlag == 100) {
					orderList = result.orderList;
				} else if (xListViewFlag == 101) {
					orderList = result.orderList;
				} else if (xListViewFlag == 102) {
					orderList.addAll(result.orderList);
				}

				adapter.setList(orderList);
				adapter.notifyDataSetChanged();
				// A short page means there are no more rows, so pull-up loading is turned off. For
				// example, 7 rows disable it and 10 keep it on.
				if (result.orderList.size() < 10) {
					xlistview.setPullLoadEnable(false);
				} else {
					xlistview.setPullLoadEnable(true);
				}

			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				// For flag 100 only the progress dialog is closed. The refresh or load-more
				// indicator is stopped only for 101 and 102.
				if (xListViewFlag == 101) {
					xlistview.stopRefresh();
				} else if (xListViewFlag == 102) {
					xlistview.stopLoadMore();
				}
			}
		});

	}

	@Override
	public void onClickEvent(View v) {
	}
}
