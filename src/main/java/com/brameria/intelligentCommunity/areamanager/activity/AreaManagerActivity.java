/*
 * Shows a paged feed of moments in a pull-to-refresh list that can be filtered through a two-level
 * category picker or a two-level province/region picker, and offers a bottom popup for publishing.
 * Each of the three loaders records its mode in stateFlag, so pull-to-refresh and load-more send
 * the same kind of query again. The inherited xListViewFlag decides how a response is merged: 100
 * and 101 replace managerMoment and 102 appends to it. currentPage only advances when a response
 * completes. The category and region trees are fetched once after the views are built, and the
 * first parent of each is selected automatically so its sub list is filled.
 */
package com.brameria.intelligentCommunity.areamanager.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.adapter.AreaManagerAdapter;
import com.brameria.intelligentCommunity.areamanager.adapter.AreaManagerAdapter.OnHeadClickListener;
import com.brameria.intelligentCommunity.areamanager.adapter.DiquFatherAdapter;
import com.brameria.intelligentCommunity.areamanager.adapter.DiquSubAdapter;
import com.brameria.intelligentCommunity.areamanager.adapter.FenleiFatherAdapter;
import com.brameria.intelligentCommunity.areamanager.adapter.FenleiSubAdapter;
import com.brameria.intelligentCommunity.areamanager.bean.AreaManagerMoment;
import com.brameria.intelligentCommunity.areamanager.bean.FenleiFather;
import com.brameria.intelligentCommunity.areamanager.bean.FenleiSub;
import com.brameria.intelligentCommunity.areamanager.bean.ProvinceFather;
import com.brameria.intelligentCommunity.areamanager.bean.ProvinceSub;
import com.brameria.intelligentCommunity.areamanager.response.AreaManagerMomentsResponse;
import com.brameria.intelligentCommunity.areamanager.response.FenleiResponse;
import com.brameria.intelligentCommunity.areamanager.response.ProvinceResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.CustomTextView;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 社长圈
 * 
 */
public class AreaManagerActivity extends BaseActivity implements
		OnScrollListener {

	private XListView xListview;

	private AreaManagerAdapter adapter;
	private ImageButton iv_publish;
	private PopupWindow popPublish;
	private CustomTextView tv_fenlei;
	private CustomTextView tv_diqu;
	private ListView father_listview;
	private ListView sub_listview;
	private ListView father_listviewdq;
	private ListView sub_listviewdq;
	private FenleiFatherAdapter fenleiFatherAdapter;
	private FenleiSubAdapter fenleiSubAdapter;
	private LinearLayout ll_fenlei;
	private LinearLayout ll_diqu;
	private View pop_bg;
	/**
	 * Id of the category sub item chosen last; refresh and load-more reuse it while stateFlag is
	 * 1.
	 */
	protected int id2;
	private DiquFatherAdapter dqFatherAdapter;
	private DiquSubAdapter dqSubAdapter;
	/**
	 * Region id chosen last; refresh and load-more reuse it while stateFlag is 2.
	 */
	protected int fRegionid;

	/**
	 * 0表示默认状态，1表示当前为分类状态，2表示当前为地区状态
	 */
	private int stateFlag = 0;
	/**
	 * Rows on screen. A first or refreshed load replaces this reference with the response list,
	 * while load-more appends the new page to it.
	 */
	protected List<AreaManagerMoment> managerMoment;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_area_manager);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("社长圈");
	}

	@Override
	public void initView() {
		iv_publish = (ImageButton) findViewById(R.id.iv_publish);
		iv_publish.setOnClickListener(this);
		xListview = (XListView) findViewById(R.id.xlistview);
		// Load-more starts enabled, and each completed load sets it again from the size of the
		// page that came back.
		xListview.setPullLoadEnable(true);
		adapter = new AreaManagerAdapter(this);
		xListview.setAdapter(adapter);
		xListview
				.setXListViewListener(new XListView.IXListViewListener() {

					@Override
					public void onRefresh() {
						// With no network the spinner is stopped at once and no request is sent,
						// so the header does not stay stuck in the refreshing state.
						if (!NetUtil
								.isNetDeviceAvailable(SoftApplication.softApplication)) {
							xListview.stopRefresh();
						} else {
							// A refresh restarts at page 0, and flag 101 makes the completion
							// replace the list and stop the refresh indicator.
							currentPage = 0;
							xListViewFlag = 101;
							// The request goes to the loader of the current mode, so a refresh
							// keeps the active category or region filter.
							if(stateFlag == 1){
								getManagerMomentsByFenlei(id2);
							} else if(stateFlag == 2){
								getManagerMomentsByCity(fRegionid);
							}else if(stateFlag == 0){
								getManagerMoments();
							}
						}
					}

					@Override
					public void onLoadMore() {
						if (!NetUtil
								.isNetDeviceAvailable(SoftApplication.softApplication)) {
							xListview.stopLoadMore();
						} else {
							// Flag 102 asks for the next page and makes the completion handler
							// append the new rows to managerMoment.
							xListViewFlag = 102;
							if(stateFlag == 1){
								getManagerMomentsByFenlei(id2);
							} else if(stateFlag == 2){
								getManagerMomentsByCity(fRegionid);
							}else if(stateFlag == 0){
								getManagerMoments();
							}
						}
					}
				});
		adapter.setOnHeadClickListener(new OnHeadClickListener() {

			@Override
			public void onHeadClick(AreaManagerMoment mAreaManagerMoment) {
				// A null moment cannot supply a uid for the detail screen, so a toast is shown
				// instead.
				if(mAreaManagerMoment != null){
					Bundle bundle = new Bundle();
					bundle.putInt("uid", mAreaManagerMoment.uid);
					ActivitySkipUtil.skip(AreaManagerActivity.this,AreaManagerDetailActivity.class, bundle);
				}else{
					showToast("获取用户信息失败");
				}
			}
		});
		// The activity listens to scrolling so it can hide the publish button while the list
		// moves.
		xListview.setOnScrollListener(this);
		pop_bg = findViewById(R.id.pop_bg);
		pop_bg.setOnClickListener(this);
		tv_fenlei = (CustomTextView) findViewById(R.id.tv_fenlei);
		tv_fenlei.setOnClickListener(this);
		tv_diqu = (CustomTextView) findViewById(R.id.tv_diqu);
		tv_diqu.setOnClickListener(this);
		initFenlei();
		initDiqu();
		initPop();
	}

	private void initDiqu() {
		ll_diqu = (LinearLayout) findViewById(R.id.ll_diqu);
		father_listviewdq = (ListView) findViewById(R.id.father_listViewdd);
		dqFatherAdapter = new DiquFatherAdapter(this);
		father_listviewdq.setAdapter(dqFatherAdapter);
		father_listviewdq.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a parent only highlights it and fills the sub list with its regions; no
				// feed request is sent until a sub item is picked.
				dqFatherAdapter.setSelectedPosition(position);
				ProvinceFather item = (ProvinceFather) dqFatherAdapter.getItem(position);
				dqSubAdapter.setList(item.rregList);
				
			}
		});

		sub_listviewdq = (ListView) findViewById(R.id.sub_listViewdd);
		dqSubAdapter = new DiquSubAdapter(this);
		sub_listviewdq.setAdapter(dqSubAdapter);
		sub_listviewdq.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				ProvinceSub item = (ProvinceSub) dqSubAdapter.getItem(position);
				// Closes both panels and turns both tabs gray before the feed is reloaded.
				reductionAllState();
				fRegionid = item.fRegionid;
				currentPage = 0;
				// Page 0 with flag 100 makes the completion replace the list with the first page
				// for this region, and the loader switches stateFlag to 2.
				xListViewFlag = 100;
				getManagerMomentsByCity(fRegionid);
			}
		});
	}

	private void initFenlei() {
		ll_fenlei = (LinearLayout) findViewById(R.id.ll_fenlei);
		father_listview = (ListView) findViewById(R.id.father_listView);
		fenleiFatherAdapter = new FenleiFatherAdapter(this);
		father_listview.setAdapter(fenleiFatherAdapter);
		father_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Like the region picker, choosing a parent only fills the sub list and does not
				// load the feed.
				fenleiFatherAdapter.setSelectedPosition(position);
				FenleiFather item = (FenleiFather) fenleiFatherAdapter
						.getItem(position);
				fenleiSubAdapter.setList(item.subs);
			}
		});

		sub_listview = (ListView) findViewById(R.id.sub_listView);
		fenleiSubAdapter = new FenleiSubAdapter(this);
		sub_listview.setAdapter(fenleiSubAdapter);
		sub_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				reductionAllState();
				FenleiSub item = (FenleiSub) fenleiSubAdapter
						.getItem(position);
				// Stored so that later refreshes and load-mores keep filtering by this category.
				id2 = item.id;
				currentPage = 0;
				xListViewFlag = 100;
				getManagerMomentsByFenlei(id2);
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		// The first load is unfiltered. The category and region requests run alongside it and fill
		// the two pickers.
		getManagerMoments();
		getFenleiInfo();
		getProvinceInfo();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// Tapping the dim background or the cancel button closes the popup, and its dismiss
		// listener then hides pop_bg.
		case R.id.pop_bg:
		case R.id.iv_publish_cancel:
			popPublish.dismiss();
			break;
		case R.id.iv_publish:
			showAsDropDown(v);
			break;
		case R.id.tv_fenlei:
			// Resetting first leaves only one panel open and only the tapped tab in red.
			reductionAllState();
			ll_fenlei.setVisibility(View.VISIBLE);
			tv_fenlei.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.fenlei_red, 0, 0, 0);
			tv_fenlei
					.setTextColor(getResources()
							.getColor(R.color.common_red_color_normal));
			break;
		case R.id.tv_diqu:
			reductionAllState();
			ll_diqu.setVisibility(View.VISIBLE);
			tv_diqu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.diqu_red,
					0, 0, 0);
			tv_diqu.setTextColor(getResources()
					.getColor(R.color.common_red_color_normal));
			break;
		case R.id.bt_gy:
			popPublish.dismiss();
			Bundle bundlegy = new Bundle();
			bundlegy.putInt("type", 1);
			// The three publish buttons pick parent categories 0, 1 and 2 by position, with types
			// 1, 2 and 3. They need the category list loaded with at least three parents. Request
			// code 0 pairs with the resultCode check in onActivityResult.
			FenleiFather itemgy = (FenleiFather) fenleiFatherAdapter.getItem(0);
			bundlegy.putSerializable("item", itemgy);
			ActivitySkipUtil.skipForResult(this, PublishActivity.class, bundlegy, 0);
			break;
		case R.id.bt_zg:
			popPublish.dismiss();
			Bundle bundlezg = new Bundle();
			FenleiFather itemzg = (FenleiFather) fenleiFatherAdapter.getItem(1);
			bundlezg.putSerializable("item", itemzg);
			bundlezg.putInt("type", 2);
			ActivitySkipUtil.skipForResult(this, PublishActivity.class, bundlezg, 0);
			break;
		case R.id.bt_other:
			popPublish.dismiss();
			Bundle bundleother = new Bundle();
			FenleiFather itemother = (FenleiFather) fenleiFatherAdapter.getItem(2);
			bundleother.putSerializable("item", itemother);
			bundleother.putInt("type", 3);
			ActivitySkipUtil.skipForResult(this, PublishActivity.class, bundleother, 0);
			break;
		}
	}

	/**
	 * Hides both filter panels and restores the gray icon and text on both tabs. It is called
	 * before a panel opens and after a sub item is picked.
	 */
	private void reductionAllState() {
		ll_fenlei.setVisibility(View.GONE);
		tv_fenlei.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fenlei_gray,
				0, 0, 0);
		tv_fenlei.setTextColor(getResources().getColor(R.color.text_color2));
		ll_diqu.setVisibility(View.GONE);
		tv_diqu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.diqu_gray, 0,
				0, 0);
		tv_diqu.setTextColor(getResources().getColor(R.color.text_color2));
	}

	private void initPop() {
		View view = View.inflate(this, R.layout.publish_pop, null);
		view.findViewById(R.id.bt_gy).setOnClickListener(this);
		view.findViewById(R.id.bt_zg).setOnClickListener(this);
		view.findViewById(R.id.bt_other).setOnClickListener(this);
		view.findViewById(R.id.iv_publish_cancel)
				.setOnClickListener(this);

		// Full width and content height. The transparent background drawable lets the popup react
		// to outside touches without drawing a frame of its own.
		popPublish = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popPublish.setAnimationStyle(R.style.popWindow_anim_style);
		popPublish.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popPublish.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				pop_bg.setVisibility(View.GONE);
			}
		});
	}

	private void showAsDropDown(View v) {
		// The popup is anchored to the bottom of the window. Focus and outside touch are set after
		// showing, which is why update() is called to apply them.
		popPublish.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		popPublish.setFocusable(true);
		popPublish.setOutsideTouchable(true);
		// 刷新状态
		popPublish.update();
		pop_bg.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载社长圈数据
	 */
	private void getManagerMoments() {
		// The mode is set before the request is sent, so it changes even if the request then
		// fails.
		stateFlag = 0;
		showProgressDialog();
		// Example: with currentPage 2 and flag 102 the page is 3, and only completion stores 3 in
		// currentPage. After a failure it stays 2, so the next load-more asks for page 3 again.
		// For flags 100 and 101 the callers have already set currentPage to 0.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// Page size 10, which the size check in complete relies on.
		Request request = RequestMaker.getInstance().getAreaManagerMoments(10,page);
		getNetWorkData(request, new AbstractOnCompleteListener<AreaManagerMomentsResponse>(this) {
			@Override
			protected void complete(AreaManagerMomentsResponse result) {
				currentPage = page;
				// Flags 100 and 101 both replace the list with the new page.
				if (xListViewFlag == 100) {
					managerMoment = result.managerMoment;
				} else if (xListViewFlag == 101) {
					managerMoment = result.managerMoment;
				} else if (xListViewFlag == 102) {
					managerMoment.addAll(result.managerMoment);
				}
				adapter.setList(managerMoment);
				adapter.notifyDataSetChanged();
				// A short page is taken as the last one. For example, 7 rows turns load-more off
				// and 10 rows keeps it on. If the last page has exactly 10 rows, the next load
				// returns fewer and turns it off then.
				if (result.managerMoment.size() < 10) {
					xListview.setPullLoadEnable(false);
				} else {
					xListview.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				// Stops only the indicator that the current flag started.
				if (xListViewFlag == 101) {
					xListview.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListview.stopLoadMore();
				}
			}
		});
	}

	/**
	 * 按分类加载社长圈数据
	 * @param id
	 */
	private void getManagerMomentsByFenlei(int id) {
		// Same flow as getManagerMoments, but the query is limited to one category, so the three
		// completion handlers must be changed together.
		stateFlag = 1;
		showProgressDialog();
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getAreaManagerMomentsByFenlei(id, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<AreaManagerMomentsResponse>(this) {
			@Override
			protected void complete(AreaManagerMomentsResponse result) {
				currentPage = page;
				if (xListViewFlag == 100) {
					managerMoment = result.managerMoment;
				} else if (xListViewFlag == 101) {
					managerMoment = result.managerMoment;
				} else if (xListViewFlag == 102) {
					managerMoment.addAll(result.managerMoment);
				}
				adapter.setList(managerMoment);
				adapter.notifyDataSetChanged();
				if (result.managerMoment.size() < 10) {
					xListview.setPullLoadEnable(false);
				} else {
					xListview.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				if (xListViewFlag == 101) {
					xListview.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListview.stopLoadMore();
				}
			}
		});
	}

	/**
	 * 按地区加载社长圈数据
	 * @param regionid
	 */
	private void getManagerMomentsByCity(int regionid) {
		// Same flow again, but the query is limited to a region and the mode becomes 2.
		stateFlag = 2;
		showProgressDialog();
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getAreaManagerMomentsByCity(regionid, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<AreaManagerMomentsResponse>(this) {
			@Override
			protected void complete(AreaManagerMomentsResponse result) {
				currentPage = page;
				if (xListViewFlag == 100) {
					managerMoment = result.managerMoment;
				} else if (xListViewFlag == 101) {
					managerMoment = result.managerMoment;
				} else if (xListViewFlag == 102) {
					managerMoment.addAll(result.managerMoment);
				}
				adapter.setList(managerMoment);
				adapter.notifyDataSetChanged();
				if (result.managerMoment.size() < 10) {
					xListview.setPullLoadEnable(false);
				} else {
					xListview.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				if (xListViewFlag == 101) {
					xListview.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListview.stopLoadMore();
				}
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(iv_publish != null){
			// The button is hidden during touch scrolling and flinging and comes back once the
			// list is idle.
			if(scrollState == OnScrollListener.SCROLL_STATE_FLING){
				iv_publish.setVisibility(View.GONE);
			} else if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
				iv_publish.setVisibility(View.VISIBLE);
			} else if(scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
				iv_publish.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void getFenleiInfo() {
		Request request = RequestMaker.getInstance().getFenleiRequest();
		getNetWorkData(request, new AbstractOnCompleteListener<FenleiResponse>(this) {
			@Override
			protected void complete(FenleiResponse result) {
				fenleiFatherAdapter.setList(result.fenleiFathers);
				// A simulated click on position 0 selects the first parent and fills the sub list
				// through the item listener in initFenlei.
				father_listview.performItemClick(null, 0,
						fenleiFatherAdapter.getItemId(0));
			}

			// No progress dialog is shown for this request, so there is nothing to close.
			@Override
			protected void closeLoading() {
			}
		});
	}

	private void getProvinceInfo(){
		Request request = RequestMaker.getInstance().getProvinceRequest();
		getNetWorkData(request, new AbstractOnCompleteListener<ProvinceResponse>(this) {
			@Override
			protected void complete(ProvinceResponse result) {
				// Same automatic selection of the first province, so the region sub list is filled
				// before the user opens the panel.
				dqFatherAdapter.setList(result.provinceFathers);
				father_listviewdq.performItemClick(null, 0,
						dqFatherAdapter.getItemId(0));
			}

			@Override
			protected void closeLoading() {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 100 from the publish screen reloads page 0 unfiltered. Any active
		// filter is dropped, because getManagerMoments resets stateFlag to 0.
		if(resultCode == 100){
			currentPage = 0;
			xListViewFlag = 100;
			getManagerMoments();
		}
	}

}
