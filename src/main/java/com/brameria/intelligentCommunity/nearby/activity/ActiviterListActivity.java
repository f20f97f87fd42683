/*
 * Lists the current user's community activities ten per page in a pull-to-refresh list, and opens
 * the detail screen from a tapped row or from the adapter's detail button. Every load goes through
 * getActiviterList. It reads the inherited xListViewFlag and currentPage to pick the page: a
 * refresh resets to page 0, and a load-more asks for the next page. Each response either replaces
 * or extends the activiters list, and load-more stays offered only while the last page came back
 * full.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.AllActivityAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Activiter;
import com.brameria.intelligentCommunity.nearby.response.ActiviterResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 社区活动列表：本小区的活动，每页10条，点一条进活动详情（可报名）
 */
public class ActiviterListActivity extends BaseActivity {

	private XListView xListView;
	private AllActivityAdapter adapter;
	/**
	 * Rows gathered across pages. It is null until the first response, and while it is null even a
	 * load-more response replaces the list instead of appending to it.
	 */
	private List<Activiter> activiters;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_activiter_sign);
	}

	@Override
	public void dealLogicBeforeInitView() {
		((CommonTitleBar) findViewById(R.id.titleBar)).setTitle("社区活动");
	}

	@Override
	public void initView() {
		xListView = (XListView) findViewById(R.id.xlistview);
		// Load-more stays off until a response shows a full page; see the size check in complete.
		xListView.setPullLoadEnable(false);
		adapter = new AllActivityAdapter(this);
		adapter.setDetailClickListener(new AllActivityAdapter.OnDetailClickListener() {
			@Override
			public void onDetailClick(Activiter activiter) {
				openDetail(activiter);
			}
		});
		xListView.setAdapter(adapter);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表头占一个位置
				if (position > 0 && position <= adapter.getCount()) {
					openDetail((Activiter) adapter.getItem(position - 1));
				}
			}
		});
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Without a network the spinner is stopped at once, no request is made and the
				// list keeps its rows.
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				} else {
					currentPage = 0;
					xListViewFlag = 101;
					getActiviterList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
				} else {
					// currentPage is not advanced here; getActiviterList asks for currentPage + 1
					// and stores it only on success.
					xListViewFlag = 102;
					getActiviterList();
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		getActiviterList();
	}

	private void openDetail(Activiter activiter) {
		Bundle bundle = new Bundle();
		bundle.putInt("id", activiter.aid);
		bundle.putInt("fromFlag", 1);
		ActivitySkipUtil.skip(this, ActiviterDetailActivity.class, bundle);
	}

	private void getActiviterList() {
		// status 1：本小区的全部活动（圈子页顶部的活动条取的也是它）
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getUserAllActivity(1,
				SoftApplication.softApplication.getMyVillage().vid, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<ActiviterResponse>(this) {

			@Override
			protected void complete(ActiviterResponse result) {
				// Because the page is stored only on success, a failed load-more asks for the same
				// page again next time.
				currentPage = page;
				// 100、101 换成新的一页，102 接在后面
				if (xListViewFlag == 102 && activiters != null) {
					activiters.addAll(result.activiters);
				} else {
					activiters = result.activiters;
				}
				adapter.setList(activiters);
				// Ten rows means more may follow; a last page of, say, 7 rows turns load-more off.
				xListView.setPullLoadEnable(result.activiters.size() >= 10);
			}

			@Override
			protected void closeLoading() {
				// A first load (flag 100) has no pull spinner to stop, so neither branch runs.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
	}
}
