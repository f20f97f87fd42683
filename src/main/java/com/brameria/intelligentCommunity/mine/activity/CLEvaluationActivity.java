/*
 * Collects a star rating and up to 200 characters of review text for one goods item in an order,
 * then submits them. The order id, goods id and spec are read from the launching intent's extras.
 * The rating bar keeps the star field current, and a text watcher keeps the character counter
 * current. Tapping submit sends everything in one request, and on success the activity returns
 * RESULT_OK and closes.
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

/**
 * 评价页面
 */
public class CLEvaluationActivity extends BaseActivity {
	private CommonTitleBar titleBar;
	private EditText et_pingjia;//评论内容
    private TextView tv_pingjiazishu;
    private RatingBar rating_bars;
    /**
     * Defaults to 5, so a review submitted without touching the rating bar is sent as five stars.
     */
    private int star=5;
    private String content;
    private int sid;
    private String goodsid;
    private String orderid;
    private String guige;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_evaluationtdetails);
		titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("评价");
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The launching intent must carry extras, and goodsid and orderid must be integer strings,
		// because the submit step parses them with Integer.parseInt.
		Bundle bundle = getIntent().getExtras();
		goodsid=bundle.getString("goodsid");
		orderid=bundle.getString("orderid");
		guige=bundle.getString("guige");
		
	}

	@Override
	public void initView() {
		findViewById(R.id.tv_tijiao).setOnClickListener(this);
		 et_pingjia=(EditText) findViewById(R.id.et_pingjia);//评论内容
		 tv_pingjiazishu=(TextView) findViewById(R.id.tv_pingjiazishu);
		 //限制输入字数,限制200个字
  		 et_pingjia.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
  		 et_pingjia.addTextChangedListener(new TextWatcher() {
  			
  			@Override
  			public void onTextChanged(CharSequence s, int start, int before, int count) {
  			}
  			
  			@Override
  			public void beforeTextChanged(CharSequence s, int start, int count,
  					int after) {
  			}
  			
  			@Override
  			public void afterTextChanged(Editable s) {
  				String editable = null;
  				// The counter shows the trimmed length, while the length filter counts spaces, so
  				// text like "  ab " shows 2/200.
  				editable = s.toString().trim();
  				if (editable != null) {
  					CLEvaluationActivity.this.tv_pingjiazishu.setText(editable.length() + "/200");
  				}
  			}
  		});
  		 //星级
  		rating_bars = (RatingBar) findViewById(R.id.rating_bars);
  		rating_bars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
  			
  			@Override
  			public void onRatingChanged(RatingBar ratingBar, float rating,
  					boolean fromUser) {
  				// Only exact whole ratings update star, so a half value such as 3.5 or a 0 keeps
  				// the previous value and star stays within 1 to 5.
  				if(rating==1){
  					star=1;
  					
  				}
  				if(rating==2){
  					star=2;
  					
  				}
  				
  				if(rating==3){
  					star=3;
  					
  				}
  				if(rating==4){
  					star=4;
  					
  				}
  				if(rating==5){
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
			getpurevaluation();
			
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 提交评价
	 */
	private void getpurevaluation() {
		String content = et_pingjia.getText().toString().trim();
		showProgressDialog("正在提交");//提交评论
		// Sends the trimmed text, current star, logged-in user's uid, the parsed order and goods
		// ids and the spec; empty text is sent as is.
		Request request = RequestMaker.getInstance().getclpurevaluation(content,star,SoftApplication.softApplication.getUserInfo().uid,Integer.parseInt(orderid),Integer.parseInt(goodsid),guige);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				this) {

			@Override
			protected void complete(SubBaseResponse data) {
				CLEvaluationActivity.this.showToast("提交成功");
				// Reports success to a caller that started this activity for a result.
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
