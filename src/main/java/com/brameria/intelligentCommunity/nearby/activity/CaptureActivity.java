package com.brameria.intelligentCommunity.nearby.activity;

import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

/**
 * Stand-in for the QR / bar-code scanner screen: there is no camera scanner here, so the screen
 * only says so and closes without a code (RESULT_CANCELED, no "logisticsCode"), whatever
 * "fromFlag" (1 workbench scan, 2 logistics number) asked for.
 */
public class CaptureActivity extends BaseActivity {

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_capture);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		mTitleBar.setTitle("扫一扫");
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_capture_tips)).setText("当前设备不支持扫码");
		setResult(RESULT_CANCELED);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
	}
}
