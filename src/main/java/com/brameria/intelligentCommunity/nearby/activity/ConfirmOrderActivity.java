/*
 * Shows the order-confirmation screen: the title bar is set to the confirm-order title, and the
 * single view-order entry is wired to the click handler that BaseActivity routes to onClickEvent.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.view.View;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.MyOrderActivity;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

/**
 * 确认订单界面
 */
public class ConfirmOrderActivity extends BaseActivity {

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_confirmorder);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar ctb = (CommonTitleBar) findViewById(R.id.titleBar);
		ctb.setTitle("确认订单");
	}

	@Override
	public void initView() {
		findViewById(R.id.tv_vieworder).setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_vieworder:
			// 点击进入订单管理页面
			ActivitySkipUtil.skip(this, MyOrderActivity.class);
			// Finishing after the skip removes this screen from the back stack, so pressing back
			// in the order list does not return to the confirmation.
			finish();
			break;
		default:
			break;
		}
	}

}
