/*
 * Drives a two-stage phone sign-up screen: the top panel collects a phone number and SMS code, and
 * once the server accepts the code the bottom panel collects a nickname and password. Clicks
 * arrive in onClickEvent, which validates input and calls a request method whose listener moves
 * the flow on: getSmsCode starts a 60-second countdown thread that reports to the handler,
 * VerificationCode swaps the panels, getRegist chains into getLogin, and getLogin stores the
 * session and hands off to loginhuanxin for routing. The phone, code and password fields are
 * written by the clicks and read by later requests, so registration relies on the code step having
 * run first.
 */
package com.brameria.intelligentCommunity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.login.bean.GroupInfo;
import com.brameria.intelligentCommunity.login.response.GroupResponse;
import com.brameria.intelligentCommunity.login.response.LoginResponse;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.VillageListActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.CrcUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.util.VerifyCheck;
import com.brameria.intelligentCommunity.widget.ClearEditText;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

import java.util.HashSet;
import java.util.Set;

/**
 * 注册
 * 
 */
public class RegistActivity extends BaseActivity {
	private ClearEditText clearEditText_phone;
	private EditText et_code;
	private Button btn_get_code,btn_regist_next,btn_finish;;
	private EditText et_nickname;// 昵称
	private EditText et_yqm; // 邀请码
	private EditText et_password; // 密码
	private CommonTitleBar titleBar;
	private String phone;//手机号
	/**
	 * Set by the next-step click and sent again with the registration request.
	 */
	private String code;//验证码
	private String psw; //明文密码
	/**
	 * Result of CrcUtil.MD5 on psw, sent for both registration and the follow-up login; psw itself
	 * is what getLogin saves under "pwd".
	 */
	private String pswMd5;//密文密码
	
	
	private GroupInfo groupInfo;
	/**
	 * Kept so onDestroy can interrupt a running countdown.
	 */
	private Thread countdownThread;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_regist);
	}

	@Override
	public void dealLogicBeforeInitView() {
		titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle(R.string.regist);
	}

	@Override
	public void initView() {
		clearEditText_phone = (ClearEditText) findViewById(R.id.clearEditText_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);
		btn_regist_next = (Button) findViewById(R.id.btn_regist_next);
		btn_regist_next.setOnClickListener(this);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);
		
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		
	}

	@Override
	public void dealLogicAfterInitView() {
		
		clearEditText_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String toString = s.toString().trim();
				if(toString != null){
					// Only colours the button, red from 11 characters on; it never enables or
					// disables it, so the colour also follows typing while a countdown is running.
					if(toString.length()>=11){
						btn_get_code.setBackgroundResource(R.drawable.red_yzm_bg);
					}else{
						btn_get_code.setBackgroundResource(R.drawable.gray_yzm_bg);
					}
				}
			}
		});
		
		// The filter stops input at 12 characters, so the watcher can treat length 12 as the
		// moment to show the limit toast; the 6-to-12 rule itself is checked on the finish click.
		et_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
		et_password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String toString = s.toString().trim();
				if(toString != null){
					if(toString.length()==12){
						showToast("已是最大位数，密码最多可设置12位！");
					}
				}
			}
		});
		
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		
		case R.id.iv_header_back: // 返回键
			finish();
			break;
		case R.id.btn_get_code: // 获取验证码
			// Re-read on each click, so the number requested is whatever the field holds now.
			phone = clearEditText_phone.getText().toString().trim();
			if (!StringUtil.isNotNull(phone)) {
				showToast("请输入手机号！");
				return;
			}
			if (!VerifyCheck.isMobilePhoneVerify(phone)) {
				showToast("请输入正确的手机号！");
				return;
			}
			getSmsCode(phone);
			break;

		case R.id.btn_regist_next: //下一步(验证验证码)
			// Re-read here, and this value, not the one used for the SMS request, is what
			// verification, registration and login use.
			phone = clearEditText_phone.getText().toString().trim();
			code = et_code.getText().toString().trim();
			if (!StringUtil.isNotNull(phone)) {
				showToast("请输入手机号！");
				return;
			}
			if (!VerifyCheck.isMobilePhoneVerify(phone)) {
				showToast("请输入正确的手机号！");
				return;
			}
			if (!StringUtil.isNotNull(code)) {
				showToast("请输入验证码！");
				return;
			}
			// The panels are swapped in this request's complete callback, not here.
			VerificationCode();
			break;
			
		case R.id.btn_finish: //注册验证
			String nickName = et_nickname.getText().toString().trim();
			if (!StringUtil.isNotNull(nickName)) {
				showToast("昵称不能为空");
				return;
			}
			psw = et_password.getText().toString().trim();
			if (!StringUtil.isNotNull(psw)) {
				showToast("请输入密码！");
				return;
			}
			if (!VerifyCheck.isPasswordVerify(psw)) {
				showToast("密码必须6到12位之间！");
				return;
			}
			// If hashing throws, getRegist is skipped and the exception is only printed.
			try {
				pswMd5 = CrcUtil.MD5(psw);
				getRegist(nickName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		default:
			break;
		}
	}
	
	
	
	/**
	 * 验证验证码是否正确
	 * 
	 */
	private void VerificationCode() {
		// Uses the phone and code fields set by the next-step click.
		Request request = RequestMaker.getInstance().VerificationCode(phone,code);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			
			@Override
			protected void complete(SubBaseResponse result) {
				// Hiding ll_top and showing ll_bottom reveals the nickname and password form
				// inside the same activity, so phone and code stay available for getRegist.
				findViewById(R.id.ll_top).setVisibility(View.GONE);
				findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
				titleBar.setTitle("完善个人资料");
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
	
	/**
	 * 获取验证码
	 * 
	 */
	public void getSmsCode(String mobile) {
		showProgressDialog("正在获取验证码");
		Request request = RequestMaker.getInstance().getRegistSmsCode(mobile);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			
			@Override
			protected void complete(SubBaseResponse result) {
				// Disabling the button blocks repeat requests until the handler's end message
				// re-enables it.
				btn_get_code.setEnabled(false);
				btn_get_code.setBackgroundResource(R.drawable.red_yzm_bg);
				startCountdown();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
	/**
	 * 验证码60秒倒计时
	 * 
	 */
	private void startCountdown() {
		countdownThread = new Thread() {
			public void run() {
				super.run();
				// Worked example: i starts at 60 and each pass sleeps one second, then sends the
				// decremented value, so the button shows 59 down to 0 over 60 seconds before the
				// end message 0x123 is sent.
				int i = 60;
				while (i > 0) {
					try {
						Thread.sleep(1000);
						i--;
						Message msg = Message.obtain();
						msg.what = 0x123456;
						msg.arg1 = i;
						handler.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
				handler.sendEmptyMessage(0x123);
			}
		};
		countdownThread.start();
	}
	
	/**
	 * 注册
	 * 
	 */
	public void getRegist(String nickName) {
		showProgressDialog("正在注册");
		// code comes from the verification step; pswMd5 was set just before this call.
		Request request = RequestMaker.getInstance().regist(phone,code,pswMd5,nickName);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			
			@Override
			protected void complete(SubBaseResponse result) {
				showToast("注册成功");
				// Logs in with the same phone and hashed password straight after a successful
				// registration.
				getLogin();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	
	
	@Override
	protected void onDestroy() {
		// Interrupt first so the sleeping thread stops, then drop any queued tick or end messages
		// so the handler does not update views of a destroyed activity.
		if (countdownThread != null) {
			countdownThread.interrupt();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	
	private void getLogin() {
		showProgressDialog("正在登录");
		Request request = RequestMaker.getInstance().getLogin(phone, pswMd5);
		getNetWorkData(request, new AbstractOnCompleteListener<LoginResponse>(this) {
			
			@Override
			protected void complete(LoginResponse result) {
				// 更新登录信息
				SoftApplication.softApplication.setLoginStatus(true);
				// 通过SharedPreferences将账号密码保存到本地
				SharedPreferences mSharedPreferences = getSharedPreferences("cjsq", MODE_PRIVATE);
				mSharedPreferences.edit().putString("username", phone).commit();
				mSharedPreferences.edit().putString("pwd", psw).commit();
				// The session id and user object go into application-wide state, which
				// loginhuanxin reads back through getUserInfo().
				SoftApplication.appInfo.sessionid = result.userInfo.sessionid;
				SoftApplication.softApplication.setUserInfo(result.userInfo);
				// 当前用户昵称，有用户名的优先使用用户名，否则使用手机号
				SoftApplication.currentUserNick = result.userInfo.username == null ? phone : result.userInfo.username;
				// 极光推送
				Set<String> statusSet = new HashSet<String>();
				// The push alias and the single tag are both the user id as a string; for example
				// uid 42 gives alias "42" and tags {"42"}.
				statusSet.add(result.userInfo.uid + "");
				JPushInterface.setAliasAndTags(RegistActivity.this, result.userInfo.uid+"", statusSet);
				
				
				// 保存小区地址
				SoftApplication.softApplication.setAddressInfo(result.defaultAddress);
				// A null village sends loginhuanxin down its village-choice or failure branch;
				// otherwise the village is stored first so loginhuanxin can read its vid.
				if (result.myVillage == null) { // 我的小区信息为空，可能是刚刚登录
					SoftApplication.softApplication.setUserName(phone);
					loginhuanxin(phone,false);
				} else {
					SoftApplication.softApplication.setUserName(phone);
					// 保存地址信息
					SoftApplication.softApplication.setMyVillage(result.myVillage);
					loginhuanxin(phone,true);
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
	
	/**
	 * 验证某人对于某小区是否加入了环信发言群组
	 * 
	 * @param mobile
	 *            手机号
	 */
	public void checkIsGroup(String mobile, int vid) {
		Request request = RequestMaker.getInstance().checkIsGroup(mobile, vid);
		getNetWorkData(request, new AbstractOnCompleteListener<GroupResponse>(RegistActivity.this) {
			
			@Override
			protected void complete(GroupResponse result) {
				// The group id and name are persisted under the keys "groupid" and "groupname".
				groupInfo = result.groupInfo;
				SharedPreUtil.getInstance().SaveGroupId("groupid", groupInfo.groupid);
				SharedPreUtil.getInstance().SaveGroupId("groupname", groupInfo.groupname);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
	
	
	/**
	 * With a village, opens the main screen, asks about group membership for resident users (type
	 * 1) who have a mobile number, broadcasts "indexfinsh" and closes. Without one, residents are
	 * sent to pick a village, while other types get a failure toast and are marked logged out;
	 * this screen closes in both cases.
	 */
	public void loginhuanxin(String mobile, boolean ishaveVi) {
		if (ishaveVi) {
			ActivitySkipUtil.skip(this, MainActivtiy.class);
			if (SoftApplication.softApplication.getUserInfo().type == 1
					&& StringUtil.isNotNull(SoftApplication.softApplication.getUserInfo().mobile) 
					&& StringUtil.isNotNull(SoftApplication.softApplication.getMyVillage().vid+"")) {
				// Started after the main screen is launched; its result only writes preferences,
				// so navigation does not wait for it.
				checkIsGroup(SoftApplication.softApplication.getUserInfo().mobile, SoftApplication.softApplication
						.getMyVillage().vid);
			}
			sendBroadcast(new Intent("indexfinsh"));
			finish();
		} else {
			if (SoftApplication.softApplication.getUserInfo().type == 1) { // 居民用户，请进入选择小区页面重新选择小区
				ActivitySkipUtil.skip(this, VillageListActivity.class);
			} else {
				showToast("获取小区信息失败，请重新登录");
				SoftApplication.softApplication.setLoginStatus(false);
			}
			finish();
		}
		
	}

	/**
	 * Created along with the activity on the main thread, so messages posted by the countdown
	 * thread are handled where views may be changed; 0x123456 carries the seconds left in arg1 and
	 * 0x123 marks the end.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0x123456:
				btn_get_code.setText(msg.arg1 + "s后重发");
				break;

			case 0x123:
				btn_get_code.setEnabled(true);
				// Reapplies the phone watcher's 11-character colour rule, since the text may have
				// changed during the countdown.
				if(clearEditText_phone.getText().toString().trim().length()>=11){
					btn_get_code.setBackgroundResource(R.drawable.red_yzm_bg);
				}else{
					btn_get_code.setBackgroundResource(R.drawable.gray_yzm_bg);
				}
				btn_get_code.setText("获取验证码");
				break;
			}
		}
	};

}
