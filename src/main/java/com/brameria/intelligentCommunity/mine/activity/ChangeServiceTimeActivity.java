/*
 * Lets the user pick one service time period and submit it. A RadioGroup listener maps the checked
 * button to helptime (0 for rb_all, 1 for rb_day, 2 for rb_weekend) and restyles the three buttons
 * so only the checked one is highlighted. Submit is refused while helptime is still -1; otherwise
 * the value is sent with the user's uid and the screen closes on success.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;

public class ChangeServiceTimeActivity extends BaseActivity {

	private RadioGroup rg_choose;
	private RadioButton rb_all, rb_day, rb_weekend;
	/**
	 * -1 means nothing has been chosen yet; the checked-change listener is the only place that
	 * sets 0, 1 or 2.
	 */
	private int helptime=-1;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_chossecategorytime);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		findViewById(R.id.tv_tijiao).setOnClickListener(this);
		
		rg_choose = (RadioGroup) findViewById(R.id.rg_choose);
		rb_all = (RadioButton) findViewById(R.id.rb_all);
		rb_day = (RadioButton) findViewById(R.id.rb_day);
		rb_weekend = (RadioButton) findViewById(R.id.rb_weekend);
	}

	@Override
	public void dealLogicAfterInitView() {
		// The listener uses rb_all, rb_day and rb_weekend, which initView assigns, so those must
		// be set before any check change.
		rg_choose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each branch highlights the checked button and resets the other two, since
				// RadioGroup changes only the checked state, not these backgrounds or colours. A
				// checkedId that matches none of the three leaves both styling and helptime
				// unchanged.
				if (checkedId == rb_all.getId()) {
					rb_all.setBackgroundResource(R.drawable.common_red_btn_normal);
					rb_all.setTextColor(getResources().getColor(R.color.white));
					rb_day.setBackgroundResource(R.drawable.edittext_bg);
					rb_day.setTextColor(getResources().getColor(R.color.text_color2));
					rb_weekend.setBackgroundResource(R.drawable.edittext_bg);
					rb_weekend.setTextColor(getResources().getColor(R.color.text_color2));
					helptime = 0;
				} else if (checkedId == rb_day.getId()) {
					rb_day.setBackgroundResource(R.drawable.common_red_btn_normal);
					rb_day.setTextColor(getResources().getColor(R.color.white));
					rb_all.setBackgroundResource(R.drawable.edittext_bg);
					rb_all.setTextColor(getResources().getColor(R.color.text_color2));
					rb_weekend.setBackgroundResource(R.drawable.edittext_bg);
					rb_weekend.setTextColor(getResources().getColor(R.color.text_color2));
					helptime = 1;
				} else if (checkedId == rb_weekend.getId()) {
					rb_weekend.setBackgroundResource(R.drawable.common_red_btn_normal);
					rb_weekend.setTextColor(getResources().getColor(R.color.white));
					rb_day.setBackgroundResource(R.drawable.edittext_bg);
					rb_day.setTextColor(getResources().getColor(R.color.text_color2));
					rb_all.setBackgroundResource(R.drawable.edittext_bg);
					rb_all.setTextColor(getResources().getColor(R.color.text_color2));
					helptime = 2;
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.tv_tijiao:
			// Example: opening the screen and tapping submit without touching the group shows the
			// toast, because helptime is still -1.
			if(helptime==-1){
				showToast("您尚未选择服务时间");
			}else{
				ChangeCategoryTime();
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 保存free服务时间
	 */
	private void ChangeCategoryTime() {
		showProgressDialog("修改中...");
		// helptime goes as an int code, and at this point it is 0, 1 or 2.
		Request request = RequestMaker.getInstance().ChangeCategoryTime(SoftApplication.softApplication.getUserInfo().uid, helptime);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				showToast("修改成功");
				finish();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
}
