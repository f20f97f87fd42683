/*
 * Lets the user search commission goods by keyword and keeps a search history. The history is a
 * comma-joined string in the "cjsq" preferences under "profit_search_history"; initView shows up
 * to its first ten non-empty entries as tags, and saveSearchHistory moves each new term to the
 * front. A search button press, a tag tap, pull-down refresh and pull-up load all end in
 * getSelectedGoods. It picks the page from xListViewFlag (100 new search, 101 refresh, 102 load
 * more) and replaces or extends the shown list when the response arrives. Tapping a result opens a
 * detail screen chosen by the item's type.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.CLifeOrderToDetailActivity;
import com.brameria.intelligentCommunity.mine.bean.TagsSub;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.CommissonGoodsAdapter;
import com.brameria.intelligentCommunity.nearby.bean.CommissionGoodsList;
import com.brameria.intelligentCommunity.nearby.response.CommissionGoodsResponse;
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

public class PresidentProfitSearchActivity extends BaseActivity
{
	private TagListViewSearch tagview;
	private ArrayList<TagsSub> arrayList;
	private EmojiEditText et_search;
	/**
	 * type and sortflag are sent unchanged with every goods request; nothing here alters them.
	 */
	private int type = 1;
	private int sortflag = 2;
	private XListView xListView;
	private CommissonGoodsAdapter adapter;
	private List<CommissionGoodsList> list;
	/**
	 * Server date taken from the response when currentPage is 0 and sent with later page requests;
	 * null until the first response.
	 */
	private String date;
	private ImageView iv_tip;
	private LinearLayout ll_search;
	private List<TagsSub> tags;

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.activity_president_profit);
	}

	@Override
	public void dealLogicBeforeInitView()
	{

	}

	@Override
	public void initView()
	{
		tagview = (TagListViewSearch) findViewById(R.id.tagview);
		iv_tip = (ImageView) findViewById(R.id.iv_tip);
		findViewById(R.id.iv_headback).setOnClickListener(this);
		findViewById(R.id.iv_search).setOnClickListener(this);
		findViewById(R.id.tv_clear).setOnClickListener(this);
		et_search = (EmojiEditText) findViewById(R.id.et_search);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		et_search.setHint("搜索");
		SharedPreferences sp = getSharedPreferences("cjsq", MODE_PRIVATE);
		String str = sp.getString("profit_search_history", "");
		String[] arr = str.split(",");
		List<String> mOriginalValues = new ArrayList<String>();
		// Only the first ten stored entries are read, and empty ones are skipped, so fewer than
		// ten may show; e.g. "a,,b," splits to ["a","","b"] and yields two tags.
		if (arr.length > 10) {
			for (int i = 0; i <= 9; i++)
			{
				if (StringUtil.isNotNull(arr[i]))
				{
					mOriginalValues.add(arr[i]);// 增加搜索记录
				}
			}
		} else {
			for (int i = 0; i < arr.length; i++)
			{
				if (StringUtil.isNotNull(arr[i]))
				{
					mOriginalValues.add(arr[i]);// 增加搜索记录
				}
			}
		}

		// The history block is hidden when no usable entry remains, including when the stored
		// string is empty.
		if (mOriginalValues.size() > 0)
		{
			ll_search.setVisibility(View.VISIBLE);
		} else {
			ll_search.setVisibility(View.GONE);
		}
		arrayList = new ArrayList<TagsSub>();
		for (int i = 0; i < mOriginalValues.size(); i++)
		{
			TagsSub t = new TagsSub();
			t.name = mOriginalValues.get(i);
			arrayList.add(t);
		}
		ArrayList<Tag> mTags = new ArrayList<Tag>();
		for (int i = 0; i < arrayList.size(); i++)
		{
			Tag tag = new Tag();
			tag.setId(arrayList.get(i).id);
			// Each tag is marked checked and carries its TagsSub, of which only the name is filled
			// in from history.
			tag.setChecked(true);
			tag.setTitle(arrayList.get(i).name);
			tag.setTags(arrayList.get(i));
			mTags.add(tag);
		}
		tagview.setChooseMode(true);
		tagview.setTags(mTags);
		tagview.setClickable(true);

		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(false);
		adapter = new CommissonGoodsAdapter(this);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				if (!NetUtil.isNetDeviceAvailable(PresidentProfitSearchActivity.this))
				{
					xListView.stopRefresh();
				} else {
					// A refresh restarts from page 0 and, with flag 101, replaces the list rather
					// than appending.
					currentPage = 0;
					// pull-down refresh
					xListViewFlag = 101;
					getSelectedGoods();
				}
			}

			@Override
			public void onLoadMore()
			{
				if (!NetUtil.isNetDeviceAvailable(PresidentProfitSearchActivity.this))
				{
					xListView.stopLoadMore();
				} else {
					// pull-up load more
					xListViewFlag = 102;
					getSelectedGoods();
				}
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				// Position 0 of the list view is not an adapter item, so valid positions run
				// 1..count and map to adapter index position - 1.
				if (position > 0 && position <= count) {
					CommissionGoodsList item = (CommissionGoodsList) adapter
							.getItem(position - 1);
					Bundle bundle = new Bundle();
					// Type "4" passes pid parsed to an int, type "5" passes it as a string
					// together with userType "2", and any other type opens nothing.
					if (item.type.equals("4")) {
						bundle.putInt("pid", Integer.valueOf(item.pid));
						ActivitySkipUtil.skip(
								PresidentProfitSearchActivity.this,
								SpecialProvisionDetailActivity.class,
								bundle);
					} else if (item.type.equals("5")) {
						bundle.putString("pid", item.pid);
						bundle.putString("userType", "2");
						ActivitySkipUtil.skip(
								PresidentProfitSearchActivity.this,
								CLifeOrderToDetailActivity.class,
								bundle);
					}
				}
			}

		});
		tagview.setOnTagClickListener(new TagListViewSearch.OnTagClickListener() {

			@Override
			public void onTagClick(TagViewSearch tagView, Tag tag) {
				// A tag tap works like a new search for its title: it fills the box, moves the
				// term to the front of history and loads page 0 with flag 100.
				ll_search.setVisibility(View.GONE);
				et_search.setText(tag.getTitle());
				saveSearchHistory(tag.getTitle());
				currentPage = 0;
				xListViewFlag = 100;
				getSelectedGoods();
			}
		});
	}

	@Override
	public void dealLogicAfterInitView()
	{

	}

	@Override
	public void onClickEvent(View v)
	{
		switch (v.getId())
		{
		// 返回
			case R.id.iv_headback:
				finish();
				break;
			case R.id.iv_search:
				// Input that is blank after trimming does not search; a prompt is shown instead.
				String search_content = et_search.getText().toString().trim();
				if (StringUtil.isNotNull(search_content))
				{
					saveSearchHistory(search_content);
					ll_search.setVisibility(View.GONE);
					currentPage = 0;
					xListViewFlag = 100;
					getSelectedGoods();
				}else{
					showToast("请输入商品名称或商品发布人");
				}
				
				break;
			case R.id.tv_clear:
				// History is cleared only after the user confirms in the dialog.
				showTipDialog("确认清除全部历史搜索吗？");
				break;
		}
	}

	private void getSelectedGoods()
	{
		showProgressDialog();
		String search_content = "";
		if (StringUtil.isNotNull(et_search.getText().toString().trim()))
		{
			search_content = et_search.getText().toString().trim();
		}
		// Example: with currentPage 2, a load-more (102) requests page 3, while a new search or
		// refresh has already set currentPage to 0 and requests page 0; page size is fixed at 10.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getSelectedGoods(search_content, date, type, sortflag, 10,
				page);
		getNetWorkData(request, new AbstractOnCompleteListener<CommissionGoodsResponse>(this)
		{
			@Override
			protected void complete(CommissionGoodsResponse result)
			{
				// currentPage is set only here, when a response reaches complete, so a load-more
				// that never completes leaves it unchanged and the next attempt asks for the same
				// page again.
				currentPage = page;
				if(currentPage == 0){
					date = result.date;
				}
				if(xListViewFlag == 100){
					list = result.list;
				}else if (xListViewFlag == 101)
				{
					list = result.list;
				}else if(xListViewFlag == 102){
					// Appending relies on list from an earlier 100 or 101 response; pull-up
					// loading is only switched on inside complete, after such a response.
					list.addAll(result.list);
				}

				// An empty result hides the list and shows iv_tip; the adapter keeps its previous
				// data while hidden.
				if(list.size() > 0){
					xListView.setVisibility(View.VISIBLE);
					iv_tip.setVisibility(View.GONE);
					adapter.setList(list);
					adapter.notifyDataSetChanged();
				}else{
					xListView.setVisibility(View.GONE);
					iv_tip.setVisibility(View.VISIBLE);
				}
				// Fewer than 10 items marks the last page, so pull-up loading is switched off; a
				// full page of 10 keeps it on, which can lead to one more request that returns
				// nothing.
				if(result.list.size() < 10){
					xListView.setPullLoadEnable(false);
				}else{
					xListView.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading()
			{
				dismissProgressDialog();
				// Only the gesture that started the request is stopped; a new search (100) just
				// closes the progress dialog.
				if(xListViewFlag == 101){
					xListView.stopRefresh();
				}else if(xListViewFlag == 102){
					xListView.stopLoadMore();
				}
			}
		});
	}

	private void showTipDialog(String des)
	{

		TipBindDialog dialog = new TipBindDialog(PresidentProfitSearchActivity.this, des, new TipBindDialog.HintCallback()
		{

			@Override
			public void sure() {
				// Clearing writes an empty string, which initView reads as no history.
				clearSearchHistory();
				ll_search.setVisibility(View.GONE);
			}

			@Override
			public void cancel() {

			}
		});
		dialog.show();
	}

	/**
	 * An empty term is ignored.
	 */
	private void saveSearchHistory(String str){
		if(str.length() >= 1){
			SharedPreferences sp = getSharedPreferences("cjsq", MODE_PRIVATE);
			String string = sp.getString("profit_search_history", "");
			// Splitting always yields at least one element (an empty stored string gives [""]), so
			// duplicate removal and the front insert run every time. Example: stored "a,b," with
			// str "b" gives ["a","b"], then ["b","a"], saved as "b,a,"; with an empty store and
			// str "c" it saves "c,,", whose empty entry initView skips.
			String[] arr = string.split(",");
			ArrayList<String> mOriginalValues = new ArrayList<String>(Arrays.asList(arr));
			if(mOriginalValues.size() > 0){
				for(int i = 0;i < mOriginalValues.size();i++){
					if(str.equals(mOriginalValues.get(i))){
						// Only the first equal entry is removed; the stored list has no cap, and
						// the ten-entry limit applies only when reading.
						mOriginalValues.remove(i);
						break;
					}
				}
				mOriginalValues.add(0,str);
			}
			if(mOriginalValues.size() > 0){
				StringBuilder strBuilder = new StringBuilder();
				for (int i = 0; i < mOriginalValues.size(); i++) {
					strBuilder.append(mOriginalValues.get(i) + ",");
				}
				sp.edit().putString("profit_search_history", strBuilder.toString()).commit();
			}else{
				sp.edit().putString("profit_search_history", str+",").commit();

			}

		}

	}

	private void clearSearchHistory(){
		SharedPreferences sp = getSharedPreferences("cjsq", MODE_PRIVATE);
		sp.edit().putString("profit_search_history", "").commit();
	}
}
