/*
 * Edits the user's personal description. The field is prefilled from the cached UserInfo
 * signature, or shows a hint when that is null. Submit rejects blank text and sends the trimmed
 * text keyed by the user's mobile. On success the cached UserInfo is updated, result code 100 is
 * set for the caller and the screen closes.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.login.bean.UserInfo;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

public class ChangeSignatureActivity extends BaseActivity {

	private EditText ed_signature;
	private Button bt_sure;
	private String cgsignature;
	private int type;
	/**
	 * Captured in initView and changed on success; it is the object taken from the application, so
	 * the later setUserInfo receives that same instance.
	 */
	private UserInfo userInfo;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_changesignature);
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("修改个人说明");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		ed_signature = (EditText) findViewById(R.id.ed_signature);
		bt_sure = (Button) findViewById(R.id.bt_sure);
		bt_sure.setOnClickListener(this);

		userInfo = SoftApplication.softApplication.getUserInfo();
		// An empty but non-null signature also takes this branch, which sets empty text instead of
		// the hint.
		if (null != userInfo.signature) {
			ed_signature.setText(userInfo.signature);
			System.out.println("--------" + userInfo.signature);
		} else {
			ed_signature.setHint("请输入您的个人说明");
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_sure:
			cgsignature = ed_signature.getText().toString().trim();
			if (cgsignature == null || cgsignature.equals("")) {
				showToast("请输入您的个人说明");
			} else {
				getCommonSignature();
			}
			break;

		default:
			break;
		}
	}

	/*
	 * 修改个人说明
	 */
	private void getCommonSignature() {
		showProgressDialog("修改中...");

		// The request is keyed by mobile, unlike the nickname and phone screens, which pass uid.
		Request request = RequestMaker.getInstance().getCommonSignature(SoftApplication.softApplication.getUserInfo().mobile, cgsignature);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				showToast("修改成功");
				userInfo.signature = cgsignature;
				SoftApplication.softApplication.setUserInfo(userInfo);
				// The caller can look for 100 in its result handler to refresh the shown
				// description; leaving by back keeps the default canceled result.
				setResult(100);
				finish();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
}
