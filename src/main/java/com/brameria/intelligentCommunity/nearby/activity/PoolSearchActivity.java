/*
 * Search screen for group-purchase pools. Past search terms are kept as one comma-joined string
 * under "grouppool_history" in the "cjsq" preferences, and up to ten are shown as tags. A tag tap
 * or the search button sets name, moves the term to the front of the history, resets paging and
 * calls getSearchPool. Pull-to-refresh and load-more share the xListViewFlag and currentPage
 * fields (101 for refresh, 102 for load more), which decide which page is requested and whether
 * results replace or extend groList. A scroll listener estimates the scroll offset and shows a
 * back-to-top button once the user is a screen height down.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.TagsSub;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.GroupPurchasePoolBAdapter;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.response.GroupPurchasePoolResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.EmojiEditText;
import com.brameria.intelligentCommunity.widget.TipBindDialog;
import com.brameria.intelligentCommunity.widget.XListView;
import com.brameria.intelligentCommunity.widget.tagview.Tag;
import com.brameria.intelligentCommunity.widget.tagview.TagListViewSearch;
import com.brameria.intelligentCommunity.widget.tagview.TagViewSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PoolSearchActivity extends BaseActivity {

	/**
	 * Set to 1 by the search button and to 2 by a tag tap.
	 */
	private int clickType;
	private EditText et_search;
	private LinearLayout ll_search;// 搜索历史
	private ImageView iv_none, iv_gototop;// 没有数据
	private ArrayList<TagsSub> arrayList;
	private XListView xListView;
	private TagListViewSearch tagview;
	/**
	 * Screen height in pixels; it is the scroll distance at which the back-to-top button appears.
	 */
	private int windowheight;
	/**
	 * Current query. Refresh and load-more reuse it, so they only work after a search has set it.
	 */
	private String name;
	private GroupPurchasePoolBAdapter adapter;
	/**
	 * Results shown so far. A refresh replaces it and a load-more appends to it.
	 */
	protected List<GroupPurchasePool> groList;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_searchgrouppurchase_list);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		findViewById(R.id.iv_headback).setOnClickListener(this);
		findViewById(R.id.iv_search).setOnClickListener(this);
		findViewById(R.id.tv_clear).setOnClickListener(this);
		tagview = (TagListViewSearch) findViewById(R.id.tagview);
		et_search = (EmojiEditText) findViewById(R.id.et_search);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		iv_none = (ImageView) findViewById(R.id.iv_none);
		iv_gototop = (ImageView) findViewById(R.id.iv_gototop);
		iv_gototop.setOnClickListener(this);
		iv_gototop.setVisibility(View.GONE);
		et_search.setHint("搜索");

		// Entries are stored newest first; blank pieces are dropped by the isNotNull checks below.
		String his[] = getSharedPreferences("cjsq", Context.MODE_PRIVATE).getString("grouppool_history", "").split(",");
		List<String> mOriginalValues = new ArrayList<String>();
		// Only the first ten entries are shown. For example, with 14 stored terms only indices 0
		// to 9 become tags, and blank ones among them lower that count.
		if (his.length > 10) {
			for (int i = 0; i <= 9; i++) {
				if (StringUtil.isNotNull(his[i])) {
					mOriginalValues.add(his[i]);
				}
			}
		} else {
			for (int i = 0; i < his.length; i++) {
				if (StringUtil.isNotNull(his[i])) {
					mOriginalValues.add(his[i]);
				}
			}
		}

		if (mOriginalValues.size() > 0) {
			ll_search.setVisibility(View.VISIBLE);
		} else {
			ll_search.setVisibility(View.GONE);
		}

		// 搜索历史
		arrayList = new ArrayList<TagsSub>();
		for (int i = 0; i < mOriginalValues.size(); i++) {
			TagsSub tagsSub = new TagsSub();
			tagsSub.name = mOriginalValues.get(i);
			arrayList.add(tagsSub);
		}
		com.brameria.intelligentCommunity.widget.tagview.Tag tag;
		ArrayList<com.brameria.intelligentCommunity.widget.tagview.Tag> mTags = new ArrayList<com.brameria.intelligentCommunity.widget.tagview.Tag>();
		for (int i = 0; i < arrayList.size(); i++) {
			tag = new com.brameria.intelligentCommunity.widget.tagview.Tag();
			tag.setId(arrayList.get(i).id);
			tag.setChecked(true);
			tag.setTitle(arrayList.get(i).name);
			tag.setTags(arrayList.get(i));
			mTags.add(tag);
		}
		tagview.setChooseMode(true);
		tagview.setTags(mTags);
		tagview.setClickable(true);

		xListView = (XListView) findViewById(R.id.xlistview);
		// The list stays hidden until a search returns results. Load-more stays off until a full
		// page of ten arrives.
		xListView.setVisibility(View.GONE);
		xListView.setPullLoadEnable(false);
		adapter = new GroupPurchasePoolBAdapter(this);
		xListView.setAdapter(adapter);
		adapter.setListener(new GroupPurchasePoolBAdapter.OnExChangeClickListener() {
			@Override
			public void onExChangeClick(GroupPurchasePool pool) {
				Bundle bundle = new Bundle();
				// The detail screen gets the pool's gid under the key "id".
				bundle.putInt("id",pool.gid);
				ActivitySkipUtil.skip(PoolSearchActivity.this, GroupPurchasePoolDetailActivity.class, bundle);
			}
		});

		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// When offline, the spinner is stopped and no request is made.
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
					return;
				}

				// A refresh restarts from page 0, because getSearchPool requests currentPage
				// unchanged when the flag is 101.
				currentPage = 0;
				xListViewFlag = 101;
				if (StringUtil.isNotNull(name)) {
					getSearchPool();
				} else {
					showToast("请输入要搜索的团购");
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
					return;
				}
				// currentPage is left as is. getSearchPool asks for currentPage + 1 and stores it
				// only on success, so a failed load-more retries the same page.
				xListViewFlag = 102;
				if (StringUtil.isNotNull(name)) {
					getSearchPool();
				} else {
					showToast("请输入要搜索的团购");
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		tagview.setOnTagClickListener(new TagListViewSearch.OnTagClickListener() {

			@Override
			public void onTagClick(TagViewSearch view, com.brameria.intelligentCommunity.widget.tagview.Tag tag) {
				// A tag tap runs the same search as the button, using the tag title as the query,
				// and moves that term to the front of the history.
				clickType = 2;
				ll_search.setVisibility(View.GONE);
				xListView.setVisibility(View.VISIBLE);
				et_search.setText(tag.getTitle());
				saveSearchHistory(tag.getTitle());
				name = tag.getTitle();
				currentPage = 0;
				xListViewFlag = 101;
				getSearchPool();
			}
		});

		WindowManager wm = this.getWindowManager();
		windowheight = wm.getDefaultDisplay().getHeight();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		xListView.setOnScrollListener(new XListView.OnXScrollListener() {

			// Together with recordSp, this keeps the last seen height and top of the first visible
			// row, keyed by adapter position, so the scroll offset can be rebuilt from rows
			// already scrolled past.
			private int mCurrentfirstVisibleItem = 0;

			@Override
			public void onXScrolling(View view) {
			}

			private SparseArray recordSp = new SparseArray(0);

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				mCurrentfirstVisibleItem = firstVisibleItem;
				View firstView = view.getChildAt(0);
				if (null != firstView) {
					ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
					if (null == itemRecord) {
						itemRecord = new ItemRecod();
					}
					itemRecord.height = firstView.getHeight();
					itemRecord.top = firstView.getTop();
					// append stores the record under firstVisibleItem, so a row seen again gets
					// its height and top refreshed.
					recordSp.append(firstVisibleItem, itemRecord);
					int h = getScrollY();// 滚动距离
					// Integer division: the button shows once h reaches one screen height. For
					// example, h 2000 with windowheight 1920 gives 1, so the button shows; h 1900
					// gives 0, so it hides.
					if (h / windowheight >= 1) {
						iv_gototop.setVisibility(View.VISIBLE);
					} else {
						iv_gototop.setVisibility(View.GONE);
					}
				}
			}

			// Adds the recorded heights of every row above the first visible one, then subtracts
			// that row's top, which is zero or negative when it is partly scrolled off. For
			// example, rows 0 and 1 at 300 px each and row 2 at top -50 give 600 + 50 = 650. Rows
			// never recorded count as zero, so the result can come out too low.
			private int getScrollY() {
				int height = 0;
				for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
					ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
					if (null != itemRecod) {
						height += itemRecod.height;
					}
				}
				ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
				if (null == itemRecod) {
					itemRecod = new ItemRecod();
				}
				return height - itemRecod.top;
			}

			class ItemRecod {
				int height = 0;
				int top = 0;
			}
		});

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_headback:
			finish();
			break;
		case R.id.iv_search:
			clickType = 1;
			// The input is trimmed first, so whitespace-only input shows the prompt toast instead
			// of searching.
			name = et_search.getText().toString().trim();
			if (StringUtil.isNotNull(name)) {
				ll_search.setVisibility(View.GONE);
				saveSearchHistory(name);
				currentPage = 0;
				xListViewFlag = 101;
				getSearchPool();
			} else {
				showToast("请输入要搜索的团购");
			}
			break;
		case R.id.tv_clear:
			// History is cleared only if the user confirms in the dialog.
			showTipDialog("确认清除全部历史搜索吗？");
			break;
		case R.id.iv_gototop:
			xListView.setSelection(0);
			break;
		}
	}

	/**
	 * Removes the first earlier copy of str and puts str at the front, then writes the list back
	 * with a trailing comma. For example, stored "b,a," plus "a" gives "a,b,". The stored list is
	 * not capped; only the display is limited to ten.
	 */
	private void saveSearchHistory(String str) {
		// An empty term is not saved.
		if (str.length() < 1) {
			return;
		}
		SharedPreferences sp = this.getSharedPreferences("cjsq", Activity.MODE_PRIVATE);
		String longHistory = sp.getString("grouppool_history", "");

		String tmpHis[] = longHistory.split(",");
		ArrayList<String> tmpHistory = new ArrayList<String>(Arrays.asList(tmpHis));

		if (tmpHistory.size() > 0) {
			for (int i = 0; i < tmpHistory.size(); i++) {
				if (str.equals(tmpHistory.get(i))) {
					tmpHistory.remove(i);
					break;
				}
			}

			tmpHistory.add(0, str);
		}

		if (tmpHistory.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < tmpHistory.size(); i++)
				sb.append(tmpHistory.get(i) + ",");
			// commit writes to disk synchronously before returning.
			sp.edit().putString("grouppool_history", sb.toString()).commit();
		} else {
			sp.edit().putString("grouppool_history", str + ",").commit();
		}

	}

	private void showTipDialog(String content) {
		TipBindDialog dialog = new TipBindDialog(this, content, new TipBindDialog.HintCallback() {

			@Override
			public void sure() {
				clearSearchHistory();
				// 清除搜索历史
				ll_search.setVisibility(View.GONE);
			}

			@Override
			public void cancel() {
			}
		});
		dialog.show();
	}

	private void clearSearchHistory() {
		SharedPreferences sp = this.getSharedPreferences("cjsq", Activity.MODE_PRIVATE);
		sp.edit().putString("grouppool_history", "").commit();
	}

	private void getSearchPool() {
		showProgressDialog();
		// Load-more asks for the next page and every other flag asks for currentPage, ten results
		// per page. page is captured so that only a successful response moves currentPage.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getSearchPool(name, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<GroupPurchasePoolResponse>(this) {

			@Override
			protected void complete(GroupPurchasePoolResponse result) {
				currentPage = page;

				// 100 is handled like a refresh but is never set in this class.
				if (xListViewFlag == 100) {
					groList = result.groList;
				} else if (xListViewFlag == 101) {
					groList = result.groList;
				} else if (xListViewFlag == 102) {
					// Appending needs groList from an earlier successful page.
					groList.addAll(result.groList);
				}

				// A null or empty list shows the empty image and hides the results list.
				if (groList != null && groList.size() != 0) {
					iv_none.setVisibility(View.GONE);
					xListView.setVisibility(View.VISIBLE);
					adapter.setGroupPurchasePools(groList);
				} else {
					iv_none.setVisibility(View.VISIBLE);
					xListView.setVisibility(View.GONE);
					adapter.setGroupPurchasePools(groList);
				}
				adapter.notifyDataSetChanged();

				// Fewer than ten results means this was the last page, so load-more is turned off.
				// For example, 7 results turn it off and 10 keep it on.
				if (result.groList.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				// Only the spinner that matches the current flag is stopped: refresh for 101,
				// load-more for 102.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}

		});
	}

}
