/*
 * Shows the user's product recommendation messages in a pull-to-refresh list, ten per page. The
 * first page loads once the views are built, pull-to-refresh resets paging and reloads, and
 * load-more fetches the next page. getCommodityRecommenderList sends the request. In complete, the
 * inherited xListViewFlag decides whether the answer replaces or extends messageList, and
 * closeLoading stops the matching spinner. currentPage only advances after a load-more response
 * arrives, so pages are requested one after another.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.view.View;
import android.widget.Button;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.adapter.GoodsRecommenderListAdapter;
import com.brameria.intelligentCommunity.message.bean.GoodsRecommendBean;
import com.brameria.intelligentCommunity.message.response.GoodsRecommendBeanResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 商品推荐提醒
 */

public class CommodityRecommendationActivity extends BaseActivity {

	private XListView xlistview;
	private int type;
	private Button btn_myorder;
	private GoodsRecommenderListAdapter adapter;
	/**
	 * Rows currently shown. The list is replaced on the initial load or a refresh and appended to
	 * on load-more, and it is handed to the adapter each time.
	 */
	private List<GoodsRecommendBean> messageList;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_orderreminder);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("商品推荐提醒");
		type = SoftApplication.softApplication.getUserInfo().type;
	}

	@Override
	public void initView() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load-more stays off until a response holds a full page of ten rows.
		xlistview.setPullLoadEnable(false);
		btn_myorder = (Button) findViewById(R.id.btn_myorder);
		btn_myorder.setOnClickListener(this);
		// The shared order-reminder layout carries a button this screen has no click action for,
		// so it is hidden.
		btn_myorder.setVisibility(View.GONE);
		adapter = new GoodsRecommenderListAdapter(this);
		xlistview.setAdapter(adapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// With no network, no request is sent. The spinner is stopped.
				if (!NetUtil.isNetDeviceAvailable(CommodityRecommendationActivity.this)) {
					xlistview.stopRefresh();
				} else {
					// Refresh restarts paging at page 0, while load-more moves currentPage forward
					// once its page has arrived.
					currentPage = 0;
					xListViewFlag = 101;
					getCommodityRecommenderList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(CommodityRecommendationActivity.this)) {
					xlistview.stopLoadMore();
				} else {
					xListViewFlag = 102;
					getCommodityRecommenderList();
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		getCommodityRecommenderList();
	}

	@Override
	public void onClickEvent(View v) {
	}

	/**
	 * 商品推荐提醒
	 */
	private void getCommodityRecommenderList() {
		showProgressDialog();
		// Load-more asks for the page after currentPage without changing it yet. For example, with
		// currentPage 2 it requests page 3, and only complete moves currentPage to 3.
		Request request = RequestMaker.getInstance().getCommodityRecommenderList(
				SoftApplication.softApplication.getUserInfo().mobile, 10,
				xListViewFlag == 102 ? currentPage + 1 : currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<GoodsRecommendBeanResponse>(this) {

			@Override
			protected void complete(GoodsRecommendBeanResponse result) {
				// Flags 100 and 101 both replace the list, while 102 advances the page counter and
				// appends.
				if (xListViewFlag == 100) {
					messageList = result.messageList;
				} else if (xListViewFlag == 101) {
					messageList = result.messageList;
				} else if (xListViewFlag == 102) {
					currentPage++;
					messageList.addAll(result.messageList);
				}
				adapter.setList(messageList);
				adapter.notifyDataSetChanged();
				// A short page means nothing follows it: 7 rows turns load-more off, while 10 rows
				// keeps it on.
				if (result.messageList.size() < 10) {
					xlistview.setPullLoadEnable(false);
				} else {
					xlistview.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				// The progress dialog closes for every flag, but a list spinner is stopped only
				// for refresh (101) or load-more (102), the two that started one.
				dismissProgressDialog();
				if (xListViewFlag == 101) {
					xlistview.stopRefresh();
				} else if (xListViewFlag == 102) {
					xlistview.stopLoadMore();
				}
			}
		});
	}

}
