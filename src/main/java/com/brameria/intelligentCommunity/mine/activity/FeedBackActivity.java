/*
 * Collects free-text feedback of up to 200 characters and submits it. initView caps the input and
 * attaches a TextWatcher: beforeTextChanged keeps a copy of the text, onTextChanged scans newly
 * inserted runs with containsEmoji and restores that copy on a hit, and afterTextChanged refreshes
 * the "n/200" counter. The submit view calls getFeedBackString, which sends the trimmed text with
 * the current user's uid and closes the screen on success.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.util.StringUtil;

public class FeedBackActivity extends BaseActivity {

	private EditText et_fankuineirong;
	private TextView tv_fankuizishu;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.mine_setting_feedback);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		findViewById(R.id.tv_tijiao).setOnClickListener(this);
		et_fankuineirong = (EditText) findViewById(R.id.et_fankuineirong);
		tv_fankuizishu = (TextView) findViewById(R.id.tv_fankuizishu);
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		InputFilter[] filters = { new InputFilter.LengthFilter(200) };
		et_fankuineirong.setFilters(filters);// 控制edittext最大输入字数
		et_fankuineirong.addTextChangedListener(new TextWatcher() {
			// State shared by the three callbacks: inputAfterText holds the text as it was before
			// the current edit, and resetText marks the next change as the watcher's own restore.
			CharSequence inputAfterText;
			int cursorPos;
			boolean resetText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!resetText) {
					// Only edits that add at least two chars are scanned. Typing one letter gives
					// count 1 and before 0, so it is skipped. Pasting "ab" gives 2 - 0 = 2, so it
					// is scanned.
					if (count - before >= 2) {//表情符号的字符长度最小为2
						CharSequence input = s.subSequence(start,
								start + count);						
						
						if (containsEmoji(input.toString())) {
							// The flag is set before setText because setText runs the callbacks
							// again at once. The nested beforeTextChanged then keeps the saved
							// copy, and the nested onTextChanged skips the scan and clears the
							// flag.
							resetText = true;
							Toast.makeText(FeedBackActivity.this, "不支持输入表情符号", Toast.LENGTH_SHORT).show();
							et_fankuineirong.setText(inputAfterText);
							// After the restore, the cursor goes to the end of the text.
							CharSequence text = et_fankuineirong.getText();
							if (text instanceof Spannable) {
								Spannable spanText = (Spannable) text;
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
					cursorPos = et_fankuineirong.getSelectionEnd();
					// 这里用s.toString()而不直接用s是因为如果用s，
					// 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
					// inputAfterText也就改变了，那么表情过滤就失败了
					inputAfterText = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter counts the trimmed text, so leading and trailing spaces are not
				// counted: "  hi " shows 2/200.
				String trim = s.toString().trim();
				if (trim != null) {
					tv_fankuizishu.setText(trim.length() + "/200");
				}
			}
		});
	}
	

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.tv_tijiao:
			getFeedBackString();
			break;
		}
	}

	public void getFeedBackString() {
		String content = et_fankuineirong.getText().toString().trim();
		// The trimmed text goes through StringUtil.isNotNull. When that rejects it, a prompt is
		// shown and no request is sent.
		if (!StringUtil.isNotNull(content)) {
			showToast("请输入您的意见和建议");
		} else {
			showProgressDialog("正在提交");
			Request request = RequestMaker.getInstance().getFeedBackString(
					content,
					SoftApplication.softApplication.getUserInfo().uid);
			getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(FeedBackActivity.this) {

				@Override
				protected void complete(SubBaseResponse result) {
					showToast("提交成功");
					finish();
				}

				@Override
				protected void closeLoading() {
					dismissProgressDialog();
				}
			});
		}
	}
	/**
	 * Returns true at the first char that is outside the ranges accepted by isEmojiCharacter, or
	 * that equals 0x263A. An empty string returns false. Every UTF-16 surrogate half (0xD800 to
	 * 0xDFFF) lies outside all the ranges, so any character stored as a surrogate pair counts as a
	 * hit.
	 */
	public static boolean containsEmoji(String source) { 
		   int len = source.length(); 
		   for (int i = 0; i < len; i++) { 
		       char codePoint = source.charAt(i); 
		       // 不在普通字符范围内，或是0x263A，则该字符是Emoji表情
		       if (!isEmojiCharacter(codePoint) || !isEmojiCharacter1(codePoint)){ 
		           return true; 
		       } 
		   } 
		   return false; 
		} 
	
		/**
		 * Returns true for chars inside the listed ranges, which are the accepted ones;
		 * containsEmoji negates the result.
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
			return codePoint != 0x263A; 
		}
		
}
