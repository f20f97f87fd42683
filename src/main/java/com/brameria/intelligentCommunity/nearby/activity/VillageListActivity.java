/*
 * Lets the user pick a residential village from a server list, either near the device's located
 * position or inside a region chosen on ChooseCityActivity. A location fix arrives through
 * onCityLocated and calls getVillageList. Its reply fills the adapter and, when no city name is
 * known, opens the city picker, whose result queries again by region id. Paging state lives in
 * currentPage and xListViewFlag (100 new search or region, 101 refresh, 102 load more), which
 * decide whether a reply replaces or appends the list. Tapping a village either returns it to the
 * caller, or adds it to the user's villages and makes it the default before the main screen opens.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.callback.LocationCallback;
import com.brameria.intelligentCommunity.login.bean.GroupInfo;
import com.brameria.intelligentCommunity.login.response.GroupResponse;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.adapter.VillageSelelctAdapter;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;
import com.brameria.intelligentCommunity.nearby.bean.Region;
import com.brameria.intelligentCommunity.nearby.bean.Village;
import com.brameria.intelligentCommunity.nearby.response.MyVillageResponse;
import com.brameria.intelligentCommunity.nearby.response.VillageResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LocationUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.EmojiEditText;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class VillageListActivity extends BaseActivity implements LocationCallback{
	/**
	 * Request code for ChooseCityActivity; onActivityResult acts only on replies that carry it.
	 */
	private final int REQUEST_CODE = 10;
	private CommonTitleBar titleBar;
	private EmojiEditText editText;
	private RelativeLayout rl_adress_failure;
	private VillageSelelctAdapter adapter;
	/**
	 * Read from the "requestCode" intent extra in setContentLayout.
	 */
	private int intExtra = -1;// 为-1时选中后设为默认小区，否则把选中的小区返回
	private XListView xListView;
	protected Village village;
	/**
	 * mList is what the adapter shows: replies with flag 100 or 101 replace it and replies with
	 * flag 102 append to it.
	 */
	private List<Village> mList,List;
	protected List<Village> mList2;
	/**
	 * Last fix from onCityLocated, sent as strings in every location-based request; stays 0.0
	 * until a fix arrives.
	 */
	private double lat;
	private double lng;
	private String edtext;
	/**
	 * City name from the location fix or the chosen region; if it is still empty after a reply,
	 * the list is hidden and the city picker opens.
	 */
	private String LocacityName;
	/**
	 * Becomes 1 after a search, so refresh and load-more keep sending the keyword in edtext;
	 * choosing a region resets it to 0.
	 */
	private int searchFlag = 0;
	/**
	 * Link of the stored URL item with code "1", opened by the apply button; stays null if no such
	 * item exists.
	 */
	private String shenqing;
	/**
	 * Cleared once a region comes back from the city picker, after which requests send that
	 * region's id instead of coordinates.
	 */
	private boolean isLocationRequest = true;// 默认是定位请求
	/**
	 * locationRegion comes from the last reply, or is a failure placeholder, and is handed to the
	 * city picker; region is the one the picker returned.
	 */
	private Region locationRegion,region;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_villagelist);
		intExtra = getIntent().getIntExtra("requestCode", -1);
		getPermission();//获取权限
		SharedPreUtil.initSharedPreference(this);
		// Starts location; the fix comes back through onCityLocated, which loads the first page.
		LocationUtil.getInstance(VillageListActivity.this).requestLocClick(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setRightImgVisible(true);
		titleBar.setTilteListener(new CommonTitleBar.TitleOnclickListenner() {
			
			@Override
			public void onTitliClick() {
				// Without a known region the picker still gets a Region: a placeholder named as
				// failed, with both ids -1.
				if (locationRegion == null) {
					locationRegion = new Region();
					locationRegion.fLocalname = "定位失败";
					locationRegion.fPregionid = -1;
					locationRegion.fRegionid = -1;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("Region", locationRegion);
				ActivitySkipUtil.skipForResult(VillageListActivity.this, ChooseCityActivity.class, bundle, REQUEST_CODE);
				
			}
		});
	}

	@Override
	public void initView() {
		rl_adress_failure = (RelativeLayout) findViewById(R.id.rl_adress_failure);
		xListView = (XListView) findViewById(R.id.xlistview_village);
		// The list stays hidden while no region is known; a reply that carries a city name makes
		// it visible.
		if (locationRegion == null) {
			xListView.setVisibility(View.GONE);
		}else{
			xListView.setVisibility(View.VISIBLE);
		}
		editText = (EmojiEditText) findViewById(R.id.ed_search_key);
		findViewById(R.id.tv_search).setOnClickListener(this);
		findViewById(R.id.tv_tellphone).setOnClickListener(this);
		findViewById(R.id.tv_apply).setOnClickListener(this);
		xListView.setPullLoadEnable(false);
		adapter = new VillageSelelctAdapter(this);
		xListView.setAdapter(adapter);
		// Checks coarse location here, while getPermission asks for fine location.
		boolean hasPermission = (getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, getPackageName()) == PackageManager.PERMISSION_GRANTED);
		if (!hasPermission) {
			getPermission();//获取权限
		}
	}
	@SuppressLint("InlinedApi")
	private void getPermission() {
		// 判断权限
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
			int REQUEST_EXTERNAL_STORAGE = 1;
			String[] PERMISSIONS_STORAGE = { Manifest.permission.ACCESS_FINE_LOCATION};
			int permission = ContextCompat.checkSelfPermission(VillageListActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
			if (permission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(VillageListActivity.this,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
			}
		}else{
			int REQUEST_EXTERNAL_STORAGE = 1;
			String[] PERMISSIONS_STORAGE = { Manifest.permission.ACCESS_FINE_LOCATION};
			int permission = ContextCompat.checkSelfPermission(VillageListActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
			if (permission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(VillageListActivity.this,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
			}
		}
	}

	@Override
	public void dealLogicAfterInitView() {
		edtext = editText.getText().toString().trim();
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {// 下拉刷新
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				} else {
					// Refresh restarts at page 0 and replaces the list. Load-more asks for the next
					// page and appends.
					currentPage = 0;
					// Flag 101 makes the reply replace the list and makes closeLoading stop the
					// pull-down indicator.
					xListViewFlag = 101;
					// Repeats the shape of the last query: coordinates while in location mode, the
					// region id after a city was picked, and the keyword only once a search has
					// run.
					if (isLocationRequest) {// 定位请求
						if (searchFlag == 0) {// 没有搜索功能
							getVillageList(lat + "", lng + "", null, 0);
						} else {
							getVillageList(lat + "", lng + "", edtext, 0);
						}
					} else {
						if (searchFlag == 0) {// 没有搜索功能
							getVillageList(null, null, null, region.fRegionid);
						} else {
							getVillageList(null, null, edtext, region.fRegionid);
						}
					}
				}

			}

			@Override
			public void onLoadMore() {// 上拉加载
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
				} else {
					// Flag 102 makes getVillageList ask for currentPage + 1 and append;
					// currentPage moves only when the reply succeeds, so a failed load asks for
					// the same page again.
					xListViewFlag = 102;
					if (isLocationRequest) {// 定位请求
						if (searchFlag == 0) {// 没有搜索功能
							getVillageList(lat + "", lng + "", null, 0);
						} else {
							getVillageList(lat + "", lng + "", edtext, 0);
						}
					} else {
						if (searchFlag == 0) {// 没有搜索功能
							getVillageList(null, null, null, region.fRegionid);
						} else {
							getVillageList(null, null, edtext, region.fRegionid);
						}
					}
				}
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int count = adapter.getCount();
				// Positions are offset by one, so position 1 is adapter item 0; position 0 and any
				// position past the item count are ignored.
				if (position > 0 && position <= count) {
					Village village = (Village) adapter.getItem(position - 1);
					// Launched without a request code: the tapped village is saved as the user's
					// default; otherwise it is returned with villFlag 1.
					if (-1 == intExtra) {
						setVillage(village);
					} else {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("village", village);
						bundle.putInt("villFlag", 1);
						intent.putExtras(bundle);
						VillageListActivity.this.setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		});
		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
		// Scans all stored URL items; if several have code "1", the last one wins.
		for (int i = 0; i < urlItem.size(); i++) {
			UrlItem item = urlItem.get(i);
			if (item.itemCode.equals("1")) {
				UrlItem urlItem2 = urlItem.get(i);
				shenqing = urlItem2.itemValue;
			}
		}

	}

	/**
	 * 设置默认小区
	 */
	protected void setDefaultVillage(final MyVillage village) {
		// Marks village.vid as the user's default on the server (mode 2), then stores a local
		// MyVillage with isDefalut 1, opens MainActivtiy, broadcasts "indexfinsh" and finishes.
		showProgressDialog();
		Request request = RequestMaker.getInstance().setUserVillage(
				SoftApplication.softApplication.getUserInfo().uid, village.vid, 2);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				VillageListActivity.this) {

			@Override
			protected void complete(SubBaseResponse result) {
				showToast("设置成功");
				MyVillage myVillage = new MyVillage();
				myVillage.isDefalut = 1;
				myVillage.uid = SoftApplication.softApplication.getUserInfo().uid;
				myVillage.vid = village.vid;
				myVillage.mvid = village.mvid;
				myVillage.villageName = village.villageName;
				SoftApplication.softApplication.setMyVillage(myVillage);
				// 用手机号查询所在群组
				if (SoftApplication.softApplication.getUserInfo().type == 1&& StringUtil.isNotNull(SoftApplication.softApplication.getUserInfo().mobile)&& StringUtil.isNotNull(""+ SoftApplication.softApplication.getMyVillage().vid)) {
					checkIsGroup(SoftApplication.softApplication.getUserInfo().mobile, SoftApplication.softApplication.getMyVillage().vid);
				}
				ActivitySkipUtil
						.skip(VillageListActivity.this, MainActivtiy.class);
				sendBroadcast(new Intent("indexfinsh"));
				finish();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

		});
	}
	
	/**
	 * 用手机号查询群组接口
	 * @param mobile
	 * @param vid
	 */
	public void checkIsGroup(String mobile,int vid) {
		// On success, saves the returned group id and name under the keys "groupid" and
		// "groupname".
		Request request = RequestMaker.getInstance().checkIsGroup(mobile, vid);
		getNetWorkData(request, new AbstractOnCompleteListener<GroupResponse>(VillageListActivity.this){

			@Override
			protected void complete(GroupResponse result) {
				GroupInfo groupInfo = result.groupInfo;
				SharedPreUtil.getInstance().SaveGroupId("groupid", groupInfo.groupid);
				SharedPreUtil.getInstance().SaveGroupId("groupname", groupInfo.groupname);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
			@Override
			public void showError(GroupResponse result, int code, String msg) {
				super.showError(result, code, msg);
				// Shows the server message only when the code is not -102 and errCode is -2; other
				// errors get only the base handling.
				if (code!=-102&&result.errCode==-2) {
					showToast(result.msg);
				}
			}
			
		});
	
	}

	@Override
	public void onClickEvent(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_search:
			// A search needs a non-empty trimmed keyword; otherwise a toast is shown and nothing
			// is requested.
			edtext = editText.getText().toString().trim();
			if (!StringUtil.isNotNull(edtext)) {
				showToast("请输入搜索关键字");
				return;
			}
			// A new search asks for page 0 with flag 100, so the reply replaces the list.
			currentPage = 0;
			searchFlag = 1;// 有搜索功能
			xListViewFlag = 100;
			if (isLocationRequest) {// 定位请求
				getVillageList(lat + "", lng + "", edtext, 0);
			} else {
				getVillageList(null, null, edtext, region.fRegionid);
			}
			break;
		case R.id.tv_tellphone:// 拨打
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ "400 000 0000"));
			startActivity(intent);
			break;
		case R.id.tv_apply:// 申请
			Bundle bundle = new Bundle();
			bundle.putString("title", "在线申请");
			bundle.putString("link", shenqing);
			ActivitySkipUtil.skip(VillageListActivity.this,
					AdvertisementActivity.class, bundle);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the keyword each time the screen returns; searchFlag is kept, so a later refresh
		// in search mode sends the now-empty keyword.
		editText.setText("");// 当回到界面时清空搜索内容
		edtext = editText.getText().toString().trim();
		IntentFilter intentFilter = new IntentFilter();
		// A "villagelistfinsh" broadcast closes this screen through broadcastReceiver.
		intentFilter.addAction("villagelistfinsh");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Android 14 requires the flag; the broadcast comes only from this app.
			this.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(broadcastReceiver, intentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration made in onResume.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onCityLocated(String cityName, double lat, double lng,
			String streetName) {
		// The stored city name later decides whether a reply shows the list or the failure view.
		LocacityName = cityName;
		this.lat = lat;
		this.lng = lng;
		// Uses whatever paging state is current; the page comes from currentPage and
		// xListViewFlag.
		getVillageList(lat + "", lng + "", null, 0);
	}

	/**
	 * 获取小区
	 */
	public void getVillageList(String lat, String lng,String searchedtext,int searchfRegionid) {
		showProgressDialog();
		// Example: after two successful load-mores currentPage is 2, so another load-more asks for
		// page 3 at 10 per page. Refresh and search set currentPage to 0 first, so they ask for
		// page 0.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getVillageList(lat ,lng, searchedtext, searchfRegionid, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<VillageResponse>(VillageListActivity.this) {

					@Override
					protected void complete(VillageResponse result) {
						// The requested page is committed only here, after a successful reply.
						currentPage = page;
						// A reply without the village list counts as an empty page.
						if (result.villList == null) {
							result.villList = new ArrayList<Village>();
						}
						if (StringUtil.isNotNull(LocacityName)) {
							titleBar.setTitle(LocacityName);
							titleBar.setTitleColor(R.color.text_color1);
						}
						// Every reply replaces locationRegion with the server's region.
						locationRegion = result.regions;
						if (xListViewFlag == 100) {
							mList = result.villList;
							// When a fresh list has more than one item, each village with bs 1
							// after the first position sets bs 2 on the village before it; for
							// example [0,0,1] becomes [0,2,1]. Appended pages skip this step.
							if (mList!=null&&mList.size()>1) 
								for (int i = 0; i < mList.size(); i++) {
									if (mList.get(i).bs==1&&i>0) {
										mList.get(i-1).setBs(2);
									}
								}
						} else if (xListViewFlag == 101) {
							mList = result.villList;
							if (mList!=null&&mList.size()>1) 
								for (int i = 0; i < mList.size(); i++) {
									if (mList.get(i).bs==1&&i>0) {
										mList.get(i-1).setBs(2);
									}
								}
						} else if (xListViewFlag == 102) {
							mList.addAll(result.villList);
						}
						adapter.setList(mList);
						adapter.notifyDataSetChanged();
						// A page shorter than the 10 requested is taken as the last one and turns
						// pull-up loading off; exactly 10 items keep it on.
						if (result.villList.size() < 10) {
							xListView.setPullLoadEnable(false);
						} else {
							xListView.setPullLoadEnable(true);
						}
						// An empty city name means location failed and no region was chosen: the
						// failure view shows, the title turns red, and the picker opens with a
						// placeholder region.
						if (!StringUtil.isNotNull(LocacityName)) {
							rl_adress_failure.setVisibility(View.VISIBLE);
							xListView.setVisibility(View.GONE);
						}else{
							rl_adress_failure.setVisibility(View.GONE);
							xListView.setVisibility(View.VISIBLE);
						}
						if (!StringUtil.isNotNull(LocacityName)) {
							titleBar.setTitle("定位失败");
							titleBar.setTitleColor(R.color.red_text);
							locationRegion = new Region();
							locationRegion.fLocalname = "定位失败";
							locationRegion.fPregionid = -1;
							locationRegion.fRegionid = -1;
							Bundle bundle = new Bundle();
							bundle.putSerializable("Region", locationRegion);
							ActivitySkipUtil.skipForResult(VillageListActivity.this, ChooseCityActivity.class, bundle, REQUEST_CODE);
						}
					}

					@Override
					protected void closeLoading() {
						// Stops the indicator that matches the request type; a flag-100 request
						// shows only the progress dialog.
						if (xListViewFlag == 101) {
							xListView.stopRefresh();
						} else if (xListViewFlag == 102) {
							xListView.stopLoadMore();
						}
						dismissProgressDialog();
					}
				});
	}

	/**
	 * 选择小区
	 * 
	 * @param village
	 */
	private void setVillage(final Village village) {
		// Adds the village to the user's list; on success, getMyVillageList finds the saved record
		// so it can be made the default.
		showProgressDialog();
		Request request = RequestMaker.getInstance().addMyVillage(
				SoftApplication.softApplication.getUserInfo().uid, village.id,
				village.name);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				VillageListActivity.this) {

			@Override
			protected void complete(SubBaseResponse result) {
				getMyVillageList(village);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

		});
	}

	/**
	 * 获取我的小区
	 */
	private void getMyVillageList(final Village village) {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getMyVillageList(
				SoftApplication.softApplication.getUserInfo().uid, 100, 0);
		getNetWorkData(request, new AbstractOnCompleteListener<MyVillageResponse>(
				VillageListActivity.this) {

			@Override
			protected void complete(MyVillageResponse result) {
				List<MyVillage> myVillages = result.myVillages;
				if (myVillages != null && myVillages.size() > 0) {
					for (int i = 0; i < myVillages.size(); i++) {
						MyVillage mvid2village = myVillages.get(i);
						// Matches by name, not id; every record with an equal name calls
						// setDefaultVillage, so a duplicate name sends one request per match.
						if (StringUtil.isNotNull(village.name) && StringUtil.isNotNull(mvid2village.villageName)) {// 数据都有值
							if (village.name.equals(mvid2village.villageName)) {
								setDefaultVillage(mvid2village);
							}
						}
					}
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				region = (Region) data.getExtras().getSerializable("Region");
				// Only a region with a positive id is used; the failure placeholder with id -1
				// leaves the current state unchanged.
				if (region != null && region.fRegionid > 0) {
					LocacityName = region.fLocalname;
					titleBar.setTitle(region.fLocalname);
					titleBar.setTitleColor(R.color.text_color1);
					searchFlag = 0;
					currentPage = 0;
					xListViewFlag = 100;
					// Switches to region mode: from now on refresh, load-more and search send this
					// region's id instead of coordinates.
					isLocationRequest = false;
					getVillageList(null, null, null,region.fRegionid);
				}
			}
		}
	}
	/**
	 * Closes the screen on any broadcast that matches the filter registered in onResume.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
}
