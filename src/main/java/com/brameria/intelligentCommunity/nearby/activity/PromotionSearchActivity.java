/*
 * Searches promotions by keyword for the user's village, pages through the results, and keeps a
 * comma-joined search history in shared preferences. On start the stored history fills a list: if
 * there is any, the history panel shows and the results scroll view hides, otherwise the reverse.
 * The search button records the term and requests a fresh first page. The load-more label requests
 * the following page, and the response either replaces or extends promotionList. Tapping a row
 * stores its mid in the application object and opens NearByShopActivity with sid, image and a
 * stateFlag: 2 for shop rows, 4 for promotion rows.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.NearbyShopAdapter;
import com.brameria.intelligentCommunity.nearby.adapter.SearchAdapter;
import com.brameria.intelligentCommunity.nearby.adapter.SpcPromotionAdapter;
import com.brameria.intelligentCommunity.nearby.bean.NearbyShop;
import com.brameria.intelligentCommunity.nearby.bean.Promotion;
import com.brameria.intelligentCommunity.nearby.response.SearchResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PromotionSearchActivity extends BaseActivity {

	/**
	 * Backs lv_search_pro and always receives the whole accumulated promotionList, not just the
	 * latest page.
	 */
	protected SpcPromotionAdapter adapter;
	private LinearLayout ll_shop, ll_pro;
	private TextView tv_proload;
	private CustomListView lv_search_shop, lv_search_pro;
	private ScrollView sv_search;
	private EditText ed_search_key;
	private ListView lv_search_history;
	private RelativeLayout rl_search;
	protected List<NearbyShop> shopList;
	protected List<Promotion> promotionList;
	/**
	 * Last submitted search term; load-more reuses it, so editing the box without pressing search
	 * does not change what the next page fetches.
	 */
	private String keyword;
	/**
	 * 100 means the next response replaces the list and 101 means it is appended. It is read both
	 * when building the request and again inside the response callback.
	 */
	private int proloadFlag;
	private SearchAdapter searchAdapter;
	private NearbyShopAdapter nearbyShopAdapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_promotion_search);

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {

		findViewById(R.id.iv_headback).setOnClickListener(this);
		findViewById(R.id.iv_search).setOnClickListener(this);
		findViewById(R.id.tv_clear).setOnClickListener(this);
		ed_search_key = (EditText) findViewById(R.id.ed_search_key);
		ll_shop = (LinearLayout) findViewById(R.id.ll_shop);
		ll_pro = (LinearLayout) findViewById(R.id.ll_pro);
		tv_proload=(TextView) findViewById(R.id.tv_proload);
		sv_search = (ScrollView) findViewById(R.id.sv_search);
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		ed_search_key.setHint("请输入商品名称");
		lv_search_history = (ListView) findViewById(R.id.lv_search_history);
		ll_shop.setVisibility(View.GONE);
		lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selecting a history entry runs the normal search path, so that term is also
				// moved to the front of the saved history.
				String item = (String) searchAdapter.getItem(position);
				ed_search_key.setText(item);
				findViewById(R.id.iv_search).performClick();
			}
		});

		lv_search_shop = (CustomListView) findViewById(R.id.lv_search_shop);
		lv_search_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = nearbyShopAdapter.getCount();

				if (position >= 0 && position <= count) {
					NearbyShop temp = (NearbyShop) nearbyShopAdapter.getItem(position);
					// The mid travels through the SoftApplication singleton rather than the
					// bundle, so it must be set before the skip.
					SoftApplication.softApplication.setMid(temp.mid);

					Bundle bundle = new Bundle();
					bundle.putInt("sid", temp.sid);
					bundle.putBoolean("promotionFlag", true);
					bundle.putInt("stateFlag", 2);
					bundle.putString("img", temp.asmian);
					ActivitySkipUtil.skip(PromotionSearchActivity.this, NearByShopActivity.class, bundle);

				}
			}
		});
		lv_search_pro = (CustomListView) findViewById(R.id.lv_search_pro);
		lv_search_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				if (position >= 0 && position <= count) {
					Promotion temp = (Promotion) adapter.getItem(position);
					Bundle bundle = new Bundle();
					SoftApplication.softApplication.setMid(temp.mid); // 保存传过去的id
					bundle.putInt("sid", temp.sid);
					bundle.putInt("stateFlag", 4);
					bundle.putBoolean("promotionFlag", true);
					bundle.putString("img", temp.asmian);
					ActivitySkipUtil.skip(PromotionSearchActivity.this, NearByShopActivity.class, bundle);
				}
			}
		});
		searchAdapter = new SearchAdapter(this);
		adapter = new SpcPromotionAdapter(this);
		lv_search_pro.setAdapter(adapter);

		nearbyShopAdapter = new NearbyShopAdapter(this);
		lv_search_shop.setAdapter(nearbyShopAdapter);
		tv_proload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The next page is fetched and the page is advanced once it arrives. Flag 101
				// makes the result append to the current list.
				proloadFlag = 101;
				getPromotionSearchList(keyword);
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		SharedPreferences sp = getSharedPreferences("cjsq", Context.MODE_PRIVATE);
		String his = sp.getString("search_history", ""); // 存取历史记录
		// With a stored value of "tea,milk," Java's split drops the trailing empty piece and gives
		// ["tea","milk"]; any entry that StringUtil.isNotNull rejects is also skipped.
		String[] hisArrays = his.split(",");
		List<String> mOriginalValues = new ArrayList<String>();
		for (int i = 0; i < hisArrays.length; i++) {
			if (StringUtil.isNotNull(hisArrays[i])) {
				mOriginalValues.add(hisArrays[i]);
			}
		}
		// The history panel and the results scroll view are shown alternately, never both at once.
		if (mOriginalValues.size() > 0) {

			searchAdapter.setList(mOriginalValues);
			lv_search_history.setAdapter(searchAdapter);
			rl_search.setVisibility(View.VISIBLE);
			sv_search.setVisibility(View.GONE);
		} else {
			rl_search.setVisibility(View.GONE);
			sv_search.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.iv_headback: // 返回
			finish();
			break;
		case R.id.iv_search: // 搜索界面
			String key_search = ed_search_key.getText().toString().trim();
			// Paging is reset even when the key is blank, but a blank key sends no request and
			// leaves the history untouched.
			currentPage=0;
			if (StringUtil.isNotNull(key_search)) {

				keyword = key_search;
				currentPage = 0;
				proloadFlag = 100;
				this.saveSearchHistory(keyword);
				this.getPromotionSearchList(keyword);

			}
			break;
		case R.id.tv_clear: // 删除历史搜索
			this.clearSearchHistory();
			rl_search.setVisibility(View.GONE);
			sv_search.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void getPromotionSearchList(String keyword) {
		showProgressDialog();
		// This computes the page to request. With currentPage 2, flag 101 requests page 3, while
		// flag 100 requests page currentPage, which is 0 after a search.
		final int page = proloadFlag == 101 ? currentPage + 1 : currentPage;
		// Asks for 10 items per page; the >= 10 test in complete() relies on that size to decide
		// whether more pages may exist.
		Request request = RequestMaker.getInstance().getSpPromotionSearchList(keyword, 10, page, 1,
				SoftApplication.softApplication.getMyVillage().vid);

		getNetWorkData(request, new AbstractOnCompleteListener<SearchResponse>(this) {

			@Override
			protected void complete(SearchResponse result) {
				// currentPage only advances on success, so a failed load-more retries the same
				// page next time.
				currentPage = page;
				sv_search.setVisibility(View.VISIBLE);
				rl_search.setVisibility(View.GONE);
				if (proloadFlag == 100) {
					// A fresh search keeps the response's own list object, so later appends go
					// into it.
					promotionList = result.promotionList;
				} else if (proloadFlag == 101) {
					promotionList.addAll(result.promotionList);
					if (result.promotionList.size() <= 0 || result.promotionList == null) {
						tv_proload.setVisibility(View.GONE);
					}
				}

				if (promotionList != null && promotionList.size() > 0) {
					ll_pro.setVisibility(View.VISIBLE);
					// This tests the size of the latest page, not the accumulated list. A page of
					// 10 keeps the load-more label visible, while a page of 7 hides it.
					if (result.promotionList.size() >= 10) {
						tv_proload.setVisibility(View.VISIBLE);
					} else {
						tv_proload.setVisibility(View.GONE);
					}
					adapter.setList(promotionList);
					adapter.notifyDataSetChanged();
				} else {
					ll_pro.setVisibility(View.GONE);
					showToast("没有搜索到相关特价商品");
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			public void showError(SearchResponse result, int code, String msg) {

				super.showError(result, code, msg);
				// For any code other than -102 the server message is shown with an input hint and
				// the results panel returns; for -102 only the base handling runs.
				if(code != -102){
					showToast(result.msg+"或输入的字符错误");
					sv_search.setVisibility(View.VISIBLE);
					rl_search.setVisibility(View.GONE);
				}
			}

			@Override
			public void showNetworkFailure() {
				super.showNetworkFailure();
				sv_search.setVisibility(View.VISIBLE);
				rl_search.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Moves text to the front of the stored history, dropping its first earlier copy. Stored
	 * "a,b,c," plus a search for "b" becomes ["b","a","c"] and is saved as "b,a,c,".
	 */
	private void saveSearchHistory(String text) {
		if (text.length() < 1) {
			return;
		}
		SharedPreferences sp = getSharedPreferences("cjsq", Context.MODE_PRIVATE);
		String[] tmpHistory = sp.getString("search_history", "").split(",");
		ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));

		if (history.size() > 0) {
			// 如果存在相同的记录，则删除
			for (int i = 0; i < history.size(); i++) {
				if (text.equals(history.get(i))) {
					history.remove(i);
					break;
				}
			}
			// 将新的记录插到最前面
			history.add(0, text);
		}

		if (history.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < history.size(); i++) {
				sb.append(history.get(i) + ",");
			}
			// Every entry is written with a trailing comma, which the split in
			// dealLogicAfterInitView drops again.
			sp.edit().putString("search_history", sb.toString()).commit();
		} else {
			sp.edit().putString("search_history", text + ",").commit(); // 存取历史记录
		}
	}

	/**
	 * 清空搜索记录
	 */
	private void clearSearchHistory() {
		// An empty string makes dealLogicAfterInitView find no entries on the next start, so the
		// history panel stays hidden.
		SharedPreferences sp = getSharedPreferences("cjsq", Context.MODE_PRIVATE);
		sp.edit().putString("search_history", "").commit();
	}

}
