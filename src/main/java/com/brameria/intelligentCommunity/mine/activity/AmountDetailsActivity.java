/*
 * Lists the logged-in user's available-amount entries in pages of ten, refreshed by pulling down
 * and extended by pulling up. getCanDetails derives the page to request from currentPage and
 * xListViewFlag. Its handler replaces or appends the list, advances currentPage after an append,
 * and enables pull-up only when a full page came back.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.view.View;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.adapter.AmountDetailsAdapter;
import com.brameria.intelligentCommunity.mine.bean.InComeListBean;
import com.brameria.intelligentCommunity.mine.response.AmountResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class AmountDetailsActivity extends BaseActivity {
	private CommonTitleBar titleBar;
	private XListView xlistview;
	private AmountDetailsAdapter adapter;
	protected List<InComeListBean> amountList;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_amountdetails);
	}

	@Override
	public void dealLogicBeforeInitView() {
		titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("可用金额");
	}

	@Override
	public void initView() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		adapter = new AmountDetailsAdapter(this);
		xlistview.setAdapter(adapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if(!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)){
					xlistview.stopRefresh();
				}else {
					// Refresh restarts at page 0, and flag 101 makes the handler replace the list.
					currentPage = 0;
					xListViewFlag = 101;
	                getCanDetails();
				}
			}
			@Override
			public void onLoadMore() {
				if(!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)){
					xlistview.stopLoadMore();
				}else {
					// Asks for the page after currentPage, which advances once that page arrives.
					// For example, after pages 0 and 1, this asks for page 2.
					xListViewFlag = 102;
	                getCanDetails();
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		getCanDetails();
	}
	//获取可用金额明细
	private void getCanDetails() {
		showProgressDialog();
		// The page size of 10 matches the size check in complete that decides whether another page
		// may exist. Example: after a refresh, currentPage is 0 and page 0 is requested.
		Request request = RequestMaker.getInstance().getCanDetails(
				SoftApplication.softApplication.getUserInfo().uid, 1,10,
				xListViewFlag == 102 ? currentPage + 1 : currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<AmountResponse>(
				this) {
			@Override
			protected void complete(AmountResponse result) {
				if (xListViewFlag == 100) {
					amountList = result.amountList;
				} else if (xListViewFlag == 101) {
					amountList = result.amountList;
				} else if (xListViewFlag == 102) {
					amountList.addAll(result.amountList);
					// currentPage advances only when an appended page arrives, so a failed
					// load-more requests the same page again next time.
					currentPage++;
				}
				adapter.setList(amountList);
				// Fewer than 10 entries marks the last page and turns pull-up off. When the total
				// is an exact multiple of ten, one extra request returns no entries and turns it
				// off then.
				if(result.amountList.size()<10){
					xlistview.setPullLoadEnable(false);
				}else{
					xlistview.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				// Stops the indicator that started the load, then dismisses the progress dialog
				// shown in getCanDetails.
				if (xListViewFlag == 101) {
					xlistview.stopRefresh();
				} else if (xListViewFlag == 102) {
					xlistview.stopLoadMore();
				}
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void onClickEvent(View view) {

	}

}
