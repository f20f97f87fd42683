/*
 * Lists the activity goods for the user's village in an XListView, fetching them from the server
 * ten at a time. getActivityPool builds every request, and the inherited xListViewFlag decides how
 * its reply is used: 100 (on resume) and 101 (pull to refresh) replace actList, while 102 (load
 * more) appends to it. The flag also picks which list animation the reply stops. currentPage and
 * xListViewFlag are shared between the listeners and the async callback, so each caller sets them
 * before calling. Tapping a row opens ActiviterPoolDetailActivity with the item's aid.
 */
package com.brameria.intelligentCommunity.nearby.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.HttpRequestAsyncTask;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.ActiviterPoolDetailActivity;
import com.brameria.intelligentCommunity.nearby.adapter.ActivityPoolAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ActiviterPool;
import com.brameria.intelligentCommunity.nearby.response.ActiviterPoolResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 活动商品列表查看
 */
public class ActiviterPoolListFragment extends BaseFragment {
	// 列表
	private XListView xListView;
	// 数据
	protected List<ActiviterPool> actList;
	private ActivityPoolAdapter adapter;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_grouppurchase_list, null);
		return view;
	}

	@Override
	protected void initView(View convertView) {
		convertView.findViewById(R.id.titleBar).setVisibility(View.GONE);
		xListView = (XListView) convertView.findViewById(R.id.xlistview);
		// Load more stays off until a reply brings back a full page of 10.
		xListView.setPullLoadEnable(false);
		getActivityPool();
		adapter = new ActivityPoolAdapter(parentActivity);
		xListView.setAdapter(adapter);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int count = adapter.getCount();
				// 列表头占一个位置
				if (position > 0 && position <= count) {
					ActiviterPool pool = (ActiviterPool) adapter
							.getItem(position - 1);
					Bundle bundle = new Bundle();
					bundle.putInt("id", pool.aid);
					ActivitySkipUtil.skip(getActivity(),
							ActiviterPoolDetailActivity.class, bundle);
				}
			}
		});
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// With no network the spinner is stopped at once and no request is sent.
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopRefresh();
				} else {
					// A refresh restarts at page 0, and flag 101 makes the reply replace the list
					// rather than extend it.
					currentPage = 0;
					xListViewFlag = 101;
					getActivityPool();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopLoadMore();
				} else {
					// currentPage is left alone here; getActivityPool requests currentPage + 1 and
					// commits it only on success.
					xListViewFlag = 102;
					getActivityPool();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the foreground reloads page 0. Flag 100 replaces the list but stops
		// neither the refresh nor the load-more indicator.
		currentPage = 0;
		xListViewFlag = 100;
		getActivityPool();
	}

	@Override
	protected void onclickEvent(View v) {

	}

	/**
	 * 获取活动商品列表
	 */
	private void getActivityPool() {
		showProgressDialog();
		// The page size of 10 here must match the 10 in the end-of-list check in onComplete. Load
		// more asks for the next page; currentPage only moves once that page has arrived.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// The region id comes from the user's chosen village, held in the application object.
		Request request = RequestMaker.getInstance().getActivityPool(SoftApplication.softApplication.getMyVillage().ffregionid, 0, 10,
				page);
		getNetWorkData(request,
				new HttpRequestAsyncTask.OnCompleteListener<ActiviterPoolResponse>() {
					@Override
					public void onComplete(ActiviterPoolResponse result) {
						dismissProgressDialog();
						// 停止列表刷新
						if (xListViewFlag == 101) {
							xListView.stopRefresh();
						} else if (xListViewFlag == 102) {
							xListView.stopLoadMore();
						}
						if (result != null) {
							if (result.errCode == 0) {
								// A page is committed only when errCode is 0, so a failed or empty
								// reply leaves paging where it was.
								currentPage = page;
								if (xListViewFlag == 100) {
									actList = result.actList;
								} else if (xListViewFlag == 101) {
									actList = result.actList;
								} else if (xListViewFlag == 102) {
									// Appending relies on an earlier successful load having
									// already set actList.
									actList.addAll(result.actList);
								}
								adapter.setList(actList);
								// A short page marks the end of the data. For example, 7 items
								// turn load more off, while exactly 10 keep it on, and a later
								// empty page turns it off.
								if (result.actList.size() < 10) {
									xListView.setPullLoadEnable(false);
								} else {
									xListView.setPullLoadEnable(true);
								}
							} else {
								showToast(result.msg);
							}
						} else {
							// A null result means no usable reply came back, which is shown as a
							// connection failure; a non-zero errCode shows the server's own msg
							// instead.
							showToast("连接服务器失败");
						}

					}
				});
	}

}
