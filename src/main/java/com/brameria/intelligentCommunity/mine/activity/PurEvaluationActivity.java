/*
 * Lets the user rate an order with a star bar and up to 200 characters of text, then submits the
 * review. setContentLayout reads gid and orderid from the intent extras. initView wires a
 * character counter and a listener that keeps the star field in step with the bar. A tap on
 * tv_tijiao reads the text, builds the request through evaluationRequest and sends it; on success
 * it shows a toast and closes the screen.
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

public class PurEvaluationActivity extends BaseActivity
{
	private EditText et_pingjia;
	private TextView tv_pingjiazishu;
	/**
	 * Stays 0 when the extras are null or lack the key, because Bundle.getInt returns 0 for a
	 * missing key.
	 */
	private int orderid;
	private String content;
	/**
	 * Starts at 5, so a submit without touching the bar sends 5. The listener changes it only for
	 * whole ratings 1 to 5, so any other value keeps the previous star.
	 */
	private int star = 5;
	private RatingBar rating_bars;
	private int gid;
	private int sid;
	private CommonTitleBar titleBar;

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.activity_evaluationtdetails);
		// The title bar is looked up right after setContentView because the lookup needs the
		// inflated layout.
		titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("评价");
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			gid = extras.getInt("gid");
			orderid = extras.getInt("orderid");
		}
	}

	@Override
	public void dealLogicBeforeInitView()
	{
	}

	@Override
	public void initView()
	{
		findViewById(R.id.tv_tijiao).setOnClickListener(this);
		et_pingjia = (EditText) findViewById(R.id.et_pingjia);
		tv_pingjiazishu = (TextView) findViewById(R.id.tv_pingjiazishu);
		// The 200-character cap matches the "/200" denominator the counter shows.
		et_pingjia.setFilters(new InputFilter[]
		{ new InputFilter.LengthFilter(200) });
		et_pingjia.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String trim = s.toString().trim();
				if (trim != null)
				{
					// The counter shows the trimmed length, so "  good  " displays 4/200 even
					// though the field holds 8 characters.
					tv_pingjiazishu.setText(trim.length() + "/200");
				}
			}
		});
		rating_bars = (RatingBar) findViewById(R.id.rating_bars);
		rating_bars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
		{
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser)
			{
				if (rating == 1)
				{
					star = 1;
				}
				if (rating == 2)
				{
					star = 2;
				}
				if (rating == 3)
				{
					star = 3;
				}
				if (rating == 4)
				{
					star = 4;
				}
				if (rating == 5)
				{
					star = 5;
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView()
	{
	}

	@Override
	public void onClickEvent(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_tijiao:
				getpurevaluation(content);
				break;

			default:
				break;
		}
	}

	/**
	 * The request that sends the evaluation of this screen's order.
	 */
	protected Request evaluationRequest(String content1, int star, int uid, int gid)
	{
		// The order id comes from this screen's field and goes between uid and gid, in the
		// argument order content, star, uid, orderid, gid.
		return RequestMaker
				.getInstance()
				.getpurevaluation(
						content1,
						star,
						uid,
						orderid, gid);
	}

	/**
	 * 提交评价
	 */
	private void getpurevaluation(String content)
	{
		// The current text is read and trimmed at submit time, with no emptiness check, so an
		// empty review is sent as an empty string.
		String content1 = et_pingjia.getText().toString().trim();
		showProgressDialog("正在提交");
		// The uid comes from the current user info, which must be non-null.
		Request request = evaluationRequest(content1, star,
				SoftApplication.softApplication.getUserInfo().uid, gid);
		getNetWorkData(request,
				new AbstractOnCompleteListener<SubBaseResponse>(this)
				{
					@Override
					protected void closeLoading()
					{
						dismissProgressDialog();
					}

					@Override
					protected void complete(SubBaseResponse result)
					{
						showToast("提交成功");
						// The screen closes only in complete, after the progress dialog is
						// dismissed through closeLoading.
						finish();
					}
				});
	}
}
