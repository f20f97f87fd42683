/*
 * Rating and review screen for an ordered product. It reads the product id, order id and colour
 * from the launch extras and tracks a star rating and a review of at most 200 characters. On
 * submit it sends them with the user id and the current time, then returns RESULT_OK and closes.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类描述：评价页面
 */
public class SpecialEvaluationActivity extends BaseActivity {

	private String pid;//产品id
	private String orderid;//订单号
	private EditText et_pingjia;
	private TextView tv_pingjiazishu;
	private RatingBar rating_bars;	//商品的评分信息
	/**
	 * Stays 5 when the user never touches the rating bar.
	 */
	private double star=5;
	private CommonTitleBar titleBar;
	private String content,color;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_evaluationtdetails);
		titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("评价");
		
		// With no extras, pid, orderid and color stay null and are sent as they are.
		Bundle extras = getIntent().getExtras();
		if(extras!=null)
		{
			pid=extras.getString("pid");
			orderid=extras.getString("orderid");
			color=extras.getString("color");
		}
		
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		findViewById(R.id.tv_tijiao).setOnClickListener(this);
		et_pingjia = (EditText) findViewById(R.id.et_pingjia);
		tv_pingjiazishu = (TextView) findViewById(R.id.tv_pingjiazishu);
		// The filter caps raw input at 200 characters, but the counter shows the trimmed length:
		// typing "  ab " shows "2/200".
		et_pingjia.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				200) });// 限制输入长度
		et_pingjia.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String trimmed = s.toString().trim();
				if (trimmed != null) {
					tv_pingjiazishu.setText(trimmed.length() + "/200");
				}
			}
		});
		
		rating_bars=(RatingBar)findViewById(R.id.rating_bars);
		rating_bars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// star always ends up equal to rating; each whole-value check assigns the same
				// number again.
				star=rating;
				if(rating==1.0){		//一颗星的评价
					star=1;
				}
				if(rating==2.0){		//两颗星的评价
					star=2;
				}
				if(rating==3.0){		//三颗星的评价
					star=3;
				}
				if(rating==4.0){		//四颗星的评价
					star=4;
				}
				if(rating==5.0){		//五颗星的评价
					star=5;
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
		case R.id.tv_tijiao:
			getSpecailevaluation(content);
			break;

		default:
			break;
		}
	}
	
	
	private void getSpecailevaluation(String content){
		// The submitted text is the editor content with surrounding whitespace trimmed.
		String inputContent = et_pingjia.getText().toString().trim();
		// The submit time is formatted in the device's default time zone with this pattern.
		SimpleDateFormat formatter   =   new   SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");       
		Date   curDate   =   new   Date(System.currentTimeMillis());       
		String dates = formatter.format(curDate);
		showProgressDialog("正在提交");
		// The uid comes from the logged-in user's info.
		Request request=RequestMaker.getInstance().getSpecailevaluation(orderid,color, inputContent,star,SoftApplication.softApplication.getUserInfo().uid,pid,dates);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				this) {
			@Override
			protected void complete(SubBaseResponse result) {
				showToast("评价成功");
				// Reports RESULT_OK to a caller that started this screen for a result, then closes
				// it.
				setResult(RESULT_OK);
				finish();
			}
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

}
