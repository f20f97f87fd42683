/*
 * Presents the village's type 4 square services in a pull-to-refresh list with paging of ten and a
 * praise toggle on each row. Refresh, load-more and a completed praise all end in getUnlockList,
 * steered by the shared currentPage and xListViewFlag. Mode 101 reloads from page 0 and replaces
 * the rows, and mode 102 requests the following page and appends it. The footer is shown only
 * while full pages keep arriving, and the first load before onResume also shows a blocking
 * progress dialog.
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

/**
 * 维修
 */
public class RepairAddActivity extends BaseActivity {

	/**
	 * Replaced by the server's list on a first load or refresh and appended to on load-more. The
	 * same instance is then given back to the adapter.
	 */
	protected List<SquareService> list;
	private XListView xlistview;
	/**
	 * Only loads begun before the first onResume show the progress dialog, because onResume clears
	 * this flag.
	 */
	private boolean isFirst = true;
	private UnlockAdapter adapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_sqareservice);
		((CommonTitleBar) findViewById(R.id.titleBar)).setTitle("维修");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		adapter = new UnlockAdapter(this);
		xlistview.setAdapter(adapter);
		// More data can be pulled only after a page of 10 rows has come back.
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
				// When the device has no network the pull is closed straight away and nothing is
				// requested.
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopRefresh();
				} else {
					// Page 0 plus mode 101 tells the callback to overwrite the rows and stop the
					// header.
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
					// Mode 102 asks for the next page, appends the result and stops the footer.
					xListViewFlag = 102;
					getUnlockList();
				}
			}
		});
	}

	/**
	 * 点赞
	 */
	protected void setPraise(SquareService squareService) {
		// A flag of 1 picks the unpraise message and 0 picks the praise message. Other values show
		// no dialog, though the request still goes out.
		if (squareService.flag == 1) {
			showProgressDialog("取消赞");
		} else if (squareService.flag == 0) {
			showProgressDialog("赞一个");
		}
		Request request = RequestMaker.getInstance().setPraise(SoftApplication.softApplication.getUserInfo().uid,
				squareService.sid);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				// After success the list is reloaded from the first page, so the praise state
				// shown comes from the server.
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
		// The initial request takes the page and mode the base class currently holds.
		getUnlockList();
	}

	@Override
	protected void onResume() {
		isFirst = false;
		super.onResume();
	}

	/**
	 * 获取列表数据
	 */
	private void getUnlockList() {
		if (isFirst) {
			showProgressDialog();
		}
		// Load-more requests currentPage + 1, and other modes request currentPage itself. For
		// example, from page 0 a load-more fetches page 1.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getUnlockList(
				SoftApplication.softApplication.getMyVillage().vid, 4,
				SoftApplication.softApplication.getUserInfo().uid, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<SquareServiceResponse>(this) {

			@Override
			protected void complete(SquareServiceResponse result) {
				// Only a completed response moves the counter, so an unfinished load-more retries
				// the same page.
				currentPage = page;
				if (xListViewFlag == 100) {
					list = result.list;
				} else if (xListViewFlag == 101) {
					list = result.list;
				} else if (xListViewFlag == 102) {
					list.addAll(result.list);
				}
				adapter.setList(list);
				// A page under 10 rows is treated as the end. For example, 3 rows switch the
				// footer off, and 10 rows switch it on.
				if (result.list.size() < 10) {
					xlistview.setPullLoadEnable(false);
				} else {
					xlistview.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				// Mode 100 stops neither the header nor the footer, and in every mode the dialog
				// is dismissed.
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
