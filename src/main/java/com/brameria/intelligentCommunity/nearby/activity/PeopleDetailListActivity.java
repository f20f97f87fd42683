/*
 * Lists users for a uid and one of three count types in a paged pull-to-refresh list, headed by
 * the total rcount that the server returns. The type extra picks the header label: 1 for new users
 * this month, 2 for total residents joined, 3 for total views in the area. getPeopleNumList runs
 * once from initView and again from the refresh and load-more gestures, which set the inherited
 * currentPage and xListViewFlag that choose the page and whether results replace or extend
 * userList. Tapping a user opens PersonalActivity with that user's ruid and mobile.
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
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class PeopleDetailListActivity extends BaseActivity
{
	private CommonTitleBar titleBar;
	private XListView xListView;
	private TextView tv_one, tv_two, tv_three, tv_unit, tv_num;
	private PeopleNumAdapter adapter;
	protected List<UserNumList> userList;
	private int uid;
	private int type;
	private String title;

	@Override
	public void onClickEvent(View v)
	{}

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.activity_peopledetail_list);
		Bundle bundle = getIntent().getExtras();
		// Falls back to type 1, uid 0 and the title 小区 when a key is absent; getExtras itself must
		// not be null.
		type = bundle.getInt("type",1);
		uid=bundle.getInt("uid",0);
		title=bundle.getString("title","小区");
	}

	@Override
	public void dealLogicBeforeInitView()
	{
		titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle(title);
	}

	@Override
	public void initView()
	{
		adapter = new PeopleNumAdapter(this);
		xListView = (XListView) findViewById(R.id.xlistview);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_num = (TextView) findViewById(R.id.tv_num);
		// Load-more stays off until a full page of ten arrives.
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				} else {
					// A refresh restarts at page 0 and sets flag 101 so the response replaces the
					// list.
					currentPage = 0;
					xListViewFlag = 101;
					getPeopleNumList(type);
				}
			}

			@Override
			public void onLoadMore()
			{
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
				} else {
					// Flag 102 makes getPeopleNumList request the next page and append it.
					xListViewFlag = 102;
					getPeopleNumList(type);
				}
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Adapter index is position - 1, so list position 1 opens adapter item 0;
				// positions past count are ignored as well.
				int count = adapter.getCount();
				// position 0 是列表头
				if (position <= 0 || position > count) {
					return;
				}
				UserNumList userlist = (UserNumList) adapter.getItem(position - 1);
				Bundle bundle = new Bundle();
				bundle.putInt("uid", userlist.ruid);
				// The mobile number is passed under the userid key.
				bundle.putString("userid", userlist.mobile);
				ActivitySkipUtil.skip(PeopleDetailListActivity.this, PersonalActivity.class, bundle);

			}
		});

		// First load, made with whatever flag and page the base class holds at this point.
		getPeopleNumList(type);
	}

	@Override
	public void dealLogicAfterInitView()
	{

	}

	private void getPeopleNumList(final int type) {
		// Example: with currentPage 1, flag 102 requests page 2, and any other flag requests page
		// 1 again.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getPeopleNumList(uid,type,10,page);
		getNetWorkData(request,
				new AbstractOnCompleteListener<PeopleNumResponse>(PeopleDetailListActivity.this) {

					@Override
					protected void complete(PeopleNumResponse result) {
						// currentPage advances only once a response is handled.
						currentPage = page;
						if (xListViewFlag == 100) {
							userList = result.userList;
						}else if (xListViewFlag == 101) {
							userList = result.userList;
						} else if (xListViewFlag == 102) {
							// Appends to the list from an earlier load, so userList must already
							// be set.
							userList.addAll(result.userList);
						}
						// rcount is the server's total, shown with the unit 人 for people or 次 for
						// views; a type outside 1 to 3 leaves both labels unchanged.
						int rcount = result.rcount;
						if (type == 1) {
							tv_unit.setText("本月新增人数：");
							tv_num.setText(rcount+"人");
						} else if (type == 2) {
							tv_unit.setText("总入驻人数：");
							tv_num.setText(rcount+"人");
						} else if (type == 3) {
							tv_unit.setText("本区总浏览数为：");
							tv_num.setText(rcount+"次");
						}
						adapter.setList(userList);
						adapter.notifyDataSetChanged();
						// A page shorter than ten ends paging; a full page keeps load-more on.
						if (result.userList.size() < 10) {
							xListView.setPullLoadEnable(false);
						} else {
							xListView.setPullLoadEnable(true);
						}
					}

					@Override
					protected void closeLoading() {
						// Stops only the indicator of the gesture that started the load.
						if (xListViewFlag == 101) {
							xListView.stopRefresh();
						} else if(xListViewFlag == 102){
							xListView.stopLoadMore();
						}
						dismissProgressDialog();
					}
				});
	}
}
