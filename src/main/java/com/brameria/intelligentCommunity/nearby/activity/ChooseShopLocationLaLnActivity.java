/*
 * Lets the user pick a shop address with coordinates and hands it back to the caller as "address",
 * "latitude" and "longitude" extras on a RESULT_OK result. On start it loads the POI list cached
 * by SharedPreUtil, then starts a Baidu location request. Each non-null location fix is passed to
 * a reverse geocode, whose nearby POIs replace the list and are written back to the cache. The
 * shared flag isLoc decides whether a usable fix is returned to the caller at once or only
 * refreshes the list, and setUI falls back to the cached list with a message when locating fails.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.nearby.adapter.ShopLocationPoiInfosAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ShopLocation;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;
import com.brameria.intelligentCommunity.widget.loadingview.AVLoadingIndicatorView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ChooseShopLocationLaLnActivity extends BaseActivity implements
		OnGetGeoCoderResultListener {

	@ViewInject(R.id.act_regist_next_chooselocation_xlistview)
	XListView act_regist_next_chooselocation_xlistview;
	@ViewInject(R.id.aVloading)
	AVLoadingIndicatorView aVloading;
	@ViewInject(R.id.iv_location)
	ImageView iv_location;
	@ViewInject(R.id.tv_location)
	TextView tv_location;
	@ViewInject(R.id.rl_adress_failure)
	RelativeLayout rl_adress_failure;

	/**
	 * Holds the rows on screen; the cached list and reverse-geocode POIs are both pushed into it,
	 * and item clicks read back from it.
	 */
	ShopLocationPoiInfosAdapter poiAdapter;

	/**
	 * Replaced by a fresh client on every beginLocation call, after the old one has been stopped.
	 */
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	// 搜索相关
	GeoCoder mSearch = null;

	/**
	 * POI list last saved by onGetReverseGeoCodeResult and read once at startup; it may be null or
	 * empty on first use, and then setUI shows the failure panel instead of the list.
	 */
	private List<ShopLocation> locationList;
	/**
	 * Cleared again when a fix is null or has no address string, so later fixes only refresh the
	 * list.
	 */
	private boolean isLoc = false;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_chooseshoplocation);
		ViewUtils.inject(this);
		SharedPreUtil.initSharedPreference(this);
		// Loaded before initView so the cached entries are ready if the first location attempt
		// fails and calls setUI.
		locationList = SharedPreUtil.getInstance().getLocationList();

	}

	@Override
	public void dealLogicBeforeInitView() {
		// Must run before initView, because beginLocation there leads to a reverse geocode through
		// mSearch.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		poiAdapter = new ShopLocationPoiInfosAdapter(this);
	}

	@Override
	public void initView() {
		act_regist_next_chooselocation_xlistview.setAdapter(poiAdapter);
		act_regist_next_chooselocation_xlistview.setPullLoadEnable(false);
		act_regist_next_chooselocation_xlistview.setPullRefreshEnable(false);
		findViewById(R.id.iv_headback).setOnClickListener(this);
		findViewById(R.id.ll_location).setOnClickListener(this);
		aVloading.setIndicator("BallClipRotatePulseIndicator");
		// The first automatic attempt runs with isLoc false, so its fix only fills the list and
		// does not close the screen.
		beginLocation();
		act_regist_next_chooselocation_xlistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The click position is shifted down by one before indexing the adapter's
						// list, so position 1 maps to the first entry.
						ShopLocation p = poiAdapter.getPoiInfos().get(
								position - 1);
						if (p != null) {
							Intent intent = new Intent();
							intent.putExtra("address", p.address);
							intent.putExtra("latitude", p.latitude);
							intent.putExtra("longitude", p.longitude);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							showToast("暂无地址信息");
						}

					}
				});
	}

	private void beginLocation() {
		// Stopping the previous client first keeps a second tap on the locate row from leaving two
		// clients delivering to myListener.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		// Requests repeat every 2000 ms, but onReceiveLocation stops the client after the first
		// non-null fix, so each start normally yields one answer; only a null fix lets the
		// repeated requests continue.
		int span = 2000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为2000ms
		option.setIsNeedAddress(true);
		option.setOpenGps(true);// 设置使用gps
		option.setLocationNotify(true);// 设置当gps有效时输出GPS结果
		option.setIsNeedLocationDescribe(true);// 设置需要位置语义化结果
		option.setIsNeedLocationPoiList(true);// 设置需要POI结果
		option.setIgnoreKillProcess(false);// 设置在stop的时候杀死定位进程
		option.SetIgnoreCacheException(false);// 设置收集CRASH信息
		option.setEnableSimulateGps(false);// 设置过滤gps仿真结果
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * Posts to the UI thread because it is called from the location callback. It always hides the
	 * spinner and shows the cached list if it has entries, otherwise the failure panel; state 1
	 * and any state other than 1 or 2 reset the locate label with a network or generic failure
	 * toast, and state 2 reports missing location permission.
	 */
	private void setUI(final int state) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				aVloading.setVisibility(View.GONE);
				iv_location.setVisibility(View.VISIBLE);
				if (locationList != null && locationList.size() > 0) {
					rl_adress_failure.setVisibility(View.GONE);
					act_regist_next_chooselocation_xlistview
							.setVisibility(View.VISIBLE);
					act_regist_next_chooselocation_xlistview.setSelection(0);
					poiAdapter.setPoiInfos(locationList);
					poiAdapter.notifyDataSetInvalidated();
				} else {
					rl_adress_failure.setVisibility(View.VISIBLE);
					act_regist_next_chooselocation_xlistview
							.setVisibility(View.GONE);
				}
				if (state == 1) {
					tv_location.setText("点击定位当前地址");
					showToast("网络未连接，请打开网络后重新尝试定位");
				} else if (state == 2) {
					tv_location.setText("定位权限未开启");
					showToast("定位权限未授权，请设置定位权限后重新尝试定位");
				} else {
					tv_location.setText("点击定位当前地址");
					showToast("定位失败");
				}
			}
		});

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_headback:
			finish();
			break;
		case R.id.ll_location:
			// The spinner replaces the locate icon until a result arrives; setUI or a null fix
			// restores it.
			aVloading.setVisibility(View.VISIBLE);
			iv_location.setVisibility(View.GONE);
			// Set only by a user tap. A later result of type 61, 161 or 66 then returns the current address
			// directly instead of just refreshing the POI list.
			isLoc = true;
			beginLocation();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// The listener is unregistered and dropped before the client stops, so no further fix
		// reaches this activity after it is destroyed.
		mSearch.destroy();
		mLocClient.unRegisterLocationListener(myListener);
		myListener = null;
		mLocClient.stop();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {

			// Shows the list and hides the failure panel up front; setUI may switch them back when
			// the fix fails and the cached list is empty.
			rl_adress_failure.setVisibility(View.GONE);
			act_regist_next_chooselocation_xlistview.setVisibility(View.VISIBLE);
			// A null fix only resets the spinner and isLoc, returning before the reverse geocode
			// and before the client is stopped.
			if (location == null) {
				isLoc = false;
				aVloading.setVisibility(View.GONE);
				iv_location.setVisibility(View.VISIBLE);
				return;
			}
			// 按定位结果类型码处理
			if (location.getLocType() == 61 || location.getLocType() == 161
					|| location.getLocType() == 66) {
				if (isLoc) {
					// The address returned is street and street number joined with no separator,
					// so a street "X Road" with number "12" becomes "X Road12".
					if (StringUtil.isNotNull(location.getAddrStr())) {

						Intent intent = new Intent();
						intent.putExtra("address", location.getAddress().street
								+ location.getAddress().streetNumber);
						intent.putExtra("latitude", location.getLatitude());
						intent.putExtra("longitude", location.getLongitude());
						setResult(RESULT_OK, intent);
						finish();
					}else{
						// A tap whose fix has no address counts as a failure: isLoc clears and
						// setUI(1) shows the cached list with the network message.
						isLoc = false;
						setUI(1);
					}
				}
			} else if (location.getLocType() == 66) {
				setUI(1);
			} else if (location.getLocType() == 167) {
				setUI(2);
			} else if (location.getLocType() == 63) {
				setUI(1);
			} else if (location.getLocType() == 62) {
				setUI(1);
			} else {
				setUI(3);
			}
			// 反Geo搜索
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
			mLocClient.stop();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

		@Override
		public void onConnectHotSpotMessage(String message, int state) {

		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null or not-found result keeps the cached list on screen instead of clearing it.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			showToast("没有找到检索结果");
			if (locationList != null && locationList.size() > 0) {
				rl_adress_failure.setVisibility(View.GONE);
				act_regist_next_chooselocation_xlistview
						.setVisibility(View.VISIBLE);
				act_regist_next_chooselocation_xlistview.setSelection(0);
				poiAdapter.setPoiInfos(locationList);
				poiAdapter.notifyDataSetInvalidated();
			}
			return;
		}
		// Other error codes, or an empty POI list, leave the list and cache untouched.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (result.getPoiList() != null && result.getPoiList().size() > 0) {
				rl_adress_failure.setVisibility(View.GONE);
				act_regist_next_chooselocation_xlistview
						.setVisibility(View.VISIBLE);
				act_regist_next_chooselocation_xlistview.setSelection(0);
				List<ShopLocation> list = new ArrayList<ShopLocation>();
				for (int i = 0; i < result.getPoiList().size(); i++) {
					PoiInfo poiInfo = result.getPoiList().get(i);
					// Each POI becomes a ShopLocation built from its coordinates and name.
					ShopLocation item = new ShopLocation(poiInfo.location.latitude,poiInfo.location.longitude,
							poiInfo.name);
					list.add(item);
				}

				poiAdapter.setPoiInfos(list);
				poiAdapter.notifyDataSetInvalidated();
				// Saving the new list means the next visit starts from these entries before any
				// fix arrives.
				SharedPreUtil.getInstance().putLocationList(list);
			}
		}
	}
}
