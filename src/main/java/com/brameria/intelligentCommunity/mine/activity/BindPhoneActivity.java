/*
 * Binds a phone number and then sets a withdrawal payment password, before moving on to the
 * withdrawal screen. The phone field is prefilled from the server. Requesting an SMS code locks
 * the button for a 60-second countdown run by a worker thread that posts to a Handler. Verifying
 * the code opens a set-password dialog and then a confirm dialog, swapped through the shared
 * `mDialogWidget`. If both entries match, the MD5 hash is sent, and on success the received money
 * and card extras are forwarded to `WithdrawalsActivity`.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.BankCardPhone;
import com.brameria.intelligentCommunity.mine.payui.DialogWidget;
import com.brameria.intelligentCommunity.mine.payui.SetPasswordView;
import com.brameria.intelligentCommunity.mine.response.BankCardPhoneResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.CrcUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.util.VerifyCheck;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

import java.io.Serializable;

public class BindPhoneActivity extends BaseActivity {

	private TextView clearEditText_phone;
	private EditText et_code;
	private Button btn_get_code,btn_regist_next;
	/**
	 * `phone` is read when requesting the SMS code; `phone2` and `code` are read when submitting.
	 */
	private String phone,phone2,code;
	/**
	 * `bindCard` and `money` are never read here except to be forwarded unchanged to the
	 * withdrawal screen.
	 */
	private Serializable bindCard;
	private double money;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_bindphone);
		// Extras must be present; a missing "money" key yields 0.0 from `Bundle.getDouble`.
		Bundle extras = getIntent().getExtras();
		money = extras.getDouble("money");
		bindCard = extras.getSerializable("bindCard");
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Views are bound here, because `initView` is empty.
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("绑定手机号");

		clearEditText_phone = (TextView) findViewById(R.id.clearEditText_phone);

		et_code = (EditText) findViewById(R.id.et_code);

		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);
		
		btn_regist_next = (Button) findViewById(R.id.btn_regist_next);
		btn_regist_next.setOnClickListener(this);
	}

	@Override
	public void initView() {

	}

	@Override
	public void dealLogicAfterInitView() {
		getDefaultPhone();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			// Empty input and badly formed numbers are rejected with a toast; only a valid number
			// triggers the SMS request.
			phone = clearEditText_phone.getText().toString().trim();
			if (!StringUtil.isNotNull(phone)) {
				showToast("请输入手机号！");
			} else if (!VerifyCheck.isMobilePhoneVerify(phone)) {
				showToast("请输入正确的手机号！");
			} else {
				getSmsCode(phone);
			}
			break;
		case R.id.btn_regist_next:
			// The phone is validated again on submit, but `VerificationCode` sends only the uid
			// and the code.
			phone2 = clearEditText_phone.getText().toString().trim();
			code = et_code.getText().toString().trim();
			if(!StringUtil.isNotNull(phone2)){
				showToast("请输入手机号！");
			}else if(!VerifyCheck.isMobilePhoneVerify(phone2)){
				showToast("请输入正确的手机号！");
			}else if(!StringUtil.isNotNull(code)){
				showToast("请输入验证码！");
			}else{
				VerificationCode();
			}
			break;
		}
	}

	private void VerificationCode() {
		Request request = RequestMaker.getInstance().VerificationBindCode(SoftApplication.softApplication.getUserInfo().uid, code);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				showToast("绑定手机成功，请设置支付密码");
				
				// Success leads straight into the first password dialog.
				mDialogWidget = new DialogWidget(BindPhoneActivity.this,setPassWordDialog());
				mDialogWidget.show();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
	
	/**
	 * Holds whichever password dialog is showing; each step dismisses it and sets it to null
	 * before creating the next one.
	 */
	protected DialogWidget mDialogWidget;
	/**
	 * Set by the first dialog and compared with `secPassWord` from the confirm dialog.
	 */
	protected String firstPassWord;
	protected String secPassWord;

	/**
	 * 得到设置支付密码的dialog
	 */
	protected View setPassWordDialog() {
		// Confirming stores the entry and replaces the dialog with the confirm step; cancelling
		// simply closes it.
		return SetPasswordView.getInstance(null, this,
				new SetPasswordView.OnSetListener() {

					@Override
					public void onSureSet(String psw) {
						mDialogWidget.dismiss();
						mDialogWidget = null;
						firstPassWord = psw;
						mDialogWidget = new DialogWidget(
								BindPhoneActivity.this,
								makesurePassWordDialog());
						mDialogWidget.show();
					}

					@Override
					public void onCancelPay() {
						mDialogWidget.dismiss();
						mDialogWidget = null;
					}
				}).getView();
	}

	/**
	 * 得到确认支付密码的dialog
	 */
	protected View makesurePassWordDialog() {
		return SetPasswordView.getInstance(null, this,
				new SetPasswordView.OnSetListener() {

					@Override
					public void onSureSet(String psw) {
						mDialogWidget.dismiss();
						mDialogWidget = null;
						secPassWord = psw;
						// 必须是两次输入的密码一样才验证有效
						if (secPassWord.equals(firstPassWord)) {
							try {
								// Only the MD5 hash is sent; if hashing throws, the stack trace is
								// printed and no request is made. On a mismatch no dialog is
								// reopened, so the user must submit the code again.
								String pswMask = CrcUtil.MD5(secPassWord);
								setWithdrawalsPassWord(pswMask);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else
							showToast("两次输入不一致，请重新设置");
					}

					@Override
					public void onCancelPay() {
						mDialogWidget.dismiss();
						mDialogWidget = null;
						Toast.makeText(getApplicationContext(), "密码设置已取消", Toast.LENGTH_SHORT)
								.show();
					}
				}).getView();
	}

	protected void setWithdrawalsPassWord(String pswSecond) {
		// The progress dialog is dismissed in `closeLoading`.
		showProgressDialog("正在设置密码");
		Request request = RequestMaker.getInstance().setWithdrawalsPassWord(SoftApplication.softApplication.getUserInfo().uid, pswSecond);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

					@Override
					protected void complete(SubBaseResponse result) {
						showToast("设置成功");
						Bundle bundle = new Bundle();
						bundle.putDouble("money", money);
						bundle.putSerializable("bindCard", bindCard);
						// Forwards the original extras, then finishes so back does not return to
						// this screen.
						ActivitySkipUtil.skip(BindPhoneActivity.this,WithdrawalsActivity.class, bundle);
						finish();
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}
				});
	}
	
	public void getSmsCode(String phone) {
		// On success the button is disabled and greyed until the countdown's final message
		// restores it.
		showProgressDialog("正在获取验证码");
		Request request = RequestMaker.getInstance().getBindSmsCode(SoftApplication.softApplication.getUserInfo().uid,phone);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
					btn_get_code.setEnabled(false);
					btn_get_code.setBackgroundResource(R.drawable.edittext_gray_bg);
					startCountdown();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * Created on the UI thread, so `handleMessage` can touch the button. Message code 0x123456
	 * carries the remaining seconds in arg1, and 0x123 marks the end of the countdown.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0x123456:// 显示秒数
				btn_get_code.setText(msg.arg1 + "s后重新获取");
				break;
			case 0x123:// 到0秒时处理
				btn_get_code.setEnabled(true);
				btn_get_code.setBackgroundResource(R.drawable.common_red_btn);
				btn_get_code.setText("获取验证码");
				break;
			}
		}
	};

	private Thread countDownThread;

	private void startCountdown() {

		// Sleeps one second, then decrements and posts, so the label runs from 59 down to 0 before
		// the end message. An interrupt returns at once and never posts the end message.
		countDownThread = new Thread() {
			@Override
			public void run() {
				super.run();
				int secend = 60;
				while (secend > 0) {
					try {
						Thread.sleep(1000);
						secend--;

						Message msg = Message.obtain();
						msg.what = 0x123456;
						msg.arg1 = secend;
						handler.sendMessage(msg);
					} catch (InterruptedException e) {
						return;
					}
				}
				handler.sendEmptyMessage(0x123);
			};
		};
		countDownThread.start();
	}

	@Override
	protected void onDestroy() {
		// Interrupting wakes the sleeping thread so it returns. Clearing the handler's queue stops
		// pending messages from updating views after destroy.
		if (countDownThread != null) {
			countDownThread.interrupt();
			countDownThread = null;
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	
	// 默认获取用户手机号
	private void getDefaultPhone() {
		// Fills the phone field with the number held on the server; `closeLoading` is empty
		// because no progress dialog is opened for this request.
		Request request =RequestMaker.getInstance().getDefaultPhone(SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<BankCardPhoneResponse>(this) {
			@Override
			protected void complete(BankCardPhoneResponse result) {
				BankCardPhone resultdata = result.resultdata;
				String phone = resultdata.phone;
				clearEditText_phone.setText(phone);
			}
			@Override
			protected void closeLoading() {
				
			}
		});
	}

}
