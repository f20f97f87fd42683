/*
 * Shows a two-pane screen with provision categories on the left and a paged list of the selected
 * category's items on the right. It first fetches the categories and puts a synthetic
 * "recommended" entry with id 0 in front of them. It then selects either that entry or the
 * category id passed in the launch extras, and loads that category's first page. Category taps,
 * pull-to-refresh and load-more all go through getSpecialTypeDetails, which uses the shared ptid,
 * currentPage and xListViewFlag to pick the page and to decide whether rows replace or extend the
 * list. Tapping an item opens the detail screen with its pid.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.SpecialProvisionTypeAdapter;
import com.brameria.intelligentCommunity.nearby.adapter.SpecialTypeDetailAdapter;
import com.brameria.intelligentCommunity.nearby.bean.HomeSpecialProvisionList;
import com.brameria.intelligentCommunity.nearby.bean.SpecialProvisionType;
import com.brameria.intelligentCommunity.nearby.response.HomeSpecialProvisionResponse;
import com.brameria.intelligentCommunity.nearby.response.SpecialProvisionTypeResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class SpecialProvisionActivity extends BaseActivity {

	/**
	 * Category list; its adapter holds typelist, with the synthetic entry at position 0.
	 */
	private ListView listView;
	/**
	 * Item list; a header takes position 0, so item positions are shifted by one.
	 */
	private XListView subxlistview;
	private SpecialTypeDetailAdapter specialTypeDetailAdapter;
	/**
	 * Rows currently shown: replaced on a first load or refresh, and appended to on load-more.
	 */
	protected List<HomeSpecialProvisionList> detailslist;

	private SpecialProvisionTypeAdapter specialProvisionTypeAdapter;
	protected List<SpecialProvisionType> typelist;

	/**
	 * Id of the selected category, sent with every detail request; 0 stands for the prepended
	 * recommended entry.
	 */
	private int ptid;
	/**
	 * 2 means a category id came in the extras; any other value becomes 1, which selects the
	 * recommended entry.
	 */
	private int fromFlag = 1;
	/**
	 * Category id to preselect when fromFlag is 2, parsed from a string extra that defaults to
	 * "0".
	 */
	private int specialtype;


	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_specialprovision);
		Bundle bundle = getIntent().getExtras();
		fromFlag = bundle.getInt("fromFlag", 1);
		if (fromFlag == 2) {
			String specialtypes = bundle.getString("specialtype", "0");
			specialtype = Integer.valueOf(specialtypes);
		}else {
			fromFlag=1;
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar title = (CommonTitleBar) findViewById(R.id.titleBar);
		title.setTitle("原产地精选");
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.listView);
		subxlistview = (XListView) findViewById(R.id.subxlistview);
		specialProvisionTypeAdapter = new SpecialProvisionTypeAdapter(this);
		specialTypeDetailAdapter = new SpecialTypeDetailAdapter(this);
		listView.setAdapter(specialProvisionTypeAdapter);
		subxlistview.setAdapter(specialTypeDetailAdapter);
		// Paging stays off until a page arrives; complete() turns load-more on only when a full
		// page of 10 rows comes back.
		subxlistview.setPullLoadEnable(false);
		subxlistview.setPullRefreshEnable(false);
	}

	@Override
	public void dealLogicAfterInitView() {
		getSpecialProvisionType();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Taps on categories are ignored until the category request has filled typelist.
				if (typelist != null && typelist.size() > 0) {

					doItemSelected(position);
				}

			}
		});

		subxlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
				int count = specialTypeDetailAdapter.getCount();
				// position 0 is the list header
				if (position > 0 && position <= count) {
					HomeSpecialProvisionList item = (HomeSpecialProvisionList) specialTypeDetailAdapter.getItem(position - 1);
					Bundle bundle = new Bundle();
					bundle.putInt("pid", item.pid);
					ActivitySkipUtil.skip(SpecialProvisionActivity.this, SpecialProvisionDetailActivity.class,bundle);
				}

			}
		});
		subxlistview.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				// Without a network the refresh indicator is stopped here, because no request runs
				// that would stop it in closeLoading.
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					subxlistview.stopRefresh();
					return;
				}
				// A refresh goes back to page 0 with flag 101, so the result replaces the current
				// rows.
				currentPage = 0;
				xListViewFlag = 101;
				getSpecialTypeDetails(ptid);
			}

			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					subxlistview.stopLoadMore();
					return;
				}
				// Pages are numbered from 0; the next page is requested and the counter is
				// advanced once it arrives.
				xListViewFlag = 102;
				getSpecialTypeDetails(ptid);
			}
		});
		
	}

	private void getSpecialProvisionType() {
		showProgressDialog("正在获取数据");
		Request request = RequestMaker.getInstance().getSpecialProvisionType();
		getNetWorkData(request, new AbstractOnCompleteListener<SpecialProvisionTypeResponse>(this) {

			@Override
			protected void complete(SpecialProvisionTypeResponse result) {
				// The category list is rebuilt only when the response carries a list; otherwise
				// the adapter keeps its old data.
				if (result.list != null) {
					typelist = new ArrayList<SpecialProvisionType>();
					// leading "recommended" entry with type id 0
					SpecialProvisionType sp = new SpecialProvisionType();
					// Id 0 is the value that setDate and doItemSelected send as ptid for this
					// entry.
					sp.tgTypeId = 0;
					sp.tgTypeName = "推荐分类";
					sp.ordernum = 10000;
					typelist.add(sp);
					if (typelist != null && typelist.size() > 0) {
						typelist.addAll(result.list);
					}
					specialProvisionTypeAdapter.setList(typelist);
					specialProvisionTypeAdapter.notifyDataSetChanged();
					// fromFlag decides whether the recommended entry or the category passed in the
					// extras is selected first.
					if (fromFlag == 1) {
						setDate();
					} else {
						setTypeDate();
					}
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	private void setTypeDate() {
		for (int i = 0; i < typelist.size(); i++) {
			SpecialProvisionType specialProvisionType = typelist.get(i);
			int tgTypeId = specialProvisionType.tgTypeId;
			// Every matching position is marked; if none matches, no row is highlighted, but
			// details for specialtype are still requested.
			if (tgTypeId==specialtype) {
				specialProvisionTypeAdapter.setSelectedPosition(i);
			}
		}
				ptid = specialtype;
				currentPage = 0;
				xListViewFlag = 100;
				getSpecialTypeDetails(ptid);
		
		
	}

	private void setDate() {
		specialProvisionTypeAdapter.setSelectedPosition(0);
		ptid = 0;
		currentPage = 0;
		xListViewFlag = 100;
		getSpecialTypeDetails(ptid);
	}

	private void doItemSelected(int position) {
		// Position 0 uses id 0 directly; other positions read tgTypeId from the adapter, and
		// setSelection(1) scrolls to the first item below the header.
		if (position == 0) {
			specialProvisionTypeAdapter.setSelectedPosition(0);
			ptid = 0;
			currentPage = 0;
			xListViewFlag = 100;
			getSpecialTypeDetails(ptid);
			subxlistview.setSelection(1);
		} else {
			specialProvisionTypeAdapter.setSelectedPosition(position);
			SpecialProvisionType temp = (SpecialProvisionType) specialProvisionTypeAdapter.getItem(position);
			currentPage = 0;
			xListViewFlag = 100;
			ptid = temp.tgTypeId;
			getSpecialTypeDetails(ptid);
			subxlistview.setSelection(1);
		}

	}

	private void getSpecialTypeDetails(int ptid) {
		showProgressDialog();
		// Only load-more asks for the page after currentPage, and currentPage moves only in
		// complete(); for example, after page 1 has loaded, load-more requests page 2 and sets
		// currentPage to 2 only when it arrives.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// Requests are for pages of 10 rows each.
		Request request = RequestMaker.getInstance().getSpecialTypeDetails(ptid, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<HomeSpecialProvisionResponse>(this) {

			@Override
			protected void complete(HomeSpecialProvisionResponse result) {
				currentPage = page;
				// 100: first load, 101: refresh, 102: load more
				if (xListViewFlag == 100) {
					detailslist = result.list;

				} else if (xListViewFlag == 101) {
					detailslist = result.list;
				} else if (xListViewFlag == 102) {
					// Load-more appends the new page to the rows already shown.
					detailslist.addAll(result.list);
				}
				specialTypeDetailAdapter.setList(detailslist);
				specialTypeDetailAdapter.notifyDataSetChanged();
				// A short page marks the end; for example, 7 rows turn load-more off.
				if (result.list.size() < 10) {
					subxlistview.setPullLoadEnable(false);
				} else {
					subxlistview.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				// Only the gesture that started the request is stopped; first loads (flag 100)
				// just dismiss the dialog.
				if (xListViewFlag == 101) {
					subxlistview.stopRefresh();
				} else if (xListViewFlag == 102) {
					subxlistview.stopLoadMore();
				}
				dismissProgressDialog();
			}
		});

	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
