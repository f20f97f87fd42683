/*
 * Lists pavilions ten per request in an XListView; tapping one marks it selected and returns it as
 * "galleryBean" with RESULT_OK. Paging uses currentPage and xListViewFlag inherited from
 * BaseActivity. The value 101 means refresh, 102 means load-more, and 100 replaces the list like a
 * refresh. getpavilions works out the page to request, and the response callback commits that page
 * and merges or replaces mList.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.ServiceGalleryAdapter;
import com.brameria.intelligentCommunity.nearby.bean.GalleryBean;
import com.brameria.intelligentCommunity.nearby.response.GalleryListResponse;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 推荐馆
 * 
 */
public class GalleryListActivity extends BaseActivity {

	private ServiceGalleryAdapter adapter;
	private XListView xlistview;

	/**
	 * Rows on display: replaced on a first load or refresh, appended to on load-more.
	 */
	private List<GalleryBean> mList = new ArrayList<GalleryBean>();

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_gallery_list);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) this.findViewById(R.id.titleBar);
		titleBar.setTitle("推荐馆");
	}

	@Override
	public void dealLogicAfterInitView() {
		getpavilions();
	}

	@Override
	public void initView() {

		xlistview = (XListView) findViewById(R.id.xlistview);
		adapter = new ServiceGalleryAdapter(this);
		xlistview.setDividerHeight(0);
		xlistview.setAdapter(adapter);

		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is not a data row here, so a data row's index is position - 1; e.g.
				// tapping position 3 with 5 items returns item 2.
				int dataCount = adapter.getCount();
				if (position > 0 && position <= dataCount) {
					GalleryBean gb = (GalleryBean) adapter.getItem(position - 1);
					// The selected flag is set before the bean is serialized, so the returned copy
					// carries it.
					gb.selected = true;
					adapter.notifyDataSetChanged();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("galleryBean", gb);
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(GalleryListActivity.this)) {
					xlistview.stopRefresh();
					return;
				}
				// Refresh restarts at page 0; load-more leaves currentPage alone and lets
				// getpavilions ask for the next one.
				currentPage = 0;
				xListViewFlag = 101;
				getpavilions();
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(GalleryListActivity.this)) {
					xlistview.stopLoadMore();
					return;
				}
				xListViewFlag = 102;
				getpavilions();
			}
		});
	}

	@Override
	public void onClickEvent(View v) {

	}

	private void getpavilions() {
		// currentPage advances only when complete runs: with currentPage 2, load-more requests
		// page 3 and stores 3 on success, so a failed request asks for page 3 again.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getpavilions(10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<GalleryListResponse>(this) {

			@Override
			protected void complete(GalleryListResponse result) {
				currentPage = page;

				if (xListViewFlag == 100) {
					mList = result.list;
				} else if (xListViewFlag == 101) {
					mList.clear();
					mList = result.list;
				} else if (xListViewFlag == 102) {
					mList.addAll(result.list);
				}

				// An empty first or refreshed page leaves the adapter showing its previous list.
				if (mList.size() > 0) {
					adapter.setList(mList);
					adapter.notifyDataSetChanged();
				}
				// A page shorter than 10 is treated as the last one, which disables pull-to-load.
				if (result.list.size() < 10) {
					xlistview.setPullLoadEnable(false);
				} else {
					xlistview.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				if (xListViewFlag == 101) {
					xlistview.stopRefresh();
				} else if (xListViewFlag == 102) {
					xlistview.stopLoadMore();
				}
			}

			@Override
			public void showNetworkFailure() {

			}

			@Override
			public void showError(GalleryListResponse result, int errcode, String errmsg) {
				super.showError(result, errcode, errmsg);
				// errCode 1 still shows the list sent with the error; negative codes other than
				// -110 clear it; any other code leaves the display unchanged.
				if (result.errCode == 1) {
					mList = result.list;
					adapter.setList(mList);
					adapter.notifyDataSetChanged();
				} else if (result.errCode < 0 && result.errCode != -110) {
					mList.clear();
					adapter.setList(mList);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
}
