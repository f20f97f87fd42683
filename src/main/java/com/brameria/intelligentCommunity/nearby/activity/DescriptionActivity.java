/*
 * Shows the product description from the "detail" extra in one text view, under a title bar set to
 * "产品介绍".
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

public class DescriptionActivity extends BaseActivity {
	private TextView tv_pinpai;
	private String detail;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_description);
	}

	@Override
	public void dealLogicBeforeInitView() {
		((CommonTitleBar) findViewById(R.id.titleBar)).setTitle("产品介绍");
		// The text is held in detail until dealLogicAfterInitView puts it into tv_pinpai, once
		// initView has found that view.
		detail=getIntent().getExtras().getString("detail");
	}

	@Override
	public void initView() {
		tv_pinpai=(TextView) findViewById(R.id.tv_pinpai);
	}

	@Override
	public void dealLogicAfterInitView() {
		tv_pinpai.setText(detail);
	}

	@Override
	public void onClickEvent(View v) {
	}

	
}
