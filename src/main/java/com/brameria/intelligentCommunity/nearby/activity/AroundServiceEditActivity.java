/*
 * Sets up the inherited slot editor for home-page service entries: it supplies the service entry
 * key and header title, hides the choose row after the base view setup, and sets type 2 on each
 * entry it fills.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.view.View;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.nearby.bean.CommHomeList;

/**
 * 首页服务栏位编辑：修改图片、主标题、副标题（跳转目标保持不变）。
 * The shop-category slot editor without its picker.
 */
public class AroundServiceEditActivity extends AroundShopCategoryEditActivity {

	@Override
	protected String entryKey() {
		return "service_CommHomeList";
	}

	@Override
	protected String headerTitle() {
		return "服务设置";
	}

	@Override
	public void initView() {
		super.initView();
		findViewById(R.id.ll_choose).setVisibility(View.GONE);
	}

	@Override
	protected boolean hasChoice() {
		return true;
	}

	@Override
	protected void fillEntry(CommHomeList entry) {
		entry.type = 2;// 服务
	}
}
