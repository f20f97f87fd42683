/*
 * Lets a user set a new price on an order and posts it with changePrice. setContentLayout reads
 * the order number, current sum, original price and status from one of three serialized beans
 * chosen by "fromFlag". The click handler checks the typed price, and a successful request sets
 * RESULT_OK and closes the screen.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.ManagerOrderList;
import com.brameria.intelligentCommunity.nearby.bean.ShipmentOrdersList;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

/**
 * 修改未付款订单的价格：fromFlag 1 读 ManagerOrderList，2 读 GroupOrderListBean，
 * 没有 fromFlag 时读 ShipmentOrdersList；提交 changePrice 后关闭
 */
public class ChangePriceActivity extends BaseActivity {

	private String order_num;
	/**
	 * Shown only as the current amount; the request sends original_price, not this value.
	 */
	private double sum;
	private double original_price;
	private int status;
	private EditText et_new_price;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_change_price);
		Bundle bundle = this.getIntent().getExtras();
		// getInt returns 0 when "fromFlag" is absent, and 0 falls into the shipment-order branch.
		int fromFlag = bundle.getInt("fromFlag");
		if (fromFlag == 1) {
			ManagerOrderList managerOrderDetail = (ManagerOrderList) bundle.getSerializable("managerOrderDetail");
			order_num = managerOrderDetail.order_num;
			// The manager bean holds sum and status as strings, so they are parsed here.
			sum = Double.parseDouble(managerOrderDetail.sum);
			// This bean has no separate original price, so the current sum stands in as the
			// original.
			original_price = sum;
			status = Integer.parseInt(managerOrderDetail.batchOrderStatus);
		} else if (fromFlag == 2) {
			GroupOrderListBean grouobuyOrder = (GroupOrderListBean) bundle.getSerializable("grouobuyOrder");
			order_num = grouobuyOrder.orderNum;
			sum = grouobuyOrder.sum;
			original_price = grouobuyOrder.original_price;
			status = grouobuyOrder.status;
		} else {
			ShipmentOrdersList shipmentOrdersList = (ShipmentOrdersList) bundle.getSerializable("shipmentOrdersList");
			order_num = shipmentOrdersList.orderNum;
			sum = shipmentOrdersList.sum;
			original_price = shipmentOrdersList.original_price;
			status = shipmentOrdersList.status;
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		mTitleBar.setTitle("修改价格");
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_order_num)).setText("订单号：" + order_num);
		((TextView) findViewById(R.id.tv_old_price)).setText("当前金额：¥" + sum);
		et_new_price = (EditText) findViewById(R.id.et_new_price);
		findViewById(R.id.tv_makesure).setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
		if (view.getId() == R.id.tv_makesure) {
			String text = et_new_price.getText().toString().trim();
			double newSum;
			try {
				// Empty or non-numeric input, such as "12a", ends here with only a toast.
				newSum = Double.parseDouble(text);
			} catch (NumberFormatException e) {
				showToast("请输入修改后的价格");
				return;
			}
			// Zero and negative prices are rejected; "0.00", for example, parses to 0 and stops
			// here.
			if (newSum <= 0) {
				showToast("价格必须大于0");
				return;
			}
			changePrice(newSum);
		}
	}

	private void changePrice(double newSum) {
		showProgressDialog("正在提交");
		Request request = RequestMaker.getInstance().changePrice(
				SoftApplication.softApplication.getUserInfo().uid, order_num, newSum, original_price, status);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(SubBaseResponse result) {
				showToast("修改成功");
				// RESULT_OK tells the caller that the price was changed.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
