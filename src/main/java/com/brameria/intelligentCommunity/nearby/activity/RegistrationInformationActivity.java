/*
 * Lists the sign-ups of one activity, ten rows per page, and lets each row be signed in or out.
 * Refresh, load-more, the first load and the reload after a sign action all call
 * getRegistrationInformation. The inherited xListViewFlag tells its callback whether to replace
 * the list (100, 101) or append a page (102), and which spinner to stop. currentPage moves only
 * when a page arrives, so paging stays in step with what is shown.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.view.View;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.adapter.RegistrationInformationAdapter;
import com.brameria.intelligentCommunity.nearby.bean.SignList;
import com.brameria.intelligentCommunity.nearby.response.RegistrationInformationResponse;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class RegistrationInformationActivity extends BaseActivity {
	private XListView xListView;

	private RegistrationInformationAdapter adapter;
	private int id;
	protected List<SignList> activitySignList;
	protected int isqd;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_activiter_list);
		// getInt yields 0 when the extra is absent; this id goes into every list request.
		id = getIntent().getExtras().getInt("id");
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("报名信息");
	}

	@Override
	public void initView() {
		adapter = new RegistrationInformationAdapter(this);
		xListView = (XListView) findViewById(R.id.xlistview);
		// Load-more starts off; complete() enables it only after a full page has arrived.
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				} else {
					// Refresh restarts at page 0, and flag 101 makes complete() replace the list.
					currentPage = 0;
					xListViewFlag = 101;
					getRegistrationInformation();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
				} else {
					// Load-more asks for the next page and sets flag 102, so complete() appends
					// that page.
					xListViewFlag = 102;
					getRegistrationInformation();
				}
			}
		});

		adapter.setOnRegistrationClick(new RegistrationInformationAdapter.OnRegistrationClick() {

			@Override
			public void onRegistClick(SignList sign) {
				// isqd 0 sends action 1 and isqd 1 sends action 2; any other value sends nothing.
				if (sign.isqd == 0) {// 签到
					singactivity(1, sign);

				} else if (sign.isqd == 1) {
					// 签退
					singactivity(2, sign);
				}

			}
		});
		getRegistrationInformation();

	}

	private void singactivity(int isqd, SignList sign) {
		Request request = RequestMaker.getInstance().singactivity(sign.aid, sign.uid, isqd);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void complete(SubBaseResponse result) {

				// Reloads the list from the first page so the row shows its new sign state.
				currentPage = 0;
				// Flag 100 replaces the list and matches neither branch of closeLoading.
				xListViewFlag = 100;
				getRegistrationInformation();
			}

			@Override
			protected void closeLoading() {
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	public void onClickEvent(View v) {
	}

	private void getRegistrationInformation() {
		// Only load-more asks for currentPage + 1: with pages 0 and 1 shown, currentPage is 1 and
		// load-more requests page 2. The final local lets the callback commit exactly the page
		// that was requested.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getRegistrationInformation(id, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<RegistrationInformationResponse>(RegistrationInformationActivity.this) {
			@Override
			protected void complete(RegistrationInformationResponse result) {
				// Committed only when a response arrives, so a load-more that gets no response
				// asks for the same page again next time.
				currentPage = page;
				if (xListViewFlag == 100) {
					activitySignList = result.activitySignList;
				} else if (xListViewFlag == 101) {
					activitySignList = result.activitySignList;
				} else if (xListViewFlag == 102) {
					activitySignList.addAll(result.activitySignList);
				}
				adapter.setList(activitySignList);
				adapter.notifyDataSetChanged();
				// A short page marks the end: 7 rows turns load-more off, while exactly 10 keeps
				// it on even if the next page turns out empty.
				if (result.activitySignList.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}

			}

			@Override
			protected void closeLoading() {
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}
		});

	}
}
