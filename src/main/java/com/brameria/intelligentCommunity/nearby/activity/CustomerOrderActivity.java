/*
 * Displays one customer order. setContentLayout reads the order number from the launching intent,
 * initView binds the text views, and dealLogicAfterInitView requests the order's details by that
 * number and the user's uid. The response's groupBuy fills the number, phone, quantity, total,
 * time and payment label.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.bean.QrCodeOrder;
import com.brameria.intelligentCommunity.nearby.response.QrCodeOrderResponse;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

/**
 * 二维码
 */
public class CustomerOrderActivity extends BaseActivity {
	private TextView tv_songdashijian;
	private TextView tv_xiadanshijian;

	protected QrCodeOrder groupBuy;
	private TextView tv_bianhao;
	private TextView tv_dianhua;
	private TextView tv_shuliang;
	private TextView tv_zongjine;
	private TextView tv_shijian;
	private TextView tv_paytype;
	private TextView tv_zhifujine;
	private XListView xlistview;
	private String orderNum;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.adapter_qrcode);
		// Extras are read only after setContentView; without extras orderNum stays null and is
		// still passed to the request.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderNum = bundle.getString("orderNum");
		}

	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("顾客订单");

	}

	@Override
	public void initView() {

		tv_bianhao = (TextView) findViewById(R.id.tv_bianhao);
		tv_dianhua = (TextView) findViewById(R.id.tv_dianhua);
		tv_shuliang = (TextView) findViewById(R.id.tv_shuliang);
		tv_zongjine = (TextView) findViewById(R.id.tv_zongjine);
		tv_paytype = (TextView) findViewById(R.id.tv_paytype);

		tv_zhifujine = (TextView) findViewById(R.id.tv_zhifujine);
		tv_shijian = (TextView) findViewById(R.id.tv_shijian);

		xlistview = (XListView) findViewById(R.id.xlistview);
		// Pull-to-refresh and load-more are both off, so the order is fetched once, from
		// dealLogicAfterInitView.
		xlistview.setPullLoadEnable(false);
		xlistview.setPullRefreshEnable(false);
	}

	@Override
	public void dealLogicAfterInitView() {

		// complete writes into the views bound in initView, so those fields must be set before the
		// response is handled.
		getQrCodeDetail();
	}

	@Override
	public void onClickEvent(View v) {
	}

	private void getQrCodeDetail() {
		showProgressDialog("正在获取订单");
		Request request = RequestMaker.getInstance().getQrCodeDetail(orderNum,
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<QrCodeOrderResponse>(this) {
			@Override
			protected void complete(QrCodeOrderResponse result) {
				groupBuy = result.groupBuy;
				tv_bianhao.setText(groupBuy.orderNum);
				tv_dianhua.setText("联系电话： " + groupBuy.mobile);
				// The quantity is followed by a full-width comma, and the same sum appears twice:
				// inside the "共…元" total and as a bare number, where the empty-string
				// concatenation turns it into text whatever its type.
				tv_shuliang.setText(groupBuy.count + "，");
				tv_zongjine.setText("共" + groupBuy.sum + "元");
				tv_zhifujine.setText(groupBuy.sum + "");
				tv_shijian.setText(groupBuy.orderTime);

				// payType 1 and 2 each pick a label; any other value leaves tv_paytype at its
				// layout text.
				switch (groupBuy.payType) {
				case 1:
					tv_paytype.setText("支付宝支付：");
					break;
				case 2:
					tv_paytype.setText("微信支付：");
					break;
				default:
					break;
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

}
