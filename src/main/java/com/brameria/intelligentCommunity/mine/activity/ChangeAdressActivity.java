/*
 * Lets the user edit their personal address: the field is prefilled from the cached user info, and
 * on confirm a non-empty trimmed value is sent to the server with the user's uid. After success
 * the cached user info is updated and the screen closes.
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

/**
 * 修改个人地址
 */
public class ChangeAdressActivity extends BaseActivity {
	private EmojiEditText ed_adress;
	private Button bt_sure;
	// 传给后台的地址信息
	private String cglocation;


	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_changeadress);
		CommonTitleBar titleBar = (CommonTitleBar)findViewById(R.id.titleBar);
		titleBar.setTitle("修改个人地址");
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		ed_adress = (EmojiEditText) findViewById(R.id.ed_adress);
		bt_sure = (Button) findViewById(R.id.bt_sure);
		// The activity itself is the click listener.
		bt_sure.setOnClickListener(this);
		UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
		// With no stored location the field stays empty and shows a prompt hint instead.
		if (userInfo.location != null) {
			ed_adress.setText(userInfo.location);
		} else {
			ed_adress.setText("");
			ed_adress.setHint("请输入您的个人地址");
		}
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.bt_sure:
			// Trimming means input made only of spaces counts as empty and shows the prompt toast
			// instead of sending.
			cglocation = ed_adress.getText().toString().trim();
			// 地址信息不为空才可以修改
			if (cglocation != null && !cglocation.equals("")) {
				getAdress();
			}else {
				showToast("请输入您的个人地址");
			}
			break;
		}
	}

	private void getAdress() {
		// The dialog opened here is closed by closeLoading in the listener below.
		showProgressDialog("修改中");
		// 修改个人地址，传一个uid和一个地址信息
		Request request = RequestMaker.getInstance().getAdress(
				SoftApplication.softApplication.getUserInfo().uid, cglocation);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				showToast("修改成功");
				// The cached user info is changed only after the server reports success, so a
				// failed request leaves the old location in place.
				UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
				userInfo.location = cglocation;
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
