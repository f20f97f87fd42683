/*
 * Lists group-purchase pools for the current user, filtered by status, in a pull-to-refresh list
 * fetched ten per page. A tap opens the order detail for a pool. Every resume reloads through
 * getManagerGropList with the current xListViewFlag and currentPage. Under flag 102, that resume
 * reload fetches the last loaded page again. Before adding the fresh copy, it swaps out the copy
 * of that page kept in groupbuyList102.
 */
package com.brameria.intelligentCommunity.nearby.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.UserOrderDetailActivity;
import com.brameria.intelligentCommunity.nearby.adapter.ManagerGropAdapter;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.response.ManagerGropResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class AllGroupListFragment extends BaseFragment{

	private ManagerGropAdapter adapter;
	protected List<GroupPurchasePool> groupbuyList;
	private XListView xListView;
	/**
	 * Sent as the status filter on every list request. initView sets it to 1, and setStatus
	 * changes it for the requests that follow.
	 */
	private int status;
	private int type = 1;
	/**
	 * True from onResume until the next refresh or load-more. It marks a fetch as a resume reload.
	 */
	private boolean isFirst = false;
	
	public void setStatus(int status) {
		this.status = status;
	}


	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_goodsmangerorder_list, null);
		return view;
	}

	@Override
	protected void initView(View container) {
		xListView = (XListView) container.findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(false);
		adapter = new ManagerGropAdapter(parentActivity);
		xListView.setAdapter(adapter);
		status = 1;
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopRefresh();
					return;
				}
				// Refresh starts again from page 0, and clearing isFirst makes it a normal fetch
				// rather than a resume reload.
				currentPage = 0;
				xListViewFlag = 101;
				isFirst = false;
				getManagerGropList(status);
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopLoadMore();
					return;
				}
				// Clearing isFirst makes this request ask for currentPage + 1 instead of repeating
				// the current page.
				xListViewFlag = 102;
				isFirst = false;
				getManagerGropList(status);
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int count = adapter.getCount();
				if (position <= 0 || position > count) {
					return;
				}
				// Skips position 0 and shifts the others down by one, then passes the pool's gid
				// to the order detail screen.
				GroupPurchasePool activiter = (GroupPurchasePool) adapter.getItem(position - 1);
				Bundle extras = new Bundle();
				extras.putInt("gid", activiter.gid);
				ActivitySkipUtil.skip(getActivity(),UserOrderDetailActivity.class, extras);
			}
		});
	
	}

	@Override
	protected void onclickEvent(View view) {

	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads with whatever flag the last fetch left behind. After a refresh that flag is 101,
		// so the reload fetches page currentPage and replaces the list.
		isFirst = true;
		getManagerGropList(status);
		
	}

	



	/**
	 * The page that the latest load-more appended, kept so a resume reload can take it out of
	 * groupbuyList.
	 */
	private List<GroupPurchasePool> groupbuyList102;
	public void getManagerGropList(int status) {
		// Load more asks for the next page, and currentPage only moves once it has arrived. A
		// resume reload under flag 102 asks for currentPage itself.
		final int page = xListViewFlag == 102 && !isFirst ? currentPage + 1 : currentPage;
		// Requests the user's pools with the fixed argument 2, the status filter, a page size of
		// 10 and the chosen page.
		Request request = RequestMaker.getInstance().getManagerGropList(SoftApplication.softApplication.getUserInfo().uid,2,status,10,page);
		getNetWorkData(request, new AbstractOnCompleteListener<ManagerGropResponse>(getActivity()) {
			@Override
			protected void complete(ManagerGropResponse result) {
				currentPage = page;
				if (xListViewFlag == 100) {
					groupbuyList = result.groupbuyList;
				} else if (xListViewFlag == 101) {
					groupbuyList = result.groupbuyList;
				} else if (xListViewFlag == 102) {
					// on the first load-more after resume, drop the previously appended page before re-adding
					if(isFirst&&groupbuyList!=null&&(groupbuyList102!=null&&groupbuyList102.size()>0)){
						// removeAll drops every element equal to one in the old page. For example,
						// if pages 0 and 1 are loaded and currentPage is 1, a resume asks for page
						// 1 again. The old page-1 items are removed here, and the fresh page 1 is
						// appended after them.
						groupbuyList.removeAll(groupbuyList102);
					}
					groupbuyList102 = result.groupbuyList;
					groupbuyList.addAll(result.groupbuyList);
				}
				adapter.setList(groupbuyList);
				adapter.notifyDataSetChanged();
				// Fewer than 10 items marks the last page and turns load-more off; exactly 10
				// leaves it on.
				if (result.groupbuyList.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			}
			
			@Override
			protected void closeLoading() {
				// A resume reload stops the indicator that matches the current flag even when no
				// spinner was started.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}
		});
	}



}
