/*
 * Shows a paged list of user entries for one of three popularity categories, chosen by fromFlag
 * (1, 2 or 3), together with a tab row, a total count and a caption. Tab clicks, pull-to-refresh
 * and load-more all go through getPeopleNumList. It stamps each request with the current
 * xListViewFlag (100 tab switch, 101 refresh, 102 load more), and complete() then replaces or
 * extends userList to match. currentPage and xListViewFlag are inherited from BaseActivity and
 * shared by all three paths, and currentPage moves only when a response is accepted. Tapping a row
 * opens PersonalActivity for that user.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.activity.PersonalActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.PeopleNumAdapter;
import com.brameria.intelligentCommunity.nearby.bean.UserNumList;
import com.brameria.intelligentCommunity.nearby.response.PeopleNumResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 人气明细列表
 */
public class PeopleNumListActivity extends BaseActivity {

	private XListView xListView;
	private PeopleNumAdapter adapter;

	/**
	 * Rows shown by the adapter. A tab switch or refresh replaces the list and load-more appends
	 * to it, so load-more relies on an earlier page having filled it.
	 */
	protected List<UserNumList> userList;
	/**
	 * Category now shown, 1 to 3, defaulting to 1 when the intent has no fromFlag extra. Responses
	 * whose category no longer matches this field are discarded.
	 */
	private int fromFlag;
	private TextView tv_unit;
	private TextView tv_num;
	private TextView tv_one;
	private TextView tv_two;
	private TextView tv_three;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_peoplenum_list);
		fromFlag = getIntent().getExtras().getInt("fromFlag", 1);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		adapter = new PeopleNumAdapter(this);
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.xlistview);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_one.setOnClickListener(this);
		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_two.setOnClickListener(this);
		tv_three = (TextView) findViewById(R.id.tv_three);
		tv_three.setOnClickListener(this);
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);

		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
					return;
				} else {
					// Refresh restarts at page 0, because getPeopleNumList requests currentPage
					// unchanged for flag 101.
					currentPage = 0;
					xListViewFlag = 101;
					getPeopleNumList(fromFlag);
				}

			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
					return;
				} else {
					// Asks for the next page. Flag 102 makes complete() append to the current list
					// and makes closeLoading() stop the load-more footer.
					xListViewFlag = 102;
					getPeopleNumList(fromFlag);
				}

			}
		});

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 位置0为列表头，数据项从1开始
				int count = adapter.getCount();
				// Only data rows respond to taps. With 5 rows, positions 1 to 5 map to adapter
				// items 0 to 4, and the header at 0 or anything at 6 is ignored.
				if (position > 0 && position <= count) {
					UserNumList detail = (UserNumList) adapter
							.getItem(position - 1);
					Bundle bundle = new Bundle();
					// PersonalActivity receives the user's ruid as uid and the mobile number as
					// userid.
					bundle.putInt("uid", detail.ruid);
					bundle.putString("userid", detail.mobile);
					ActivitySkipUtil.skip(PeopleNumListActivity.this,
							PersonalActivity.class, bundle);
				}

			}
		});

		// Initial load for the category from the intent, using whatever flag and page the base
		// class holds at this point.
		getPeopleNumList(fromFlag);

	}

	@Override
	public void dealLogicAfterInitView() {

		// Highlights the tab for the starting category. A fromFlag outside 1 to 3 leaves every tab
		// at its layout colour.
		if (fromFlag == 1) {
			tv_one.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			tv_two.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_three.setTextColor(getResources().getColor(
					R.color.text_color1));
		} else if (fromFlag == 2) {
			tv_one.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_two.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			tv_three.setTextColor(getResources().getColor(
					R.color.text_color1));
		} else if (fromFlag == 3) {
			tv_one.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_two.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_three.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
		}

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.tv_one:
			tv_one.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			tv_two.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_three.setTextColor(getResources().getColor(
					R.color.text_color1));
			// A tab switch resets to page 0 and uses flag 100, so complete() replaces the list
			// instead of appending to it.
			fromFlag = 1;
			currentPage = 0;
			xListViewFlag = 100;
			getPeopleNumList(fromFlag);
			break;
		case R.id.tv_two:
			tv_one.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_two.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			tv_three.setTextColor(getResources().getColor(
					R.color.text_color1));
			fromFlag = 2;
			currentPage = 0;
			xListViewFlag = 100;
			getPeopleNumList(fromFlag);
			break;
		case R.id.tv_three:
			tv_one.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_two.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_three.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			fromFlag = 3;
			currentPage = 0;
			xListViewFlag = 100;
			getPeopleNumList(fromFlag);
			break;
		}
	}

	/**
	 * 获取人气明细
	 */
	private void getPeopleNumList(final int fromFlag) {
		// Load-more asks for the page after the last accepted one, and every other request asks
		// for currentPage itself. Example: after the first page currentPage is 0, so load-more
		// requests page 1; once that arrives currentPage becomes 1 and the next load-more asks for
		// page 2.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// Requests 10 entries per page for the logged-in user's uid and the given category.
		Request request = RequestMaker.getInstance().getPeopleNumList(
				SoftApplication.softApplication.getUserInfo().uid, fromFlag, 10,
				page);
		// Captured now because another tap or gesture may change xListViewFlag before this
		// response arrives.
		final int requestFlag = xListViewFlag;
		getNetWorkData(request, new AbstractOnCompleteListener<PeopleNumResponse>(
				this) {

			@Override
			protected void complete(PeopleNumResponse response) {

				// The parameter holds the category this request was made for, and the field holds
				// the tab selected now. If the user switched tabs in the meantime, the late
				// response is dropped so it can't overwrite the new tab's list or page.
				if (fromFlag != PeopleNumListActivity.this.fromFlag) {
					return;
				}
				// The page is committed only on an accepted response, so a request that never
				// reaches complete() leaves currentPage unchanged and the next attempt asks for
				// the same page.
				currentPage = page;
				if (requestFlag == 100) {
					userList = response.userList;
				} else if (requestFlag == 101) {
					userList = response.userList;
				} else if (requestFlag == 102) {
					userList.addAll(response.userList);
				}
				int rcount = response.rcount;
				// rcount is the category total reported by the server, not the number of rows
				// loaded so far.
				tv_num.setText(rcount + "");
				if (fromFlag == 1) {
					tv_unit.setText("本月新增人数：");
				} else if (fromFlag == 2) {
					tv_unit.setText("社区总入驻人数：");
				} else if (fromFlag == 3) {
					tv_unit.setText("社区总浏览数为：");
				}
				adapter.setList(userList);
				adapter.notifyDataSetChanged();
				// A short page means nothing more is left: 7 rows out of a page size of 10 turns
				// load-more off, while a full 10 keeps it on. The check uses this response's size,
				// not the combined list.
				if (response.userList.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}

			}

			@Override
			protected void closeLoading() {
				// Stops only the indicator that started this request; a tab switch (100) has
				// neither to stop. The progress dialog is dismissed in every case.
				if (requestFlag == 101) {
					xListView.stopRefresh();
				} else if (requestFlag == 102) {
					xListView.stopLoadMore();
				}
				dismissProgressDialog();
			}
		});
	}

}
