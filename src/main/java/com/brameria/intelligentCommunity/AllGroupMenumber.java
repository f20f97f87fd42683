/*
 * Shows a chat group's members, lets the user open a member's profile, and invites contacts to the
 * group through the server. dealLogicBeforeInitView reads the group id and member list from the
 * intent, and initView binds that list to the list view. The header-right button opens a contact
 * picker for a result. onActivityResult turns the picked members into an id array, and
 * addMembersToGroup sends the ids as one request, then shows a toast when it completes. Leaving by
 * either back path reports RESULT_OK to the caller only when isChange is true.
 */
package com.brameria.intelligentCommunity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.brameria.intelligentCommunity.message.activity.GroupPickContactsActivity;
import com.brameria.intelligentCommunity.message.activity.PersonalActivity;
import com.brameria.intelligentCommunity.message.adapter.GroupMemberAdapter;
import com.brameria.intelligentCommunity.message.bean.Member;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 群 所有成员
 *
 */
public class AllGroupMenumber extends BaseActivity{
	private ImageView btn_header_back;
	private ImageView btn_header_right;

	private ListView lv_group;
	private ProgressDialog progressDialog;
	/**
	 * Taken from the local group manager; this screen uses it only to read the group name.
	 */
	private EMGroup group;
	private String groupId;
	private final String flag = "flag";
	private String groupname;
	private GroupMemberAdapter adapter;
	/**
	 * Matches the picker's result in onActivityResult to the add-member flow.
	 */
	private final int REQUEST_CODE_ADD_USER = 0;
	private List<Member> list = new ArrayList<>();

	/**
	 * Separate copy of the intent's members; item clicks index into it by position, so it must
	 * keep the adapter's order.
	 */
	public List<Member> userList = new ArrayList<>();
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_all_group_menumber);

	}

	@Override
	public void dealLogicBeforeInitView() {
		// Precondition: the starting intent must carry extras holding "groupId".
		groupId = getIntent().getExtras().getString("groupId");
		group = EMClient.getInstance().groupManager().getGroup(groupId);// 获取群聊信息（不包括成员列表）
		// The name is sent along with the invite request in addMembersToGroup.
		groupname = group.getGroupName();
		// Unchecked cast: the "memberlist" extra must be a serialized List of Member.
		list = (List<Member>) getIntent().getSerializableExtra("memberlist");
		userList.addAll(list);
		if(list == null) {

		}
	}


	/**
	 * When true, leaving via the header back button or the system back key returns RESULT_OK to
	 * the caller.
	 */
	private boolean isChange = false;
	@Override
	public void initView() {

		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);

		btn_header_right = (ImageView) findViewById(R.id.btn_header_right);
		btn_header_back = (ImageView) findViewById(R.id.btn_header_back);
		lv_group = (ListView) findViewById(R.id.lv_group);

		adapter = new GroupMemberAdapter(this,R.layout.contactitem,list);
		lv_group.setAdapter(adapter);
		btn_header_back.setOnClickListener(this);
		btn_header_right.setOnClickListener(this);

		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the tapped member's uid, friendId as "userid", avatar and aliasName to
				// the profile screen.
				startActivity(new Intent(AllGroupMenumber.this, PersonalActivity.class).putExtra("uid", userList.get(position).uid).putExtra("userid", userList.get(position).friendId).putExtra("avatar",userList.get(position).avatar).putExtra("aliasName",userList.get(position).aliasName));
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.btn_header_back:
				if (isChange) {
					setResult(RESULT_OK);
				}
				finish();
				break;
			case R.id.btn_header_right:
				// The picker gets this group's id and flag 0; its result comes back under
				// REQUEST_CODE_ADD_USER.
				startActivityForResult((new Intent(this, GroupPickContactsActivity.class).putExtra("groupId", groupId).putExtra(flag, 0)), REQUEST_CODE_ADD_USER);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick is ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CODE_ADD_USER) {// 添加群成员

			switch (requestCode) {
				case REQUEST_CODE_ADD_USER:// 添加群成员
					// The picker returns Member objects under "newmembers"; each one's friendId is
					// the id that gets invited.
					final List<Member> newmembers = (List<Member>) data.getSerializableExtra("newmembers");
					// An empty or missing selection sends no request.
					if (newmembers != null && newmembers.size() > 0) {
						String[] newmembers1 = new String[newmembers.size()];
						for (int i = 0; i < newmembers.size(); i++) {
							newmembers1[i] = newmembers.get(i).friendId;
						}
						addMembersToGroup(newmembers1);
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (isChange) {
			setResult(RESULT_OK);
		}

		finish();
	}

	/**
	 * Joins the ids with commas and no trailing comma: ["a","b","c"] becomes "a,b,c", and a single
	 * id stays "a".
	 */
	private void addMembersToGroup(String[] newmembers) {
		StringBuilder host_friends_id = new StringBuilder();
		for (int i = 0; i < newmembers.length; i++) {
			if (i == newmembers.length - 1) {
				host_friends_id.append(newmembers[i]);
			} else {
				host_friends_id.append(newmembers[i]).append(",");
			}
		}
		// Sends the group id, the current user's mobile, the group name and the joined id string.
		Request request = RequestMaker.getInstance().callfrientsjoin(groupId, SoftApplication.softApplication.getUserInfo().mobile, groupname, host_friends_id.toString());
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(SoftApplication.softApplication) {
			@Override
			protected void closeLoading() {

			}

			@Override
			protected void complete(SubBaseResponse result) {
				// Success only shows a toast; the displayed member list is not refreshed.
				AllGroupMenumber.this.showToast("邀请已发送");
			}
		});

	}
}
