/*
 * Lists the logged-in user's auction reminders with pull-to-refresh and paging, and opens an
 * auction web page in AuctionActivity for a tapped reminder. setContentLayout first reads three
 * URL prefixes from the stored URL items, matched by item code. The item click appends query
 * parameters to one of those prefixes, chosen by the reminder's type, and passes the result under
 * "url". initView requests the first page itself, which is why dealLogicAfterInitView is empty.
 * Pages of 10 are fetched, and xListViewFlag decides whether a result replaces the list or extends
 * it.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.auction.activity.AuctionActivity;
import com.brameria.intelligentCommunity.message.adapter.AuctionRemindAdapter;
import com.brameria.intelligentCommunity.message.bean.AuctionReminderListBean;
import com.brameria.intelligentCommunity.message.response.AuctionReminderListResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class AuctionRemindActivity extends BaseActivity {

	private XListView xlistview;
	private AuctionRemindAdapter adapter;

	/**
	 * 接口用到的url
	 */
	private String  auctiondetail;
	/**
	 * If no stored item has the matching code, the field stays null, and string concatenation then
	 * begins the URL with "null".
	 */
	private String auctionhall;
	private String auctionorder;
	private List<AuctionReminderListBean> auctionRemind;
	

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_auction_remind);
		SharedPreUtil.initSharedPreference(this);
		// 域名拼接
		List<UrlItem> items = SharedPreUtil.getInstance().getUrlItem();
		// Every item is scanned, so a later item with the same code overwrites an earlier one.
		for (int i = 0; i < items.size(); i++) {
			UrlItem item = items.get(i);
			if (item.itemCode.equals("45")) {
				UrlItem url = items.get(i);
				auctiondetail = url.itemValue;
			} else if (item.itemCode.equals("47")) {
				UrlItem url = items.get(i);
				auctionhall = url.itemValue;
			} else if (item.itemCode.equals("51")) {
				UrlItem url = items.get(i);
				auctionorder = url.itemValue;
			}
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Found after setContentLayout has inflated the layout that contains it.
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("竞拍提醒");
	}

	@Override
	public void initView() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		xlistview.setPullLoadEnable(false);
		adapter = new AuctionRemindAdapter(this);
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				// Positions run one higher than adapter indexes, so position p maps to item p - 1
				// (position 1 gives item 0). Position 0 and any position past count are ignored.
				if (position > 0 && position <= count) {
					// 点击条目传递pid
					AuctionReminderListBean temp = (AuctionReminderListBean) adapter.getItem(position - 1);
					Bundle bundle = new Bundle();
					// Types 1 to 8 all open the auction hall page for the reminder's pid. Types 9,
					// 10 and 11 open the order page with type=4 and status 1, 2 and 3 in turn. Any
					// other type does nothing.
					switch (temp.type) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
						// 竞拍
						bundle.putString("url", auctionhall + "pid=" + temp.pid + "&uid="
								+ SoftApplication.softApplication.getUserInfo().uid + "&vid="
								+ SoftApplication.softApplication.getMyVillage().vid);
						ActivitySkipUtil.skip(AuctionRemindActivity.this, AuctionActivity.class, bundle);
						break;
					case 9:
						bundle.putString("url", auctionorder + "uid=" + SoftApplication.softApplication.getUserInfo().uid
								+ "&vid=" + SoftApplication.softApplication.getMyVillage().vid + "&type=4&status=1");
						ActivitySkipUtil.skip(AuctionRemindActivity.this, AuctionActivity.class, bundle);

						break;
					case 10:
						bundle.putString("url", auctionorder + "uid=" + SoftApplication.softApplication.getUserInfo().uid
								+ "&vid=" + SoftApplication.softApplication.getMyVillage().vid + "&type=4&status=2");
						ActivitySkipUtil.skip(AuctionRemindActivity.this, AuctionActivity.class, bundle);
						break;
					case 11:
						bundle.putString("url", auctionorder + "uid=" + SoftApplication.softApplication.getUserInfo().uid
								+ "&vid=" + SoftApplication.softApplication.getMyVillage().vid + "&type=4&status=3");
						ActivitySkipUtil.skip(AuctionRemindActivity.this, AuctionActivity.class, bundle);
						break;

					default:
						break;
					}

				}

			}
		});
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(AuctionRemindActivity.this)) {
					// Without a network, the refresh is stopped and pull-to-refresh stays
					// available for a later attempt.
					xlistview.setPullRefreshEnable(true);
					xlistview.stopRefresh();
				} else {
					// Resetting to page 0 with flag 101 makes complete() replace the list.
					currentPage = 0;
					xListViewFlag = 101;
					getReminderList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(AuctionRemindActivity.this)) {
					xlistview.stopLoadMore();
				} else {
					// currentPage is left unchanged here; getReminderList requests currentPage +
					// 1.
					xListViewFlag = 102;
					getReminderList();
				}
			}
		});
		getReminderList();
	}

	/**
	 * 请求消息列表
	 */
	private void getReminderList() {
		showProgressDialog();
		// Example: after a refresh currentPage is 0, so a load-more asks for page 1. Only the 102
		// branch of complete() records 1, so a load-more that does not complete asks for page 1
		// again.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getauctionReminderList(SoftApplication.softApplication.getUserInfo().uid, 10,
				page);
		getNetWorkData(request, new AbstractOnCompleteListener<AuctionReminderListResponse>(this) {
			@Override
			protected void complete(AuctionReminderListResponse result) {
				// Flags 100 and 101 replace the list; flag 102 appends to it.
				if (xListViewFlag == 100) {
					// 初始化
					auctionRemind = result.auctionRemind;
				} else if (xListViewFlag == 101) {
					// 下拉
					auctionRemind = result.auctionRemind;
				} else if (xListViewFlag == 102) {
					// 底拉
					currentPage = page;
					auctionRemind.addAll(result.auctionRemind);
				}
				// 为适配器设置数据
				adapter.setList(auctionRemind);
				// Called after setList so the list redraws with the replaced or extended data.
				adapter.notifyDataSetChanged();
				// 判断是否可以加载更多
				if (result.auctionRemind.size() < 10) {
					xlistview.setPullLoadEnable(false);
				} else {
					xlistview.setPullLoadEnable(true);
				}

			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				// Stops only the pull gesture that matches the flag; for any other flag only the
				// dialog is dismissed.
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
	public void onClickEvent(View view) {

	}
}
