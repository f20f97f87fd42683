/*
 * Shows the comments for the goods id passed as "sid", ten per page, in an XListView with
 * pull-to-refresh and load-more. Tapping a comment opens PersonalActivity for its author. Paging
 * works like the other list screens: xListViewFlag picks first load, refresh or append, and
 * currentPage is committed only when a response arrives. Each fetch shows a progress dialog, which
 * closeLoading dismisses.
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
import com.brameria.intelligentCommunity.nearby.adapter.GoodsDetailEvalutionAdapter;
import com.brameria.intelligentCommunity.nearby.bean.CommentList;
import com.brameria.intelligentCommunity.nearby.response.GoodsCommentListResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 商品评价
 * 
 */
public class GoodsCommentListActivity extends BaseActivity {
	private int sid;
	private XListView xlistview;
	private GoodsDetailEvalutionAdapter adapter;

	protected List<CommentList> mList;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_goodscommentlist);
		Bundle extras = getIntent().getExtras();
		// Without extras sid stays 0, and that value is still sent in the request.
		if (extras != null) {
			sid = extras.getInt("sid");
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("评 价");
	}

	@Override
	public void initView() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		adapter = new GoodsDetailEvalutionAdapter(this);
		xlistview.setAdapter(adapter);
		// Load-more stays off until a full page of 10 arrives in complete.
		xlistview.setPullLoadEnable(false);

		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopRefresh();
					return;
				}
				currentPage = 0;
				xListViewFlag = 101;
				getCommentList();
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopLoadMore();
					return;
				}
				xListViewFlag = 102;
				getCommentList();
			}
		});
		// The first page is requested here, right after the list and its listener are set up.
		getCommentList();
	}

	@Override
	public void dealLogicAfterInitView() {
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				// Position 0 is not a data row, so the comment index is position - 1.
				if (position > 0 && position <= count) {
					CommentList comment = (CommentList) adapter.getItem(position - 1);
					Bundle bundle = new Bundle();
					bundle.putInt("uid", comment.uid);
					// The commenter's mobile number is passed under the key "userid".
					bundle.putString("userid", comment.mobile);
					ActivitySkipUtil.skip(GoodsCommentListActivity.this, PersonalActivity.class, bundle);
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {

	}

	private void getCommentList() {
		showProgressDialog();
		// Load-more asks for currentPage + 1; every other mode asks for currentPage itself.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getGoodsCommentList(sid, page, 10);
		getNetWorkData(request, new AbstractOnCompleteListener<GoodsCommentListResponse>(this) {

			@Override
			protected void complete(GoodsCommentListResponse result) {
				currentPage = page;
				if (xListViewFlag == 100) {
					mList = result.shopComments;
				} else if (xListViewFlag == 101) {
					mList = result.shopComments;
				} else if (xListViewFlag == 102) {
					mList.addAll(result.shopComments);
				}
				// setList is called for every result, empty ones included.
				adapter.setList(mList);
				if (result.shopComments.size() < 10) {
					xlistview.setPullLoadEnable(false);
				} else {
					xlistview.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				if (xListViewFlag == 101) {
					xlistview.stopRefresh();
				} else if (xListViewFlag == 102) {
					xlistview.stopLoadMore();
				}
				// Called for each request, so the dialog shown in getCommentList is dismissed here
				// whichever mode ran.
				dismissProgressDialog();
			}
		});
	}
}
