/*
 * Collects a complaint text of up to 300 characters and submits it with the trid and type intent
 * extras and the current user's uid, closing the screen on success. A live counter below the box
 * shows the trimmed length, and submission is refused while the trimmed text fails
 * StringUtil.isNotNull.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.util.StringUtil;

public class ReportActivity extends BaseActivity {
	private int trid;
	/**
	 * The -1 default is replaced in dealLogicBeforeInitView, where getInt returns 0 if the extra
	 * is missing.
	 */
	private int type = -1;
	private EditText et_content;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_report_shop);
	}

	@Override
	public void dealLogicBeforeInitView() {
		trid = getIntent().getExtras().getInt("trid");
		type = getIntent().getExtras().getInt("type");
	}

	@Override
	public void initView() {
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		final TextView tv_number = (TextView) findViewById(R.id.tv_number);
		et_content = (EditText) findViewById(R.id.et_content);
		// The filter caps input at 300 characters, matching the denominator shown by the counter.
		et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });
		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter counts trimmed text, so "  ab " shows 2/300 even though five
				// characters are in the box.
				String content = s.toString().trim();
				if (content != null) {
					tv_number.setText(content.length() + "/300");
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.tv_submit:
			handleSubmit();
			break;
		case R.id.img_back:// 回退键
			finish();
			break;
		}
	}

	private void handleSubmit() {
		// Content is trimmed before both the check and the upload.
		String content = et_content.getText().toString().trim();
		if (!StringUtil.isNotNull(content)) {
			showToast("请填写举报内容！");
		} else {
			// closeLoading dismisses this dialog, and complete() leaves the screen after a
			// confirmation toast.
			showProgressDialog("正在提交");
			Request request = RequestMaker.getInstance().submitReport(trid, SoftApplication.softApplication.getUserInfo().uid, type, content);
			getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(ReportActivity.this) {
				@Override
				protected void complete(SubBaseResponse result) {
					showToast("提交成功");
					finish();
				}

				@Override
				protected void closeLoading() {
					dismissProgressDialog();
				}
			});
		}
	}
}
