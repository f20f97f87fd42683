/*
 * Lists income records of one type and one time range, ten per page, with pull-to-refresh and
 * load-more. Type, range and a precomputed total arrive as intent extras. The title is chosen from
 * the type and range, and then the first page is requested. xListViewFlag from BaseActivity
 * decides whether a response replaces the list or is appended to it. The total, labelled by type,
 * is shown each time a page arrives.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.adapter.ClassifiedIncomeAdapter;
import com.brameria.intelligentCommunity.mine.bean.InComeListBean;
import com.brameria.intelligentCommunity.mine.response.InComeResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class ClassifiedIncomeActivity extends BaseActivity {
	private XListView xlistview;
	private ClassifiedIncomeAdapter adapter;
	private TextView tv_zhongshouru;
	protected List<InComeListBean> incomelist;
	private int type;// 收入类型(1订单收入,2平台奖励,3利润分成,4推荐收入)
	private int popState;// 时间范围(1本周,2全部,3今日)
	private CommonTitleBar titleBar;
	protected double totalPrice;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_classifiedincome);
		// With no extras, type and popState stay 0. No title is set, and requests carry 0 for
		// both.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			type = extras.getInt("type");
			popState = extras.getInt("popState");
			totalPrice = extras.getDouble("totalPrice");
		}
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		tv_zhongshouru = (TextView) findViewById(R.id.tv_zhongshouru);
		titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load-more starts off and is turned on only after a full page of 10 arrives.
		xlistview.setPullLoadEnable(false);
		adapter = new ClassifiedIncomeAdapter(this);
		xlistview.setAdapter(adapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopRefresh();
				} else {
					// A refresh goes back to page 0 and flags a replace.
					currentPage = 0;
					xListViewFlag = 101;
					getIncomeDetails();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopLoadMore();
				} else {
					// Flag 102 makes getIncomeDetails request currentPage + 1 and append the rows.
					xListViewFlag = 102;
					getIncomeDetails();
				}
			}
		});

	}

	@Override
	public void dealLogicAfterInitView() {
		// Type 4 shows the same title for every range. A popState outside 1 to 3, or a type
		// outside 1 to 4, leaves the title unset.
		switch (type) {
		case 1:
			if (popState == 1) {
				titleBar.setTitle("本周订单收入");
			} else if (popState == 2) {
				titleBar.setTitle("全部订单收入");
			} else if (popState == 3) {
				titleBar.setTitle("今日订单收入");
			}
			break;
		case 2:
			if (popState == 1) {
				titleBar.setTitle("本周平台奖励");
			} else if (popState == 2) {
				titleBar.setTitle("全部平台奖励");
			} else if (popState == 3) {
				titleBar.setTitle("今日平台奖励");
			}
			break;
		case 3:
			if (popState == 1) {
				titleBar.setTitle("本周分成");
			} else if (popState == 2) {
				titleBar.setTitle("全部分成");
			} else if (popState == 3) {
				titleBar.setTitle("今日分成");
			}
			break;
		case 4:
			if (popState == 1) {
				titleBar.setTitle("推荐收入");
			} else if (popState == 2) {
				titleBar.setTitle("推荐收入");
			} else if (popState == 3) {
				titleBar.setTitle("推荐收入");
			}
			break;
		default:
			break;
		}
		// The first load uses whatever xListViewFlag BaseActivity starts with. Flags 100 and 101
		// both replace the list.
		getIncomeDetails();
	}

	@Override
	public void onClickEvent(View view) {

	}

	private void getIncomeDetails() {
		showProgressDialog("正在获取数据");
		// Requests pages of 10 rows at index currentPage, which refresh resets to 0. Load more asks
		// for the next page; currentPage only moves once that page has arrived.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// Sends uid, popState, type, a page size of 10 and the page index.
		Request request = RequestMaker.getInstance().getIncomeDetails(SoftApplication.softApplication.getUserInfo().uid, popState, type, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<InComeResponse>(this) {

			@Override
			protected void complete(InComeResponse result) {
				currentPage = page;
				// For example, page 0 returns 10 rows. Load-more then fetches page 1, which
				// returns 4 rows: the list grows to 14, currentPage becomes 1 and load-more is
				// switched off.
				if (xListViewFlag == 100) {
					incomelist = result.incomelist;
				} else if (xListViewFlag == 101) {
					incomelist = result.incomelist;
				} else if (xListViewFlag == 102) {
					// Appending requires incomelist to exist already from an earlier replace.
					incomelist.addAll(result.incomelist);
				}
				adapter.setList(incomelist);
				// Fewer rows than the page size is taken as the last page.
				if (result.incomelist.size() < 10) {
					xlistview.setPullLoadEnable(false);
				} else {
					xlistview.setPullLoadEnable(true);
				}
				// A negative total leaves the header text unchanged.
				if (totalPrice >= 0) {
					switch (type) {
					case 1:
						tv_zhongshouru.setText("订单收入（元）："+totalPrice);
						break;
					case 2:
						tv_zhongshouru.setText("平台奖励（元）："+totalPrice);
						break;
					case 3:
						tv_zhongshouru.setText("利润分成（元）："+totalPrice);
						break;
					case 4:
						tv_zhongshouru.setText("推荐收入（元）："+totalPrice);
						break;
					default:
						break;
					}
				}
			}

			@Override
			protected void closeLoading() {
				// Stops whichever spinner started the request. The progress dialog is closed in
				// every case.
				if (xListViewFlag == 101) {
					xlistview.stopRefresh();
				} else if (xListViewFlag == 102) {
					xlistview.stopLoadMore();
				}
				dismissProgressDialog();
			}
		});
	}

}
