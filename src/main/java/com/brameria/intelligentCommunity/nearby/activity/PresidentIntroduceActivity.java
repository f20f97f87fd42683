/*
 * Edits and submits the president's introduction text. The field is prefilled from the intent
 * extra "content", input is capped at 200 characters, and a counter shows the trimmed length out
 * of 200. Submitting sends the current user's uid, the village vid, the parsed id and the trimmed
 * text, then closes the screen once the server confirms.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.util.StringUtil;

public class PresidentIntroduceActivity extends BaseActivity {
	private TextView tv_title;
	private TextView tv_tijiao;
	private EditText et_fankuineirong;
	private TextView tv_fankuizishu;
	/**
	 * Id string from the intent; at submit it is parsed into id2, or id2 is 0 when the string is
	 * empty.
	 */
	String id;
	String content;
	private int id2;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_ju_bao);
	}

	@Override
	public void dealLogicBeforeInitView() {
		id = getIntent().getStringExtra("id");
		content = getIntent().getStringExtra("content");
	}

	@Override
	public void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("社长介绍");
		tv_tijiao = (TextView) findViewById(R.id.tv_tijiao);
		tv_tijiao.setTextColor(getResources().getColor(R.color.red_text));
		findViewById(R.id.tv_tijiao).setOnClickListener(this);
		et_fankuineirong = (EditText) findViewById(R.id.et_fankuineirong);
		tv_fankuizishu = (TextView) findViewById(R.id.tv_fankuizishu);
		// The watcher is added after the text is prefilled, so the counter is set here from the
		// prefilled text.
		et_fankuineirong.setText(content);
		tv_fankuizishu.setText(et_fankuineirong.getText().toString().trim().length() + "/200");
		et_fankuineirong.setTextColor(getResources().getColor(R.color.text_color2));

		findViewById(R.id.iv_header_back).setOnClickListener(this);

		// The filter caps the raw text at 200 characters, while the counter counts trimmed text,
		// so it can read below 200 when the field is full.
		et_fankuineirong.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
		et_fankuineirong.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String trim = s.toString().trim();
				if (trim != null) {
					tv_fankuizishu.setText(trim.length() + "/200");
				}

			}
		});

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.iv_header_back:
				finish();
				break;
			case R.id.tv_tijiao:
				getJuBaoString();
				break;
		}
	}

	/**
	 * Sends the trimmed text even when it is empty; this method does no length or emptiness check.
	 */
	private void getJuBaoString() {
		String content = et_fankuineirong.getText().toString().trim();
		if (StringUtil.isNotNull(et_fankuineirong.getText().toString().trim())) {
			content = et_fankuineirong.getText().toString().trim();
		}
		if (StringUtil.isNotNull(id)) {
			id2 = Integer.parseInt(id);
		} else {
			id2 = 0;
		}
		showProgressDialog("正在提交");
		// uid and vid come from the user and village stored on the application object.
		Request request = RequestMaker.getInstance().submitIntroduce(SoftApplication.softApplication.getUserInfo().uid,
				SoftApplication.softApplication.getMyVillage().vid, id2, content);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				Toast toast = Toast.makeText(PresidentIntroduceActivity.this, "已提交", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// The screen closes only on success, so after a failure the edited text stays in
				// place.
				finish();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();

			}
		});
	}

}
