/*
 * Shows the sub-orders that belong to one large order, fetched ten per page from the server,
 * beneath a header with the large order number and total amount. setContentLayout reads the order
 * number and a flag from the launching intent. The flag picks the title and is sent with every
 * request. initView wires the list, header and refresh listener, and dealLogicAfterInitView runs
 * the first fetch. getSubOrder fills the shared list field and the adapter, using the inherited
 * page counter and list-mode flag to decide whether to replace or append rows, and tapping a row
 * opens that sub-order's detail screen.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.activity.CLifeOrderDetailActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.SubOrderAdapter;
import com.brameria.intelligentCommunity.nearby.bean.SubOrder;
import com.brameria.intelligentCommunity.nearby.response.SubOrderResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class SubOrderListActivity extends BaseActivity {
	private ImageView iv_back;
	private XListView xlistview;
	private TextView tv_dadingdanhao;
	private TextView tv_zongjine;

	private SubOrderAdapter adapter;

	private boolean firstFlag = true;
	private List<SubOrder> list;
	private String orderNum;
	private int orderFlag = 0;
	private TextView tv_title;

	@Override
	public void setContentLayout() {
		this.setContentView(R.layout.activity_suborder);
		// The launching intent must carry extras, or the calls below throw NullPointerException;
		// orderFlag falls back to 0 when its key is absent.
		Bundle bundle = getIntent().getExtras();
		orderFlag = bundle.getInt("orderFlag");
		orderNum = bundle.getString("orderNum");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// An orderFlag of 0 gives the order-details title; any other value, such as 1, gives the
		// refund title.
		if (orderFlag == 0) {
			tv_title.setText("订单详情");
		} else {
			tv_title.setText("退款订单");
		}
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		// Pull-up paging is disabled here, so rows normally come from the first load or a
		// pull-down refresh.
		xlistview.setPullLoadEnable(false);
		// The header is inflated without a parent and added before setAdapter, and its two text
		// views are looked up in the inflated header rather than the activity layout, because they
		// exist only inside it.
		View headerView = LayoutInflater.from(this).inflate(R.layout.activity_suborder_header, null);
		xlistview.addHeaderView(headerView);
		adapter = new SubOrderAdapter(this);
		xlistview.setAdapter(adapter);
		tv_dadingdanhao = (TextView) headerView.findViewById(R.id.tv_dadingdanhao);
		tv_zongjine = (TextView) headerView.findViewById(R.id.tv_zongjine);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopRefresh();
				} else {
					// Refresh restarts at page 0 and sets mode 101, so getSubOrder replaces the
					// list and closeLoading stops the refresh indicator.
					currentPage = 0;
					xListViewFlag = 101;
					getSubOrder();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopRefresh();
				} else {
					// Load-more advances the inherited page counter and sets mode 102, so the new
					// page is appended to the existing rows.
					currentPage = currentPage + 1;
					xListViewFlag = 102;
					getSubOrder();
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		getSubOrder();
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Valid rows span positions 2 to count+1. For example, with 5 items, positions 2
				// to 6 map to adapter indices 0 to 4, and anything else, such as a footer at 7, is
				// ignored.
				int count = adapter.getCount();
				// the first two positions belong to the list's header views
				if (position <= 1 || position >= count + 2) {
					return;
				}

				SubOrder temp = (SubOrder) adapter.getItem(position - 2);
				Bundle bundle = new Bundle();
				// The detail screen receives the sub-order number plus fixed ordertype and
				// userType values of "2".
				bundle.putString("orderNum", temp.subOrderNum);
				bundle.putString("ordertype", "2");
				bundle.putString("userType", "2");
				ActivitySkipUtil.skip(SubOrderListActivity.this, CLifeOrderDetailActivity.class, bundle);

			}

		});

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	private void getSubOrder() {
		showProgressDialog();
		// Each request asks for 10 rows of the page held in the inherited currentPage, filtered by
		// orderFlag.
		Request request = RequestMaker.getInstance().getSubOrder(orderNum, orderFlag, 10, currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<SubOrderResponse>(this) {

			@Override
			protected void complete(SubOrderResponse result) {
				dismissProgressDialog();
				// Header text is only overwritten when the response carries a non-empty value, so
				// an empty field leaves the previous text on screen.
				String bigOrderNum = result.bigOrderNum;
				if (StringUtil.isNotNull(bigOrderNum)) {
					tv_dadingdanhao.setText(result.bigOrderNum);
				}

				String sum = result.sum;
				if (StringUtil.isNotNull(sum)) {
					tv_zongjine.setText("¥ " + result.sum);
				}

				// Modes 100 and 101 replace the list with the response. Mode 102 appends to the
				// list from an earlier load, which must already exist. Any other mode leaves the
				// list as it was but still re-binds it.
				if (xListViewFlag == 100) {
					list = result.list;
				} else if (xListViewFlag == 101) {
					list = result.list;
				} else if (xListViewFlag == 102) {
					list.addAll(result.list);
				}
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				if (xListViewFlag == 101) {
					xlistview.stopRefresh();
				} else if (xListViewFlag == 102) {
					xlistview.stopLoadMore();
				}
				if (!firstFlag) {
					dismissProgressDialog();
				}

			}
		});
	}
}
