/*
 * Lets the user pick a map point and a place name. It starts from the passed coordinates, or from
 * one device location fix when both are 0, and runs a reverse geocode. The result fills the list
 * with the geocoded point first and the nearby places after it. A tapped row goes back in the
 * result intent, and onDestroy releases the geocoder and the location client.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.brameria.intelligentCommunity.nearby.adapter.ChooseLocationPoiInfosAdapter;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.ArrayList;

/**
 * Picks the map point of a pick-up place. Comes in with the current point ("latitude",
 * "longitude"; 0 when there is none yet, then the device is located first), lists the places
 * around it from a reverse geocode, the first being the point itself, and answers the tapped
 * place with RESULT_OK and "latitude", "longitude" and "address".
 */
public class ChooseAddressLaLnActivity extends BaseActivity implements OnGetGeoCoderResultListener {

	private XListView xlistview;
	private TextView tv_tips;
	private ChooseLocationPoiInfosAdapter adapter;
	/**
	 * Created in dealLogicBeforeInitView and destroyed in onDestroy; this activity is its result
	 * listener.
	 */
	private GeoCoder mSearch;
	/**
	 * Created only when no starting coordinates were passed, hence the null check in onDestroy.
	 */
	private LocationClient mLocClient;
	private double latitude;
	private double longitude;

	/**
	 * Stops the client on the first fix, so one location leads to exactly one search.
	 */
	private final BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			mLocClient.stop();
			// A null fix leaves the list empty and shows a failure tip.
			if (location == null) {
				tv_tips.setText("定位失败");
				return;
			}
			search(location.getLatitude(), location.getLongitude());
		}

		@Override
		public void onConnectHotSpotMessage(String message, int state) {
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_chooseaddresslaln);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getDouble returns 0 for a missing key, and 0 counts as no starting point below.
			latitude = extras.getDouble("latitude");
			longitude = extras.getDouble("longitude");
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		((TextView) findViewById(R.id.title)).setText("选择位置");
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		adapter = new ChooseLocationPoiInfosAdapter(this);
	}

	@Override
	public void initView() {
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		xlistview.setPullRefreshEnable(false);
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the list's header.
				if (position < 1 || position > adapter.getCount()) {
					return;
				}
				PoiInfo poi = (PoiInfo) adapter.getItem(position - 1);
				// The first row takes the result's location, which may be null, and a place
				// without a location cannot be returned.
				if (poi == null || poi.location == null) {
					showToast("暂无地址信息");
					return;
				}
				Intent data = new Intent();
				data.putExtra("latitude", poi.location.latitude);
				data.putExtra("longitude", poi.location.longitude);
				// Uses the place name, or the address when the name is null.
				data.putExtra("address", poi.name == null ? poi.address : poi.name);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		// Only the pair 0,0 counts as unset; any other pair is searched directly, without locating
		// the device.
		if (latitude == 0 && longitude == 0) {
			tv_tips.setText("正在定位...");
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(locationListener);
			LocationClientOption option = new LocationClientOption();
			option.setCoorType("bd09ll");
			option.setIsNeedAddress(true);
			mLocClient.setLocOption(option);
			mLocClient.start();
		} else {
			search(latitude, longitude);
		}
	}

	private void search(double lat, double lng) {
		tv_tips.setText("正在查找附近的地点...");
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lng)));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A failed search or an empty place list clears any rows shown earlier instead of leaving
		// old ones.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getPoiList() == null
				|| result.getPoiList().isEmpty()) {
			tv_tips.setText("没有找到检索结果");
			adapter.setPoiInfos(new ArrayList<PoiInfo>());
			adapter.notifyDataSetChanged();
			return;
		}
		tv_tips.setText("请选择位置");
		ArrayList<PoiInfo> poiInfos = new ArrayList<PoiInfo>();
		// The geocoded point becomes the first row, named by its address, so the user can pick the
		// exact point and not only a nearby place.
		PoiInfo point = new PoiInfo();
		point.location = result.getLocation();
		point.address = result.getAddress();
		point.name = result.getAddress();
		poiInfos.add(point);
		poiInfos.addAll(result.getPoiList());
		adapter.setPoiInfos(poiInfos);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.iv_header_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		mSearch.destroy();
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(locationListener);
			mLocClient.stop();
		}
		super.onDestroy();
	}
}
