/*
 * Shows the list of brands the current user follows, fetched from the server ten items per page,
 * and opens a brand's web page when a row is tapped. onResume and the list's pull-to-refresh and
 * load-more gestures all go through getAttentionList, which fills the shared list field. The
 * currentPage, xListViewFlag and firstFlag fields decide which page to ask for and how the reply
 * is merged. A tapped row builds a link from a stored URL item and starts BrandActivity with flag
 * 1, so that activity loads the link as given.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.AttentionBrandAdapter;
import com.brameria.intelligentCommunity.nearby.bean.AttentionBean;
import com.brameria.intelligentCommunity.nearby.response.AttentionListResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class AttentionBrandActivity extends BaseActivity {

	private XListView xListview;
	private ImageView iv_header_back,iv_tip;
	private AttentionBrandAdapter adapter;
	/**
	 * Every row loaded so far, and the list handed to the adapter; a refresh replaces it and a
	 * load-more appends to it.
	 */
	public List<AttentionBean> list;
	/**
	 * The page most recently appended by load-more, kept so that a reload of that same page on
	 * resume can take the old copy out before adding the new one.
	 */
	private List<AttentionBean> list102;
	/**
	 * True after a user refresh or load-more and false after onResume; it picks next page versus
	 * current page and whether list102 is removed first.
	 */
	private boolean firstFlag = true;
	private String url;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_attention_brand);
		SharedPreUtil.initSharedPreference(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		xListview = (XListView) findViewById(R.id.xlistview);
		iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		iv_tip = (ImageView)findViewById(R.id.iv_tip);
		iv_header_back.setOnClickListener(this);

		// Load-more stays off until a reply brings a full page of ten rows.
		xListview.setPullLoadEnable(false);
		adapter = new AttentionBrandAdapter(this);
		xListview.setAdapter(adapter);
		xListview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListview.stopRefresh();
				} else {
					// A refresh starts again from page 0, and the reply replaces the whole list.
					currentPage = 0;
					xListViewFlag = 101;
					firstFlag = true;
					getAttentionList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListview.stopLoadMore();
				} else {
					xListViewFlag = 102;
					firstFlag = true;
					getAttentionList();
				}
			}
		});
		xListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The loop does not break, so the last entry with itemCode "9" wins, and url keeps
				// its value for later clicks.
				List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
				for (int i = 0; i < urlItem.size(); i++) {
					UrlItem urlItem2 = urlItem.get(i);
					if (urlItem2.itemCode.equals("9")) {
						UrlItem urlItem3 = urlItem.get(i);
						url = urlItem3.itemValue;
					}
				}
				if (!StringUtil.isNotNull(url)) {
					SoftApplication.softApplication.getUrl();
				}

				AttentionBean menu = (AttentionBean) parent.getAdapter().getItem(position);
				if (url!=null) {
					Bundle bundle = new Bundle();
					// The id and uid parameters are appended straight onto the stored value with
					// no separator added, so that value must already end where a query parameter
					// can follow.
					bundle.putString("link", url+"id="+menu.id+"&uid=" +SoftApplication.softApplication.getUserInfo().uid);
					bundle.putInt("flag", 1);
					ActivitySkipUtil.skip(AttentionBrandActivity.this, BrandActivity.class, bundle);
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	/**
	 * The reply is merged according to xListViewFlag as it stands when the reply arrives.
	 */
	private void getAttentionList() {
		// Load more (firstFlag set) asks for the next page; the reload on resume asks for the current one.
		final int page = xListViewFlag == 102 && firstFlag ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getAttentionList(SoftApplication.softApplication.getUserInfo().uid+"", 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<AttentionListResponse>(this) {

			@Override
			protected void complete(AttentionListResponse result) {
				// The page is committed only on success, so a failed load-more leaves currentPage
				// where it was and the next attempt asks for the same page.
				currentPage = page;
				if (xListViewFlag == 100) {
					list = result.list;
				} else if (xListViewFlag == 101) {
					list = result.list;
				} else if (xListViewFlag == 102) {
					// On a resume reload after load-more, firstFlag is false and page equals
					// currentPage. For example, with pages 0 to 2 shown (30 rows), the old 10 rows
					// of page 2 are removed and the fresh page 2 is appended.
					if (!firstFlag && (list102 != null)&&(list!=null)) {
						list.removeAll(list102);
					}
					list102 = result.list;
					list.addAll(result.list);
				}
				// An empty list hides the list view and shows the tip image instead; the adapter
				// is left unchanged in that case.
				if (list.size() > 0) {
					xListview.setVisibility(View.VISIBLE);
					iv_tip.setVisibility(View.GONE);
					adapter.setList(list);
					adapter.notifyDataSetChanged();
				}else{
					xListview.setVisibility(View.GONE);
					iv_tip.setVisibility(View.VISIBLE);
				}
				int size = result.list.size();
				// A short page means there is nothing further to load. For example, 7 rows turn
				// load-more off, while exactly 10 rows keep it on.
				if (size < 10) {
					xListview.setPullLoadEnable(false);
				} else {
					xListview.setPullLoadEnable(true);
				}

			}

			// Stops the spinner that matches the gesture in progress, then closes the progress
			// dialog.
			protected void closeLoading() {
				if (xListViewFlag == 101) {
					xListview.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListview.stopLoadMore();
				}
				dismissProgressDialog();
			};
		});
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.iv_header_back:
			// Back does not simply pop this screen: it starts MainActivtiy with flag 2 and then
			// finishes this activity.
			startActivity(new Intent(this, MainActivtiy.class).putExtra("flag", 2));
			finish();
			break;

		default:
			break;
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded each time the activity returns to the foreground, and at that point
		// load-more keeps its current page instead of advancing.
		firstFlag = false;
		getAttentionList();
	}
}
