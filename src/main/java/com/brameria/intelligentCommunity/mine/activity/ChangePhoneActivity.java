/*
 * Changes the user's phone number. The current number from the "phone" extra is shown only as a
 * hint, so the field starts empty. Submit checks the trimmed input with
 * VerifyCheck.isMobilePhoneVerify, sends it with the user's uid and closes the screen on success.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.view.View;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.util.VerifyCheck;
import com.brameria.intelligentCommunity.widget.ClearEditText;

public class ChangePhoneActivity extends BaseActivity {

	private ClearEditText ed_phone;
	private String phoneHint;
	private String phone;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_changephone);
		// Read before the views exist; the launching intent must carry extras, or getExtras()
		// returns null here.
		phoneHint = getIntent().getExtras().getString("phone");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		ed_phone = (ClearEditText) findViewById(R.id.ed_phone);
		findViewById(R.id.tv_tijiao).setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		ed_phone.setHint(phoneHint);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_tijiao:
			// Kept in a field so getChangePhone sends exactly the value that passed the check.
			phone = ed_phone.getText().toString().trim();
			if (VerifyCheck.isMobilePhoneVerify(phone)) {
				getChangePhone();
			} else {
				showToast("请输入正确的电话号码");
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 修改电话
	 */
	private void getChangePhone() {
		showProgressDialog("修改中...");

		Request request = RequestMaker.getInstance().getChangePhone(SoftApplication.softApplication.getUserInfo().uid, phone);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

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
