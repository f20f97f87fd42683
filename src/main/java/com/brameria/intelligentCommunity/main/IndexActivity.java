/*
 * Runs the entry screen through BaseActivity's hooks. setContentLayout sets the layout and
 * prepares SharedPreUtil. dealLogicBeforeInitView registers a receiver that finishes this screen.
 * initView wires the login and register buttons, and dealLogicAfterInitView does the launcher-only
 * work. onDestroy unregisters the receiver.
 */
package com.brameria.intelligentCommunity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.login.LoginActivity;
import com.brameria.intelligentCommunity.login.RegistActivity;
import com.brameria.intelligentCommunity.login.UpDateActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.response.FirstAdResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;

/**
 * 旧版启动页，也是"请先登录"时打开的页面：登录、注册
 * <p>
 * 从桌面启动（ACTION_MAIN）时先检查新版本（UpDateActivity），再取欢迎广告，有广告就打开 AdActivity。
 * 登录或注册成功后收到 "indexfinsh" 广播时关闭。
 */
public class IndexActivity extends BaseActivity {

	/** 欢迎广告的类型 */
	private static final int FIRST_AD_TYPE = 1;

	private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_index);
		// SharedPreUtil is set up in the first hook, before any later step of this screen runs.
		SharedPreUtil.initSharedPreference(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Any broadcast with the action "indexfinsh" closes this screen; its extras are ignored.
		IntentFilter filter = new IntentFilter("indexfinsh");
		// 这个广播只来自本应用
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(finishReceiver, filter);
		}
	}

	@Override
	public void initView() {
		findViewById(R.id.btn_index_login).setOnClickListener(this);
		findViewById(R.id.btn_index_regist).setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// 只有从桌面启动时检查版本和显示欢迎广告，"请先登录"打开时不显示
		if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
			// The update screen is opened and the ad request is sent in the same call, so both
			// start without waiting for each other.
			ActivitySkipUtil.skip(this, UpDateActivity.class);
			getFirstAdvertisement();
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// Each button only opens its screen; this one stays open until the finish broadcast
		// arrives.
		case R.id.btn_index_login:
			ActivitySkipUtil.skip(this, LoginActivity.class);
			break;
		case R.id.btn_index_regist:
			ActivitySkipUtil.skip(this, RegistActivity.class);
			break;
		}
	}

	/**
	 * 欢迎广告：状态为 "1" 且有图片时打开 AdActivity；失败时不提示
	 */
	private void getFirstAdvertisement() {
		Request request = RequestMaker.getInstance().getFirstAdvertisement(FIRST_AD_TYPE);
		getNetWorkData(request, new AbstractOnCompleteListener<FirstAdResponse>(this) {

			@Override
			protected void complete(FirstAdResponse result) {
				// Status "1" with an empty image url opens nothing, and so does any other status.
				if ("1".equals(result.status) && StringUtil.isNotNull(result.imgurl)) {
					Bundle bundle = new Bundle();
					// The whole response goes to AdActivity under "adresult".
					bundle.putSerializable("adresult", result);
					ActivitySkipUtil.skip(IndexActivity.this, AdActivity.class, bundle);
				}
			}

			// Empty overrides mean that closing a loading view, a network failure and a server
			// error all do nothing here.
			@Override
			protected void closeLoading() {
			}

			@Override
			public void showNetworkFailure() {
			}

			@Override
			public void showError(FirstAdResponse result, int code, String msg) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		// This undoes the registration made in dealLogicBeforeInitView; unregistering a receiver
		// that was never registered throws IllegalArgumentException.
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
}
