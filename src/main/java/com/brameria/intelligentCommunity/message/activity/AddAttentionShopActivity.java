/*
 * Lists shops around the user's village in a pull-to-refresh list, ten at a time, and opens a
 * shop's detail screen when an open shop is tapped. Setup asks LocationUtil for a fix, and the
 * answer arrives in onCityLocated. It then requests the first page. The refresh and load-more
 * callbacks set the shared xListViewFlag and call getNearbyShop. That request's completion
 * listener reads the same flag to decide whether to replace or append the list, and which list
 * animation to stop.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.callback.LocationCallback;
import com.brameria.intelligentCommunity.message.adapter.PeripheralMerchantAdapter;
import com.brameria.intelligentCommunity.message.bean.PeripheralMerchant;
import com.brameria.intelligentCommunity.message.response.PeripheralMerchantResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LocationUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 周边商家
 */
public class AddAttentionShopActivity extends BaseActivity implements
		LocationCallback {
	private XListView xListView;
	private PeripheralMerchantAdapter adapter;
	/**
	 * Holds every page shown so far: replaced on refresh and grown on load more.
	 */
	protected List<PeripheralMerchant> shopList;
	/**
	 * Latest coordinates from onCityLocated; 0.0 until a fix arrives.
	 */
	private double lat;
	private double lng;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_add_attentionshop);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar ct = (CommonTitleBar) findViewById(R.id.titleBar);
		ct.setTitle("周边商家");
		// Passes this activity as the LocationCallback, so the result lands in onCityLocated.
		LocationUtil.getInstance(this).requestLocClick(this);
	}

	@Override
	public void initView() {

		xListView = (XListView) findViewById(R.id.xlistview);
		// Load more stays off until a full page of ten arrives in complete().
		xListView.setPullLoadEnable(false);
		adapter = new PeripheralMerchantAdapter(this);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// With no network the refresh animation is stopped and no request is sent.
				if (!NetUtil
						.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				} else {
					// Refresh restarts at page 0, and flag 101 makes the result replace the list.
					currentPage = 0;
					xListViewFlag = 101;
					getNearbyShop();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil
						.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
				} else {
					// currentPage is left alone here; getNearbyShop asks for currentPage + 1.
					xListViewFlag = 102;
					getNearbyShop();
				}
			}
		});

	}

	@Override
	public void dealLogicAfterInitView() {
		getNearbyShop();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int count = adapter.getCount();
				// Position 0 is the list's header row, so adapter rows start at position 1, and
				// positions past the adapter count are ignored. Example: tapping the first shop
				// gives position 1 and item index 0.
				if (position > 0 && position <= count) {
					PeripheralMerchant item = (PeripheralMerchant) adapter
							.getItem(position - 1);
					if (item.status == 2) {// 营业中状态
						Bundle bundle = new Bundle();
						bundle.putInt("sid", item.sid);
						bundle.putString("img", item.img);
						bundle.putString("fromFlag", "3");
						ActivitySkipUtil.skip(AddAttentionShopActivity.this,
								AttentionShopDetailActivity.class, bundle);
					} else {
						showToast("该商家已暂停营业");
					}

				}
			}
		});
	}

	@Override
	public void onClickEvent(View view) {

	}

	@Override
	public void onCityLocated(String address, double lat2, double lng2,
			String cityCode) {
		// Only stores the fix; no reload is started from here.
		this.lat = lat2;
		this.lng = lng2;
	}

	/**
	 * 获得周边商户列表
	 */
	private void getNearbyShop() {
		showProgressDialog();
		// Pages hold 10 shops; the same 10 is the end-of-data threshold in complete().
		// currentPage only moves once the next page has arrived.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getAroundShopList(
				SoftApplication.softApplication.getMyVillage().vid,
				SoftApplication.softApplication.getUserInfo().uid, 10,
				page);
		getNetWorkData(request, new AbstractOnCompleteListener<PeripheralMerchantResponse>(
				this) {

			@Override
			protected void complete(PeripheralMerchantResponse result) {
				// Set only on success, so a failed load more retries the same page. Example: with
				// currentPage 1, load more requests page 2 and only then sets currentPage to 2.
				currentPage = page;
				if (xListViewFlag == 100) {
					shopList = result.shopList;
				} else if (xListViewFlag == 101) {// 刷新
					shopList = result.shopList;
				} else if (xListViewFlag == 102) {// 加载更多
					// Appends to the list from an earlier replace, so a first page must have
					// loaded before load more.
					shopList.addAll(result.shopList);
				}
				adapter.setList(shopList);
				// Fewer than ten results means the last page was reached. Exactly ten leaves load
				// more on, even if the next page turns out empty.
				if (result.shopList.size() < 10) {// 小于1页
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				// The flag picks which animation to stop; the progress dialog is dismissed in
				// every case.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
				dismissProgressDialog();
			}
		});

	}

}
