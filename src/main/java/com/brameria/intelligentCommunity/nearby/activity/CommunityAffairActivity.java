/*
 * Shows a menu of eight community affairs categories. Tapping any icon opens AffairsListActivity
 * with an int "state" from 1 to 8 naming the category, numbered in the order the icons are
 * registered in initView.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import android.view.View;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

/**
 * 社区服务办事列表
 */
public class CommunityAffairActivity extends BaseActivity {

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_communityaffair);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("社区政务");
	}

	@Override
	public void initView() {
		// Every icon shares this activity as its listener; only the view id tells the taps apart.
		findViewById(R.id.iv_hunyin).setOnClickListener(this);
		findViewById(R.id.iv_huji).setOnClickListener(this);
		findViewById(R.id.iv_shehui).setOnClickListener(this);
		findViewById(R.id.iv_gongjijin).setOnClickListener(this);
		findViewById(R.id.iv_cheliang).setOnClickListener(this);
		findViewById(R.id.iv_churu).setOnClickListener(this);
		findViewById(R.id.iv_tudi).setOnClickListener(this);
		findViewById(R.id.iv_qita).setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		// Each case builds a fresh Bundle holding only the category code; a new icon needs its own
		// case and an unused code, or it would open an existing category.
		switch (v.getId()) {
		case R.id.iv_hunyin:
			Bundle bundle1 = new Bundle();
			bundle1.putInt("state", 1);
			ActivitySkipUtil.skip(this, AffairsListActivity.class, bundle1);
			break;
		case R.id.iv_huji:
			Bundle bundle2 = new Bundle();
			bundle2.putInt("state", 2);
			ActivitySkipUtil.skip(this, AffairsListActivity.class, bundle2);
			break;
		case R.id.iv_shehui:
			Bundle bundle3 = new Bundle();
			bundle3.putInt("state", 3);
			ActivitySkipUtil.skip(this, AffairsListActivity.class, bundle3);
			break;
		case R.id.iv_gongjijin:
			Bundle bundle4 = new Bundle();
			bundle4.putInt("state", 4);
			ActivitySkipUtil.skip(this, AffairsListActivity.class, bundle4);
			break;
		case R.id.iv_cheliang:
			Bundle bundle5 = new Bundle();
			bundle5.putInt("state", 5);
			ActivitySkipUtil.skip(this, AffairsListActivity.class, bundle5);
			break;
		case R.id.iv_churu:
			Bundle bundle6 = new Bundle();
			bundle6.putInt("state", 6);
			ActivitySkipUtil.skip(this, AffairsListActivity.class, bundle6);
			break;
		case R.id.iv_tudi:
			Bundle bundle7 = new Bundle();
			bundle7.putInt("state", 7);
			ActivitySkipUtil.skip(this, AffairsListActivity.class, bundle7);
			break;
		case R.id.iv_qita:
			Bundle bundle8 = new Bundle();
			bundle8.putInt("state", 8);
			ActivitySkipUtil.skip(this, AffairsListActivity.class, bundle8);
			break;
		// Taps from any other view do nothing.
		default:
			break;
		}
	}

}
