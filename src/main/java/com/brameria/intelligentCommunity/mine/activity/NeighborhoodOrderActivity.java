/*
 * Shows received orders and sent orders in one container and switches between them with two header
 * tabs. onCreate clears fragments restored into the container, then adds the one picked by the
 * "actFlag" extra (1 for received, 2 for sent) and records it in mFragment. Each tab tap hides the
 * current fragment and adds or shows the target through changFragment. It then recolors the tabs
 * so the active one is red.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.fragment.NeighOutOrderFragment;
import com.brameria.intelligentCommunity.mine.fragment.NeighReciveOrdersFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;

/**
 * 邻里订单
 */
public class NeighborhoodOrderActivity extends FragmentActivity implements
		View.OnClickListener {

	private TextView tv_outorder, tv_reciveorder;

	/**
	 * Starting tab from the intent: 1 shows received orders, 2 shows sent orders.
	 */
	private int actFlag = -1;
	private NeighReciveOrdersFragment neighReciveOrdersFragment;// 我的接单
	private NeighOutOrderFragment neighOutOrderFragment;// 我的发单
	/**
	 * Fragment currently visible in main_content, which changFragment hides when switching.
	 */
	private Fragment mFragment;
	/**
	 * Transaction used only by onCreate; onClick begins its own.
	 */
	private FragmentTransaction ft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen in the application-wide activity list.
		SoftApplication.unDestroyActivityList.add(this);
		setContentView(R.layout.activity_neighborhoodorder);

		tv_reciveorder = (TextView) findViewById(R.id.tv_reciveorder);
		tv_outorder = (TextView) findViewById(R.id.tv_outorder);
		findViewById(R.id.btn_header_back).setOnClickListener(this);
		tv_reciveorder.setOnClickListener(this);
		tv_outorder.setOnClickListener(this);
		neighReciveOrdersFragment = new NeighReciveOrdersFragment();// 我的接单
		neighOutOrderFragment = new NeighOutOrderFragment();// 我的发单
		actFlag = getIntent().getExtras().getInt("actFlag");
		ft = getSupportFragmentManager().beginTransaction();
		// Removes fragments restored into main_content after recreation, so only the fresh
		// instances created above are shown. These removals are committed together with the add in
		// the matching case below.
		for (Fragment restored : getSupportFragmentManager().getFragments()) {
			if (restored.getId() == R.id.main_content) {
				ft.remove(restored);
			}
		}

		// actFlag
		// 1.显示接单
		// 2.显示发单
		switch (actFlag) {
		case 1:
			mFragment = neighReciveOrdersFragment;
			ft.add(R.id.main_content, neighReciveOrdersFragment);
			// commitAllowingStateLoss commits even if the activity state has already been saved.
			ft.commitAllowingStateLoss();
			tv_reciveorder.setTextColor(getResources().getColor(
					R.color.common_red_color_normal));
			tv_reciveorder.setText("接单");
			tv_outorder.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_outorder.setText("发单");
			break;
		case 2:
			mFragment = neighOutOrderFragment;
			ft.add(R.id.main_content, neighOutOrderFragment);
			ft.commitAllowingStateLoss();
			tv_outorder.setTextColor(getResources().getColor(
					R.color.common_red_color_normal));
			tv_outorder.setText("发单");
			tv_reciveorder.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_reciveorder.setText("接单");
			break;
		}

		// Tab labels are set again whatever actFlag held.
		tv_reciveorder.setText("接单");
		tv_outorder.setText("发单");

	}

	/**
	 * 切换fragment
	 */
	public Fragment changFragment(Fragment nFragment, Fragment mFragment,
			FragmentTransaction ft2) {

		// nFragment is the fragment showing and mFragment is the target; the parameter shadows the
		// field. If they are the same, nothing happens and the transaction is not committed.
		// Otherwise the current fragment is hidden, and the target is added the first time or
		// shown later. Both instances stay alive and keep their state.
		if (nFragment != mFragment) {
			ft2.hide(nFragment);
			if (!mFragment.isAdded()) {
				ft2.add(R.id.main_content, mFragment);
			} else {
				ft2.show(mFragment);
			}
			ft2.commitAllowingStateLoss();
		}

		// The caller stores this return value as the new current fragment.
		return mFragment;
	}

	@Override
	public void onClick(View v) {

		// Each click begins a new transaction, since a committed one cannot be reused.
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;

		case R.id.tv_reciveorder:
			// Tapping the already active tab returns the same fragment and only re-applies the
			// colors.
			mFragment = changFragment(mFragment, neighReciveOrdersFragment, ft);

			tv_reciveorder.setTextColor(getResources().getColor(
					R.color.common_red_color_normal));
			tv_reciveorder.setText("接单");
			tv_outorder.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_outorder.setText("发单");
			break;
		case R.id.tv_outorder:
			mFragment = changFragment(mFragment, neighOutOrderFragment, ft);
			tv_outorder.setTextColor(getResources().getColor(
					R.color.common_red_color_normal));
			tv_outorder.setText("发单");
			tv_reciveorder.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_reciveorder.setText("接单");
			break;

		default:
			break;
		}
	}

}
