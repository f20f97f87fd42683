/*
 * Shows a pull-to-refresh XListView of orders backed by NeighborhoodOutOrderAdapter. Refresh and
 * load-more first check that a network is available and stop the list's animation when it is not.
 * When online, they only update the inherited paging state, currentPage and xListViewFlag. A
 * tapped item only queries the adapter's count.
 */
package com.brameria.intelligentCommunity.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.adapter.NeighborhoodOutOrderAdapter;
import com.brameria.intelligentCommunity.mine.bean.NeighOutOrder;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class NeighOutOrderFragment extends BaseFragment {
	protected List<NeighOutOrder> rgeList;
	private XListView xListView;
	private NeighborhoodOutOrderAdapter adapter;
	private boolean isFirst = true;

	@Override
	protected View onLayoutView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_neighborhoodorders, null);
		return view;
	}

	@Override
	protected void initView(View container) {
		xListView = (XListView) container.findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(false);
		// The adapter is built from the inherited parentActivity before it is set on the list.
		adapter = new NeighborhoodOutOrderAdapter(parentActivity);
		xListView.setAdapter(adapter);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				adapter.getCount();
			}
		});
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {// 下拉刷新
				// Offline, stopRefresh ends the pull animation at once. Online, paging restarts at
				// page 0, and xListViewFlag is set to 101 here and to 102 on load-more, which
				// tells the two actions apart.
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopRefresh();
					return;
				} else {
					currentPage = 0;
					xListViewFlag = 101;
				}
			}

			@Override
			public void onLoadMore() {// 加载更多
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopLoadMore();
					return;
				} else {
					// Each load-more moves currentPage on by one, e.g. 0, then 1, then 2.
					currentPage++;
					xListViewFlag = 102;
				}
			}
		});
	}



	@Override
	protected void onclickEvent(View view) {
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// isFirst is true only until the first resume.
		isFirst = false;
	}
	
}
