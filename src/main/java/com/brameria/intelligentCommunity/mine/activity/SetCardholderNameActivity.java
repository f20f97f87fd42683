/*
 * Pre-fills an edit box from the "name" extra. On the sure button the input is trimmed, and an
 * empty result is refused with a toast. Otherwise the name goes out through getSetName with the
 * logged-in user's uid. The progress dialog stays until the listener's closeLoading, and only a
 * successful answer sets RESULT_OK and closes the screen.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.view.View;
import android.widget.Button;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.EmojiEditText;

/**
 * Sets the card holder's name that new cards are bound under. The current name arrives in the
 * "name" extra and is pre-filled; a saved name answers RESULT_OK, and the caller reloads its
 * holders.
 */
public class SetCardholderNameActivity extends BaseActivity {

	private EmojiEditText ed_name;
	private Button bt_sure;
	private String name;
	private String newName;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_setcardholdername);
		// Titled right after setContentView, the first point where the title bar can be found.
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("设置持卡人");
		name = getIntent().getStringExtra("name");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		ed_name = (EmojiEditText) findViewById(R.id.ed_name);
		bt_sure = (Button) findViewById(R.id.bt_sure);
		bt_sure.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		if (name != null) {
			ed_name.setText(name);
			// Puts the cursor after the pre-filled name, so typing continues from its end.
			ed_name.setSelection(name.length());
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_sure:
			// Trimmed so that only spaces count as empty, and the trimmed text is what gets saved:
			// "  ab  " is sent as "ab".
			newName = ed_name.getText().toString().trim();
			if (newName.equals("")) {
				showToast("请输入持卡人姓名");
			} else {
				setName();
			}
			break;

		default:
			break;
		}
	}

	private void setName() {
		showProgressDialog("正在保存...");
		// The uid is read from the current user at send time, not when the screen opened.
		Request request = RequestMaker.getInstance().getSetName(SoftApplication.softApplication.getUserInfo().uid, newName);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				showToast("设置成功");
				setResult(RESULT_OK);
				finish();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
}
