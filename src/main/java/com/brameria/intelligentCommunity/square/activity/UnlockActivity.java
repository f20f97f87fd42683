/*
 * Shows a paged list of SquareService entries for the user's village in an XListView backed by
 * UnlockAdapter. After the view is built, getUnlockList fetches a page. Pull-to-refresh reloads
 * from page 0, load-more asks for the next page, and a praise tap from the adapter sends a request
 * and then reloads from page 0. The inherited fields currentPage and xListViewFlag are shared by
 * these paths: the flag decides whether a result replaces or extends the list and which XListView
 * animation to stop, so it must be set before each fetch starts.
 */
package com.brameria.intelligentCommunity.square.activity;

import android.view.View;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.square.adapter.UnlockAdapter;
import com.brameria.intelligentCommunity.square.bean.SquareService;
import com.brameria.intelligentCommunity.square.response.SquareServiceResponse;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class UnlockActivity extends BaseActivity {

	/**
	 * Holds the rows shown; it is replaced by a refresh result and appended to by a load-more
	 * result.
	 */
	protected List<SquareService> list;
	private UnlockAdapter adapter;

	private XListView xlistview;
	/**
	 * Stays true until the first onResume, so only fetches started before then show the progress
	 * dialog.
	 */
	private boolean isFirst = true;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_sqareservice);
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("开锁");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {

		xlistview = (XListView) findViewById(R.id.xlistview);

		adapter = new UnlockAdapter(this);
		xlistview.setAdapter(adapter);

		xlistview.setPullLoadEnable(false);

		adapter.setPraiseClickListener(new UnlockAdapter.OnPraiseClickListener() {

			@Override
			public void OnPraiseClick(SquareService squareService) {
				setPraise(squareService);
			}
		});

		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Without a network the gesture is ended at once and no request is sent.
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopRefresh();
				} else {
					currentPage = 0;
					xListViewFlag = 101;
					getUnlockList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopLoadMore();
				} else {
					xListViewFlag = 102;
					getUnlockList();
				}
			}

		});

	}

	protected void setPraise(SquareService squareService) {
		// The dialog text follows the current flag: 1 and 0 pick different messages, and any other
		// value shows no dialog.
		if (squareService.flag == 1) {
			showProgressDialog("取消赞");
		} else if (squareService.flag == 0) {
			showProgressDialog("赞一个");
		}
		Request request = RequestMaker.getInstance().setPraise(SoftApplication.softApplication.getUserInfo().uid, squareService.sid);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				// Reloads from page 0, so this row's flag and count come from the server again.
				currentPage = 0;
				xListViewFlag = 101;
				getUnlockList();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		getUnlockList();

	}

	@Override
	protected void onResume() {
		isFirst = false;
		super.onResume();
	}

	private void getUnlockList() {

		if (isFirst) {
			showProgressDialog();
		}

		// Load-more asks for the page after the last one that succeeded; e.g. with currentPage 2
		// it requests 3, while refresh requests currentPage itself.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getUnlockList(SoftApplication.softApplication.getMyVillage().vid, 1, SoftApplication.softApplication.getUserInfo().uid,
				10, page);

		getNetWorkData(request, new AbstractOnCompleteListener<SquareServiceResponse>(this) {

			@Override
			protected void complete(SquareServiceResponse result) {
				// currentPage only moves on success, so a failed load-more for page 3 leaves it at
				// 2 and the next attempt asks for 3 again.
				currentPage = page;
				if (xListViewFlag == 100) {
					list = result.list;
				} else if (xListViewFlag == 101) {
					list = result.list;
				} else if (xListViewFlag == 102) {
					list.addAll(result.list);
				}
				adapter.setList(list);

				// A short page means the end was reached: 7 results turn load-more off, 10 turn it
				// on.
				if (result.list.size() < 10) {
					xlistview.setPullLoadEnable(false);
				} else {
					xlistview.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				// Stops the XListView animation that matches the fetch that ended; the dialog is
				// dismissed in every case.
				if (xListViewFlag == 101) {
					xlistview.stopRefresh();
				} else if (xListViewFlag == 102) {
					xlistview.stopLoadMore();
				}
				dismissProgressDialog();
			}

		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

}
