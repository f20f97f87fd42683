/*
 * Lets the user write a report of up to 300 characters and submits it to the server. The "uid" and
 * "type" intent extras, each 0 if missing, are sent via submitReport together with the current
 * user's uid and the trimmed text. A text watcher keeps a character counter up to date and rolls
 * back any insertion that containsEmoji flags. On success, a centred "已提交" toast is shown and the
 * screen closes.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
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

public class JuBaoActivity extends BaseActivity {
	private EditText et_fankuineirong; // 反馈内容
	private TextView tv_fankuizishu;

	private int cursorPos;

	/**
	 * Text as it stood before the latest edit, restored when an insertion contains emoji.
	 */
	private String inputAfterText;

	/**
	 * Stops the rollback's own setText from being checked or saved; the next onTextChanged clears
	 * it.
	 */
	private boolean resetText;
	int type;
	int uid;


	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_ju_bao);
	}

	@Override
	public void dealLogicBeforeInitView() {
		uid = getIntent().getIntExtra("uid",0);
		type = getIntent().getIntExtra("type",0);
	}

	@Override
	public void initView() {
		findViewById(R.id.tv_tijiao).setOnClickListener(this);
		et_fankuineirong = (EditText) findViewById(R.id.et_fankuineirong);
		tv_fankuizishu = (TextView) findViewById(R.id.tv_fankuizishu);
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		
		// Caps input at 300 characters, the limit the counter shows.
		et_fankuineirong.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });
		et_fankuineirong.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// 实时监听表情图标

				if (!resetText) {

					// Only edits that insert characters are checked; pure deletions skip the
					// check.
					if (count > 0) {

						CharSequence input = s.subSequence(start,
								start + count);

						if (containsEmoji(input.toString())) {

							resetText = true;

							Toast.makeText(JuBaoActivity.this,
									"不支持输入表情符号", Toast.LENGTH_SHORT).show();
							// setText re-enters the watcher; because resetText is true, the saved
							// text is kept and the check is skipped once.
							et_fankuineirong.setText(inputAfterText);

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

					inputAfterText = s.toString();

				}

			}

			@Override
			public void afterTextChanged(Editable s) {

				String string = s.toString().trim();
				if (string != null) {
					// Counts the trimmed text, so "  ab  " shows "2/300".
					tv_fankuizishu.setText(string.length() + "/300");
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.tv_tijiao:
			getJuBaoString();

			break;
		default:
			break;
		}
	}

	private void getJuBaoString() {
		String string = et_fankuineirong.getText().toString().trim();// 获得反馈信息
		// Nothing is sent unless StringUtil.isNotNull accepts the trimmed text; otherwise a toast
		// asks for content.
		if (StringUtil.isNotNull(string)) {
			showProgressDialog("正在提交");
			// The first uid is from the intent, and the second is the logged-in user's.
			Request request = RequestMaker.getInstance().submitReport(uid, SoftApplication.softApplication
					.getUserInfo().uid, type, string);
			getNetWorkData(request,
					new AbstractOnCompleteListener<SubBaseResponse>(
							JuBaoActivity.this) {

						@Override
						protected void complete(SubBaseResponse result) {
							Toast toast = Toast.makeText(JuBaoActivity.this, "已提交", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							JuBaoActivity.this.finish();
						}

						@Override
						protected void closeLoading() {
							// Dismisses the dialog opened before the request.
							dismissProgressDialog();
						}
					});
		} else {
			showToast("请填写举报内容");
		}

	}
	/**
	 * Returns true at the first char outside 0x0, 0x9, 0xA, 0xD, 0x20–0xD7FF and 0xE000–0xFFFD, or
	 * equal to '☺'. Surrogate halves fail, so most emoji are flagged; an empty string returns
	 * false.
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
		return (codePoint != '☺');

	}

}
