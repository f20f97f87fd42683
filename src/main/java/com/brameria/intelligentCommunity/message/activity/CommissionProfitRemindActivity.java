/*
 * Shows the signed-in user's commission profit reminders in a paged pull-to-refresh list and opens
 * a detail screen for a tapped reminder. getReminderList asks for pages of 10 at the current page
 * number. Refresh reloads page 0 and replaces the list, while load-more asks for the page after
 * loadedPage and appends it. The inherited fields currentPage and xListViewFlag tell the reply
 * handler which case it is answering, and closeLoading stops the matching spinner.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.adapter.CommissionProfitRemindAdapter;
import com.brameria.intelligentCommunity.message.bean.ReminderListBean;
import com.brameria.intelligentCommunity.message.response.ReminderListResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.InsuranceProfitActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 佣金收益提醒
 */
public class CommissionProfitRemindActivity extends BaseActivity {

	private XListView xlistview;
	private List<ReminderListBean> profitRemind;
	private CommissionProfitRemindAdapter adapter;
	/**
	 * Index of the last page loaded with success; it advances only inside complete, so a failed
	 * load-more asks for the same page again.
	 */
	private int loadedPage;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_commission_profit_remind);
	}

	@Override
	public void dealLogicBeforeInitView() {
		((CommonTitleBar) findViewById(R.id.titleBar)).setTitle("佣金收益");
	}

	@Override
	public void initView() {
		xlistview = (XListView) findViewById(R.id.xlistview);

		// Load-more stays off until a full page of 10 has arrived.
		xlistview.setPullLoadEnable(false);
		adapter = new CommissionProfitRemindAdapter(this);
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				// List positions are one ahead of adapter indexes, so position 1 maps to item 0,
				// and position 0 or anything past count is ignored.
				if (position > 0 && position <= count) {
					ReminderListBean temp = (ReminderListBean) adapter.getItem(position - 1);
					Bundle bundle = new Bundle();
					// stauts 1 and 2 open ProfitShareReminderActivity only when sum is positive,
					// as type 4 with order number, pid and specs, or type 5 with the order number
					// alone. stauts 3 opens InsuranceProfitActivity with fromtype 2, and any other
					// value does nothing.
					if(temp.stauts == 1){
						if(temp.sum > 0){
							bundle.putInt("type", 4);
							bundle.putString("orderNum", temp.orderNum);
							bundle.putInt("pid", temp.pid);
							bundle.putString("specs", temp.specs);
							ActivitySkipUtil.skip(CommissionProfitRemindActivity.this, ProfitShareReminderActivity.class, bundle);
						}
					}else if(temp.stauts == 2){
						if(temp.sum > 0){
							bundle.putInt("type", 5);
							bundle.putString("orderNum", temp.orderNum);
							ActivitySkipUtil.skip(CommissionProfitRemindActivity.this, ProfitShareReminderActivity.class, bundle);
						}
					}else if(temp.stauts == 3){
						bundle.putString("fromtype", "2");
						ActivitySkipUtil.skip(CommissionProfitRemindActivity.this, InsuranceProfitActivity.class, bundle);
					}
					
				}
			}
		});

		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(CommissionProfitRemindActivity.this)) {
					// With no network, the spinner is stopped.
					xlistview.stopRefresh();
				} else {
					currentPage = 0;
					xListViewFlag = 101;
					getReminderList();
				}
			}

			@Override
			public void onLoadMore() {

				if (!NetUtil.isNetDeviceAvailable(CommissionProfitRemindActivity.this)) {
					xlistview.stopLoadMore();
				} else {
					// The page after the last loaded one is requested. Each page holds 10 items.
					currentPage = loadedPage + 1;
					xListViewFlag = 102;
					getReminderList();

				}
			}
		});
		
		// The first load runs with whatever currentPage and xListViewFlag hold from the base
		// class.
		getReminderList();
	}

	private void getReminderList() {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getprofitReminderList(SoftApplication.softApplication.getUserInfo().uid, 10, currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<ReminderListResponse>(this) {

			@Override
			protected void complete(ReminderListResponse result) {
				// Recorded only on success, so the next load-more builds on this page.
				loadedPage = currentPage;
				// Flags 100 and 101 replace the list; 102 appends the new page to the items
				// already held.
				if (xListViewFlag == 100) {
					profitRemind = result.reminderListBean;
				} else if (xListViewFlag == 101) {
					profitRemind = result.reminderListBean;
				} else if (xListViewFlag == 102) {
					profitRemind.addAll(result.reminderListBean);
				}
				adapter.setList(profitRemind);
				adapter.notifyDataSetChanged();

				// A page shorter than 10 is taken as the last one; for example 7 items turn
				// load-more off, while 10 keep it on.
				if (result.reminderListBean.size() < 10) {
					xlistview.setPullLoadEnable(false);
				} else {
					xlistview.setPullLoadEnable(true);
				}

			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				// Only the spinner of the gesture that started this request is stopped.
				if (xListViewFlag == 101) {
					xlistview.stopRefresh();
				} else if (xListViewFlag == 102) {
					xlistview.stopLoadMore();
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

}
