/*
 * Lets the user pick a community. It loads the served cities, preselects the one matching the
 * "city_id" extra or else the first, and then pages through that city's communities, optionally
 * filtered by a keyword. City choice, search, refresh and load-more all lead to getVillages.
 * getVillages uses the inherited xListViewFlag and currentPage to choose the page and to decide
 * whether the response replaces or extends the list. A tapped row builds the result intent from
 * the community and the selected city, then finishes with RESULT_ADDRESS.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.VillageSelelctAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Region;
import com.brameria.intelligentCommunity.nearby.bean.Village;
import com.brameria.intelligentCommunity.nearby.response.RegionResponse;
import com.brameria.intelligentCommunity.nearby.response.VillageResponse;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the community an address is in: a city from the served cities, then one of its
 * communities (searchable by name). Comes in with the "province_id", "city_id" and "district_id"
 * of the address ("0" when unset); the city of "city_id" is shown first. The chosen community
 * answers with result code 2222 and "name", "address" (province and city), "mCurrentProviceID",
 * "mCurrentCityID", "mCurrentDistrictID", "latitude" and "longitude".
 */
public class ChooseCityAddressActivity extends BaseActivity {

	/**
	 * Returned by choose in place of RESULT_OK; leaving by back keeps the default canceled result.
	 */
	public static final int RESULT_ADDRESS = 2222;
	private static final int PAGE_SIZE = 10;

	private TextView tv_city;
	private EditText ed_search;
	private XListView xlistview;
	private ImageView iv_none;
	private VillageSelelctAdapter adapter;

	/**
	 * Compared with each region id as text; a null extra matches none, which leaves the first city
	 * selected.
	 */
	private String cityIdExtra;
	/**
	 * Starts empty, so showCities can tell that it must fetch the cities first.
	 */
	private List<Region> cities = new ArrayList<Region>();
	/**
	 * Null until a city is chosen. Refresh, load-more and search refuse to run without it, because
	 * getVillages reads its id.
	 */
	private Region city;
	/**
	 * Null means no name filter; every city change resets it.
	 */
	private String keyword;
	private List<Village> villages;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_choosecityaddress);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			cityIdExtra = extras.getString("city_id");
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		((TextView) findViewById(R.id.title)).setText("选择小区");
	}

	@Override
	public void initView() {
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_city.setOnClickListener(this);
		ed_search = (EditText) findViewById(R.id.ed_search);
		findViewById(R.id.tv_search).setOnClickListener(this);
		iv_none = (ImageView) findViewById(R.id.iv_none);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		adapter = new VillageSelelctAdapter(this);
		xlistview.setAdapter(adapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication) || city == null) {
					xlistview.stopRefresh();
				} else {
					currentPage = 0;
					xListViewFlag = 101;
					getVillages();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication) || city == null) {
					xlistview.stopLoadMore();
				} else {
					xListViewFlag = 102;
					getVillages();
				}
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the list's header.
				if (position < 1 || position > adapter.getCount()) {
					return;
				}
				choose((Village) adapter.getItem(position - 1));
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		getCities();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.tv_city:
			showCities();
			break;
		case R.id.tv_search:
			if (city == null) {
				showToast("请先选择城市");
				return;
			}
			keyword = ed_search.getText().toString().trim();
			currentPage = 0;
			xListViewFlag = 100;
			getVillages();
			break;
		default:
			break;
		}
	}

	private void getCities() {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getCityList();
		getNetWorkData(request, new AbstractOnCompleteListener<RegionResponse>(this) {
			@Override
			protected void complete(RegionResponse result) {
				cities = result.rgeList == null ? new ArrayList<Region>() : result.rgeList;
				if (cities.isEmpty()) {
					tv_city.setText("暂无开通的城市");
					return;
				}
				Region first = cities.get(0);
				// The loop does not stop at a match, so if several regions share the id, the last
				// one wins.
				for (Region r : cities) {
					if (String.valueOf(r.fRegionid).equals(cityIdExtra)) {
						first = r;
					}
				}
				selectCity(first);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	private void showCities() {
		// If the first load failed or came back empty, tapping the city retries the fetch instead
		// of opening an empty dialog.
		if (cities.isEmpty()) {
			getCities();
			return;
		}
		String[] names = new String[cities.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = cities.get(i).fLocalname;
		}
		new AlertDialog.Builder(this).setTitle("选择城市").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectCity(cities.get(which));
			}
		}).show();
	}

	private void selectCity(Region region) {
		city = region;
		tv_city.setText(region.fLocalname);
		// Changing city drops the old keyword and search text and starts again from page 0 as a
		// fresh load.
		keyword = null;
		ed_search.setText("");
		currentPage = 0;
		xListViewFlag = 100;
		getVillages();
	}

	private void getVillages() {
		showProgressDialog();
		// Example: after pages 0 and 1 currentPage is 1, so a load-more asks for page 2, while a
		// search or a city change asks for page 0.
		final int pageNo = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getVillageList(null, null, keyword, city.fRegionid, PAGE_SIZE,
				pageNo);
		getNetWorkData(request, new AbstractOnCompleteListener<VillageResponse>(this) {
			@Override
			protected void complete(VillageResponse result) {
				// Because the page is stored only on success, a failed load-more asks for the same
				// page again.
				currentPage = pageNo;
				List<Village> page = result.villList == null ? new ArrayList<Village>() : result.villList;
				for (Village v : page) {
					// No position is known here, so no distance is shown.
					v.distance = -1;
				}
				if (xListViewFlag == 102 && villages != null) {
					villages.addAll(page);
				} else {
					villages = page;
				}
				adapter.setList(villages);
				// A short page, such as 6 of 10 rows, turns load-more off.
				xlistview.setPullLoadEnable(page.size() >= PAGE_SIZE);
				// The empty image depends on the whole gathered list, not on the latest page
				// alone.
				iv_none.setVisibility(villages.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			protected void closeLoading() {
				if (xListViewFlag == 101) {
					xlistview.stopRefresh();
				} else if (xListViewFlag == 102) {
					xlistview.stopLoadMore();
				}
				dismissProgressDialog();
			}
		});
	}

	private void choose(Village village) {
		Intent data = new Intent();
		data.putExtra("name", village.name);
		String province = village.provinceName == null ? "" : village.provinceName;
		// Uses the selected city's name when the community has no city name.
		String cityName = StringUtil.isNotNull(village.citityName) ? village.citityName : city.fLocalname;
		// Equal province and city names collapse into one, so a city that is also its province
		// name appears once instead of twice.
		data.putExtra("address", province.equals(cityName) ? cityName : province + cityName);
		// The province and city IDs come from the selected city region, not from the community.
		data.putExtra("mCurrentProviceID", String.valueOf(city.fPregionid));
		data.putExtra("mCurrentCityID", String.valueOf(city.fRegionid));
		// A district id of 0 is sent as an empty string.
		data.putExtra("mCurrentDistrictID", village.ffregionid == 0 ? "" : String.valueOf(village.ffregionid));
		data.putExtra("latitude", village.lat);
		data.putExtra("longitude", village.lng);
		setResult(RESULT_ADDRESS, data);
		finish();
	}
}
