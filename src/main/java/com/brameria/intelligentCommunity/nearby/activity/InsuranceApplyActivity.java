/*
 * Shows a static screen titled for applying as an insurance agent, with a tip text in place of any
 * form; it sends no request and handles no clicks.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

/**
 * 申请开通保险代理人。程序里没有提交申请的请求，这里只显示申请说明。
 */
public class InsuranceApplyActivity extends BaseActivity {

	@Override
	public void setContentLayout() {
		// Shares its layout with the insurance profit screen, which fills the same tip view.
		setContentView(R.layout.activity_insurance_tips);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		mTitleBar.setTitle("申请开通保险代理人");
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_insurance_tips)).setText("请联系平台客服开通保险代理人");
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
	}
}
