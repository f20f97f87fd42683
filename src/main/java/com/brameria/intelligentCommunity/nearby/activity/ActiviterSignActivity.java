/*
 * Shows the people signed up for one event, chosen by the "aid" extra, in a pull-to-refresh list
 * that loads ten entries per page. Refresh and load-more set the inherited xListViewFlag and
 * currentPage, then call getActiviterSignList. The reply callback reads the same flag to decide
 * whether to replace or extend bmList, and which list animation to stop. Tapping a member opens
 * their personal page.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.activity.PersonalActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.SignUpAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ActiviterDetail;
import com.brameria.intelligentCommunity.nearby.response.ActiviterSignListResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class ActiviterSignActivity extends BaseActivity {

	private XListView xListView;
	private SignUpAdapter adapter;
	protected List<ActiviterDetail> bmList;
	private int aid;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_activiter_sign);

		// The caller must put "aid" in the extras; it is the event whose sign-ups are requested.
		aid = this.getIntent().getExtras().getInt("aid");
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("报名成员");
	}

	@Override
	public void initView() {
		xListView = (XListView) findViewById(R.id.xlistview);
		// Load-more stays off until a first page comes back full.
		xListView.setPullLoadEnable(false);
		adapter = new SignUpAdapter(this);
		xListView.setAdapter(adapter);
	}

	@Override
	public void dealLogicAfterInitView() {
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication))
					xListView.stopRefresh();
				else {
					// Refresh starts over at page 0, and flag 101 makes the reply replace the list
					// instead of extending it.
					currentPage = 0;
					xListViewFlag = 101;
					getActiviterSignList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication))
					xListView.stopLoadMore();
				else {
					// Load more asks for the next page and marks the reply with flag 102, so it is
					// appended; the page advances once it has arrived.
					xListViewFlag = 102;
					getActiviterSignList();
				}

			}
		});

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				// List positions are one ahead of adapter indexes, so position 0 and anything past
				// the item count are ignored; position 3 opens item 2.
				if (position > 0 && position <= count) {
					ActiviterDetail detail = (ActiviterDetail) adapter.getItem(position - 1);
					Bundle bundle = new Bundle();
					bundle.putInt("uid", detail.uid);
					bundle.putString("userid", detail.mobile);
					ActivitySkipUtil.skip(ActiviterSignActivity.this, PersonalActivity.class, bundle);
				}
			}
		});
		getActiviterSignList();
	}

	@Override
	public void onClickEvent(View v) {

	}

	private void getActiviterSignList() {
		// With flag 102 the next page is requested, e.g. currentPage 2 asks for page 3.
		// currentPage only moves when the reply arrives, so a failed load-more asks for the same
		// page again.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getActiviterSignList(aid, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<ActiviterSignListResponse>(this) {

			@Override
			protected void complete(ActiviterSignListResponse result) {
				currentPage = page;
				if (xListViewFlag == 100)
					bmList = result.bmList;
				else if (xListViewFlag == 101)
					bmList = result.bmList;
				else if (xListViewFlag == 102)
					bmList.addAll(result.bmList);
				adapter.setList(bmList);
				adapter.notifyDataSetChanged();
				// A page shorter than the page size of 10 means nothing is left, so load-more is
				// disabled: 7 results turn it off, 10 keep it on.
				if (result.bmList.size() < 10)
					xListView.setPullLoadEnable(false);
				else
					xListView.setPullLoadEnable(true);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				// Stops whichever animation the flag says started this request; other flag values
				// stop neither.
				if (xListViewFlag == 101)
					xListView.stopRefresh();
				else if (xListViewFlag == 102)
					xListView.stopLoadMore();
			}
		});
	}
}
