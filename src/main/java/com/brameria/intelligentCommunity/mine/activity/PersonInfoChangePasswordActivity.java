/*
 * Lets a logged-in user change their password, then logs them out. The lifecycle hooks bind three
 * password fields, cap each at 12 characters and show a warning toast when a field reaches that
 * length. dealLogicAfterInitView uses the fields that initView assigns, so initView must run
 * first. A tap on the change button checks the inputs in a fixed order and passes both passwords
 * through CrcUtil.MD5 before setNewPsw sends them. On success it clears the stored password,
 * resets the push alias and tags, quits the login session and goes to IndexActivity.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.main.IndexActivity;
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

import java.util.HashSet;

public class PersonInfoChangePasswordActivity extends BaseActivity
{

	/**
	 * The three fields are null until initView assigns them, and every later hook and click
	 * handler reads them.
	 */
	private EditText et_psw_old;

	private EditText et_psw_new0;

	private EditText et_psw_new1;

	@Override
	public void setContentLayout()
	{
		// The layout must contain the ids looked up in initView, or findViewById returns null and
		// the later calls throw.
		setContentView(R.layout.change_password);
	}

	@Override
	public void dealLogicBeforeInitView()
	{

	}

	@Override
	public void initView()
	{
		et_psw_old = (EditText) findViewById(R.id.psw_old);
		et_psw_new0 = (EditText) findViewById(R.id.psw_new0);
		et_psw_new1 = (EditText) findViewById(R.id.psw_new1);

		// This activity is the listener for both views, and the switch in onClickEvent tells them
		// apart by id.
		findViewById(R.id.bt_psw_change).setOnClickListener(this);
		findViewById(R.id.iv_header_back).setOnClickListener(this);

	}

	@Override
	public void dealLogicAfterInitView()
	{
		// Each LengthFilter rejects input past 12 characters, so a field can reach exactly 12 but
		// never more, which is the length the watchers test for.
		et_psw_old.setFilters(new InputFilter[]
		{ new InputFilter.LengthFilter(12) });
		et_psw_new0.setFilters(new InputFilter[]
		{ new InputFilter.LengthFilter(12) });
		et_psw_new1.setFilters(new InputFilter[]
		{ new InputFilter.LengthFilter(12) });
		et_psw_old.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// The length is measured after trimming, so "12345678901 " (12 characters ending
				// in a space) counts as 11 and shows no toast.
				String trim = s.toString().trim();
				if (trim != null && trim.length() == 12)
				{
					showToast("已是最大位数，密码最多可设置12位！");
				}
			}
		});

		// Same maximum-length warning as the old-password watcher, for the first new-password
		// field.
		et_psw_new0.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String trim = s.toString().trim();
				if (trim != null && trim.length() == 12)
				{
					showToast("已是最大位数，密码最多可设置12位！");
				}
			}
		});

		// Same warning again, for the confirmation field.
		et_psw_new1.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String trim = s.toString().trim();
				if (trim != null && trim.length() == 12)
				{
					showToast("已是最大位数，密码最多可设置12位！");
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_header_back:
				finish();
				break;
			case R.id.bt_psw_change:
				// All three values are trimmed, so leading and trailing spaces are neither
				// validated nor sent.
				String psw_old = et_psw_old.getText().toString().trim();
				String psw_new0 = et_psw_new0.getText().toString().trim();
				String psw_new1 = et_psw_new1.getText().toString().trim();
				// The checks run in order: old, then new, then confirmation, each for emptiness
				// and then for VerifyCheck.isPasswordVerify, and finally the match. The first
				// failure shows its toast, and its break leaves the switch without sending
				// anything.
				if (!StringUtil.isNotNull(psw_old))
				{
					showToast("请输入旧密码！");
					break;
				} else if (!VerifyCheck.isPasswordVerify(psw_old))
				{
					showToast("密码必须6到12位之间！");
					break;
				} else if (!StringUtil.isNotNull(psw_new0))
				{
					showToast("请输入新密码！");
					break;
				} else if (!VerifyCheck.isPasswordVerify(psw_new0))
				{
					showToast("新密码必须6到12位之间！");
					break;
				} else if (!StringUtil.isNotNull(psw_new1))
				{
					showToast("请输入确认密码！");
					break;
				} else if (!VerifyCheck.isPasswordVerify(psw_new1))
				{
					showToast("确认密码必须6到12位之间！");
					break;
				} else if (!psw_new0.equals(psw_new1))
				{
					showToast("两次输入的密码不一致！");
					break;
				}
				// Only the hashed values go to setNewPsw. If hashing throws, the stack trace is
				// printed, no request is sent and the user sees no message.
				try
				{
					String crcpswOld = CrcUtil.MD5(psw_old);
					String crcpsw = CrcUtil.MD5(psw_new0);
					// The new hash comes first and the old one second, matching setNewPsw's
					// parameter order.
					setNewPsw(crcpsw, crcpswOld);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Shows a progress dialog and builds the request from the current user's uid and sex plus both
	 * hashes, with null as the last argument. closeLoading dismisses the dialog and complete
	 * handles the success path. getUserInfo must be non-null here.
	 */
	private void setNewPsw(String newPwd, String oldPwd)
	{
		showProgressDialog("正在修改密码");
		Request request = RequestMaker.getInstance().setNewPsw(SoftApplication.softApplication.getUserInfo().uid, newPwd, oldPwd,
				SoftApplication.softApplication.getUserInfo().sex, null);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(PersonInfoChangePasswordActivity.this)
		{

			@Override
			protected void closeLoading()
			{
				dismissProgressDialog();
			}

			@Override
			protected void complete(SubBaseResponse result)
			{
				// Clear the saved password and force a fresh login
				SharedPreferences sp = getSharedPreferences("cjsq", MODE_PRIVATE);
				// Stores an empty string rather than removing the key, and commit writes
				// synchronously before the toast and logout.
				sp.edit().putString("pwd", "").commit();
				showToast("修改成功，请重新登录");
				// An empty alias and an empty tag set reset this device's push registration for
				// the user who is logging out.
				JPushInterface.setAliasAndTags(getApplicationContext(), "", new HashSet<String>());
				// The session is quit before navigation, so IndexActivity starts logged out.
				SoftApplication.softApplication.quitLogin();
				ActivitySkipUtil.skip(PersonInfoChangePasswordActivity.this, IndexActivity.class);
			}
		});
	}

}
