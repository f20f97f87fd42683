/*
 * Shows the names of the groups the chat SDK holds locally and opens a group chat when one is
 * tapped. onResume rebuilds both the groups list and the adapter's name strings from getAllGroups
 * in the same loop. That keeps the two index-aligned, so a tapped position picks the group whose
 * name was shown. The empty-state text shows only when no group is found.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群聊：列出当前账号所在的群，点击进入群聊天。
 */
public class GroupsActivity extends BaseActivity {

	private ListView lv_groups;
	private TextView tv_groups_empty;
	/**
	 * Same order as the adapter's names; the click handler indexes it by list position.
	 */
	private final List<EMGroup> groups = new ArrayList<EMGroup>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_groups);
	}

	@Override
	protected void dealLogicBeforeInitView() {
	}

	@Override
	protected void initView() {
		lv_groups = (ListView) findViewById(R.id.lv_groups);
		tv_groups_empty = (TextView) findViewById(R.id.tv_groups_empty);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		lv_groups.setAdapter(adapter);
		lv_groups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMGroup group = groups.get(position);
				// The group's id travels in the "userId" extra, together with chatType 2.
				startActivity(new Intent(GroupsActivity.this, ChatActivity.class)
						.putExtra("chatType", 2).putExtra("userId", group.getGroupId()));
			}
		});
	}

	@Override
	protected void dealLogicAfterInitView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refilled on every resume so groups joined or left on other screens appear on return;
		// clearing first keeps entries from doubling.
		groups.clear();
		groups.addAll(EMClient.getInstance().groupManager().getAllGroups());
		adapter.clear();
		for (EMGroup g : groups) {
			adapter.add(g.getGroupName());
		}
		tv_groups_empty.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onClickEvent(View v) {
	}
}
