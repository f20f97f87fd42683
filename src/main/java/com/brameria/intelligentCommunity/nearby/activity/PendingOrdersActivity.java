/*
 * Shows the orders of one purchase batch, picked by the gid and batch extras, in a pull-to-refresh
 * list that pages ten orders at a time, and lets the user ask for a refund or confirm shipment of
 * an order. Every load goes through getBatcheOrders, which reads the shared xListViewFlag,
 * currentPage and isresume fields to pick the page to request and to decide whether to replace,
 * extend or patch orderList. onResume and each status update reload with isresume set, so the page
 * last shown is fetched again instead of the next one.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.mine.response.PurchaseOrderResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.adapter.PayPendingOrderAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Activiter;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 订单详情
 */
public class PendingOrdersActivity extends BaseActivity {

	private XListView xListView;
	protected List<GroupOrderListBean> orderList;
	private PayPendingOrderAdapter adapter;
	protected List<Activiter> activiters;
	private int gid;
	private int batch;
	/**
	 * When 1, shipment first checks the batch status string and a refund goes through
	 * getUpdateStateSp; any other value skips the check and uses the purchase update.
	 */
	private int types;
	/**
	 * Batch status code as a string, read only when types is 1; null or empty blocks shipment with
	 * a toast.
	 */
	private String status;
	/**
	 * True while a load should repeat the current page rather than fetch the next; the refresh and
	 * load-more gestures clear it.
	 */
	private boolean isresume = false;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_activiter_list);
		// The launching intent must carry extras; a missing int key reads as 0 and a missing
		// status as null.
		Bundle bundle = getIntent().getExtras();
		gid = bundle.getInt("gid");
		batch = bundle.getInt("batch");
		types = bundle.getInt("types");
		status = bundle.getString("status");
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("订单详情");
	}

	@Override
	public void initView() {
		xListView = (XListView) findViewById(R.id.xlistview);
		// Load-more stays off until a full page of ten orders arrives.
		xListView.setPullLoadEnable(false);
		adapter = new PayPendingOrderAdapter(PendingOrdersActivity.this);
		xListView.setAdapter(adapter);
		adapter.setPendingClickListener(new PayPendingOrderAdapter.OnPayPendingClickListener() {
			@Override
			public void onPayPendingClick(GroupOrderListBean orderlist) {
				// Only status 3 reacts here, by opening the refund dialog; every other status does
				// nothing.
				if (orderlist.status == 0 || 1 == orderlist.status
						|| 2 == orderlist.status) {

				} else if (3 == orderlist.status) {
					showrefundDialog(orderlist);

				} else if (4 == orderlist.status || 5 == orderlist.status) {

				} else if (6 == orderlist.status) {

				}

			}
		});

		adapter.setGoodsReceiptClickListener(new PayPendingOrderAdapter.OngetGoodsReceiptClickListener() {
			@Override
			public void OngetGoodsReceiptClick(GroupOrderListBean orderlist) {
				// With types 1, shipment goes ahead only when the batch status is "5" or "6";
				// codes "0" to "4" show a reason toast and any other string does nothing.
				if (types == 1) {
					if (!StringUtil.isNotNull(status)) {
						showToast("您尚未进货，不能进行发货操作");
					}else {
						if (status.equals("0")) {
							showToast("您尚未支付进货，不能进行发货操作");
						} else if (status.equals("1")) {
							showToast("您已取消进货订单，不能进行发货操作");
						} else if (status.equals("2")) {
							showToast("您已取消进货订单，不能进行发货操作");
						} else if (status.equals("3")) {
							showToast("您尚未收到货物，不能进行发货操作");
						} else if (status.equals("4")) {
							showToast("您尚未确认收货总订单，不能进行发货操作");
						} else if (status.equals("5")) {
							showConfirmreceiptDialog(orderlist);
						} else if (status.equals("6")) {
							showConfirmreceiptDialog(orderlist);
						}
					}

				} else {
					showConfirmreceiptDialog(orderlist);
				}

			}
		});

		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				} else {
					// A refresh restarts at page 0 and sets flag 101 so the response replaces the
					// whole list.
					currentPage = 0;
					xListViewFlag = 101;
					isresume = false;
					getBatcheOrders();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
				} else {
					// Flag 102 makes getBatcheOrders request currentPage + 1 and append the
					// result.
					xListViewFlag = 102;
					isresume = false;
					getBatcheOrders();
				}
			}
		});
	}

	// 确认收货弹出框
	protected void showConfirmreceiptDialog(final GroupOrderListBean orderlist) {
		final CustomDialog showNumberDialog = new CustomDialog(
				PendingOrdersActivity.this, R.layout.confirmreceipt_dialog,
				R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog
				.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog
				.findViewById(R.id.btn_cancel);
		TextView tv_fahuo = (TextView) showNumberDialog.findViewById(R.id.tv_fahuo);
		tv_fahuo.setText("是否确认发货?");
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A shipment confirmation always sends status 4 through the purchase update,
				// whatever types is.
				getUpdateStatePur(orderlist.orderid, 4);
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

	// 退款弹出框
	protected void showrefundDialog(final GroupOrderListBean orderlist) {
		final CustomDialog showNumberDialog = new CustomDialog(
				PendingOrdersActivity.this, R.layout.refund_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog
				.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog
				.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches send status 2; the types 1 branch also passes the order's own
				// batch.
				if (types == 1) {
					getUpdateStateSp(orderlist.orderid, 2, orderlist.batch);
				} else {
					getUpdateStatePur(orderlist.orderid, 2);
				}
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
	@Override
	public void onClickEvent(View view) {

	}
	/**
	 * Lets only the first load show the progress dialog; onResume clears it right after that load
	 * starts.
	 */
	private boolean isFirst = true;
	@Override
	protected void onResume() {
		super.onResume();
		// Set before loading so a resume fetches currentPage again instead of advancing it.
		isresume = true;
		getBatcheOrders();
		isFirst = false;
	}

	/**
	 * Last page appended by a load-more, kept so a resume can remove those items before adding
	 * their fresh copy.
	 */
	private List<GroupOrderListBean> orderList102;
	private void getBatcheOrders() {
		if (isFirst) {
			showProgressDialog();
		}
		// A load-more asks for the next page; a resume or status reload asks for the current one.
		final int page = xListViewFlag == 102 && !isresume ? currentPage + 1 : currentPage;
		// Example: with currentPage 2, a load-more asks for page 3 while a resume asks for page 2.
		com.brameria.intelligentCommunity.model.network.Request request = RequestMaker
				.getInstance().getBatcheOrders(gid, batch, 10, page);
		getNetWorkData(request,
				new AbstractOnCompleteListener<PurchaseOrderResponse>(
						PendingOrdersActivity.this) {
					@Override
					protected void complete(PurchaseOrderResponse result) {
						// currentPage moves only here, when a response is handled, not when the
						// request is built.
						currentPage = page;
						if (xListViewFlag == 100) {
							orderList = result.orderList;
						} else if (xListViewFlag == 101) {
							orderList = result.orderList;
						} else if (xListViewFlag == 102) {
							// 返回页面时重新加载的是最后一页，先移除上次加载的这一页，避免重复
							if (isresume) {
								if (orderList102 != null && orderList != null) {
									// removeAll matches items by equals, so it drops the
									// previously appended page before the reloaded one is added.
									orderList.removeAll(orderList102);
								}
							}
							orderList102 = result.orderList;
							orderList.addAll(result.orderList);
						}
						adapter.setList(orderList);
						adapter.notifyDataSetChanged();
						// A page shorter than ten means the end was reached, so load-more is
						// turned off; a full page keeps it on.
						if (result.orderList.size() < 10) {
							xListView.setPullLoadEnable(false);
						} else {
							xListView.setPullLoadEnable(true);
						}

					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
						// Stops the indicator of the gesture that started the load; any other flag
						// value only dismisses the dialog.
						if (xListViewFlag == 101) {
							xListView.stopRefresh();
						} else if (xListViewFlag == 102) {
							xListView.stopLoadMore();
						}
					}
				});
	}
	//更新状态
	private void getUpdateStatePur(int orderid, int status) {
		showProgressDialog();
		com.brameria.intelligentCommunity.model.network.Request request = RequestMaker
				.getInstance().getUpdateStatePurOne(orderid,status);
		getNetWorkData(request,
				new AbstractOnCompleteListener<SubBaseResponse>(
						PendingOrdersActivity.this) {
					@Override
					protected void complete(SubBaseResponse resp) {
						// Reloads with isresume set so the page on screen is fetched again and
						// shows the new status.
						isresume = true;
						getBatcheOrders();
						adapter.notifyDataSetChanged();
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}
				});
	}
    //更新状态
	private void getUpdateStateSp(int orderid, int status, int batch) {
		showProgressDialog();
		com.brameria.intelligentCommunity.model.network.Request request = RequestMaker
				.getInstance().getUpdateStateSp(orderid,status, batch);
		getNetWorkData(request,
				new AbstractOnCompleteListener<SubBaseResponse>(
						PendingOrdersActivity.this) {
					@Override
					protected void complete(SubBaseResponse resp) {
						// Same reload as after a purchase update, repeating the current page.
						isresume = true;
						getBatcheOrders();
						adapter.notifyDataSetChanged();
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}
				});
	}

}
