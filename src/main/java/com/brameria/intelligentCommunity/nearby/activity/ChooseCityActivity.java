/*
 * Shows a server-supplied city list with the caller's located region inserted as the first row,
 * plus a keyword search that swaps in a second list of matches. Tapping a row in either list
 * returns that Region to the caller as RESULT_OK under the extra "Region". Tapping the location
 * row instead sends the "villagelistfinsh" broadcast, opens VillageListActivity for a result and
 * finishes this screen.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.RegionAdapter;
import com.brameria.intelligentCommunity.nearby.adapter.SearchCityAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Region;
import com.brameria.intelligentCommunity.nearby.response.RegionResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.EmojiEditText;
import com.brameria.intelligentCommunity.widget.XListView;

public class ChooseCityActivity extends BaseActivity{
	private EmojiEditText editText;
	private Region locationRegion;
	private RegionAdapter adapter;
	private SearchCityAdapter adapter2;
	private XListView xListView, xlistview_search;
	
	private String cityname;
	private LinearLayout ll_dingwei;
	private TextView tv_city, tv_again;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_choose_city);
		Bundle extras = getIntent().getExtras();
		// The caller's Region extra is kept here so that getCityList can put it in front of the
		// fetched cities.
		locationRegion = (Region) extras.getSerializable("Region");
	}

	@Override
	public void dealLogicBeforeInitView() {
		// findViewById works here because setContentLayout has already set the layout.
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("选择城市");
	}

	@Override
	public void initView() {
		editText = (EmojiEditText) findViewById(R.id.ed_search_key);
		findViewById(R.id.tv_search).setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.xlistview_region);
		adapter = new RegionAdapter(this);
		adapter2 = new SearchCityAdapter(this);
		adapter.setOnLocationClickListener(new RegionAdapter.OnLocationClickListener() {
			@Override
			public void onLocationClick(Region region) {
				// The broadcast goes out before VillageListActivity is started, and this screen
				// then finishes.
				ChooseCityActivity.this.sendBroadcast(new Intent("villagelistfinsh"));// 关闭  VillageListActivity
				ActivitySkipUtil.skipForResult(ChooseCityActivity.this, VillageListActivity.class, 100);
				finish();
			}
		});
		xlistview_search = (XListView) findViewById(R.id.xlistview_search);
		// Both lists show all their data at once, so the pull-to-refresh and load-more gestures
		// are switched off.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
		xlistview_search.setPullLoadEnable(false);
		xlistview_search.setPullRefreshEnable(false);
		xListView.setAdapter(adapter);
		xlistview_search.setAdapter(adapter2);
		xlistview_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter2.getCount();
				// Position 0 is the XListView header, so item indexes start at position - 1; a tap
				// on the header or beyond the last row does nothing.
				if (position > 0 && position <= count) {
					Region region = (Region) adapter2.getItem(position - 1);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("Region", region);
					intent.putExtras(bundle);
					// The caller reads the chosen city from the extra "Region" in the result
					// intent.
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				if (position > 0 && position <= count) {
					Region region = (Region) adapter.getItem(position - 1);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("Region", region);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		getCityList();
	}

	private void getCityList() {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getCityList();
		getNetWorkData(request, new AbstractOnCompleteListener<RegionResponse>(this) {
			@Override
			protected void complete(RegionResponse result) {
				// Inserting at index 0 makes the located region the row at list position 1, ahead
				// of every fetched city.
				result.rgeList.add(0, locationRegion);
				adapter.setList(result.rgeList);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.tv_search:
				cityname = editText.getText().toString().trim();
				// A keyword that is empty after trimming only shows a toast and sends no request.
				if (StringUtil.isNotNull(cityname)) {
					getSearchCity();
				} else {
					showToast("请输入关键字");
				}
				break;
			case R.id.tv_again:
				finish();
				break;
		}
	}

	private void getSearchCity() {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getSearchCity(cityname);
		getNetWorkData(request, new AbstractOnCompleteListener<RegionResponse>(this) {

			@Override
			protected void complete(RegionResponse result) {
				// When there are no matches, the lists stay as they are; the search list replaces
				// the city list only when at least one region comes back.
				if (result.rgeList.size() > 0) {
					xListView.setVisibility(View.GONE);
					xlistview_search.setVisibility(View.VISIBLE);
					adapter2.setList(result.rgeList);
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
}
