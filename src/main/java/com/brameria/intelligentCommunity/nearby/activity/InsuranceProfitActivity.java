/*
 * Shows a static insurance-profit screen whose title depends on the "fromtype" extra. It shows a
 * no-records tip, sends no request and handles no clicks.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

/**
 * 保险收益："fromtype" 为 "1" 时是社长的收益，"2" 时是区域经理的收益。
 * 程序里没有查询保险收益的请求，所以这里只显示对应身份的标题和无记录提示。
 */
public class InsuranceProfitActivity extends BaseActivity {

	private String fromtype;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_insurance_tips);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			fromtype = extras.getString("fromtype");
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		// Only "2" selects the area-manager title; "1", any other value or a missing extra gives
		// the community-head title.
		mTitleBar.setTitle("2".equals(fromtype) ? "区域经理保险收益" : "社长保险收益");
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_insurance_tips)).setText("暂无保险收益记录");
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
	}
}
