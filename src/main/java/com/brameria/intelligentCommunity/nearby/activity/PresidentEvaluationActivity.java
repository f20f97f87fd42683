/*
 * Reuses PurEvaluationActivity's evaluation screen and only swaps the submit request, adding the
 * group-purchase id bid to the content, star, uid and gid the parent supplies.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;

import com.brameria.intelligentCommunity.mine.activity.PurEvaluationActivity;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;

/**
 * 团购订单评价（管理者）：与 mine.activity.PurEvaluationActivity 相同的界面，读 "bid"，提交 getpresidentevaluation
 */
public class PresidentEvaluationActivity extends PurEvaluationActivity
{
	private int bid;

	@Override
	public void setContentLayout()
	{
		super.setContentLayout();
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			// With no extras, bid stays 0 and is sent as 0.
			bid = extras.getInt("bid");
		}
	}

	@Override
	protected Request evaluationRequest(String content1, int star, int uid, int gid)
	{
		return RequestMaker.getInstance().getpresidentevaluation(content1, star, uid, gid, bid);
	}
}
