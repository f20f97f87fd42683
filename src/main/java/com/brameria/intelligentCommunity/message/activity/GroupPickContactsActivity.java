/*
 * Lets the user pick contacts for a chat group, either to add them (flag 0, contacts fetched from
 * the server) or to remove them (flag 6, members passed in the intent), and returns the picks to
 * the caller. initView reads the group from the Hyphenate client and sets up a search box. Each
 * non-empty edit requests a filtered contact list, and clearing the box restores the full list.
 * Item clicks toggle the row's check box and record the result in the adapter's position-keyed
 * map, which setList rebuilds as all-false whenever the list changes. save collects the checked
 * rows through getChoosedMembers and finishes with them as the "newmembers" result.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.adapter.ComenContactAdapter;
import com.brameria.intelligentCommunity.message.bean.Member;
import com.brameria.intelligentCommunity.message.response.MemberResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.LoaderImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupPickContactsActivity extends BaseActivity {
	private ListView listView;
	private PickContactAdapter contactAdapter;

	private InputMethodManager inputMethodManager;
	/**
	 * Holds the full contact list from the server in add mode, or the members from the intent in
	 * remove mode; an empty search puts the adapter back on this list.
	 */
	private List<Member> list_contactlist = new ArrayList<Member>();
	/**
	 * Holds the latest non-empty search result shown in the list.
	 */
	private List<Member> templist = new ArrayList<Member>();
	/** group中一开始就有的成员 */
	private List<String> exitingMembers;
	EMGroup group;
	protected boolean isCreatingNewGroup;
	private ImageView back;
	private EditText query;
	private ImageButton clearSearch;
	private int cursorPos;
	private TextView tv_tip;
	/**
	 * Text as it stood before the latest edit, saved in beforeTextChanged so an edit containing
	 * emoji can be rolled back to it.
	 */
	private String inputAfterText;
	/**
	 * Set just before the rollback, so that the setText it causes is neither checked nor saved;
	 * the next onTextChanged clears it again.
	 */
	private boolean resetText;
	private int flag = 0;// 0:添加成员 6 删除成员
	private boolean isSignleChecked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_group_pick_contacts);
		
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		String groupId = getIntent().getStringExtra("groupId");
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		flag = getIntent().getIntExtra("flag", 0);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		group = EMClient.getInstance().groupManager().getGroup(groupId);
		// Group members are friend ids, compared below against Member.friendId.
		exitingMembers = group.getMembers();
		query = (EditText) findViewById(R.id.et_query);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				query.getText().clear();
				tv_tip.setVisibility(View.GONE);
				hideSoftKeyboard();
			}

		});

		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every non-empty edit sends its own request, with the whole current text as the
				// key.
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
					final String key = s.toString();
					Request requset = RequestMaker.getInstance().askContactList(
							SoftApplication.softApplication.getUserInfo().mobile, key);
					getNetWorkData(
							requset,
							new AbstractOnCompleteListener<MemberResponse>(
									GroupPickContactsActivity.this) {

								@Override
								protected void complete(MemberResponse result) {
									// Replies can come back out of order, so a reply whose key no
									// longer matches the box is dropped. For example, typing "a"
									// then "ab" sends two requests, and a late reply for "a" is
									// ignored.
									if (!key.equals(query.getText().toString())) {
										return;
									}
									if (result.list.size() > 0) {
										listView.setVisibility(View.VISIBLE);
										tv_tip.setVisibility(View.GONE);
										templist = result.list;
										// setList rebuilds the check map, so it clears every check
										// mark made before this search.
										contactAdapter.setList(templist);
									} else {
										listView.setVisibility(View.GONE);
										tv_tip.setVisibility(View.VISIBLE);
									}
								}

								@Override
								protected void closeLoading() {

								}
								
								@Override
								public void showError(MemberResponse result,
										int errorCode, String errorMsg) {
									
								}
								
							});
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
					contactAdapter.setList(list_contactlist);
				}
				// 实时监听表情图标

				if (!resetText) {

					// Only edits that insert at least as many characters as they replace are
					// checked. Replacing 3 characters with 1 gives 1 - 3 = -2, so that edit is
					// skipped.
					if (count - before >= 0) {

						CharSequence input = s.subSequence(start,
								start + count);

						if (containsEmoji(input.toString())) {

							resetText = true;

							Toast.makeText(GroupPickContactsActivity.this,
									"不支持输入表情符号", Toast.LENGTH_SHORT).show();
							// setText re-enters both callbacks. Because resetText is true,
							// beforeTextChanged keeps the saved text, and onTextChanged skips the
							// check and clears the flag.
							query.setText(inputAfterText);

							CharSequence text = query.getText();
							if (text instanceof Spannable) {

								Spannable spanText = (Spannable) text;

								// Moves the cursor to the end of the restored text.
								Selection.setSelection(spanText, text.length());

							}

						}

					}
				} else {
					resetText = false;
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (!resetText) {

					cursorPos = query.getSelectionEnd();

					inputAfterText = s.toString();

				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		listView = (ListView) findViewById(R.id.list);
		back = (ImageView) findViewById(R.id.iv_back_choose);
		back.setOnClickListener(this);
		contactAdapter = new PickContactAdapter(this,
				R.layout.activity_choose_contactitem, list_contactlist);

		listView.setAdapter(contactAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CheckBox checkBox = (CheckBox) view
						.findViewById(R.id.check_choose);
				// 群主或者群成员已经在群中，不可以更改
				if (flag == 0 && exitingMembers != null
						&& exitingMembers.contains(contactAdapter.getItem(position).friendId)) {
					return;
				}
				// In add mode, rows whose type is not 1 are ignored; in remove mode, the group
				// owner's row is ignored. getView hides the check boxes of these same rows.
				if ((flag == 0 && contactAdapter.getItem(position).type != 1)
						|| (flag == 6 && contactAdapter.getItem(position).friendId.equals(group.getOwner()))) {
					return;
				}
				checkBox.toggle();
				// Keys are positions in the adapter's current list, so they refer to search
				// results while a search is shown.
				contactAdapter.isCheckedMap.put(position, checkBox.isChecked());

			}
		});
		if (flag == 0) {
			getContactList();
		} else {
			// In remove mode, the candidates are the members passed as "groupmembers". If that
			// extra is missing, the adapter stays empty and the method returns before the
			// exitingMembers fallback.
			list_contactlist = (List<Member>) getIntent().getSerializableExtra("groupmembers");
			if (list_contactlist==null)
				return;
			contactAdapter.setList(list_contactlist);
		}
		// Gives the later contains calls an empty list when the group reports no members.
		if (exitingMembers == null)
			exitingMembers = new ArrayList<String>();
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.iv_back_choose:
			finish();
			break;
		}
	}

	public void save(View v) {
		// If nothing is checked, a toast is shown and the screen stays open.
		if (getChoosedMembers().size() > 0) {
			setResult(RESULT_OK, new Intent().putExtra("newmembers",
					(Serializable) getChoosedMembers()));
			finish();
		} else {
			showToast("请选择要添加的联系人");
		}
	}

	/**
	 * 获取选择的members
	 * 
	 * @return
	 */
	private List<String> getToBeAddMembers() {
		// Uses the same selection rules as getChoosedMembers, but returns only the friend ids.
		List<String> members = new ArrayList<String>();
		int length = contactAdapter.isCheckedMap.size();
		for (int i = 0; i < length; i++) {
			String username = contactAdapter.getItem(i).friendId;
			if (flag == 0) {
				// 如果被选中且原来群成员没有此人，则此人为新增群成员
				if (contactAdapter.isCheckedMap.get(i)
						&& !exitingMembers.contains(username)) {
					members.add(username);
				}
			} else if (flag == 6) {
				if (contactAdapter.isCheckedMap.get(i)) {
					members.add(username);
				}
			}
		}

		return members;
	}
	
	/**
	 * 获取选择的members
	 * 
	 * @return
	 */
	private List<Member> getChoosedMembers() {
		List<Member> members = new ArrayList<Member>();
		// The loop bound is the map's size, which equals the list size after setList; before any
		// setList the map is empty, so nothing is returned. For example, in add mode with A
		// checked and already in the group and B checked, only B is returned.
		int length = contactAdapter.isCheckedMap.size();
		for (int i = 0; i < length; i++) {
			Member member = contactAdapter.getItem(i);
			if (flag == 0) {
				// 如果被选中且原来群成员没有此人，则此人为新增群成员
				if (contactAdapter.isCheckedMap.get(i)
						&& !exitingMembers.contains(member.friendId)) {
					members.add(member);
				}
			} else if (flag == 6) {
				if (contactAdapter.isCheckedMap.get(i)) {
					members.add(member);
				}
			}
		}

		return members;
	}

	private class PickContactAdapter extends ComenContactAdapter implements
			CompoundButton.OnCheckedChangeListener {

		 /**
		  * Maps list position to checked state; init rebuilds it on every setList.
		  */
		 public HashMap<Integer, Boolean> isCheckedMap = new HashMap<Integer, Boolean>();
		/**
		 * Friend ids of the checked rows, kept in step by onCheckedChanged.
		 */
		private ArrayList<String> checkList;

		public PickContactAdapter(Context context, int resource,
				List<Member> objects) {
			super(context, resource, objects);
		}

		public ArrayList<String> getCheckList() {
			return checkList;
		}

		@Override
		public void setList(List<Member> list) {
			super.setList(list);
			init(list);
		}

		private void init(List<Member> list) {
			checkList = new ArrayList<String>();
			isCheckedMap = new HashMap<Integer, Boolean>();
			for (int i = 0; i < list.size(); i++) {
				isCheckedMap.put(i, false);
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The position comes from the tag that getView puts on the check box.
			int position = (Integer) buttonView.getTag();
			// 群主或者群成员已经在群中，不可以更改
			if ((flag == 0)
					&& exitingMembers.contains(userList.get(position).friendId)) {
				// Re-checks an existing member's box, so it can't be cleared in add mode.
				buttonView.setChecked(true);
				return;
			}
			// 群主不能删除自己
			if ((flag == 6)
					&& userList.get(position).friendId.equals(group.getOwner())) {
				return;
			}

			if (isChecked) {
				isCheckedMap.put(position, true);
				checkList.add(userList.get(position).friendId);
			} else {
				isCheckedMap.put(position, false);
				checkList.remove(userList.get(position).friendId);
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(res, null);
				holder.iv_avatar = (ImageView) convertView
						.findViewById(R.id.iv_avatar);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.check_choose = (CheckBox) convertView
						.findViewById(R.id.check_choose);
				convertView.setTag(holder);
				// 设置checkbox监听时带上position
				holder.check_choose.setTag(position);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Recycled rows can still carry a hidden or disabled box from an earlier item, so the
			// state is reset before the per-mode rules below apply.
			holder.check_choose.setEnabled(true);
			holder.check_choose.setVisibility(View.VISIBLE);

			// 根据position设置checkbox的选中情况
			Member user = userList.get(position);

			LoaderImageView.loadimage(user.avatar, holder.iv_avatar, SoftApplication.imageSmallRoundAvater);
			holder.tv_name.setText(user.aliasName);
			holder.check_choose.setVisibility(View.VISIBLE);
			// A row with no entry in the map keeps whatever check state its recycled view last
			// had.
			if (isCheckedMap.containsKey(position)) {
				holder.check_choose.setChecked(isCheckedMap.get(position));
			}

			if (flag == 0) {
				// In add mode, rows whose type is not 1 get a hidden, disabled box.
				if (user.type != 1) {
					// 让未绑定的不可选
					holder.check_choose.setVisibility(View.INVISIBLE);
					holder.check_choose.setEnabled(false);
				}else {
					holder.check_choose.setVisibility(View.VISIBLE);
					holder.check_choose.setEnabled(true);
				}

				String username = user.friendId;
				// 保持群中原成员的checkbox一直处于选中状态
				if (exitingMembers != null
						&& exitingMembers.contains(username)) {
					// Existing members are always shown checked, with the radio drawable as
					// background.
					holder.check_choose
							.setBackgroundResource(R.drawable.radio);
					holder.check_choose.setChecked(true);
				}
			}
			if (flag == 6) {
				// In remove mode, the owner's box is hidden and disabled.
				if (user.friendId.equals(group.getOwner())) {
					holder.check_choose.setEnabled(false);
					holder.check_choose.setVisibility(View.INVISIBLE);
				}
			}

			return convertView;
		}
	}

	private static class ViewHolder {
		ImageView iv_avatar;
		TextView tv_name;
		CheckBox check_choose;
	}

	void hideSoftKeyboard() {
	}
	
	private void getContactList() {
		// An empty key asks for the whole contact list.
		Request requset = RequestMaker.getInstance().askContactList(SoftApplication.softApplication
				.getUserInfo().mobile, ""); 
		getNetWorkData(requset,
				new AbstractOnCompleteListener<MemberResponse>(
						GroupPickContactsActivity.this) {

					@Override
					protected void complete(MemberResponse result) {
						// The lists are replaced only when the reply has a list; otherwise the
						// adapter keeps what it had.
						if (result!=null&&result.list!=null) {
							list_contactlist = result.list;
							contactAdapter.setList(list_contactlist);
						}
					}

					@Override
					protected void closeLoading() {
						
					}
				});
	}
	
	/**
	 * Returns true at the first character that fails either test: it lies outside 0x0, 0x9, 0xA,
	 * 0xD, 0x20–0xD7FF and 0xE000–0xFFFD, or it equals '☺'. Each char is tested on its own, so
	 * both halves of a surrogate pair (0xD800–0xDFFF) fail. Characters stored as pairs, such as
	 * most emoji, are therefore flagged, while a CJK character like 0x4E2D passes. An empty string
	 * returns false.
	 */
	public static boolean containsEmoji(String source) {

		int len = source.length();

		for (int i = 0; i < len; i++) {

			char codePoint = source.charAt(i);
			System.out.println(i);
			if (isEmojiCharacter(codePoint)&&isEmojiCharacter1(codePoint)) {
				continue;

			} else {

				return true;

			}

		}

		return false;

	}
	/**
	 * Returns true for characters that are allowed, not for emoji.
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		return (codePoint == 0x0) ||

				(codePoint == 0x9) ||

				(codePoint == 0xA) ||

				(codePoint == 0xD) ||

				((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||

				((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||

				((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));

	}
	private static boolean isEmojiCharacter1(char codePoint) {
		// Rejects this one symbol, even though it lies inside the allowed range.
		return (codePoint != '☺');

	}
}
