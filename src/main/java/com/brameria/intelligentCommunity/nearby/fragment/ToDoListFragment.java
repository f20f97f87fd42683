/*
 * Lists group-purchase orders for the logged-in user in an XListView, 10 per page, filtered by a
 * fixed type of 1 and by a status that setStatus can change. onResume, pull-to-refresh and
 * load-more all call getManagerGropList, which shares xListViewFlag, currentPage and isFirst with
 * them: flags 100 and 101 replace the rows and 102 appends. isFirst marks a load started by
 * onResume. If that load runs while the flag is still 102, the rows from the last load-more page
 * are removed before the same page is appended again. Tapping a row opens UserOrderDetailActivity
 * for that row's gid.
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

/*
 * 订单管理
 */
public class ToDoListFragment extends BaseFragment {
	private ManagerGropAdapter adapter;
	private XListView xListView;
	protected List<GroupPurchasePool> groupbuyList;
	/**
	 * Never changed, so every request sends type 1.
	 */
	private int type = 1;
    private int  status;



	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_goodsmangerorder_list, null);
		return view;
	}

	@Override
	protected void initView(View containerView) {
		xListView = (XListView) containerView.findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(false);
		adapter = new ManagerGropAdapter(parentActivity);
		xListView.setAdapter(adapter);
		// The default filter. setStatus can replace it, and each request uses whatever value is
		// current when it is sent.
		status = 1;

		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopRefresh();
				} else {
					currentPage = 0;
					xListViewFlag = 101;
					// Cleared so that a user gesture is not handled as a resume reload.
					isFirst = false;
					getManagerGropList(status);
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopLoadMore();
				} else {
					xListViewFlag = 102;
					isFirst = false;
					getManagerGropList(status);
				}
			}
		});

		// listview的点击事件
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				// The data rows start at list position 1, so the adapter index is position - 1;
				// for example, position 1 maps to item 0. Position 0 and any position past count
				// are ignored.
				if (position > 0 && position <= count) {
					GroupPurchasePool activiter = (GroupPurchasePool) adapter.getItem(position - 1);
					Bundle openNearbyDetailsBundle = new Bundle();
					openNearbyDetailsBundle.putInt("gid", activiter.gid);
					ActivitySkipUtil.skip(getActivity(), UserOrderDetailActivity.class, openNearbyDetailsBundle);
				}
			}
		});

	}

	@Override
	protected void onclickEvent(View v) {
	}

	/*
	 * onResume刷新界面
	 */
	@Override
	public void onResume() {
		super.onResume();
		// xListViewFlag is not reset here, so the reload repeats the mode of the last request,
		// including load more.
		isFirst = true;
		getManagerGropList(status);

	}

	/** 是否由onResume触发加载 */
	private boolean isFirst = false;
	/**
	 * Holds the rows of the most recent load-more page, so that a resume reload can remove exactly
	 * those rows before appending that page again.
	 */
	private List<GroupPurchasePool> groupbuyList102;
	/**
	 * Only stores the filter; nothing reloads until the next request.
	 */
	public void setStatus(int status){
		this.status = status;
	}

	/*
	 * 获取团购订单列表
	 */
	public void getManagerGropList(int status) {
		// 设置请求参数
		// Load more asks for the next page, and currentPage only moves once it has arrived. A
		// resume reload under flag 102 asks for currentPage itself.
		final int page = xListViewFlag == 102 && !isFirst ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getManagerGropList(SoftApplication.softApplication.getUserInfo().uid, type, status, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<ManagerGropResponse>(getActivity()) {

			// 数据获取完成
			@Override
			protected void complete(ManagerGropResponse managerGropResponse) {
				currentPage = page;
				if (xListViewFlag == 100) {
					groupbuyList = managerGropResponse.groupbuyList;
				} else if (xListViewFlag == 101) {
					groupbuyList = managerGropResponse.groupbuyList;
				} else if (xListViewFlag == 102) {
					// Example: page 0 gave 10 rows and load more gave page 1 with another 10. A
					// resume with flag 102 requests page 1 again. removeAll drops the 10 objects
					// that the earlier addAll inserted, then the fresh page is appended, so the
					// list holds 20 rows, not 30.
					if (isFirst == true) {
						// 移除上次加载更多得到的数据
						if (groupbuyList != null && groupbuyList102 != null) {
							groupbuyList.removeAll(groupbuyList102);
						}
					}
					groupbuyList102 = managerGropResponse.groupbuyList;
					groupbuyList.addAll(managerGropResponse.groupbuyList);
				}
				adapter.setList(groupbuyList);
				adapter.notifyDataSetChanged();
				// A page with fewer than 10 rows turns load more off; a full page turns it on.
				if (managerGropResponse.groupbuyList.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}

			}

			// 无论数据是否成功获取都会执行
			@Override
			protected void closeLoading() {
				// No progress dialog is used in this fragment, so only the refresh or load-more
				// indicator needs stopping.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}
		});
	}
}
