/*
 * Shows a rating screen titled 给我评分. Its RatingBar writes each new rating into rating0, and the
 * submit view sends its clicks to onClickEvent.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.view.View;
import android.widget.RatingBar;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

public class GradeActivity extends BaseActivity {
	private RatingBar rating_bars;
	private String id="";
	private float rating0 = 0;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_grade);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// findViewById only finds the title bar if setContentLayout has already set the layout.
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("给我评分");
	}

	@Override
	public void initView() {
	
		rating_bars = (RatingBar) findViewById(R.id.rating_bars);
			// rating0 is overwritten on every change, whether fromUser is true or false.
			rating_bars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				rating0 = rating;
			}
		});
		findViewById(R.id.tv_submit).setOnClickListener(this);
		
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
