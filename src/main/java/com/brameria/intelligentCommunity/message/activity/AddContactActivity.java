/*
 * Searches the user's friends by a typed keyword, shows the matches, and opens a friend's personal
 * page on tap. A TextWatcher keeps a snapshot of the text before each edit. When the inserted
 * characters fail containsEmoji, it rolls the field back to that snapshot, using resetText so its
 * own rollback passes through unchecked. Pressing search or Enter sends askAllFriends with the
 * user's mobile and the trimmed keyword. The response fills allFriends, which feeds both the
 * adapter and the item-click handler.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.adapter.ContactAddAdapter;
import com.brameria.intelligentCommunity.message.bean.AllFriendsBean;
import com.brameria.intelligentCommunity.message.response.AllFriendsResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;

import java.util.List;

public class AddContactActivity extends BaseActivity {
	private Button btn_quxiaosousuo;
	private ImageButton ib_search_clear;
	private EditText et_sousuolianxiren;
	/**
	 * Set just before the watcher restores the old text, so the change events fired by that
	 * restore are skipped rather than rechecked.
	 */
	private boolean resetText = false;
	private int cursorPos;
	/**
	 * Full text before the current edit, taken in beforeTextChanged and written back when an emoji
	 * is rejected.
	 */
	private String inputAfterText;
	private ListView lv_contact;
	private TextView tv_not_exist;
	private InputMethodManager inputMethodManager;
	/**
	 * Latest search results; list positions index straight into it because this ListView adds no
	 * header.
	 */
	private List<AllFriendsBean> allFriends;
	private ContactAddAdapter adapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_add_contact);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		btn_quxiaosousuo = (Button) findViewById(R.id.btn_quxiaosousuo);
		ib_search_clear = (ImageButton) findViewById(R.id.ib_search_clear);
		et_sousuolianxiren = (EditText) findViewById(R.id.et_sousuolianxiren);
		lv_contact = (ListView) findViewById(R.id.lv_contact);
		tv_not_exist = (TextView) findViewById(R.id.tv_not_exist);

		btn_quxiaosousuo.setOnClickListener(this);
		ib_search_clear.setOnClickListener(this);

		adapter = new ContactAddAdapter(this);

		et_sousuolianxiren.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!resetText) {
					// 判断用户在软键盘中是否按下删除键。按下删除键，则不判断用户是否输入了表情
					if (count - before >= 0) {
						// Checks the inserted characters. Typing one letter gives before 0 and count
						// 1, so just s[start, start+1) is checked.
						CharSequence inputStr = s.subSequence(start, start + count);
						if (containsEmoji(inputStr.toString())) {
							// The flag is set first because setText below fires the watcher again.
							// The nested beforeTextChanged then keeps the snapshot, and the nested
							// onTextChanged clears the flag instead of rechecking.
							resetText = true;
							Toast.makeText(AddContactActivity.this, "不支持输入表情符号", Toast.LENGTH_SHORT)
									.show();
							// 是表情符号就将文本还原为输入表情符号之前的内容
							et_sousuolianxiren.setText(inputAfterText);
							CharSequence text = et_sousuolianxiren.getText();
							// The cursor is moved to the end only when the text is Spannable,
							// which Selection.setSelection requires.
							if (text instanceof Spannable) {
								Spannable spanText = (Spannable) text;
								Selection.setSelection(spanText, text.length());
							}
						}
					}
				} else {
					// Runs for the rollback's own change event and re-arms checking for the next
					// real edit.
					resetText = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (!resetText) {
					cursorPos = et_sousuolianxiren.getSelectionEnd();
					// 这里用s.toString()而不直接用s
					// 因为如果用户选择软键盘其他输入方式（如手写输入）
					// s在统计字符数变化后会同时变化，导致错误
					inputAfterText = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows whenever the field holds any text, spaces included.
				if (s.length() > 0) {
					ib_search_clear.setVisibility(View.VISIBLE);
				} else {
					ib_search_clear.setVisibility(View.INVISIBLE);
				}
			}
		});

		et_sousuolianxiren.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Matches the IME search action or a hardware Enter; event can be null for editor
				// actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					
					// Blank or all-space input sends nothing, but the key is still consumed by
					// returning true.
					if (et_sousuolianxiren.getText().toString().trim().length() > 0) {
						Request request = RequestMaker.getInstance()
								.askAllFriends(
										SoftApplication.softApplication.getUserInfo().mobile,et_sousuolianxiren.getText().toString().trim());
						getNetWorkData(
								request,
								new AbstractOnCompleteListener<AllFriendsResponse>(
										AddContactActivity.this) {

									@Override
									protected void complete(
											AllFriendsResponse result) {
										allFriends = result.list;
										// An empty result hides the list and shows the not-found
										// text; the adapter is set again on each non-empty result.
										if (allFriends.size()>0) {
											lv_contact.setVisibility(View.VISIBLE);
											tv_not_exist.setVisibility(View.GONE);
											adapter.setList(allFriends);
											lv_contact.setAdapter(adapter);
										} else {
											lv_contact.setVisibility(View.GONE);
											tv_not_exist.setVisibility(View.VISIBLE);
										}
										
									}

									@Override
									protected void closeLoading() {
									}
								});
					}

					return true;
				}
				// Other editor actions fall through to default handling.
				return false;
			}
		});

		lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(AddContactActivity.this, PersonalActivity.class);
				// friendId goes out under the extra name userid; uid, avatar and aliasName keep
				// their names.
				intent.putExtra("uid", allFriends.get(position).uid);
				intent.putExtra("userid", allFriends.get(position).friendId);
				intent.putExtra("avatar", allFriends.get(position).avatar);
				intent.putExtra("aliasName", allFriends.get(position).aliasName);
				startActivity(intent);
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.ib_search_clear:
			et_sousuolianxiren.getText().clear();
			// Empties the result list in place and refreshes the adapter; the not-found text is
			// hidden whether or not there were results.
			if (allFriends != null && allFriends.size() > 0) {
				allFriends.removeAll(allFriends);
				adapter.notifyDataSetChanged();
			}
			tv_not_exist.setVisibility(View.GONE);
			break;

		case R.id.btn_quxiaosousuo:
			finish();
			break;
		}

	}

	/**
	 * Hides the keyboard only when the window's soft input mode is not set to hidden and some view
	 * has focus.
	 */
	private void hideSoftKeyboard() {
		if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * 判断是否有Emoji表情
	 */
	public static boolean containsEmoji(String source) {
		// Scans char by char and returns true at the first char that fails either check below; an
		// empty string returns false.
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			System.out.println(i);
			if (!isEmojiCharacter(codePoint)
					|| !isEmojiCharacter1(codePoint)) { 
				// 如果不能匹配,则该字符是Emoji表情
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true for chars inside the listed ranges, so false here marks the char as emoji in
	 * containsEmoji. A Java char tops out at 0xFFFF, so the last range never matches. A character
	 * beyond U+FFFF arrives as a surrogate pair whose halves fall in 0xD800 to 0xDFFF, between the
	 * listed ranges, so it is flagged. Control chars other than 0x0, 0x9, 0xA and 0xD are flagged
	 * too, as are 0xFFFE and 0xFFFF.
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		return (codePoint == 0x0) || (codePoint == 0x9)
				|| (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}
	/**
	 * Returns false only for the char 0x263a, which containsEmoji then flags even though it sits
	 * inside the accepted ranges.
	 */
	private static boolean isEmojiCharacter1(char codePoint) {
		return codePoint != 0x263a;
	}
}
