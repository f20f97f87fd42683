/*
 * Handles a link opened with ACTION_VIEW, forwards to the screen its path names, and then closes
 * itself. Users who are not logged in go to IndexActivity with a toast. The /proprieter path opens
 * UserPresidentActivity for the vid in the query, and any other non-empty path opens MainActivtiy.
 */
package com.brameria.intelligentCommunity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.activity.UserPresidentActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.StringUtil;

/**
 * 接收分享过来的连接URL地址
 */
public class ReciveShareActivity extends BaseActivity {
	private int uid1;
	private int vid1;
	private String viddate;

	@Override
	public void setContentLayout() {
		// When the action is not ACTION_VIEW or the path is empty, no branch below runs and the
		// activity stays open on this layout.
		setContentView(R.layout.pay_result);
		Intent i_getvalue = getIntent();
		String action = i_getvalue.getAction();

		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = i_getvalue.getData();
			String path = uri.getPath();
			if (StringUtil.isNotNull(path)) {
				if (!SoftApplication.softApplication.isLogin()) {
					ActivitySkipUtil.skip(ReciveShareActivity.this, IndexActivity.class);
					finish();
					showToast("请先登录账户");
				} else {
					if (path.equals("/proprieter")) {// 点击物业
						if (null != uri) {
							try {
								// A missing or bad uid is ignored, and uid1 keeps 0.
								uid1 = Integer.parseInt(uri.getQueryParameter("uid"));
							} catch (NumberFormatException e) {
							}
							try {
								// Integer.parseInt throws NumberFormatException for a missing or
								// non-numeric vid, such as vid=abc. That case falls back to
								// MainActivtiy instead of opening the village page.
								vid1 = Integer.parseInt(uri.getQueryParameter("vid"));
							} catch (NumberFormatException e) {
								ActivitySkipUtil.skip(ReciveShareActivity.this, MainActivtiy.class);
								finish();
								return;
							}
						}
						Bundle bundle = new Bundle();
						bundle.putInt("vid1", vid1);
						bundle.putInt("fromFlag", 2);
						ActivitySkipUtil.skip(ReciveShareActivity.this, UserPresidentActivity.class, bundle);
						finish();
					} else {// 其他路径进入主界面
						ActivitySkipUtil.skip(ReciveShareActivity.this, MainActivtiy.class);
						finish();
					}
				}
			}
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
	}
	@Override
	public void initView() {
	}
	@Override
	public void dealLogicAfterInitView() {
	}
	@Override
	public void onClickEvent(View v) {
	}
}
