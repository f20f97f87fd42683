/*
 * Shows the user's contacts as a checkable list and creates a chat group from the checked ones.
 * initView wires the views, attaches ChooseAdapter and then loads the contact list from the
 * server. Tapping a row toggles its checkbox, and the selection is read back with
 * adapter.getCheckList(). Confirm builds a group name and a member id array from that selection,
 * creates the group through the Hyphenate client on a worker thread, and opens ChatActivity in
 * group mode. Cancel finishes, and the group row opens GroupsActivity.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.adapter.ChooseAdapter;
import com.brameria.intelligentCommunity.message.bean.Member;
import com.brameria.intelligentCommunity.message.response.MemberResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.widget.MySliderbar;

import java.util.ArrayList;
import java.util.List;

public class ChooseContactActivity extends BaseActivity {

	private TextView tv_choose_cancle, tv_choose_sure;

	private RelativeLayout rl_choosegroup;

	private FrameLayout fl_chooselist;
	private ListView lv_chooselist;
	private TextView tv_nocontact;
	private MySliderbar chose_sidebar;
	private ImageButton search_clear;
	private EditText et_choose_search;

	/**
	 * Starts empty so the adapter has a list before the server reply; the reply replaces this
	 * field and reaches the adapter through adapter.setList.
	 */
	private List<Member> list = new ArrayList<Member>();
	private ChooseAdapter adapter;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false)) {

		}
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_choosecontact);

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	private void initData() {
		askFriendList();
	}

	@Override
	public void initView() {

		tv_choose_cancle = (TextView) findViewById(R.id.tv_choose_cancle);
		tv_choose_sure = (TextView) findViewById(R.id.tv_choose_sure);

		et_choose_search = (EditText) findViewById(R.id.et_choose_search);

		rl_choosegroup = (RelativeLayout) findViewById(R.id.rl_choosegroup);

		fl_chooselist = (FrameLayout) findViewById(R.id.fl_chooselist);
		lv_chooselist = (ListView) findViewById(R.id.lv_chooselist);
		tv_nocontact = (TextView) findViewById(R.id.tv_nocontact);
		chose_sidebar = (MySliderbar) findViewById(R.id.chose_sidebar);
		chose_sidebar.setListView(lv_chooselist);
		search_clear = (ImageButton) findViewById(R.id.ib_choosecontac_clear);

		tv_choose_cancle.setOnClickListener(this);
		tv_choose_sure.setOnClickListener(this);
		rl_choosegroup.setOnClickListener(this);
		search_clear.setOnClickListener(this);

		adapter = new ChooseAdapter(this,
				R.layout.activity_choose_contactitem, list);
		lv_chooselist.setAdapter(adapter);

		// 设置搜索框
		et_choose_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					search_clear.setVisibility(View.VISIBLE);
				} else {
					search_clear.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		lv_chooselist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A tap anywhere on the row flips that row's checkbox.
				CheckBox checkBox = (CheckBox) view
						.findViewById(R.id.check_choose);
				checkBox.toggle();
			}
		});
		
		// Loading starts only after the adapter is attached, since the reply is handed over
		// through adapter.setList.
		initData();
	}

	private void askFriendList() {
		// Requests the contacts of the signed-in user by mobile number; the second argument is
		// sent empty.
		Request request = RequestMaker.getInstance().askContactList(
				SoftApplication.softApplication.getUserInfo().mobile, "");
		getNetWorkData(request, new AbstractOnCompleteListener<MemberResponse>(
				this) {

			@Override
			protected void complete(MemberResponse result) {
				list = result.list;
				// An empty reply is not passed to the adapter, which keeps showing its previous
				// list.
				if (list.size() > 0) {
					adapter.setList(list);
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
		case R.id.tv_choose_cancle:
			finish();
			break;

		case R.id.tv_choose_sure:
			createGroup();

			break;
		case R.id.ib_choosecontac_clear:

			et_choose_search.getText().clear();

			break;
		case R.id.rl_choosegroup:
			ActivitySkipUtil.skip(this, GroupsActivity.class);
			break;

		default:
			break;
		}
	}

	private void createGroup() {
		// With nothing checked only a toast is shown; no dialog or thread starts.
		if (adapter.getCheckList().size() <= 0) {
			Toast.makeText(ChooseContactActivity.this, "请选择联系人", Toast.LENGTH_LONG).show();
		} else {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			// Group creation runs on its own thread, and every UI change goes back through
			// runOnUiThread because views may only be touched on the main thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					StringBuilder build = new StringBuilder();
					// Joins the alias names with commas and no trailing comma; for example Amy,
					// Bob and Cat give Amy,Bob,Cat.
					for (int i = 0; i < adapter.getCheckList().size(); i++) {

						if (i == adapter.getCheckList().size() - 1) {
							build.append(adapter.getCheckList().get(i).aliasName);
						} else {
							build.append(adapter.getCheckList().get(i).aliasName)
									.append(",");
						}

					}

					String groupName = "";
					// Names under 10 chars are kept whole; longer ones keep 9 chars plus an
					// ellipsis, so Amy,Bob,Cat (11 chars) becomes Amy,Bob,C....
					if (build.toString().length() < 10) {
						groupName = build.toString();
					} else {
						groupName = build.toString().substring(0, 9) + "...";
					}

					// Members are passed by friendId, in the same order as the checked list.
					String[] members = new String[adapter.getCheckList().size()];

					for (int i = 0; i < adapter.getCheckList().size(); i++) {

						members[i] = adapter.getCheckList().get(i).friendId;

					}

					try {
						EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
						// The new group is limited to 200 members.
						option.maxUsers = 200;
						// Blocks this thread until the server answers; any exception from it lands
						// in the catch below.
						final EMGroup group = EMClient
								.getInstance()
								.groupManager()
								.createGroup(groupName, "", members, "", option);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();

								Intent intent = new Intent(ChooseContactActivity.this, ChatActivity.class);
								// 群组聊天
								intent.putExtra("chatType", 2);
								// ChatActivity receives the new group's id, and finish() removes
								// this screen so Back from the chat skips it.
								intent.putExtra("groupId", group.getGroupId());
								startActivity(intent);
								finish();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						// The progress dialog is closed on failure too, and the exception's
						// message is shown as a toast.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								Toast.makeText(ChooseContactActivity.this,
										e.getLocalizedMessage(),
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}

			}).start();

		}
	}

}
