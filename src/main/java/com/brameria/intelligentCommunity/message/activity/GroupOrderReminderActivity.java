/*
 * Shows group-buy notifications for the current user in a pull-to-refresh list, ten per page, and
 * opens a group's order detail when a row is tapped. getReminderList works out the page to ask for
 * and sends it with the user's uid. In complete, it sets currentPage to that page, then replaces
 * or appends groupBuyRemind depending on the inherited xListViewFlag. Pull-to-refresh resets to
 * page 0, load-more asks for the next page, and closeLoading stops whichever spinner the flag
 * started.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.adapter.GroupReminderListAdapter;
import com.brameria.intelligentCommunity.message.bean.GroupReminderListBean;
import com.brameria.intelligentCommunity.message.response.GroupReminderListResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.ManagerGropActivity;
import com.brameria.intelligentCommunity.nearby.activity.UserOrderDetailActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 订单提醒
 */

public class GroupOrderReminderActivity extends BaseActivity {

	private XListView xlistview;
	private int type;
	private Button btn_myorder;
	private GroupReminderListAdapter adapter;
	protected List<GroupReminderListBean> groupBuyRemind;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_orderreminder);
	}

	@Override
	public void dealLogicBeforeInitView() {
		((CommonTitleBar) findViewById(R.id.titleBar)).setTitle("拼团通知");
		type = SoftApplication.softApplication.getUserInfo().type;

	}

	@Override
	public void initView() {
		btn_myorder = (Button) findViewById(R.id.btn_myorder);
		btn_myorder.setOnClickListener(this);
		btn_myorder.setVisibility(View.GONE);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		adapter = new GroupReminderListAdapter(this);
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				// position 0 is the list header
				if (position > 0 && position <= count) {
					GroupReminderListBean temp = (GroupReminderListBean) adapter.getItem(position - 1);
					int gid = temp.gid;
					Bundle extras = new Bundle();
					// The detail screen receives only the group id, under the key "gid".
					extras.putInt("gid", gid);
					ActivitySkipUtil.skip(GroupOrderReminderActivity.this, UserOrderDetailActivity.class, extras);
				}
			}
		});
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// With no network, no request is sent. The spinner is stopped and pull-to-refresh
				// stays on.
				if (!NetUtil.isNetDeviceAvailable(GroupOrderReminderActivity.this)) {
					xlistview.setPullRefreshEnable(true);
					xlistview.stopRefresh();
				} else {
					// Refresh restarts at page 0, while load-more advances currentPage once its page
					// has arrived.
					currentPage = 0;
					xListViewFlag = 101;
					getReminderList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(GroupOrderReminderActivity.this)) {
					xlistview.stopLoadMore();
				} else {
					xListViewFlag = 102;
					getReminderList();
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		getReminderList();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_myorder:
			// Opens the group management screen with actFlag 1. This runs only if btn_myorder is
			// visible, and initView hides it.
			Bundle bundle = new Bundle();
			bundle.putInt("actFlag", 1);
			ActivitySkipUtil.skip(GroupOrderReminderActivity.this, ManagerGropActivity.class, bundle);
			break;
		}
	}

	/**
	 * 订单提醒列表
	 */
	private void getReminderList() {
		showProgressDialog();
		// The page is fixed when the request is sent and stored on success. With currentPage 2,
		// load-more asks for page 3 and complete sets currentPage to 3, while a refresh asks for
		// and keeps page 0.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getGroupReminderList(
				SoftApplication.softApplication.getUserInfo().uid, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<GroupReminderListResponse>(this) {

			@Override
			protected void complete(GroupReminderListResponse result) {
				currentPage = page;
				// Flags 100 and 101 take the new list as it is, while 102 appends to the rows
				// already shown.
				if (xListViewFlag == 100) {
					groupBuyRemind = result.groupBuyRemind;
				} else if (xListViewFlag == 101) {
					groupBuyRemind = result.groupBuyRemind;
				} else if (xListViewFlag == 102) {
					groupBuyRemind.addAll(result.groupBuyRemind);
				}
				adapter.setList(groupBuyRemind);
				adapter.notifyDataSetChanged();
				// Fewer than ten rows marks the last page and turns load-more off, while a full
				// page of ten leaves it on.
				if (result.groupBuyRemind.size() < 10) {
					xlistview.setPullLoadEnable(false);
				} else {
					xlistview.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				// The progress dialog opened in getReminderList is closed for every flag, while a
				// list spinner is stopped only for refresh or load-more.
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
