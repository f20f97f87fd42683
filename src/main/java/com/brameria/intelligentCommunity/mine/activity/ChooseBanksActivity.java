/*
 * Shows the user's bank cards in a pull-to-refresh list, with a static header and a footer button
 * that opens AddBanksActivity. Cards are fetched by the cached user's uid each time the activity
 * resumes, so returning from the add screen reloads the list. A pull refresh fetches again as
 * well.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.view.View;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.adapter.AddBankCardAdapter;
import com.brameria.intelligentCommunity.mine.bean.AddBankCard;
import com.brameria.intelligentCommunity.mine.response.AddBankCardResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class ChooseBanksActivity extends BaseActivity {

	private AddBankCardAdapter adapter;
	protected List<AddBankCard> list;
	private XListView xlistview;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_choosebanks);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("银行卡");
	}

	@Override
	public void initView() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		// The list is not paged, so load-more is turned off.
		xlistview.setPullLoadEnable(false);
		View hearview = getLayoutInflater().inflate(R.layout.header_bankcard, null);
		xlistview.addHeaderView(hearview);
		View footview = getLayoutInflater().inflate(R.layout.footer_bankcard, null);
		footview.findViewById(R.id.tv_addbankcard).setOnClickListener(this);
		xlistview.addFooterView(footview);
		adapter = new AddBankCardAdapter(this);
		xlistview.setAdapter(adapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// With no network, the refresh spinner is stopped and nothing is requested.
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopRefresh();
				} else {
					// currentPage and xListViewFlag come from BaseActivity. Flag 101 marks a
					// refresh, so closeLoading knows to stop the refresh header.
					currentPage = 0;
					xListViewFlag = 101;
					getBankCards();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopLoadMore();
				} else {
					currentPage++;
					xListViewFlag = 102;
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and on every return to this screen, so new cards appear without a
		// manual refresh.
		getBankCards();
	}

	private void getBankCards() {
		Request request = RequestMaker.getInstance().getBankCards(SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<AddBankCardResponse>(this) {

			@Override
			protected void complete(AddBankCardResponse result) {
				// The whole list is replaced by the response; nothing is appended.
				list = result.rgeList;
				adapter.setList(list);
			}

			@Override
			protected void closeLoading() {
				// Only the refresh header is stopped. Once the flag has become 101, later
				// resume-driven fetches also call stopRefresh.
				if (xListViewFlag == 101)
					xlistview.stopRefresh();
			}
		});

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.tv_addbankcard:
			ActivitySkipUtil.skip(this, AddBanksActivity.class);
			break;

		default:
			break;
		}

	}

}
