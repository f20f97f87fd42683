/*
 * Field views are bound in initView and clicks arrive in onClickEvent. Tapping the type opens
 * ChosseCategoryActivity for a result, whose ids and names come back in onActivityResult. Tapping
 * publish checks the fields in turn and, when all pass, sends one request covering the span from
 * now until now plus the entered hours.
 */
package com.brameria.intelligentCommunity.square.activity;

import android.content.Intent;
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
import com.brameria.intelligentCommunity.square.bean.RgeList;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.util.VerifyCheck;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.Date;

/**
 * 发布邻里帮忙：服务类型（在 ChosseCategoryActivity 里选）、从现在起的服务时长、价格、电话和留言
 */
public class PublishNeighelpActivity extends BaseActivity {

	/**
	 * Request code matched in onActivityResult to recognise the category picker's reply.
	 */
	private static final int CATEGORY_REQUESTCODE = 233;
	private static final long HOUR = 60 * 60 * 1000L;

	private TextView tv_category;
	private EditText et_hours, et_price, et_phone, et_message;
	/** 选中的服务类型 id，逗号隔开 */
	private String category;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_publish_neighelp);
	}

	@Override
	public void dealLogicBeforeInitView() {
		((CommonTitleBar) findViewById(R.id.titleBar)).setTitle("发布帮忙");
	}

	@Override
	public void initView() {
		tv_category = (TextView) findViewById(R.id.tv_category);
		et_hours = (EditText) findViewById(R.id.et_hours);
		et_price = (EditText) findViewById(R.id.et_price);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_message = (EditText) findViewById(R.id.et_message);
		// The phone field starts with the signed-in user's mobile number and can be edited.
		et_phone.setText(SoftApplication.softApplication.getUserInfo().mobile);
		tv_category.setOnClickListener(this);
		findViewById(R.id.btn_publish).setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_category:
			ActivitySkipUtil.skipForResult(this, ChosseCategoryActivity.class, CATEGORY_REQUESTCODE);
			break;
		case R.id.btn_publish:
			String hours = et_hours.getText().toString().trim();
			String price = et_price.getText().toString().trim();
			String phone = et_phone.getText().toString().trim();
			// Checks run in order, and only the first failure is shown as a toast.
			if (!StringUtil.isNotNull(category)) {
				showToast("请选择服务类型");
			} else if (!StringUtil.isNotNull(hours) || parseHours(hours) <= 0) {
				showToast("请输入服务时长");
			} else if (!StringUtil.isNotNull(price) || parsePrice(price) < 0) {
				showToast("请输入价格");
			} else if (!VerifyCheck.isMobilePhoneVerify(phone)) {
				showToast("请输入正确的手机号");
			} else {
				Date start = new Date();
				// hours has already parsed as a positive int above. Multiplying by the long HOUR
				// yields a long, so 3 hours adds 10,800,000 ms.
				publish(start, new Date(start.getTime() + Integer.parseInt(hours) * HOUR), parsePrice(price),
						phone, et_message.getText().toString().trim());
			}
			break;
		}
	}

	private static int parseHours(String hours) {
		try {
			return Integer.parseInt(hours);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double parsePrice(String price) {
		try {
			return Double.parseDouble(price);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private void publish(Date start, Date end, double price, String phone, String message) {
		showProgressDialog("正在发布");
		Request request = RequestMaker.getInstance().updateNeighOrder(SoftApplication.softApplication.getUserInfo().uid,
				start, end, price, category, phone, message);
		// closeLoading is where the listener dismisses the dialog shown above; complete shows
		// success and closes the screen.
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				showToast("发布成功");
				finish();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CATEGORY_REQUESTCODE && resultCode == RESULT_OK && data != null) {
			// category keeps the ids string from the picker and is sent as is by publish.
			category = data.getStringExtra("category");
			@SuppressWarnings("unchecked")
			ArrayList<RgeList> addList = (ArrayList<RgeList>) data.getSerializableExtra("addList");
			StringBuilder names = new StringBuilder();
			if (addList != null) {
				for (RgeList item : addList) {
					// Names are joined with 、, so two picks A and B display as A、B; a missing list
					// clears the text.
					names.append(names.length() > 0 ? "、" : "").append(item.name);
				}
			}
			tv_category.setText(names);
		}
	}
}
