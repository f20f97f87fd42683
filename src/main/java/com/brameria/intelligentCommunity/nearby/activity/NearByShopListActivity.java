/*
 * Shows a paged list of nearby shops for the user's village and, when a row is tapped, returns
 * that shop to the caller as the activity result and closes. The inherited xListViewFlag marks why
 * a page is being fetched: 100 for the load in onResume, 101 for pull-to-refresh and 102 for
 * load-more. getNearbyShopList picks the page from that flag, and its callback then replaces or
 * extends mList, feeds the adapter and turns load-more on or off by page size. A broadcast with
 * action "shopliostfinish" also closes the screen.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.ServiceNearbyShopAdapter;
import com.brameria.intelligentCommunity.nearby.bean.NearbyShop;
import com.brameria.intelligentCommunity.nearby.response.NearbyShopResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务专区店铺列表页
*/
public class NearByShopListActivity extends BaseActivity
{
	
	private XListView xListView;
	private ServiceNearbyShopAdapter adapter;
	private ImageView iv_search, iv_back, iv_tip;
	
	/**
	 * Passed unchanged as the sort arguments of every shop-list request.
	 */
	protected int sortId = 1;	/**排序Id*/
	protected int sortType = 0;	/**排序类型*/
	/**
	 * Either replaced by the response list (flags 100 and 101) or appended to (flag 102), so after
	 * a replace it is the response's own list object.
	 */
	private List<NearbyShop> mList = new ArrayList<NearbyShop>();
	
	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.activity_near_by_shop_list);
	}
	
	@Override
	public void dealLogicBeforeInitView()
	{
		
	}
	
	@Override
	public void initView()
	{
		xListView = (XListView) findViewById(R.id.xlistview);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_tip = (ImageView) findViewById(R.id.iv_tip);
		adapter = new ServiceNearbyShopAdapter(this);
		xListView.setDividerHeight(0);
		xListView.setAdapter(adapter);
		// 设置item点击事件
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				int count = adapter.getCount();
				// List positions run one ahead of adapter indexes, so position 1 maps to item 0;
				// position 0 and positions past the last item do nothing.
				if(position > 0 && position <= count){
					NearbyShop nearbyShop = (NearbyShop) adapter.getItem(position - 1);
					// The tapped shop is flagged selected and the list redrawn before the shop is
					// handed back in the "nearbyShop" extra.
					nearbyShop.selected = true;
					adapter.notifyDataSetChanged();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("nearbyShop", nearbyShop);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		xListView.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				if (!NetUtil.isNetDeviceAvailable(NearByShopListActivity.this))
				{
					xListView.stopRefresh();
				}
				else
				{
					// Refresh starts again from page 0, and the request below asks for exactly
					// that page.
					currentPage = 0;
					xListViewFlag = 101;
					getNearbyShopList();
				}
			}
			
			@Override
			public void onLoadMore()
			{
				if (!NetUtil.isNetDeviceAvailable(NearByShopListActivity.this))
				{
					xListView.stopLoadMore();
				}
				else
				{
					xListViewFlag = 102;
					getNearbyShopList();
				}
			}
		});
		iv_search.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}
	
	@Override
	public void dealLogicAfterInitView()
	{
		
	}
	
	@Override
	public void onClickEvent(View v)
	{
		switch(v.getId()){
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_search:
				ActivitySkipUtil.skip(this, ServiceNearBySearch.class);
				break;
		}
	}
	/**
	 * 获取店铺列表
	 */
	public void getNearbyShopList(){
		// Load-more asks for the page after the last one loaded; with currentPage 2 and flag 102
		// it requests page 3, while flags 100 and 101 request currentPage itself.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getServiceNearbyShopList(
				SoftApplication.softApplication.getUserInfo().uid, SoftApplication.softApplication.getMyVillage().vid, 
				"", sortId, sortType, "", 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<NearbyShopResponse>(this) {

			@Override
			protected void complete(NearbyShopResponse result) {
				// currentPage moves only when a request succeeds, so a failed load-more asks for
				// the same page next time.
				currentPage = page;
				if(xListViewFlag==100){
					mList = result.shopList;
				}else if(xListViewFlag==101){
					mList = result.shopList;
				}else if(xListViewFlag==102){
					mList.addAll(result.shopList);
				}
				// An empty result hides the list and shows the empty-state image instead.
				if(mList.size() > 0){
					xListView.setVisibility(View.VISIBLE);
					adapter.setList(mList);
					adapter.notifyDataSetChanged();
				}else{
					iv_tip.setVisibility(View.VISIBLE);
					xListView.setVisibility(View.GONE);
				}
				// Pages are requested 10 at a time, so a page with fewer than 10 shops is taken as
				// the last and load-more is switched off.
				if(result.shopList.size() < 10){
					xListView.setPullLoadEnable(false);
				}else{
					xListView.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				// Only the spinner that matches the flag is stopped; the flag-100 load from
				// onResume has none.
				if(xListViewFlag==101){
					xListView.stopRefresh();
				}else if(xListViewFlag==102){
					xListView.stopLoadMore();
				}
			}

			@Override
			public void showNetworkFailure() {

			}
			@Override
			public void showError(NearbyShopResponse result, int code, String msg) {
				super.showError(result, code, msg);
				// Error code 1 still carries a shop list, which is shown; other negative codes
				// except -110 empty the list, and any other code leaves it as it was.
				if(result.errCode == 1){
					mList = result.shopList;
					adapter.setList(mList);
					adapter.notifyDataSetChanged();
				}else if(result.errCode < 0 && result.errCode != -110){
					mList.clear();
					adapter.setList(mList);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list is requested again from the first page every time this screen comes back to the front.
		currentPage = 0;
		xListViewFlag = 100;
		getNearbyShopList();
		IntentFilter intentFilter = new IntentFilter();
		// Any broadcast with this action makes the receiver below close the screen.
		intentFilter.addAction("shopliostfinish");
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	private BroadcastReceiver  broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
}
