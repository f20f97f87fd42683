/*
 * Shows a list of evaluations and opens a neighbour's detail page when a row is tapped. The
 * adapter is attached in initView, and the click listener is set afterwards in
 * dealLogicAfterInitView. A tap passes the entry's uid and mobile, plus a fixed flag of 2, to
 * NeighborhoodDetailActivity.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.nearby.adapter.PurEvalutionAdapter;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchaseDetail;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

/**
 * 评价列表
 */
public class EvListActivity extends BaseActivity {
	private ListView listView;
	private PurEvalutionAdapter adapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_pur_sign);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("评 价");
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.listview);
		adapter = new PurEvalutionAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void dealLogicAfterInitView() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int count = adapter.getCount();
				// This list has no header, so positions map straight to adapter items and any
				// position from 0 to count-1 is accepted.
				if (position >= 0 && position < count) {
					GroupPurchaseDetail item = (GroupPurchaseDetail) adapter.getItem(position);
					Bundle bundle = new Bundle();
					bundle.putInt("uid", item.uid);
					bundle.putString("mobile", item.mobile);
					bundle.putInt("flag", 2);
					ActivitySkipUtil.skip(EvListActivity.this,
							NeighborhoodDetailActivity.class, bundle);
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
	}
}
