/*
 * Shows a list of users passed in through the intent extras and opens a user's detail screen when
 * a row is tapped. The extras are read into fields when the layout is set, initView hands the list
 * to the adapter, and the click handler reads rows back from that same adapter and forwards each
 * user's uid.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.activity.AreaManagerDetailActivity;
import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.nearby.adapter.UpPurPoolInAdapter;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

import java.util.List;

public class PoolEvListActivity extends BaseActivity {

	private int fromFlag = -1;
	private List<MomentUserBean> userList;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_pur_sign);
        Bundle bundle = getIntent().getExtras();
		fromFlag = bundle.getInt("fromFlag");
		// The extra must hold a Serializable List of MomentUserBean, since the cast is unchecked.
		// It has to be read before initView runs, because initView passes it to the adapter.
		userList = (List<MomentUserBean>) bundle.getSerializable("userList");
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("上 架");
	}

	@Override
	public void initView() {
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter=new UpPurPoolInAdapter(this);
		listView.setAdapter(adapter);

		adapter.setList(userList);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				int total = adapter.getCount(); // 获取总的item数量
				// Positions outside 0 to count-1 are ignored. For example, with 5 items a position
				// of 5 returns without opening anything.
				if (i < 0 || i >= total) {
					return;
				}
				MomentUserBean bean = (MomentUserBean) adapter.getItem(i);
				Bundle bundle = new Bundle();
				// The detail screen receives only the uid, under the key "uid".
				bundle.putInt("uid",bean.uid);
				ActivitySkipUtil.skip(PoolEvListActivity.this, AreaManagerDetailActivity.class, bundle);
			}
		});
	}



	private UpPurPoolInAdapter adapter;


	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
	}

}
