/*
 * Lets the user search a list of pickup addresses handed over in the "list" extra and return one
 * of them to the caller. The search is a local, case-sensitive substring match on detailAddress,
 * with no network call. Picking a row finishes with result code 103 and the chosen
 * DeliveryAddressInfo under "addressInfo"; the header back button finishes with 100 and no data.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.nearby.adapter.CustomizedLifePickAddressAdapter;
import com.brameria.intelligentCommunity.nearby.bean.DeliveryAddressInfo;
import com.brameria.intelligentCommunity.widget.EmojiEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 自提地址搜索
 */
public class CLifeSearchPickAddressActivity extends BaseActivity {

	private ListView lv_pick_search;
	private CustomizedLifePickAddressAdapter adapter;
	private ImageView iv_none;
	private EmojiEditText et_search;// 搜索框
	private List<DeliveryAddressInfo> addlist;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_clife_search_pick_address);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The caller must put a serializable List<DeliveryAddressInfo> under "list", which
		// addsearch scans on every search.
		addlist=(List<DeliveryAddressInfo>) getIntent().getExtras().getSerializable("list");
	}

	@Override
	public void initView() {
		findViewById(R.id.iv_headback).setOnClickListener(this);
		findViewById(R.id.iv_search).setOnClickListener(this);
		lv_pick_search = (ListView) findViewById(R.id.lv_pick_search);

		iv_none = (ImageView) findViewById(R.id.iv_none);
		et_search = (EmojiEditText) findViewById(R.id.et_search);
		et_search.setHint("搜索");

		adapter = new CustomizedLifePickAddressAdapter(this);
		lv_pick_search.setAdapter(adapter);
		
		lv_pick_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the adapter's current list, which is the last search that
				// found any match.
				DeliveryAddressInfo addressInfo=(DeliveryAddressInfo) adapter.getItem(position);
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putSerializable("addressInfo", addressInfo);
				intent.putExtras(bundle);
				setResult(103,intent);
				finish();
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_headback:// 返回
			setResult(100);
			finish();
			break;
		case R.id.iv_search:// 搜索
			String keyWords = et_search.getText().toString().trim();
			// Input made only of spaces trims to empty and is rejected before any search.
			if (keyWords.equals("")) {
				showToast("请输入搜索内容！");
				return;
			}
			addsearch(keyWords);
			break;
		}
	}

	private void addsearch(String keyWords) {	
		List<DeliveryAddressInfo>  conlist=new ArrayList<DeliveryAddressInfo>();
		
		for (int i = 0; i < addlist.size(); i++) {
			// String.contains needs an exact, case-sensitive match: the keyword "Gate" matches
			// "North Gate 2" but not "north gate".
			if(addlist.get(i).detailAddress.contains(keyWords)){
				conlist.add(addlist.get(i));
			}
		}
		if (conlist.size() > 0) {
			lv_pick_search.setVisibility(View.VISIBLE);
			iv_none.setVisibility(View.GONE);
			adapter.setList(conlist);
			adapter.notifyDataSetChanged();
		} else {
			// With no match the list is hidden, but the adapter keeps its previous results until
			// the next successful search replaces them.
			lv_pick_search.setVisibility(View.GONE);
			iv_none.setVisibility(View.VISIBLE);
		}
		
	}
	

}
