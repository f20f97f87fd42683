/*
 * Lets the user write a join request message for a group and send it. The box is pre-filled with a
 * greeting plus the user's name and capped at 50 characters. A watcher undoes any edit that adds a
 * character flagged by containsEmoji by writing back the text saved before that edit, while a
 * counter shows 50 minus the trimmed length. Tapping send posts the message with a group id and
 * name read from shared preferences. On success a notice dialog leads back to MainActivtiy with
 * flag 1.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

public class CheckInfoActivity extends BaseActivity {

	private EditText et_jieshaoneirong;
	private TextView tv_zishu;
	private Button btn_fasong;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_check_info);
		((CommonTitleBar) findViewById(R.id.titleBar)).setTitle("验证消息");

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {

		et_jieshaoneirong = (EditText) findViewById(R.id.et_jieshaoneirong);
		tv_zishu = (TextView) findViewById(R.id.tv_zishu);
		btn_fasong = (Button) findViewById(R.id.btn_fasong);
		// The activity itself is the listener; the click is routed by view id in onClickEvent.
		btn_fasong.setOnClickListener(this);

		et_jieshaoneirong.setText("你好，我是"
				+ SoftApplication.softApplication.getUserInfo().username);

		// The filter counts every char, spaces included, while the counter set below counts only
		// the trimmed text.
		et_jieshaoneirong.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				50) });

		// For each edit the callbacks run as beforeTextChanged, onTextChanged, afterTextChanged:
		// the first saves a snapshot, and the second writes that snapshot back when the inserted
		// chars fail the check.
		et_jieshaoneirong.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// When setText below has just restored the text, this nested call only clears the
				// flag, so the restored text is not checked again.
				if (!resetText) {
					// Checks the inserted chars. For example, start=3, before=1, count=2 checks
					// s[3,5).
					if (count >= before) {
						/* 取出本次新输入的内容 */
						CharSequence input = s.subSequence(start,
								start + count);
						if (containsEmoji(input.toString())) {
							// Set before setText because setText fires this watcher again at once;
							// the flag makes the nested beforeTextChanged keep the old snapshot
							// and the nested onTextChanged skip the check.
							resetText = true;
							Toast.makeText(CheckInfoActivity.this, "不支持输入表情符号",
									Toast.LENGTH_SHORT).show();
							// 是表情符号就将文本还原为输入表情符号之前的内容
							et_jieshaoneirong.setText(inputAfterText);
							// Places the cursor at the end of the restored text.
							CharSequence text = et_jieshaoneirong.getText();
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
					cursorPos = et_jieshaoneirong.getSelectionEnd();
					// 这里用s.toString()而不直接用s是因为如果用s，
					// 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
					// inputAfterText也就改变了，那么表情过滤就失败了
					inputAfterText = s.toString();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

				// 显示去掉首尾空格后剩余可输入的字数
				String s1 = s.toString().trim();

				if (s1 != null) {

					// For example, a trimmed text of 12 chars shows 38 remaining.
					tv_zishu.setText(50 - s1.length() + "");
				}

			}
		});

		// Needed because the pre-fill setText above ran before the watcher was added, so the
		// watcher never updated the counter for it.
		tv_zishu.setText(50 - et_jieshaoneirong.getText().toString().trim().length() + "");

	}

	/**
	 * True only between restoring the saved text and the nested onTextChanged that the restoring
	 * setText triggers.
	 */
	private boolean resetText;
	private int cursorPos;
	/**
	 * Text as it was before the current edit; beforeTextChanged saves it and onTextChanged writes
	 * it back when an emoji is found.
	 */
	private String inputAfterText;

	/**
	 * Returns true as soon as one char is outside the ranges accepted by isEmojiCharacter or
	 * equals 0x263a; an empty string returns false. Each char of a surrogate pair lies between
	 * 0xD7FF and 0xE000, so any character outside the Basic Multilingual Plane is caught.
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			System.out.println(i);
			if (!isEmojiCharacter(codePoint) || !isEmojiCharacter1(codePoint)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isEmojiCharacter(char codePoint) {
		// Despite the name, returns true for chars inside the accepted ranges; containsEmoji
		// treats false as a hit.
		return (codePoint == 0x0) || (codePoint == 0x9)
				|| (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

	private static boolean isEmojiCharacter1(char codePoint) {
		return (codePoint != 0x263a);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_fasong:

			askAddGroup();

			break;

		default:
			break;
		}
	}

	private void askAddGroup() {
		String content;
		// When StringUtil.isNotNull rejects the trimmed text, the same greeting as the pre-fill is
		// sent instead of a blank message.
		if (StringUtil.isNotNull(et_jieshaoneirong.getText().toString().trim())) {
			content = et_jieshaoneirong.getText().toString().trim();
		} else {
			content = "你好，我是" + SoftApplication.softApplication.getUserInfo().username;
		}

		// Group id and group name both come from SharedPreUtil.GetGroupId under the keys groupid
		// and groupname, so those values must already be stored before this screen sends.
		Request request = RequestMaker.getInstance().addGroup(
				SoftApplication.softApplication.getUserInfo().mobile,
				SoftApplication.softApplication.getUserInfo().username,
				SharedPreUtil.getInstance().GetGroupId("groupid"),
				SharedPreUtil.getInstance().GetGroupId("groupname"), content);
		
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				this) {
			
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				
			}
			
			@Override
			protected void complete(SubBaseResponse result) {
				
				showSuccessDialog();
			}
		});

	}

	/**
	 * The dialog is shown before its window content is swapped for noice_dialog, and the views are
	 * looked up only after that swap. Closing it by the button or by Back both lead to
	 * MainActivtiy with flag 1.
	 */
	protected void showSuccessDialog() {

		final AlertDialog builder = new AlertDialog.Builder(this,
				R.style.MyDialogStyle1).create();
		builder.setCanceledOnTouchOutside(false);
		// Outside taps are ignored, but Back still cancels, which reaches the dismiss listener
		// below.
		builder.setCancelable(true);

		builder.show();
		builder.getWindow().setContentView(R.layout.noice_dialog);

		TextView tv_biaoti = (TextView) builder.findViewById(R.id.tv_biaoti);
		TextView tv1 = (TextView) builder.findViewById(R.id.tv1);
		TextView tv2 = (TextView) builder.findViewById(R.id.tv2);

		tv1.setText("你的申请入群请求已发送成功，请等待群主审核！");
		tv2.setVisibility(View.INVISIBLE);

		tv_biaoti.setText("通知");

		Button btn_know = (Button) builder.findViewById(R.id.btn_know);
		btn_know.setText("我知道了");
		btn_know.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dismiss listener is cleared first so that dismissing here does not start
				// MainActivtiy a second time.
				builder.setOnDismissListener(null);
				builder.dismiss();
				startActivity(new Intent(CheckInfoActivity.this,
						MainActivtiy.class).putExtra("flag", 1));
			}
		});

		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				builder.dismiss();

				startActivity(new Intent(CheckInfoActivity.this,
						MainActivtiy.class).putExtra("flag", 1));

			}
		});

	}

}
