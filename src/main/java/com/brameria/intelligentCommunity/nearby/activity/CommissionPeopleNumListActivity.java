/*
 * Lists the people behind one of three counts, ten per page, with pull-to-refresh and load-more.
 * The tabs tv_one, tv_two and tv_three select flag 1, 2 or 3. The starting flag comes from the
 * "fromFlag" extra. Each tab tap recolours the tabs, stores the new flag in fromFlag and reloads
 * from page 0, so later refresh and load-more calls stay on that tab. getPeopleNumList does every
 * load; its listener reads xListViewFlag to choose replace or append and which pull animation to
 * stop, and fills the header label and count from the response. Tapping a row opens that person's
 * detail list.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.CommissionPeopleNumAdapter;
import com.brameria.intelligentCommunity.nearby.bean.UserNumList;
import com.brameria.intelligentCommunity.nearby.response.PeopleNumResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 力推佣金，三个显示人数列表
 */
public class CommissionPeopleNumListActivity extends BaseActivity {

	private TextView tv_one,tv_two,tv_three;
	private XListView xListView;
	private CommissionPeopleNumAdapter adapter;
	/**
	 * Current tab, 1 to 3. It is first read from the intent extras, which must be present:
	 * getExtras returns null without them.
	 */
	private int fromFlag ;
	/**
	 * All rows shown; flag 100 and 101 loads replace it, and flag 102 loads append to it.
	 */
	protected List<UserNumList> vUserList;
	/**
	 * Header label and count, filled per tab when a response arrives.
	 */
	private TextView tv_unit,tv_num;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_peoplenum_list);
		fromFlag= getIntent().getExtras().getInt("fromFlag");
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		adapter = new CommissionPeopleNumAdapter(this);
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
		
		xListView.setXListViewListener(new XListView.IXListViewListener(){

		@Override
		public void onRefresh() {
			if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
				xListView.stopRefresh();
			}else {
				// Restart from page 0; flag 101 makes the response replace the list.
				currentPage = 0;
				xListViewFlag = 101;
				getPeopleNumList(fromFlag);
			}
		}

		@Override
		public void onLoadMore() {
			if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
				xListView.stopLoadMore();
			}else {
				// currentPage is not advanced here; getPeopleNumList asks for currentPage + 1 and
				// commits it only on success.
				xListViewFlag = 102;
				getPeopleNumList(fromFlag);
			}
		}});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: with 10 rows loaded, positions 1 to 10 map to adapter rows 0 to 9. Any
				// position past count, such as a footer, is ignored.
				int count = adapter.getCount();
				// position 0 is the list header
				if (position>0&&position<=count) {
					UserNumList item = (UserNumList) adapter.getItem(position-1);
					Bundle bundle = new Bundle();
					bundle.putInt("uid",item.vuid);
					bundle.putString("title", item.vname);
					bundle.putInt("type", item.type);
					ActivitySkipUtil.skip(CommissionPeopleNumListActivity.this, PeopleDetailListActivity.class, bundle);
				}
			}
		});
		// First load, for the tab given by the extra.
		getPeopleNumList(fromFlag);
		
	}

	@Override
	public void dealLogicAfterInitView() {
		// Highlights the tab that matches the starting flag; a value outside 1 to 3 leaves all
		// three tabs in their layout colours.
		if (fromFlag == 1) {
			tv_one.setTextColor(this.getResources().getColor(R.color.common_red_color_pressed));
			tv_two.setTextColor(this.getResources().getColor(R.color.text_color3));
			tv_three.setTextColor(this.getResources().getColor(R.color.text_color3));
		}else if (fromFlag == 2) {
			tv_one.setTextColor(this.getResources().getColor(R.color.text_color3));
			tv_two.setTextColor(this.getResources().getColor(R.color.common_red_color_pressed));
			tv_three.setTextColor(this.getResources().getColor(R.color.text_color3));
		}else if (fromFlag == 3) {
			tv_one.setTextColor(this.getResources().getColor(R.color.text_color3));
			tv_two.setTextColor(this.getResources().getColor(R.color.text_color3));
			tv_three.setTextColor(this.getResources().getColor(R.color.common_red_color_pressed));
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.tv_one:
			tv_one.setTextColor(this.getResources().getColor(R.color.common_red_color_pressed));
			tv_two.setTextColor(this.getResources().getColor(R.color.text_color3));
			tv_three.setTextColor(this.getResources().getColor(R.color.text_color3));
			// On a tab change, xListViewFlag 100 makes the response replace the list instead of
			// appending to it.
			fromFlag =1;
			currentPage = 0;
			xListViewFlag = 100;
			getPeopleNumList(fromFlag);
			
			break;
			
		case R.id.tv_two:
			tv_one.setTextColor(this.getResources().getColor(R.color.text_color3));
			tv_two.setTextColor(this.getResources().getColor(R.color.common_red_color_pressed));
			tv_three.setTextColor(this.getResources().getColor(R.color.text_color3));
			fromFlag =2;
			currentPage = 0;
			xListViewFlag = 100;
			getPeopleNumList(fromFlag);
			
			
			break;
		case R.id.tv_three:
			tv_one.setTextColor(this.getResources().getColor(R.color.text_color3));
			tv_two.setTextColor(this.getResources().getColor(R.color.text_color3));
			tv_three.setTextColor(this.getResources().getColor(R.color.common_red_color_pressed));
			fromFlag =3;
			currentPage = 0;
			xListViewFlag = 100;
			getPeopleNumList(fromFlag);
			
			break;

		default:
			break;
		}
		
	}
	
	private void getPeopleNumList(final int flag) {
		// Example: currentPage 2 with flag 102 requests page 3. Any other flag requests
		// currentPage, which tab taps and refresh have already reset to 0.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// flag is captured as final, so a response arriving after another tap still labels the
		// header for the tab it was requested for.
		Request request = RequestMaker.getInstance().getCommPeopleNumList(SoftApplication.softApplication.getUserInfo().uid, flag, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<PeopleNumResponse>(CommissionPeopleNumListActivity.this) {
			@Override
			protected void complete(PeopleNumResponse result) {
				currentPage = page;
				if (xListViewFlag == 100) {
					vUserList = result.vUserList;
				} else if (xListViewFlag == 101) {
					vUserList = result.vUserList;
				} else if (xListViewFlag == 102) {
					// vUserList must already hold an earlier page here.
					vUserList.addAll(result.vUserList);
				}
				// Count for the header; flags 1 and 2 show it with the 人 unit and flag 3 with 次.
				int rcount = result.rcount;
				if (flag ==1) {
					tv_unit.setText("本月新增人数：");
					tv_num.setText(rcount+"人");
				}else if (flag==2) {
					tv_unit.setText("本区总入驻人数：");
					tv_num.setText(rcount+"人");
				}else if (flag ==3) {
					tv_unit.setText("本区总浏览数为：");
					tv_num.setText(rcount+"次");
				}
				adapter.setList(vUserList);
				adapter.notifyDataSetChanged();
				// Fewer than 10 rows marks the last page, so load-more is switched off; a full
				// page turns it back on.
				if (result.vUserList.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				// Only refresh and load-more start a pull animation, so flag 100 loads have
				// nothing to stop.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}
		});
	}

}
