/*
 * Extends the titled web page. After the base view setup, it turns the title bar's right arrow
 * into a visible feedback icon and sends that icon's click to the feedback screen; other clicks go
 * to the base class.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;

/**
 * 政务事项的网页（参数 "title"、"link"），标题栏右边的反馈按钮带 "level_two_id" 打开事项反馈
 */
public class AffairWebActivity extends AdvertisementActivity {

	private String level_two_id;

	@Override
	public void initView() {
		super.initView();
		// Null when the extra is missing; it is passed on unchanged.
		level_two_id = getIntent().getStringExtra("level_two_id");
		ImageView right = (ImageView) findViewById(R.id.right_arrow);
		right.setImageResource(R.drawable.ic_fk_normal);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.right_arrow) {
			Bundle bundle = new Bundle();
			bundle.putString("level_two_id", level_two_id);
			ActivitySkipUtil.skip(this, AffairFeedBackActivity.class, bundle);
		} else {
			// The base handler is empty, so any other click does nothing.
			super.onClickEvent(v);
		}
	}
}
