/*
 * Resets the user's payment password by first proving control of a phone number. When the screen
 * opens it fills the phone field with the default bank card's number. The user requests an SMS
 * code, which disables the button and starts a 60-second countdown thread that posts ticks to the
 * UI handler. A verified code opens a set-password dialog and then a confirm dialog. If both
 * entries match, their MD5 hash is sent to the server and the activity finishes. The next step
 * only passes if the number in the field still equals the one the code was requested for.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.brameria.intelligentCommunity.util.CrcUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.util.VerifyCheck;
import com.brameria.intelligentCommunity.widget.ClearEditText;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

import java.io.Serializable;

public class SetPayPassWordActivity extends BaseActivity{

	private ClearEditText clearEditText_phone;
	private EditText et_code;
	private Button btn_get_code,btn_regist_next;
	private Serializable bindCard;
	private double money;
	/**
	 * phone is the number captured when an SMS code was requested, phone2 is the number in the
	 * field at submit time, and code is the entered verification code.
	 */
	private String phone,phone2,code;
	/**
	 * Holds whichever password dialog is showing; each dialog callback dismisses it and clears it
	 * before the next one is created.
	 */
	protected DialogWidget mDialogWidget;
	/**
	 * Entry from the first dialog, compared against secPassWord from the confirm dialog.
	 */
	protected String firstPassWord;
	protected String secPassWord;
	/**
	 * Kept so onDestroy can interrupt a countdown that is still running.
	 */
	private Thread countdownThread;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_bindphone);
		
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("忘记密码");
		clearEditText_phone = (ClearEditText) findViewById(R.id.clearEditText_phone);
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
		// Prefills the phone field only after the views have been bound in
		// dealLogicBeforeInitView.
		getDefaultBingPhone();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			// Storing the number here lets the next-step handler compare it with whatever is in
			// the field later.
			phone = clearEditText_phone.getText().toString().trim();
			if(!StringUtil.isNotNull(phone)){
				showToast("请输入手机号！");
				return;
			}else if(!VerifyCheck.isMobilePhoneVerify(phone)){
				showToast("请输入正确的手机号！");
				return;
			}else{
				getSmsCode(phone);
			}
			break;
			
		case R.id.btn_regist_next:
			phone2 = clearEditText_phone.getText().toString().trim();
			code = et_code.getText().toString().trim();
			// These checks run against phone from the last code request, and phone2 must equal it,
			// so editing the field after requesting a code forces a new request.
			if(!StringUtil.isNotNull(phone)){
				showToast("请输入手机号！");
				return;
			}else if(!VerifyCheck.isMobilePhoneVerify(phone)){
				showToast("请输入正确的手机号！");
				return;
			}else if(!phone2.equals(phone)){
				showToast("请以收到验证码的手机号为准，或重新获取验证码");
				return;
			}else if(!StringUtil.isNotNull(code)){
				showToast("请输入验证码！");
				return;
			}else{
				// Reached only when all four checks pass.
				VerificationCode();
			}
			break;
		}
	}
	
	/**
	 * Sends the user's uid and the entered code to the server; only a successful response opens
	 * the first password dialog.
	 */
	private void VerificationCode() {
		Request request = RequestMaker.getInstance().VerificationBindCode(
				SoftApplication.softApplication.getUserInfo().uid,
				code);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void complete(SubBaseResponse result) {
				mDialogWidget = new DialogWidget(SetPayPassWordActivity.this, setPassWordDialog());
		        mDialogWidget.show();
			}
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
	
//	设置密码弹框
	protected View setPassWordDialog() {
        // onSureSet stores the first entry and swaps this dialog for the confirm dialog, while
        // onCancelPay just closes it.
        return SetPasswordView.getInstance(null,this, new SetPasswordView.OnSetListener() {
            @Override
            public void onSureSet(String password) {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                firstPassWord = password;
                mDialogWidget = new DialogWidget(SetPayPassWordActivity.this, makesurePassWordDialog());
                mDialogWidget.show();
            }
            @Override
            public void onCancelPay() {
                mDialogWidget.dismiss();
                mDialogWidget = null;
            }
        }).getView();
    }

	
	
//	确认密码弹框
	protected View makesurePassWordDialog() {
        return SetPasswordView.getInstance(null,this, new SetPasswordView.OnSetListener() {
            @Override
            public void onSureSet(String password) {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                secPassWord = password;
                // On a mismatch the dialog is already closed and only a toast appears, so retrying
                // means tapping next and verifying the code again.
                if (secPassWord.equals(firstPassWord)) {
                    try {
    					 String pswMd5 = CrcUtil.MD5(secPassWord);
    					setWithdrawalsPassWord(pswMd5);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
                } else {
                    showToast("两次输入不一致，请重新设置");
                }
            }

            @Override
            public void onCancelPay() {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                Toast.makeText(getApplicationContext(), "密码设置已取消", Toast.LENGTH_SHORT).show();
            }
        }).getView();
    }
	
	protected void setWithdrawalsPassWord(String pswMd5) {
		// The progress dialog shown here is dismissed by closeLoading; a successful response ends
		// the activity.
		showProgressDialog("正在设置密码");
		Request request = RequestMaker.getInstance().setWithdrawalsPassWord(
				SoftApplication.softApplication.getUserInfo().uid, pswMd5);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void complete(SubBaseResponse result) {
				showToast("设置成功");
				finish();
			}
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
	
	public void getSmsCode(String phone){
		showProgressDialog("正在获取验证码");
		Request request = RequestMaker.getInstance().getBindSmsCode(
				SoftApplication.softApplication.getUserInfo().uid,
				phone);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void complete(SubBaseResponse result) {
				// The button is disabled only after the server accepts the request, so a failed
				// request leaves it clickable.
				btn_get_code.setEnabled(false);
				startCountdown();
			}
			
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
		
	}
	
	//开启60秒倒计时
	private void startCountdown() {
		// Each loop sleeps one second, then decrements and posts the remaining time: after the
		// first second arg1 is 59, and after sixty seconds it is 0, followed by BUTTON_DEFAULT. An
		// interrupt returns early without sending BUTTON_DEFAULT.
		countdownThread = new Thread(){
			public void run() {
				super.run();
				int time=60;
				while(time>0){
					try {
						//睡1秒钟  
						Thread.sleep(1000);
						time--;
						Message msg=Message.obtain();
						msg.what=HandlerUtil_BindPhone.BUTTON_CHANGE;
						msg.arg1=time;
						handler.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
				handler.sendEmptyMessage(HandlerUtil_BindPhone.BUTTON_DEFAULT);
			};
		};
		countdownThread.start();
	}

	@Override
	protected void onDestroy() {
		if (countdownThread != null) {
			// Interrupting wakes the sleeping thread, which then returns, and removing queued
			// messages keeps the handler from touching the button after destruction.
			countdownThread.interrupt();
			countdownThread = null;
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Created during activity construction with the no-argument constructor, so it binds to the
	 * main thread's looper and handleMessage runs on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerUtil_BindPhone.BUTTON_CHANGE:
				// For example, arg1 of 59 shows as "59s后重新获取".
				btn_get_code.setText(msg.arg1 + "s后重新获取");
				break;
				case HandlerUtil_BindPhone.BUTTON_DEFAULT:
					btn_get_code.setEnabled(true);
					btn_get_code.setText("获取验证码");
					break;
			}
		}
	};
	
	//获取默认银行卡手机号
		private void getDefaultBingPhone() {
			Request request = RequestMaker.getInstance()
					.getDefaultBingPhone(
							SoftApplication.softApplication.getUserInfo().uid);
			getNetWorkData(request,
					new AbstractOnCompleteListener<BankCardPhoneResponse>(SetPayPassWordActivity.this) {

						@Override
						protected void complete(BankCardPhoneResponse result) {
							BankCardPhone resultdata = result.resultdata;
							// Shadows the phone2 field, so this prefill does not affect the later
							// comparison.
							String phone2 = resultdata.phone;
							clearEditText_phone.setText(phone2);
						}
						

						// No progress dialog is shown for this request, so there is nothing to
						// dismiss.
						@Override
						protected void closeLoading() {
							
						}
					});
		}
	
	// 倒计时消息类型
	private static class HandlerUtil_BindPhone {
		/**
		 * Message codes for countdown ticks and the reset; their only requirement is that they
		 * differ from each other.
		 */
		private static final int BUTTON_CHANGE = 1193046;
		private static final int BUTTON_DEFAULT = 291;
	}
}
