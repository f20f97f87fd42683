/*
 * Shows the user's contact list and links out to adding contacts, friend requests, groups and
 * search. getContactList fetches contacts for the user's mobile number. Its response replaces the
 * list field, is handed to the adapter, and switches between the list and an empty-state text. The
 * list is reloaded from initView, onResume and refresh. Tapping a row opens that member's personal
 * page, and a long press opens a context menu whose selection asks the server to delete the
 * contact, removing the row from the adapter in the success callback.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.adapter.ComenContactAdapter;
import com.brameria.intelligentCommunity.message.bean.Member;
import com.brameria.intelligentCommunity.message.response.MemberResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.widget.MySliderbar;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity {
	private ComenContactAdapter adapter;
	private ListView listView;
	private final String TAG = "ContactActivity";
	/**
	 * Starts empty so the adapter has a list before the first response. complete then swaps in the
	 * server's list, and item clicks index into this field.
	 */
	private List<Member> list = new ArrayList<Member>();
	private ImageView iv_contact_back;
	private MySliderbar sidebar;
	private ImageView iv_new_contact;
	private RelativeLayout query;
	private TextView tv_contact_add, tv_contact_group, tv_contact_size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
		}
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_contact);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.list);
		sidebar = (MySliderbar) findViewById(R.id.sidebar);
		iv_contact_back = (ImageView) findViewById(R.id.iv_contact_back);
		tv_contact_size = (TextView) findViewById(R.id.tv_contact_size);
		sidebar.setListView(listView);
		// 设置adapter
		adapter = new ComenContactAdapter(this, R.layout.contactitem, list);
		listView.setAdapter(adapter);
		iv_new_contact = (ImageView) findViewById(R.id.iv_new_contact);
		tv_contact_add = (TextView) findViewById(R.id.tv_contact_add);
		tv_contact_group = (TextView) findViewById(R.id.tv_contact_group);
		tv_contact_add.setOnClickListener(this);
		tv_contact_group.setOnClickListener(this);
		iv_new_contact.setOnClickListener(this);
		iv_contact_back.setOnClickListener(this);
		getContactList();
		query = (RelativeLayout) findViewById(R.id.query);
		query.setOnClickListener(this);
		// 设置item监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes straight into list, so clicks depend on list and the adapter
				// holding the same rows in the same order.
				Member user = list.get(position);

				Intent intent = new Intent();
				intent.setClass(ContactActivity.this, PersonalActivity.class);
				// friendId travels under the key "userid", next to uid, avatar and aliasName.
				intent.putExtra("uid", user.uid);
				intent.putExtra("userid", user.friendId);
				intent.putExtra("avatar", user.avatar);
				intent.putExtra("aliasName", user.aliasName);
				startActivity(intent);
			}

		});

		// Lets a long press on any row open the menu built in onCreateContextMenu.
		registerForContextMenu(listView);

	}

	/**
	 * 获取通讯录列表
	 */
	private void getContactList() {
		Request request = RequestMaker.getInstance().askContactList(
				SoftApplication.softApplication.getUserInfo().mobile, "");
		getNetWorkData(request, new AbstractOnCompleteListener<MemberResponse>(ContactActivity.this) {

			@Override
			protected void complete(MemberResponse result) {
				list = result.list;
				// With no contacts, the list is hidden and tv_contact_size is shown in its place.
				// setList is called only for a non-empty result.
				if (list.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					tv_contact_size.setVisibility(View.GONE);
					// 获取数据后adapter内部更新数据方式
					adapter.setList(list);
				} else {
					listView.setVisibility(View.GONE);
					tv_contact_size.setVisibility(View.VISIBLE);
				}

			}

			@Override
			protected void closeLoading() {

			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_contact_back:
			finish();
			break;
		case R.id.iv_new_contact:
			ActivitySkipUtil.skip(this, AddContactActivity.class);
			break;
		case R.id.tv_contact_add:
			ActivitySkipUtil.skip(this, NewFriendsMsgActivity.class);
			break;
		case R.id.tv_contact_group:
			ActivitySkipUtil.skip(this, GroupsActivity.class);
			break;
		case R.id.query:
			ActivitySkipUtil.skip(this, SearchActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新好友
	 */
	public void refresh() {
		try {

			// Posts the reload to the UI thread so this can be called from any thread. The catch
			// covers only the posting, not errors thrown later inside run.
			runOnUiThread(new Runnable() {
				public void run() {
					getContactList();
					adapter.notifyDataSetChanged();

				}
			});

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.delete_contact, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// info.position is the long-pressed row. The member is captured so the callback removes
		// that same object from the adapter.
		final Member member = adapter.getItem(info.position);
		Request request = RequestMaker.getInstance().deleteContact(
				SoftApplication.softApplication.getUserInfo().mobile, member.friendId);
		getNetWorkData(request, new AbstractOnCompleteListener<BaseResponse>(ContactActivity.this) {

			@Override
			protected void complete(BaseResponse result) {
				showToast("删除好友成功！");
				// The row leaves the adapter here, in the success callback of the delete request,
				// not when the menu item is chosen.
				adapter.remove(member);
			}

			@Override
			protected void closeLoading() {

			}
		});
		// No menu item id is checked, so choosing any entry of the delete_contact menu starts the
		// delete for the pressed row.
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the contacts whenever the screen comes back to the foreground,
		// for example after returning from the add-contact or friend-request screens opened in
		// onClickEvent.
		getContactList();
	}

}
