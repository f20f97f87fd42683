/*
 * Hosts two fragments in R.id.main_content, one for all events and one for ongoing events, with
 * two tabs that switch between them. The "actFlag" extra picks the first tab: 1 shows all events
 * and 2 the ongoing ones. mFragment remembers the fragment on screen, so changFragment can hide it
 * and show or add the chosen one. Each tab change also recolours the tab texts and moves the
 * underline view to the chosen tab.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.fragment.AllActivitiesFragment;
import com.brameria.intelligentCommunity.nearby.fragment.OnActivitiesFragment;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

public class ActivityManagementActivity extends FragmentActivity implements View.OnClickListener {
	private AllActivitiesFragment allActivitiesFragment;// 全部活动
	private OnActivitiesFragment onActivitiesFragment;// 进行中的活动
	private TextView tv_all, tv_all_1, tv_on, tv_on_1;
	private FragmentTransaction ft;
	private Fragment mFragment;
	private int actFlag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen in the application's shared list of activities.
		SoftApplication.unDestroyActivityList.add(this);
		setContentView(R.layout.activity_activitymanagement);

		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("活动管理");
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_all_1 = (TextView) findViewById(R.id.tv_all_1);

		tv_on = (TextView) findViewById(R.id.tv_on);
		tv_on_1 = (TextView) findViewById(R.id.tv_on_1);

		tv_all.setOnClickListener(this);
		tv_on.setOnClickListener(this);
		allActivitiesFragment = new AllActivitiesFragment();
		onActivitiesFragment = new OnActivitiesFragment();
		// 判断需要显示哪个fragment
		actFlag = getIntent().getExtras().getInt("actFlag");
		ft = this.getSupportFragmentManager().beginTransaction();
		// After recreation the fragment manager may still hold fragments from before. Removing
		// those in main_content before adding fresh instances keeps two copies from stacking in
		// the container.
		for (Fragment restored : getSupportFragmentManager().getFragments()) {
			if (restored.getId() == R.id.main_content) {
				ft.remove(restored);
			}
		}
		// Any actFlag other than 1 or 2 adds no fragment and leaves mFragment null.
		switch (actFlag) {
		case 1:
			mFragment = allActivitiesFragment;
			ft.add(R.id.main_content, allActivitiesFragment);
			// commitAllowingStateLoss lets the change go through even after the activity state has
			// been saved, at the cost that this change may not be restored.
			ft.commitAllowingStateLoss();
			tv_all.setTextColor(this.getResources().getColor(R.color.common_red_color_pressed));
			tv_all_1.setVisibility(View.VISIBLE);
			tv_all.setText("全部");
			tv_on.setTextColor(this.getResources().getColor(R.color.text_color1));
			tv_on_1.setVisibility(View.INVISIBLE);

			tv_on.setText("进行中");

			break;
		case 2:
			mFragment = onActivitiesFragment;
			ft.add(R.id.main_content, onActivitiesFragment);
			ft.commitAllowingStateLoss();
			tv_on.setTextColor(this.getResources().getColor(R.color.common_red_color_pressed));
			tv_on.setText("进行中");
			tv_on_1.setVisibility(View.VISIBLE);
			tv_all.setTextColor(this.getResources().getColor(R.color.text_color1));
			tv_all.setText("全部");
			tv_all_1.setVisibility(View.INVISIBLE);
			break;
		}
		tv_all.setText("全部");
		tv_on.setText("进行中");

	}

	public Fragment changFragment(Fragment currFragment, Fragment chooseFragment, FragmentTransaction ft) {
		// Choosing the fragment already shown commits nothing, and the transaction is dropped.
		// Otherwise the chosen fragment is shown if it was added before, which keeps its views and
		// state, or is added on first use. The chosen fragment is returned so the caller can store
		// it as current.
		if (currFragment != chooseFragment) {
			ft.hide(currFragment);
			if (chooseFragment.isAdded()) {
				ft.show(chooseFragment);
			} else
				ft.add(R.id.main_content, chooseFragment);
			ft.commitAllowingStateLoss();
		}
		return chooseFragment;
	}

	@Override
	public void onClick(View v) {
		// A new transaction is built per click because a FragmentTransaction can be committed only
		// once.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.tv_all:
			mFragment = changFragment(mFragment, allActivitiesFragment, ft);
			tv_all.setTextColor(this.getResources().getColor(R.color.common_red_color_pressed));
			tv_all_1.setVisibility(View.VISIBLE);
			tv_all.setText("全部");
			tv_on.setTextColor(this.getResources().getColor(R.color.text_color1));
			tv_on_1.setVisibility(View.INVISIBLE);
			tv_on.setText("进行中");
			break;
		case R.id.tv_on:
			mFragment = changFragment(mFragment, onActivitiesFragment, ft);
			tv_on.setTextColor(this.getResources().getColor(R.color.common_red_color_pressed));
			tv_on.setText("进行中");
			tv_on_1.setVisibility(View.VISIBLE);
			tv_all.setTextColor(this.getResources().getColor(R.color.text_color1));
			tv_all.setText("全部");
			tv_all_1.setVisibility(View.INVISIBLE);
			break;

		}
	}
}
