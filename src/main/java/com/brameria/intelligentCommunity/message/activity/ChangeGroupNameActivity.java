/*
 * Lets the user edit a group name and hands the new name back to the calling screen as the
 * activity result. The current name arrives in the Intent extra data, is put into the edit field
 * once the views exist, and on confirm the trimmed text is returned under the same data key with
 * RESULT_OK.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.widget.ClearEditText;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

/**
 * 修改群组名称
 */
public class ChangeGroupNameActivity extends BaseActivity {

	private ClearEditText ed_name;
	private Button bt_sure;
	private String name;
	private String cgname;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_changename);
		// The title bar can be looked up here because setContentView has just run.
		CommonTitleBar cb_bar = (CommonTitleBar) findViewById(R.id.titleBar);
		cb_bar.setTitle("修改群组名称");
		// The starting Intent must carry extras; the name is held until dealLogicAfterInitView
		// fills the field, which relies on initView having found ed_name first.
		name = getIntent().getExtras().getString("data");
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		ed_name = (ClearEditText) findViewById(R.id.ed_name);
		bt_sure = (Button) findViewById(R.id.bt_sure);
		bt_sure.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		ed_name.setText(name);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.bt_sure:
			// Trimming makes whitespace-only input count as empty: "  " shows the prompt toast,
			// while " Team A " is returned as "Team A".
			cgname = ed_name.getText().toString().trim();
			if (cgname == null || cgname.equals("")) {
				showToast("请输入群名");
			} else {
				getChangeName(cgname);
			}
			break;

		default:
			break;
		}
	}

	private void getChangeName(String cgname) {
		// The result is set before finish so it goes back with the closing screen: RESULT_OK plus
		// the new name under data.
		setResult(RESULT_OK, new Intent().putExtra("data", cgname));
		finish();
	}

}
