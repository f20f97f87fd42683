/*
 * Shows the neighbourhood-help screen with a floating publish button that opens
 * PublishNeighelpActivity. Each time the screen resumes, getHelpState asks the server for the
 * user's help state and stores isService and status in fields. The activity is also the list's
 * scroll listener, and it hides the publish button while the list is dragged or flung. It shows
 * the button again once scrolling stops.
 */
package com.brameria.intelligentCommunity.square.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.square.adapter.HelpForNeighborhoodAdapter;
import com.brameria.intelligentCommunity.square.bean.NeighborhoodService;
import com.brameria.intelligentCommunity.square.response.NeighborhoodServiceResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

/**
 * 邻里帮
 */
public class HelpForNeighborhoodActivity extends BaseActivity implements AbsListView.OnScrollListener {

	/**
	 * Set from the server response on each resume, so it reflects the last completed getHelpState
	 * call.
	 */
	protected int isService;
	protected int status;
	private ImageButton iv_publish;
	private XListView xlistview;
	private HelpForNeighborhoodAdapter adapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_add_square);
		((CommonTitleBar) findViewById(R.id.titleBar)).setTitle("邻里帮");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		iv_publish = (ImageButton) findViewById(R.id.iv_publish);
		// The activity handles the click itself, and onClickEvent routes it by view id.
		iv_publish.setOnClickListener(this);
		// Load-more is switched off, and nothing here turns it back on.
		xlistview.setPullLoadEnable(false);
		// Scroll states arrive in onScrollStateChanged, which toggles the publish button.
		xlistview.setOnScrollListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the stored state is fetched again after returning from the
		// publish screen.
		getHelpState();
		super.onResume();
	}

	/**
	 * 获取帮助状态
	 */
	private void getHelpState() {
		Request request = RequestMaker.getInstance().getHelpState(
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<NeighborhoodServiceResponse>(this) {

			@Override
			protected void complete(NeighborhoodServiceResponse result) {
				// Both fields are read from resultdata, so a response without it cannot be applied
				// here.
				NeighborhoodService resultdata = result.resultdata;
				isService = resultdata.isService;
				status = resultdata.status;
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_publish:
			ActivitySkipUtil.skip(this, PublishNeighelpActivity.class);
			break;

		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This guards against scroll events that arrive before initView has found the button.
		if (iv_publish != null) {
			// Any touch scroll or fling hides the button, and it reappears only in the idle state.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				iv_publish.setVisibility(View.GONE);
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				iv_publish.setVisibility(View.VISIBLE);
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				iv_publish.setVisibility(View.GONE);
			}
		}
	}

}
