/*
 * Second page of the president view pager. It reuses the same layout as the people-number page to
 * show today's and overall profit from a Profit object. Tapping the left half opens
 * TheWeekProfitActivity with state 3 and fromflag 0; tapping the right half opens MyBillActivity
 * with no extras.
 */
package com.brameria.intelligentCommunity.nearby.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.MyBillActivity;
import com.brameria.intelligentCommunity.mine.activity.TheWeekProfitActivity;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.nearby.bean.Profit;
import com.brameria.intelligentCommunity.nearby.bean.Settled;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;

import java.util.ArrayList;
import java.util.List;

public class PresidentPageProfitFragment extends BaseFragment {
	private List<Settled> settled=new ArrayList<Settled>();
	private Profit profit;
	
	/**
	 * With this constructor profit is null, so initView leaves the layout's texts unchanged.
	 */
	public PresidentPageProfitFragment() {
		
	}
	
	@SuppressLint("ValidFragment")
	public PresidentPageProfitFragment(List<Settled> settle,Profit profit1) {
		settled=settle;
		profit=profit1;
	}
	
	private TextView tv_after;
	private TextView tv_before;
	private TextView tv_after_num;
	private TextView tv_before_num;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_president_view_pager, null);
		return view;
	}

	@Override
	protected void initView(View view) {
		view.findViewById(R.id.fl_after).setOnClickListener(this);
		view.findViewById(R.id.fl_before).setOnClickListener(this);
		tv_before = (TextView) view.findViewById(R.id.tv_before);
		tv_before_num = (TextView) view.findViewById(R.id.tv_before_num);
		tv_after = (TextView) view.findViewById(R.id.tv_after);
		tv_after_num = (TextView) view.findViewById(R.id.tv_after_num);
		// todayname and todaysum fill the "before" half, while name and sum fill the "after" half.
		// Appending "" turns the amounts into text.
		if(profit!=null){
			tv_before.setText(profit.todayname);
			tv_after.setText(profit.name);
			tv_before_num.setText(profit.todaysum+"");
			tv_after_num.setText(profit.sum+"");
		}
			   
	}

	@Override
	protected void onclickEvent(View v) {
		Bundle extras;
		switch (v.getId()) {
		case R.id.fl_before:
			extras = new Bundle();
			extras.putInt("state", 3);
			// The key here is "fromflag" in lower case, unlike the "fromFlag" key used by the
			// people-number page.
			extras.putInt("fromflag", 0);
			ActivitySkipUtil.skip(context, TheWeekProfitActivity.class, extras);
			break;
		case R.id.fl_after:
			ActivitySkipUtil.skip(context, MyBillActivity.class);
			break;

		default:
			break;
		}
	}
}
