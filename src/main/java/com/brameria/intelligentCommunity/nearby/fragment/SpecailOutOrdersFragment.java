/*
 * Shows the logged-in user's special-item outbound orders in an XListView, 10 per page. onResume,
 * pull-to-refresh and load-more all call getSpecailOrderList. The inherited fields xListViewFlag
 * and currentPage tell it which page to request and whether to replace or extend the rows: flag
 * 100 is a resume or reload, 101 is a refresh and 102 is load more. A row's send button opens a
 * confirmation dialog. Confirming posts a status change, and when that completes the list reloads
 * from page 0.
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
import com.brameria.intelligentCommunity.nearby.adapter.SpecailOrdersAdapter;
import com.brameria.intelligentCommunity.nearby.bean.SpecialOrdersList;
import com.brameria.intelligentCommunity.nearby.response.SpecialOrdersResponse;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 特殊物品出库订单
 */
public class SpecailOutOrdersFragment extends BaseFragment {
	/** 特殊物品出库订单适配器 */
	private SpecailOrdersAdapter specailadapter;
	/** XListview对象 */
	private XListView specailxlistview;
	/** 订单list */
	protected List<SpecialOrdersList> orderList;
	/**
	 * Stays true until the first onResume has started its load, so only that first load shows the
	 * progress dialog.
	 */
	private boolean isFirst = true;
	protected boolean checkApk;
	protected String orderid;
	protected static final OrderListBean orderListBean = null;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_specailoutorders, null);
		return view;
	}

	@Override
	protected void initView(View containerView) {
		specailxlistview = (XListView) containerView.findViewById(R.id.specailxlistview);
		// Load more starts off, and complete() turns it on only after a full page of 10 rows
		// arrives.
		specailxlistview.setPullLoadEnable(false);
		specailadapter = new SpecailOrdersAdapter(parentActivity);
		specailxlistview.setAdapter(specailadapter);
		specailadapter.setOnSpecailClickListener(new SpecailOrdersAdapter.OnSpecailClickListener() {

			@Override
			public void onSpecailStatusClick(final SpecialOrdersList specialOrdersList) {
				if (0 == specialOrdersList.status) {

				} else if (1 == specialOrdersList.status) {

				} else if (2 == specialOrdersList.status) {

				} else if (3 == specialOrdersList.status) {

				} else if (4 == specialOrdersList.status) {

				} else if (5 == specialOrdersList.status) {

				} else if (6 == specialOrdersList.status) {

				}
			}
		});

		specailadapter.setOnSendSpecailClickListener(new SpecailOrdersAdapter.OnSendSpecailClickListener() {

			@Override
			public void onSendSpecailStatusClick(SpecialOrdersList specialOrdersList) {
				// 确认无物流发货
				showConfirmreceiptDialog(specialOrdersList);
			}
		});

		specailxlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// With no network the pull gesture is ended at once and no request is sent, so the
				// header does not stay in its loading state.
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					specailxlistview.stopRefresh();
				} else {
					// A refresh goes back to page 0, and flag 101 makes complete() replace the
					// rows instead of appending to them.
					currentPage = 0;
					xListViewFlag = 101;
					getSpecailOrderList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					specailxlistview.stopLoadMore();
				} else {
					// currentPage is left unchanged here, because the request itself asks for
					// currentPage + 1.
					xListViewFlag = 102;
					getSpecailOrderList();
				}
			}
		});
	}

	@Override
	protected void onclickEvent(View v) {
	}

	/**
	 * 获取特殊物品出库订单list
	 */
	protected void getSpecailOrderList() {
		if (isFirst) {
			showProgressDialog();
		}
		// 设置请求参数
		// Load more asks for the next page; currentPage only moves once that page has arrived.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// The page size of 10 must match the `< 10` check in complete(), which decides whether
		// another page may exist.
		Request request = RequestMaker.getInstance().getSpecailOrderList(SoftApplication.softApplication.getUserInfo().uid, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<SpecialOrdersResponse>(getActivity()) {

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				// Only the indicator of the gesture that started this request is stopped; a resume
				// load (flag 100) has neither indicator running.
				if (xListViewFlag == 101) {
					specailxlistview.stopRefresh();
				} else if (xListViewFlag == 102) {
					specailxlistview.stopLoadMore();
				}
			}

			@Override
			protected void complete(SpecialOrdersResponse result) {
				currentPage = page;
				if (xListViewFlag == 100) {
					orderList = result.orderList;
				} else if (xListViewFlag == 101) {
					orderList = result.orderList;
				} else if (xListViewFlag == 102) {
					// Appending assumes an earlier 100 or 101 load has already filled orderList.
					orderList.addAll(result.orderList);
				}

				specailadapter.setList(orderList);
				specailadapter.notifyDataSetChanged();
				// A short page means the end of the data. For example, 7 rows turns load more off.
				// Exactly 10 rows turns it on, even if the next page turns out to be empty.
				if (result.orderList.size() < 10) {
					specailxlistview.setPullLoadEnable(false);
				} else {
					specailxlistview.setPullLoadEnable(true);
				}

			}
		});
	}

	/** 确认无物流发货dialog */
	protected void showConfirmreceiptDialog(final SpecialOrdersList specialOrdersList) {

		// A new dialog is built on each click. The clicked order is captured as final, so the
		// confirm button acts on that row.
		final CustomDialog showNumberDialog = new CustomDialog(context, R.layout.confirmreceipt_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
		TextView tv_fahuo = (TextView) showNumberDialog.findViewById(R.id.tv_fahuo);
		tv_fahuo.setText("确认无物流发货?");
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Status 3 is the value sent for shipping without logistics. The list is
				// requested again once the change completes so the row can show its new state.
				changeSpecailOrderStatus(specialOrdersList.orderid, 3);
				// The dialog closes right away while the status request runs, and the request
				// shows its own progress dialog.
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
		// Reloads on every resume; only the first call shows the dialog because isFirst is cleared
		// afterwards. It starts again from page 0.
		currentPage = 0;
		xListViewFlag = 100;
		getSpecailOrderList();
		isFirst = false;
	}

	/**
	 * 修改特殊物品订单状态
	 */
	private void changeSpecailOrderStatus(int orderid, int status) {
		// Unlike list loads, every status change shows the progress dialog.
		showProgressDialog();
		// 设置请求参数
		Request request = RequestMaker.getInstance().changeSpecailOrderStatus(orderid, status);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(getActivity()) {

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(SubBaseResponse result) {
				// Redraws the current rows, then reloads the list from the first page.
				specailadapter.notifyDataSetChanged();
				currentPage = 0;
				xListViewFlag = 100;
				// Flag 100 makes the reload replace orderList with the fresh first page.
				getSpecailOrderList();
			}
		});
	}
}
