/*
 * Shows the result screen after a withdrawal. It reads the bank name, the card tail number and the
 * amount from the launching intent's extras, fills two labels with them, and closes when the
 * complete button is tapped.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

/**
 * 
 *完成提现
 **/
public class CompleteWithdrawalsActivity extends BaseActivity {

	private String cardnum;
	private String bankname;
	private String jine;
	private TextView tv_bank;
	private TextView tv_money;
	

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_completewithdrawals);
		// getExtras() is used without a null check, so this screen must be started with a bundle.
		// A missing key gives null, which then prints as the text "null" in the labels.
		Bundle extras = getIntent().getExtras();
		cardnum=extras.getString("cardnum");
		bankname=extras.getString("bankname");
		jine=extras.getString("jine");
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("提现详情");
		
	}

	@Override
	public void initView() {
		findViewById(R.id.bt_compelet).setOnClickListener(this);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		tv_money = (TextView) findViewById(R.id.tv_money);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Uses labels found in initView and values read in setContentLayout, so both must have run
		// first. For example, bank "ICBC" and tail "1234" give "ICBC  尾号1234".
		tv_bank.setText(bankname+"  尾号"+cardnum);
		tv_money.setText("¥ "+jine);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_compelet:
			finish();
			break;

		default:
			break;
		}

	}
	
	
}
