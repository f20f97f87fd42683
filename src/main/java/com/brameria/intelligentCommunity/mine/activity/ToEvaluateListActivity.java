/*
 * Lists the goods of one order that still await evaluation, ten per page, in an XListView. The
 * intent's type and orderid go with every getGoodsEvaluateList request. The inherited
 * xListViewFlag decides whether a result replaces the list (100 after an evaluation, 101 on pull
 * refresh) or is appended (102 on load more). Tapping an item opens SpecialEvaluationActivity for
 * a result, and a successful return reloads page 0. Once a response leaves the list empty, leaving
 * reports RESULT_OK to the caller.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.adapter.ToEvaluateAdapter;
import com.brameria.intelligentCommunity.mine.bean.EvaluateGoodsList;
import com.brameria.intelligentCommunity.mine.response.EvaluateGoodsListResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 待评价 --评价详情界面
 * 
 */
public class ToEvaluateListActivity extends BaseActivity {

	private XListView xListView;
	private ToEvaluateAdapter adapter;
	private ImageView iv_header_back;
	private TextView title;
	/**
	 * Set when a response leaves the list empty and never cleared here. It makes both back paths
	 * return RESULT_OK.
	 */
	private boolean refresh = false;

	private int type;
	private int orderid;
	private List<EvaluateGoodsList> mList;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_toevaluate);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getInt("type");
			orderid = bundle.getInt("orderid");
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("评价");
		iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		iv_header_back.setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.xlistview);
		// Load more stays off until a full page of 10 arrives.
		xListView.setPullLoadEnable(false);
		adapter = new ToEvaluateAdapter(this);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
					return;
				}
				// Pull refresh restarts from page 0 and replaces the list.
				currentPage = 0;
				xListViewFlag = 101;
				getGoodsEvaluateList();
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
					return;
				}
				// Pages count from 0. The next page is requested and the page is advanced once it arrives.
				xListViewFlag = 102;
				getGoodsEvaluateList();
			}
		});
		// For this first load, complete changes mList only if xListViewFlag is 100, 101 or 102.
		getGoodsEvaluateList();
	}

	@Override
	public void dealLogicAfterInitView() {

		adapter.setOnEvaClickListener(new ToEvaluateAdapter.OnEvaClickListener() {
			@Override
			public void onEvaClick(EvaluateGoodsList evaluateGoods) {
				Bundle bundle = new Bundle();
				bundle.putString("pid", evaluateGoods.id);
				bundle.putString("orderid", evaluateGoods.orderid);
				bundle.putString("color", evaluateGoods.color);
				// Request code 666 ties the evaluation result back to onActivityResult.
				ActivitySkipUtil.skipForResult(ToEvaluateListActivity.this, SpecialEvaluationActivity.class, bundle, 666);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful evaluation, the list reloads from page 0 with flag 100 so it reflects
		// the new state. It is also scrolled near the top.
		if (requestCode == 666 && resultCode == RESULT_OK) {
			xListViewFlag = 100;
			currentPage = 0;
			xListView.setSelection(1);
			getGoodsEvaluateList();
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
			if (refresh) {
				this.setResult(RESULT_OK);
				finish();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 点击返回键的时候
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Handles and consumes only the first key-down of BACK, matching the header back button.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			if (refresh) {
				this.setResult(RESULT_OK);
				finish();
			} else {
				finish();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private void getGoodsEvaluateList() {
		showProgressDialog();
		// Load more requests currentPage + 1, for example page 2 while currentPage is 1; other
		// flags request currentPage itself.
		Request request = RequestMaker.getInstance().getGoodsEvaluateList(type, orderid, 10, xListViewFlag == 102 ? currentPage + 1 : currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<EvaluateGoodsListResponse>(this) {
			@Override
			protected void complete(EvaluateGoodsListResponse result) {
				if(xListViewFlag == 100){
					mList = result.goodsList;
				}else if(xListViewFlag == 101){
					mList = result.goodsList;
				}else if(xListViewFlag == 102){
					// Advancing only on success means a load more that gets no result asks for the
					// same page again.
					currentPage++;
					mList.addAll(result.goodsList);
				}
				
				if (mList == null || mList.size() <= 0) {
					refresh = true;
				} 
				adapter.setList(mList);
				adapter.notifyDataSetChanged();
				// A short page, such as 7 of 10, disables load more. Exactly 10 keeps it on, even
				// if nothing follows.
				if(result.goodsList.size() < 10){
					xListView.setPullLoadEnable(false);
				}else{
					xListView.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				// Stops only the animation the current gesture started. Flag 100 has none, so it
				// just closes the dialog.
				if(xListViewFlag == 101){
					xListView.stopRefresh();
				}else if(xListViewFlag == 102){
					xListView.stopLoadMore();
				}
				dismissProgressDialog();
			}

		});
	}
}
