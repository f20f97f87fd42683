/*
 * One page of the president view pager: it shows two people counts taken from the first and third
 * Settled entries, and opens a people-number list when either half is tapped. The data comes in
 * through the constructor and is written to the views only in initView. The list screen depends on
 * the user's type, 3 or 4. The first entry's half sends fromFlag 1 and the third entry's half
 * sends fromFlag 3.
 */
package com.brameria.intelligentCommunity.nearby.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.activity.CommissionPeopleNumListActivity;
import com.brameria.intelligentCommunity.nearby.activity.PeopleNumListActivity;
import com.brameria.intelligentCommunity.nearby.bean.Profit;
import com.brameria.intelligentCommunity.nearby.bean.Settled;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 总裁视图滑动的两个人数
 */
public class PresidentPageNumFragment extends BaseFragment {
	private List<Settled> settled=new ArrayList<Settled>();
	private Profit profit;
	
	/**
	 * With this constructor settled stays an empty list, so initView skips the check and the texts
	 * stay as the layout defines them.
	 */
	public PresidentPageNumFragment() {
		
	}
	
	@SuppressLint("ValidFragment")
	public PresidentPageNumFragment(List<Settled> settle,Profit profit1) {
		// The arguments are only stored in fields; nothing is drawn until initView runs.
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
		// Index 2 is read, so at least three entries are needed; with fewer, nothing is set. The
		// entry at index 1 is never shown.
		if(settled!= null && settled.size()>=3){
			tv_before_num.setText(settled.get(0).count+"");
			tv_before.setText(settled.get(0).name);
			tv_after_num.setText(settled.get(2).count+"");
			tv_after.setText(settled.get(2).name);
		}
			   
	}

	@Override
	protected void onclickEvent(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.fl_before:
			bundle = new Bundle();
			bundle.putInt("fromFlag",1);
			// Users whose type is neither 3 nor 4 get no navigation from either half.
			if (SoftApplication.softApplication.getUserInfo().type == 3) {
				ActivitySkipUtil.skip(context, PeopleNumListActivity.class, bundle);
			} else if (SoftApplication.softApplication.getUserInfo().type == 4) {
				ActivitySkipUtil.skip(context, CommissionPeopleNumListActivity.class, bundle);
			}

			break;
		case R.id.fl_after:
			bundle = new Bundle();
			bundle.putInt("fromFlag", 3);
			if (SoftApplication.softApplication.getUserInfo().type == 3) {
				ActivitySkipUtil.skip(context, PeopleNumListActivity.class, bundle);
			} else if (SoftApplication.softApplication.getUserInfo().type == 4) {
				ActivitySkipUtil.skip(context, CommissionPeopleNumListActivity.class, bundle);
			}
			break;

		default:
			break;
		}
	}
}
