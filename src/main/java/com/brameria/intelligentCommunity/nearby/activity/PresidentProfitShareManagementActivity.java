/*
 * Shows one of three commission lists (already sold, on sale, after exit) inside
 * R.id.main_content, with three tab labels above it. onCreate reads popState and actFlag from the
 * intent extras. popState picks the title and is handed to each fragment through setmState, while
 * actFlag picks the first fragment and highlighted tab. Tab clicks go through changFragment, which
 * hides the current fragment and shows or adds the chosen one, so fragments already added stay
 * alive across switches. mFragment carries the visible fragment from one switch to the next.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.fragment.managersalesharefragment.AlreadyGetSaleFragment;
import com.brameria.intelligentCommunity.nearby.fragment.managersalesharefragment.ExitSareAfterFragment;
import com.brameria.intelligentCommunity.nearby.fragment.managersalesharefragment.OnSaleFragment;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

public class PresidentProfitShareManagementActivity extends FragmentActivity
		implements View.OnClickListener {
	private ExitSareAfterFragment exitsaleFragment;
	private AlreadyGetSaleFragment getsaleFragment;
	private OnSaleFragment onsaleFragment;
	private TextView tv_sale_already;// 已售
	private TextView tv_sale_already1;
	private TextView tv_tobe_sale;// 待售
	private TextView tv_tobe_sale1;
	private TextView tv_sale_after;// 退厂后
	private TextView tv_sale_after1;
	/**
	 * The fragment currently in main_content, hidden by changFragment on the next tab switch; it
	 * stays null if actFlag is not 1, 2 or 3.
	 */
	private Fragment mFragment;
	/**
	 * Transaction used only for the initial fragment in onCreate; onClick builds a fresh one per
	 * click.
	 */
	private FragmentTransaction ft;
	private int type;
	private CommonTitleBar titleBar;
	private LinearLayout ll_statement;
	private TextView tv_sale_description;// 销售说明：
	/**
	 * Initial tab selector: it stays -1 without extras and becomes 0 when extras exist but lack
	 * the key, since getInt defaults to 0; in both cases no fragment is added.
	 */
	private int actFlag = -1;
	/**
	 * Period selector that sets the title (1, 2 or 3) and is passed to every fragment; other
	 * values leave the title unchanged.
	 */
	private int popState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is added to SoftApplication.unDestroyActivityList.
		SoftApplication.unDestroyActivityList.add(this);
		setContentView(R.layout.activity_propfit_share_management);
		titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			popState = extras.getInt("popState");
			actFlag = extras.getInt("actFlag");
		}
		// setData must run after titleBar is found and popState is read, since it uses both.
		setData();
		tv_sale_description = (TextView) findViewById(R.id.tv_sale_description);
		ll_statement = (LinearLayout) findViewById(R.id.ll_statement);
		ll_statement.setOnClickListener(this);
		tv_sale_already = (TextView) findViewById(R.id.tv_sale_already);
		tv_sale_already1 = (TextView) findViewById(R.id.tv_sale_already1);
		tv_tobe_sale = (TextView) findViewById(R.id.tv_tobe_sale);
		tv_sale_after = (TextView) findViewById(R.id.tv_sale_after);
		tv_sale_after1 = (TextView) findViewById(R.id.tv_sale_after1);
		tv_tobe_sale1 = (TextView) findViewById(R.id.tv_tobe_sale1);
		tv_sale_already.setOnClickListener(this);
		tv_tobe_sale.setOnClickListener(this);
		tv_sale_after.setOnClickListener(this);
		getsaleFragment = new AlreadyGetSaleFragment();
		onsaleFragment = new OnSaleFragment();
		exitsaleFragment = new ExitSareAfterFragment();
		
		ft = getSupportFragmentManager().beginTransaction();
		// After recreation the fragment manager restores fragments previously placed in
		// main_content; removing them in the same transaction that adds the new one leaves the
		// container with a single fragment.
		for (Fragment restored : getSupportFragmentManager().getFragments()) {
			if (restored.getId() == R.id.main_content) {
				ft.remove(restored);
			}
		}
		// Each case adds its fragment, commits with commitAllowingStateLoss so a commit after
		// state saving does not throw, and highlights its tab: the label turns red and its
		// companion view becomes visible while the other companions become INVISIBLE.
		switch (actFlag) {
		// 已售
		case 1:
			mFragment = getsaleFragment;
			getsaleFragment.setmState(popState);
			ft.add(R.id.main_content, getsaleFragment);
			ft.commitAllowingStateLoss();
			tv_sale_already.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			tv_sale_already1.setVisibility(View.VISIBLE);
			tv_tobe_sale.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_tobe_sale1.setVisibility(View.INVISIBLE);
			tv_sale_after
					.setTextColor(getResources().getColor(R.color.text_color1));
			tv_sale_after1.setVisibility(View.INVISIBLE);
			break;
		// 上架
		case 2:
			mFragment = onsaleFragment;
			onsaleFragment.setmState(popState);
			ft.add(R.id.main_content, onsaleFragment);
			ft.commitAllowingStateLoss();
			tv_tobe_sale.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			tv_tobe_sale1.setVisibility(View.VISIBLE);
			tv_sale_already.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_sale_already1.setVisibility(View.INVISIBLE);
			tv_sale_after
					.setTextColor(getResources().getColor(R.color.text_color1));
			tv_sale_after1.setVisibility(View.INVISIBLE);
			break;
		// 退厂
		case 3:
			mFragment = exitsaleFragment;
			exitsaleFragment.setmState(popState);
			ft.add(R.id.main_content, exitsaleFragment);
			ft.commitAllowingStateLoss();
			tv_tobe_sale
					.setTextColor(getResources().getColor(R.color.text_color1));
			tv_tobe_sale1.setVisibility(View.INVISIBLE);
			tv_sale_already.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_sale_already1.setVisibility(View.INVISIBLE);
			tv_sale_after.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			tv_sale_after1.setVisibility(View.VISIBLE);
			break;
		}

	}

	private void setData() {
		// Example: popState 1 gives the weekly title, 2 the all-time title, 3 the today title.
		if (popState == 1) {
			titleBar.setTitle("本周分成");
		} else if (popState == 2) {
			titleBar.setTitle("全部分成");
		} else if (popState == 3) {
			titleBar.setTitle("今日分成");
		}
	}

	/**
	 * Returns chooseFragment so the caller can store it as the current fragment. isAdded decides
	 * between show and add, so this path adds each fragment to main_content only once. When both
	 * arguments are the same, nothing is hidden or committed and the passed transaction is
	 * dropped.
	 */
	public Fragment changFragment(Fragment currFragment, Fragment chooseFragment,
			FragmentTransaction ft) {
		if (currFragment != chooseFragment) {
			ft.hide(currFragment);
			if (chooseFragment.isAdded()) {
				ft.show(chooseFragment);
			} else {
				ft.add(R.id.main_content, chooseFragment);
			}
			ft.commitAllowingStateLoss();
		}
		return chooseFragment;
	}

	@Override
	public void onClick(View v) {
		// A new transaction per click, committed inside changFragment only when the tab actually
		// changes.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.ll_statement:// 售卖说明
			Bundle bundle = new Bundle();
			bundle.putInt("flag", 1);
			ActivitySkipUtil.skip(this, StatementActivity.class, bundle);
			break;
		// 已售
		case R.id.tv_sale_already:
			// popState is pushed again before switching, so a shown or re-shown fragment holds the
			// current period.
			getsaleFragment.setmState(popState);
			mFragment = changFragment(mFragment, getsaleFragment, ft);
			tv_sale_already.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			tv_sale_already1.setVisibility(View.VISIBLE);
			tv_tobe_sale.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_tobe_sale1.setVisibility(View.INVISIBLE);
			tv_sale_after
					.setTextColor(getResources().getColor(R.color.text_color1));
			tv_sale_after1.setVisibility(View.INVISIBLE);
			break;
		// 待售
		case R.id.tv_tobe_sale:
			onsaleFragment.setmState(popState);
			mFragment = changFragment(mFragment, onsaleFragment, ft);
			tv_tobe_sale.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			tv_tobe_sale1.setVisibility(View.VISIBLE);
			tv_sale_already.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_sale_already1.setVisibility(View.INVISIBLE);
			tv_sale_after
					.setTextColor(getResources().getColor(R.color.text_color1));
			tv_sale_after1.setVisibility(View.INVISIBLE);
			break;
		// 退厂
		case R.id.tv_sale_after:
			exitsaleFragment.setmState(popState);
			// Same pattern as the other tabs: red label and visible companion for the after-exit
			// tab, plain colour and invisible companions for the other two.
			mFragment = changFragment(mFragment, exitsaleFragment, ft);
			tv_tobe_sale
					.setTextColor(getResources().getColor(R.color.text_color1));
			tv_tobe_sale1.setVisibility(View.INVISIBLE);
			tv_sale_already.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_sale_already1.setVisibility(View.INVISIBLE);
			tv_sale_after.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			tv_sale_after1.setVisibility(View.VISIBLE);
			break;
		}
	}
}
