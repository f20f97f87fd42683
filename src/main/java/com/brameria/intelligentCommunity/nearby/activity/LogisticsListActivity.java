/*
 * Lets the user pick a shipping carrier. It loads carriers from the server into an XListView and
 * filters them by name as the user types. A tap returns the chosen entry to the caller under the
 * logistics extra with RESULT_OK. mList holds the loaded carriers and feeds both the display and
 * the filter; filtering builds a separate list and never changes mList. The paging fields
 * currentPage and xListViewFlag come from BaseActivity and decide whether a response replaces
 * mList or extends it.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.LogisticsListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Logistics;
import com.brameria.intelligentCommunity.nearby.response.LogisticsResponse;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流列表
 */
public class LogisticsListActivity extends BaseActivity {

	private XListView xListView;
	private LogisticsListAdapter adapter;
	private ImageView  iv_none;
	/**
	 * The full loaded carrier list. Search results are shown from a separate list, so clearing the
	 * query can restore this one.
	 */
	protected List<Logistics> mList;

	private EditText ed_search_key;
	private String keyword;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_logisticslist);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("物流公司列表");
	}

	@Override
	public void initView() {
		ed_search_key = (EditText) findViewById(R.id.ed_search_key);
		iv_none = (ImageView) findViewById(R.id.iv_none);
		xListView = (XListView) findViewById(R.id.xlistview);
		// Both pull gestures are switched off here. The listener below still defines refresh as
		// page 0 with flag 101, and load-more as the next page with flag 102.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
		adapter = new LogisticsListAdapter(this);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// When offline, the pull indicator is stopped and no request is sent.
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
					return;
				}
				currentPage = 0;
				xListViewFlag = 101;// 下拉刷新
				getLogisticsList();
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
					return;
				}
				currentPage++;
				xListViewFlag = 102;// 上拉加载更多
				getLogisticsList();
			}
		});
		// Initial load. It runs with the current page and flag values, which complete and
		// closeLoading read when the response arrives.
		getLogisticsList();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				// Positions are offset by one: position p maps to adapter item p - 1, so position
				// 0 and anything beyond count are ignored. With 3 carriers, positions 1..3 select
				// items 0..2.
				if (position > 0 && position <= count) {
					Logistics logistics = (Logistics) adapter.getItem(position - 1);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("logistics", logistics);
					intent.putExtras(bundle);
					// The carrier goes back to the caller's onActivityResult, which reads it by
					// the same logistics key.
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		ed_search_key.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Matching is a case-insensitive substring test on the name, so the query "EX"
				// matches a name containing "express". Until mList has entries, typing changes
				// nothing on screen.
				if (s.length() > 0) {
					keyword = s.toString();
					if (mList != null && mList.size() > 0) {
						ArrayList<Logistics> searchlist = new ArrayList<Logistics>();
						for (int i = 0; i < mList.size(); i++) {
							Logistics logisticaList = mList.get(i);							
							String keyname = logisticaList.name;//名字
							if (keyname.toLowerCase().contains(s.toString().toLowerCase())) {
								searchlist.add(logisticaList);
							}
						}
						if (searchlist != null && searchlist.size() > 0) {
							xListView.setVisibility(View.VISIBLE);
							iv_none.setVisibility(View.GONE);
							// The adapter now holds the filtered list; mList itself is untouched.
							adapter.setList(searchlist);
							adapter.notifyDataSetChanged();
						}else{
							xListView.setVisibility(View.GONE);
							iv_none.setVisibility(View.VISIBLE);
						}
					}
				} else {
					// An empty query restores the full list, or shows the empty-state image if
					// nothing is loaded.
					if (mList != null && mList.size() > 0) {
						xListView.setVisibility(View.VISIBLE);
						iv_none.setVisibility(View.GONE);
						adapter.setList(mList);
						adapter.notifyDataSetChanged();
					} else {
						xListView.setVisibility(View.GONE);
						iv_none.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClickEvent(View v) {

	}

	// 获取物流列表
	private void getLogisticsList() {
		showProgressDialog();
		// Requests a page of 10 carriers at currentPage.
		Request request = RequestMaker.getInstance().getLogisticsList(10, currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<LogisticsResponse>(this) {
			@Override
			protected void complete(LogisticsResponse result) {
				// Flags 100 and 101 replace mList with the response. Flag 102 appends to it, which
				// needs mList to already hold a list.
				if (xListViewFlag == 100) {
					mList = result.LogisticaList;
				} else if (xListViewFlag == 101) {
					mList = result.LogisticaList;
				} else if (xListViewFlag == 102) {
					mList.addAll(result.LogisticaList);
				}
				if (mList != null && mList.size() > 0) {
					xListView.setVisibility(View.VISIBLE);
					iv_none.setVisibility(View.GONE);
					adapter.setList(mList);
					adapter.notifyDataSetChanged();
				} else {
					xListView.setVisibility(View.GONE);
					iv_none.setVisibility(View.VISIBLE);
				}
			}

			@Override
			protected void closeLoading() {
				// Stops whichever pull indicator the current flag started, then dismisses the
				// progress dialog.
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
