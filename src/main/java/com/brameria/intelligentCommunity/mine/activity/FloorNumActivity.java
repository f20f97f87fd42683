/*
 * Lets the user edit the floor number saved for their village and submit it. setContentLayout sets
 * the title and reads the current value from the "number" extra, and dealLogicAfterInitView shows
 * that value in the EmojiEditText. The confirm button checks the trimmed input, and getChangeFloor
 * then sends it with the current village's mvid.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.os.Bundle;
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
 * 修改楼号
 */
public class FloorNumActivity extends BaseActivity {

	private Button bt_sure;
	private EmojiEditText ed_name;
	private String cgname;
	private String address;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_changefloor);
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("修改地址");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// If the extras or the "number" key are missing, address stays null when
			// dealLogicAfterInitView later puts it into the field.
			address = bundle.getString("number");
		}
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
		ed_name.setText(address);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_sure:// 确定
			cgname = ed_name.getText().toString().trim();
			// trim() turns whitespace-only input into an empty string, which is refused here with
			// a prompt, so no request is sent.
			if (cgname == null || cgname.equals("")) {
				showToast("请输入楼号");
				return;
			}
			getChangeFloor();
			break;
		}
	}

	/**
	 * 修改地址信息
	 */
	private void getChangeFloor() {
		showProgressDialog("修改中...");
		Request request = RequestMaker
				.getInstance().getChangeFloor(
						SoftApplication.softApplication.getMyVillage().mvid,
						cgname);
		// On success the screen shows a toast and closes; closeLoading dismisses the progress
		// dialog opened above.
		getNetWorkData(request,
				new AbstractOnCompleteListener<SubBaseResponse>(
						FloorNumActivity.this) {

					@Override
					protected void complete(SubBaseResponse result) {
						showToast("修改成功");
						finish();
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}
				});
	}
}
