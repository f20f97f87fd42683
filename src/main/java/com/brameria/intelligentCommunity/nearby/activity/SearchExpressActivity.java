/*
 * Shows shipping status for one order: carrier, waybill number, courier phone, a state label, the
 * product image and name, and a list of tracking steps. setContentLayout reads whereFlag and pulls
 * the order id and order number from one of several order beans or from plain extras.
 * dealLogicAfterInitView maps whereFlag to an order type and calls getExpressList, whose callback
 * fills the views and stores the phone that a tap on tv_dianhua dials.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.ColorList;
import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.mine.bean.UserOrderBean;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.ExpressListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ExpressBodylist;
import com.brameria.intelligentCommunity.nearby.bean.ManagerOrderList;
import com.brameria.intelligentCommunity.nearby.bean.PendingOrderListBean;
import com.brameria.intelligentCommunity.nearby.bean.Products;
import com.brameria.intelligentCommunity.nearby.bean.Showapiresbody;
import com.brameria.intelligentCommunity.nearby.response.ExpressListResponse;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class SearchExpressActivity extends BaseActivity {
	private ImageView nv_image;
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_express;
	private TextView tv_express2;
	private TextView tv_yundanbianhao;
	private TextView tv_dianhua;
	private ImageView iv_tu;
	private ImageView iv_tu1;
	private ImageView iv_tu2;

	private XListView xListView;
	private ExpressListAdapter adapter;

	/**
	 * Stays 0 when the chosen source gives no usable orderid, as for whereFlag 9.
	 */
	private int bid;
	private String orderNum;
	private String title;
	private String sort;
	private String count;
	/**
	 * Selects both where the order fields come from and which order type is requested; a value
	 * outside 1 to 9 reads no order fields and requests type 3.
	 */
	private int whereFlag;
	private List<ExpressBodylist> data;
	private String ordertype;
	protected String phone;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_searchexpress);

		Bundle bundle = getIntent().getExtras();
		whereFlag = bundle.getInt("whereFlag");
		if (whereFlag == 1) {
			PendingOrderListBean pendingOrder = (PendingOrderListBean) bundle.getSerializable("pendingOrderListBean");
			bid = pendingOrder.orderid;
			orderNum = pendingOrder.orderNum;
			title = pendingOrder.title;
			int countNum = pendingOrder.countNum;
			count = countNum + "";
			// Only the first colorList entry supplies the sort name.
			ColorList colorList = pendingOrder.colorList.get(0);
			sort = colorList.name;
		} else if (whereFlag == 2) {
			ManagerOrderList managerOrdder = (ManagerOrderList) bundle.getSerializable("managerOrderDetail");
			// orderid arrives as a string here and is parsed only when StringUtil.isNotNull
			// accepts it.
			if (StringUtil.isNotNull(managerOrdder.orderid))
				bid = Integer.valueOf(managerOrdder.orderid);
			orderNum = managerOrdder.order_num;
			title = managerOrdder.title;
			sort = managerOrdder.color;
			count = managerOrdder.count;
		} else if (whereFlag == 3) {
			ManagerOrderList managerOrdder = (ManagerOrderList) bundle.getSerializable("managerOrderDetail");
			if (StringUtil.isNotNull(managerOrdder.orderid))
				bid = Integer.valueOf(managerOrdder.orderid);
			orderNum = managerOrdder.order_num;
			title = managerOrdder.title;
			sort = managerOrdder.color;
			count = managerOrdder.count;
		} else if (whereFlag == 4 || whereFlag == 5) {
			GroupOrderListBean grouobuyOrder = (GroupOrderListBean) bundle.getSerializable("grouobuyOrder");

			bid = grouobuyOrder.orderid;
			orderNum = grouobuyOrder.orderNum;
			title = grouobuyOrder.title;
			sort = grouobuyOrder.color;
			count = grouobuyOrder.count + "";
		} else if (whereFlag == 6) {
			UserOrderBean UserOrderBean = (UserOrderBean) bundle.getSerializable("userOrderBean");
			if (StringUtil.isNotNull(UserOrderBean.orderid))
				bid = Integer.valueOf(UserOrderBean.orderid);

			orderNum = UserOrderBean.orderNum;
			title = UserOrderBean.title;
			sort = UserOrderBean.color;
			count = UserOrderBean.count + "";
		} else if (whereFlag == 7) {
			GroupOrderListBean grouobuyOrder = (GroupOrderListBean) bundle.getSerializable("grouobuyOrder");

			bid = grouobuyOrder.orderid;
			orderNum = grouobuyOrder.orderNum;
			title = grouobuyOrder.title;
			sort = grouobuyOrder.color;
			count = grouobuyOrder.count + "";
		} else if (whereFlag == 8) {
			// Flags 8 and 9 take raw extras, including ordertype as a string that
			// dealLogicAfterInitView parses; flag 9 supplies no order id.
			bid = bundle.getInt("orderid");
			orderNum = bundle.getString("ordernum");
			ordertype = bundle.getString("ordertype");
		} else if (whereFlag == 9) {
			orderNum = bundle.getString("ordernum");
			ordertype = bundle.getString("ordertype");
		}

	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("查看物流");
	}

	@Override
	public void initView() {
		nv_image = (ImageView) findViewById(R.id.nv_image);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_express = (TextView) findViewById(R.id.tv_express);
		tv_express2 = (TextView) findViewById(R.id.tv_express2);
		tv_yundanbianhao = (TextView) findViewById(R.id.tv_yundanbianhao);
		tv_dianhua = (TextView) findViewById(R.id.tv_dianhua);
		tv_dianhua.setOnClickListener(this);
		iv_tu = (ImageView) findViewById(R.id.iv_tu);
		iv_tu1 = (ImageView) findViewById(R.id.iv_tu1);
		iv_tu2 = (ImageView) findViewById(R.id.iv_tu2);

		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(false);
		// Both pull gestures are off; the tracking list is filled only from a response.
		xListView.setPullRefreshEnable(false);
		adapter = new ExpressListAdapter(this);
		xListView.setAdapter(adapter);
	}

	@Override
	public void dealLogicAfterInitView() {
		// whereFlag 2, 5 or 6 requests type 4; 8 or 9 requests the parsed ordertype extra, so "2"
		// requests 2 and a non-numeric string makes parseInt throw NumberFormatException; every
		// other flag, including 1, 3, 4 and 7, requests 3.
		if (whereFlag == 2 || whereFlag == 5 || whereFlag == 6) {
			getExpressList(4);
		} else if (whereFlag == 8) {
			getExpressList(Integer.parseInt(ordertype));
		} else if (whereFlag == 9) {
			getExpressList(Integer.parseInt(ordertype));
		} else {
			getExpressList(3);
		}

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_dianhua:
			// phone is set only by the response, so before it arrives, or when it is blank, the
			// tap shows a toast instead of dialing.
			if (null != phone && !"".equals(phone.trim())) {
				if (StringUtil.isNotNull(phone)) {
					PhoneUtil.callThePhone(this, phone);
				}
			} else
				showToast("号码为空");
			break;
		}
	}

	private void getExpressList(int ordertype) {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getExpressList(bid, orderNum, ordertype);
		getNetWorkData(request, new AbstractOnCompleteListener<ExpressListResponse>(this) {

			@Override
			protected void complete(ExpressListResponse result) {
				String Logistical = result.Logistical;
				String number = result.number;
				String state = result.state;
				// Kept in the field so onClickEvent can dial it later.
				phone = result.phone;
				Products products = result.products;
				Showapiresbody showapi_res_body = result.track.showapi_res_body;
				// When the tracking body is missing, data keeps its previous value, which is null
				// before any response.
				if (showapi_res_body != null) {
					data = showapi_res_body.data;
				}

				tv_express.setText("承运公司：" + Logistical);
				tv_yundanbianhao.setText("运单编号：" + number);
				tv_dianhua.setText(phone);
				// States 2, 3 and 4 map to in-transit, signed-for and problem labels; any other
				// non-empty state leaves the label unchanged. A state rejected by isNotNull shows
				// the placeholder and swaps the tracking list and iv_tu for the iv_tu1 and iv_tu2
				// images.
				if (StringUtil.isNotNull(state)) {
					if (state.equals("2")) {
						tv_express2.setText("运输中");
					} else if (state.equals("3")) {
						tv_express2.setText("已签收");
					} else if (state.equals("4")) {
						tv_express2.setText("问题件");
					}

				} else {
					tv_express2.setText("****");
					xListView.setVisibility(View.GONE);
					iv_tu1.setVisibility(View.VISIBLE);
					iv_tu2.setVisibility(View.VISIBLE);
					iv_tu.setVisibility(View.GONE);
				}
				if (products != null) {

					LoaderImageView.loadimage(products.Imgs, nv_image, SoftApplication.imageLoaderOptions);
					tv_title.setText(products.CommodityName);
				}

				// An empty or missing track list leaves the adapter's previous rows in place.
				if (data != null && data.size() > 0) {
					adapter.setList(data);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			protected void closeLoading() {
				// Dismisses the dialog opened at the top of getExpressList.
				dismissProgressDialog();
			}
		});

	}
}
