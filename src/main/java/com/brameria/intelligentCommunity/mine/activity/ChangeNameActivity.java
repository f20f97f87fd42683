/*
 * Edits the user's nickname. The current name arrives as the "name" intent extra and prefills the
 * field, and the confirm button sends the trimmed text with the user's uid. On success the
 * application's UserInfo gets the new username before the screen closes.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.view.View;
import android.widget.Button;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.login.bean.UserInfo;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.EmojiEditText;

public class ChangeNameActivity extends BaseActivity {

	private EmojiEditText ed_name;
	private Button bt_sure;
	private String name;
	private String cgname;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_changename);
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("修改昵称");
		// getExtras() must be non-null, so the launching intent has to carry extras; a missing
		// "name" key yields null and leaves the field empty.
		name = getIntent().getExtras().getString("name");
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
		ed_name.setText(name);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_sure:
			cgname = ed_name.getText().toString().trim();
			// After trim, whitespace-only input counts as empty; the null check never fires,
			// because toString().trim() cannot return null.
			if (null != cgname && !cgname.equals("")) {
				getChangeName();
			} else {
				showToast("请输入昵称");
			}

			break;

		default:
			break;
		}
	}

	/*
	 * 修改昵称
	 */
	private void getChangeName() {
		showProgressDialog("修改昵称中...");

		Request request = RequestMaker.getInstance().getChangeName(SoftApplication.softApplication.getUserInfo().uid, cgname);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				showToast("修改成功");
				// cgname is read when the response arrives, so a second tap before then would
				// replace it with the newer text.
				String newName = cgname;
				UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
				userInfo.username = newName;
				// Passes the same object back to setUserInfo so the application holds the updated
				// name.
				SoftApplication.softApplication.setUserInfo(userInfo);
				finish();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

}
