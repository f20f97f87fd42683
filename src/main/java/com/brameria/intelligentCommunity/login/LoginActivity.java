/*
 * Runs the sign-in screen: it prefills the phone and password from the "cjsq" preferences, keeps
 * an account history through SharedPreUtil that is shown in a dropdown popup, and validates and
 * submits credentials. On a successful response it updates the history and the "cjsq" entries,
 * copies session, user, address and village data into SoftApplication, registers a JPush alias,
 * and then calls loginhuanxin, which picks the next screen. The popup and its adapter are built
 * once in initPopWindow and share userList with the click handlers, so userList has to be loaded
 * before initPopWindow runs.
 */
package com.brameria.intelligentCommunity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.jpush.android.api.JPushInterface;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.login.bean.GroupInfo;
import com.brameria.intelligentCommunity.login.bean.UserEntity;
import com.brameria.intelligentCommunity.login.response.GroupResponse;
import com.brameria.intelligentCommunity.login.response.LoginResponse;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.VillageListActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.CrcUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.util.VerifyCheck;
import com.brameria.intelligentCommunity.widget.ClearEditText;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements PopupWindow.OnDismissListener{
	private ClearEditText et_phone;
	private EditText et_password;
	/**
	 * Tracks whether the password is currently shown as clear text; the iv_showpass button flips
	 * it.
	 */
	boolean isShowPass = false;
	private PopupWindow popupWindow;
	private ChooseAccountAdapter adapter;
	private GroupInfo groupInfo;
	/**
	 * Saved account history from SharedPreUtil; the dropdown's delete buttons, the clear-password
	 * button and a successful login all edit this list and write it back with putUserList.
	 */
	private List<UserEntity> userList;
	private ImageView iv_list;
	/**
	 * Username last saved under "cjsq"; it is read once in dealLogicAfterInitView and checked by
	 * the clear-password button to decide whether the stored password must also be blanked.
	 */
	private String sp_username;

	private String sp_pwd;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_login);
		
		// SharedPreUtil.getInstance is used later for the account history, so the utility is
		// initialised together with the layout.
		SharedPreUtil.initSharedPreference(this);
	}
	@Override
	public void dealLogicBeforeInitView() {
		SoftApplication.softApplication.setFirst(true);
	}
	@Override
	public void initView() {
		et_phone = (ClearEditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		findViewById(R.id.iv_deletepsw).setOnClickListener(this);
		findViewById(R.id.tv_forget_password).setOnClickListener(this);
		findViewById(R.id.iv_showpass).setOnClickListener(this);
		findViewById(R.id.iv_list).setOnClickListener(this);
	}
	@Override
	public void dealLogicAfterInitView() {
		SoftApplication.softApplication.getUrl();
		//获得历史账号信息
		 userList = SharedPreUtil.getInstance().getUserList();
		initPopWindow();
		// Caps the password at 12 characters. The watcher below toasts when the trimmed text
		// reaches that cap: typing the 12th character shows the message, and a 13th is refused by
		// the filter.
		InputFilter[] filters = { new InputFilter.LengthFilter(12) }; 
		et_password.setFilters(filters);  
		et_password.addTextChangedListener(new TextWatcher() {		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {	
			}	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
			}		
			@Override
			public void afterTextChanged(Editable s) {
				String newPwd = s.toString().trim();
				if (newPwd != null) {
					if (newPwd.length() == 12) {
						showToast("已是最大位数,密码最多为12位！");
					}
				}
			}
		});
		SharedPreferences sp = getSharedPreferences("cjsq", Context.MODE_PRIVATE);
		sp_username = sp.getString("username", "");
		sp_pwd = sp.getString("pwd", "");
		// Prefill both fields from the last saved login, each only when StringUtil.isNotNull
		// accepts the stored value.
		if (StringUtil.isNotNull(sp_username)) {
			et_phone.setText(sp_username);
		}
		if (StringUtil.isNotNull(sp_pwd)) {
			et_password.setText(sp_pwd);
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.iv_list:
			showAsDropDown(v);
			break;
		// 删除密码
		case R.id.iv_deletepsw:
		
			// Clearing the password also clears it in storage. A history entry equal to a new
			// empty-password entity for this phone is replaced and moved to the end, and the
			// "cjsq" password is blanked when this phone is the saved username.
			String phone2 = et_phone.getText().toString().trim();
			et_password.setText("");
			if (StringUtil.isNotNull(phone2)) {
				UserEntity user = new UserEntity();
				user.setPwd("");
				user.setUsername(phone2);
				// contains and remove go through UserEntity.equals, so whether an entry matches
				// depends on how that class compares entries.
				if (userList != null && userList.contains(user)) {
					userList.remove(user);
					userList.add(user);
				}
				SharedPreUtil.getInstance().putUserList(userList);
				// 如果存在正在填写的号码 密码清空(sp)
				// 否则只需要删除用户列表 密码字段清空即可
				if (sp_username.equals(phone2)) {
					SharedPreferences sp = getSharedPreferences("cjsq", Context.MODE_PRIVATE);
					sp.edit().putString("username", phone2).commit();
					sp.edit().putString("pwd", "").commit();
				}
			} else {
				et_password.setText("");
			}

			break;
		// 密码是否可见
		case R.id.iv_showpass:
			// HideReturnsTransformationMethod shows the characters; PasswordTransformationMethod
			// masks them again.
			if (!isShowPass) {
				isShowPass = true;
				et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				isShowPass = false;
				et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			break;
		// 登录
		case R.id.btn_login:
			// Checks run in order and each one stops with a toast: empty phone, then empty
			// password, then VerifyCheck.isPasswordVerify, whose message asks for 6 to 12
			// characters.
			String phone = et_phone.getText().toString().trim();
			if (!StringUtil.isNotNull(phone)) {
				showToast("请输入手机号或账号！");
				return;
			}
			String psw = et_password.getText().toString().trim();
			if (!StringUtil.isNotNull(psw)) {
				showToast("请输入密码！");
				return;
			}
			if (!VerifyCheck.isPasswordVerify(psw)) {
				showToast("密码必须6到12位之间");
				return;
			}

			String pswMd5;
			try {
				// Only the MD5 digest goes into the request. The plain password is passed along so
				// that a successful login can store it. If hashing throws, the trace is printed
				// and no request is sent.
				pswMd5 = CrcUtil.MD5(psw);
				getLogin(phone, pswMd5,psw);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_forget_password:
			ActivitySkipUtil.skip(this, SetNewPasswordActivity.class);
			break;
		}
	}

	/**
	 * 登录
	 * 
	 * @param mobile
	 * @param pwd
	 */
	private void getLogin(final String mobile, final String pwdMD5,final String pwd) {
		// The typed mobile is put into appInfo before the request; on success it is replaced by
		// the mobile the server returns.
		showProgressDialog("正在登录");
		SoftApplication.softApplication.appInfo.mobile = mobile;
		Request request = RequestMaker.getInstance().getLogin(mobile, pwdMD5);
		getNetWorkData(request, new AbstractOnCompleteListener<LoginResponse>(this) {			
			@Override
			protected void complete(LoginResponse result) {	
					// Records this account as the most recent one: an equal existing entry is
					// removed and the new one appended, so the history always ends with the last
					// login.
					UserEntity user = new UserEntity();
					user.setPwd(pwd);
					user.setUsername(mobile);
					if (userList != null && userList.contains(user)) {
						userList.remove(user);
						userList.add(user);
					} else {
						userList.add(user);
					}
					SharedPreUtil.getInstance().putUserList(userList);
					SoftApplication.softApplication.setLoginStatus(true);
					// These "cjsq" entries are what dealLogicAfterInitView prefills on the next
					// visit.
					SharedPreferences sp = getSharedPreferences("cjsq", Context.MODE_PRIVATE);
					sp.edit().putString("username", mobile).commit();
					sp.edit().putString("pwd", pwd).commit();
					SoftApplication.softApplication.appInfo.sessionid = result.userInfo.sessionid;
					SoftApplication.softApplication.setUserInfo(result.userInfo);
					// The display nick falls back to the typed mobile when the server sends no
					// username.
					SoftApplication.currentUserNick = null == result.userInfo.username ? mobile :result.userInfo.username;
					if (result.userInfo != null) {
						SoftApplication.softApplication.appInfo.mobile = result.userInfo.mobile;
						SoftApplication.softApplication.appInfo.uid = "" + result.userInfo.uid;
					}
					//设置别名
					Set<String> strings = new HashSet<String>();
					// The uid string serves as both the JPush alias and the only tag.
					strings.add(""+result.userInfo.uid);
					JPushInterface.setAliasAndTags(LoginActivity.this, ""+result.userInfo.uid, strings);
					SoftApplication.softApplication.setAddressInfo(result.defaultAddress);
					
					// Without myVillage no vid is set and loginhuanxin is told there is no
					// village; otherwise vid and the village are stored before navigating.
					if(result.myVillage==null){
						SoftApplication.softApplication.setUserName(mobile);
						loginhuanxin(mobile,false);
					}
					else{	
						SoftApplication.softApplication.appInfo.vid =result.myVillage.vid+"";
						SoftApplication.softApplication.setUserName(mobile);	
						SoftApplication.softApplication.setMyVillage(result.myVillage);
						loginhuanxin(mobile,true);
					}						
			}
			
			@Override
			protected void closeLoading() {		
				// Hides the progress dialog that getLogin shows before the request.
				dismissProgressDialog();
			}
			
			@Override
			public void showError(LoginResponse result, int flag, String msg) {
				// After the base error handling, any non-zero flag is reported to the user as a
				// wrong password.
				super.showError(result, flag, msg);
				if(flag != 0){
					showToast("密码错误");
				}
			}
		});
	}

	private void initPopWindow()
	{
		// Builds the history dropdown once: full width, height wrapping its content, with
		// ChooseAccountAdapter showing userList.
		View view=LayoutInflater.from(LoginActivity.this).inflate(R.layout.account_number_popwindow, null);
		//创建popWindow
		popupWindow = new PopupWindow(view,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		ListView listview=(ListView) view.findViewById(R.id.listview);
		adapter = new ChooseAccountAdapter(this);
		listview.setAdapter(adapter);
		adapter.setList(userList);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int count = adapter.getCount();
				// Positions outside 0 to count-1 are ignored; a valid pick fills both fields from
				// the entry and closes the popup.
				if(position>=0&&position<count){
					UserEntity item = (UserEntity) adapter.getItem(position);
					et_phone.setText(item.username);
					et_password.setText(item.pwd);
					popupWindow.dismiss();
				}
			}
		});
		adapter.setDeleteListener(new ChooseAccountAdapter.OnDeleteListener() {

			@Override
			public void onDeleteClick(UserEntity userEntity) {
				// Remove from the list, save it, then notify, so storage and the dropdown both
				// reflect the delete.
				userList.remove(userEntity);
				SharedPreUtil.getInstance().putUserList(userList);
				adapter.notifyDataSetChanged();
			}
		});
		// 控制popwindow点击消失
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(this);
	}
		

	private void showAsDropDown(View v)
	{
		// Anchored to the phone field rather than the clicked icon. Focusable and
		// outside-touchable are set after showing, so update() is needed to apply them.
		popupWindow.showAsDropDown(et_phone,0,0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
	
	
	/**
	 * Looks up group info for a mobile and vid. Network failures and errors are silently ignored,
	 * and on success groupid and groupname are saved through SaveGroupId.
	 */
	public void checkIsGroup(String mobile,int vid){
		Request request = RequestMaker.getInstance().checkIsGroup(mobile, vid);
		getNetWorkData(request, new AbstractOnCompleteListener<GroupResponse>(this) {
			
			@Override
			public void showNetworkFailure() {
				
			}
			
			@Override
			public void showError(GroupResponse result, int flag, String msg) {
				
			}
			
			@Override
			protected void complete(GroupResponse result) {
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
	
	public void loginhuanxin(String mobile,boolean ishaveVi){
		
		// With a village the user goes to MainActivtiy and an "indexfinsh" broadcast is sent.
		// Without one, only users of type 1 go to VillageListActivity; others get a toast and are
		// marked logged out. In every case this activity finishes.
		if(ishaveVi){
			ActivitySkipUtil.skip(this, MainActivtiy.class);
			sendBroadcast(new Intent("indexfinsh"));
			finish();
		}else{
			if(SoftApplication.softApplication.getUserInfo().type==1){
				ActivitySkipUtil.skip(this, VillageListActivity.class);
			}
			else{
				showToast("获取小区信息失败，请重新登录");
				SoftApplication.softApplication.setLoginStatus(false);
			}
			
			finish();
		}
	}

	/**
	 * Required by PopupWindow.OnDismissListener, which initPopWindow registers; closing the
	 * dropdown needs no further handling here.
	 */
	@Override
	public void onDismiss() {
		
	}
}
