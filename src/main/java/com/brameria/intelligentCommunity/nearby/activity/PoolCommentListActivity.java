/*
 * Lists the group-purchase comments passed in through the intent, and tapping a row opens
 * AreaManagerDetailActivity for the user who wrote that comment.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.activity.AreaManagerDetailActivity;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.nearby.adapter.PurEvalutionAdapter;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchaseDetail;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

import java.io.Serializable;
import java.util.List;

/**
 * 全部评价
 * 
 */
public class PoolCommentListActivity extends BaseActivity {

	private PurEvalutionAdapter adapter;
	private ListView listView;
	private List<GroupPurchaseDetail> commListDetails;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_pur_sign);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Looks up the title bar in the layout, so the content view must already be set.
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("评 价");
		Bundle bundle = getIntent().getExtras();
		Serializable serializable = bundle.getSerializable("commList");
		// Unchecked cast: the caller must put a List of GroupPurchaseDetail under "commList", and
		// if it is absent the adapter receives null.
		commListDetails = (List<GroupPurchaseDetail>) serializable;
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.listview);
		adapter = new PurEvalutionAdapter(this);
		adapter.setList(commListDetails);
		listView.setAdapter(adapter);
	}

	@Override
	public void dealLogicAfterInitView() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int count = adapter.getCount();
				// This plain ListView has no header row, so a position maps straight to an adapter
				// index, and only 0 to count-1 open a detail screen.
				if (position >= 0 && position < count) {
					GroupPurchaseDetail detail = (GroupPurchaseDetail) adapter.getItem(position);
					Bundle bundle = new Bundle();
					// Only the comment author's uid is passed on.
					bundle.putInt("uid", detail.uid);
					ActivitySkipUtil.skip(PoolCommentListActivity.this,
							AreaManagerDetailActivity.class, bundle);
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
	}
}
