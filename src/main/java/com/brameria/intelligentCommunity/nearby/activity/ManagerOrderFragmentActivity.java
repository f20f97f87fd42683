/*
 * Hosts three order-list fragments in one container (R.id.main_content) and switches between them
 * from a three-segment header, recoloring the segments to match the fragment shown. onCreate reads
 * businessType from the intent extras, defaulting to 3. When businessType is 2 it also reads type
 * and status; the public getters expose all three values. initView removes fragments already in
 * the container, adds the one matching businessType, and records it in mFragment and rflag. Later
 * taps swap fragments through changFragment, onResume re-marks the fragment named by rflag as
 * visible, and activity results are handed to the UMeng share API.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.nearby.fragment.manageorderfragment.BuyOrderListFragment;
import com.brameria.intelligentCommunity.nearby.fragment.manageorderfragment.CustomLifeOrderListFragment;
import com.brameria.intelligentCommunity.nearby.fragment.manageorderfragment.SupplierOrderListFragment;
import com.umeng.socialize.UMShareAPI;

/**
 * 我的订单
 */
public class ManagerOrderFragmentActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Overwritten in onCreate from the extra of the same name; it decides which case of the switch
	 * in initView runs.
	 */
	private int businessType = 3;// 1:供应订单;2:购物订单;3:定制订单
	
	/**
	 * Used only by initView. onClick opens its own transaction because a FragmentTransaction can
	 * be committed only once.
	 */
	private FragmentTransaction ft;
	/**
	 * The fragment currently in main_content. changFragment hides it on the next switch, so it
	 * must hold one of the three instances below.
	 */
	private Fragment mFragment;
	private TextView tv_goods_order;
	private TextView tv_group_order;
	private TextView tv_village;
	private LinearLayout ll_village;
	private LinearLayout ll_on;
	private LinearLayout ll_off;

	private SupplierOrderListFragment supplierOrderListFragment;
	private CustomLifeOrderListFragment customLifetOrderListFragment;
	private BuyOrderListFragment buyOrderListFragment;
	/**
	 * Mirrors the shown tab as 1 supplier, 2 purchase or 3 custom. It stays 0 if initView matches
	 * no case, and then onResume does nothing.
	 */
	private int rflag;
	/**
	 * The defaults here (type 1, status 3) hold for every businessType except 2. For 2, missing
	 * extras give the reverse: type 3, status 1.
	 */
	private int type=1;
	private int status=3;

	public int getBusinessType() {
		return businessType;
	}

	public int getStatus() {
		return status;
	}
	
	public int getType() {
		return type;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_premyorder);
		Bundle extras = getIntent().getExtras();
		// A missing key falls back to 3, so the custom-order tab opens.
		businessType = extras.getInt("businessType",3);
		switch (businessType) {
		case 2:
			type = extras.getInt("type",3);
			status = extras.getInt("status",1);
			break;

		default:
			break;
		}
		// Called after setContentView, because the findViewById calls in initView need the
		// inflated layout.
		this.initView();
	}

	private void initView() {
		tv_goods_order = (TextView) this.findViewById(R.id.tv_goods_order);
		tv_group_order = (TextView) this.findViewById(R.id.tv_group_order);
		tv_village = (TextView) this.findViewById(R.id.tv_village);
		ll_village = (LinearLayout) this.findViewById(R.id.ll_village);
		ll_village.setOnClickListener(this);
		ll_on = (LinearLayout) this.findViewById(R.id.ll_on);
		ll_on.setOnClickListener(this);
		ll_off = (LinearLayout) this.findViewById(R.id.ll_off);
		ll_off.setOnClickListener(this);

		customLifetOrderListFragment = new CustomLifeOrderListFragment();
		supplierOrderListFragment = new SupplierOrderListFragment();
		buyOrderListFragment = new BuyOrderListFragment();
		ft = getSupportFragmentManager().beginTransaction();
		// Fragments the framework recreated after a restart are already attached to main_content.
		// Removing them in the same transaction that adds the new instance leaves one list in the
		// container, not two stacked.
		for (Fragment restored : getSupportFragmentManager().getFragments()) {
			if (restored != null && restored.getId() == R.id.main_content) {
				ft.remove(restored);
			}
		}
		// A businessType outside 1 to 3 matches no case. No fragment is added, mFragment stays
		// null and rflag stays 0.
		switch (businessType) {
		case 1://供应订单
			rflag = 1;
			mFragment = supplierOrderListFragment;
			ft.add(R.id.main_content, supplierOrderListFragment);
			// commitAllowingStateLoss lets the commit run even after the activity state has been
			// saved; the change is then not kept if that state is restored.
			ft.commitAllowingStateLoss();
			tv_village.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			tv_goods_order.setTextColor(getResources().getColor(R.color.white));
			tv_group_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			ll_village.setBackgroundResource(R.drawable.title_unselet_left_bg);
			ll_on.setBackgroundResource(R.drawable.titlecentrered_bg);
			ll_off.setBackgroundResource(R.drawable.title_unselet_right_bg);
			break;
		case 2://购物订单
			rflag = 2;
			mFragment = buyOrderListFragment;
			ft.add(R.id.main_content, buyOrderListFragment);
			ft.commitAllowingStateLoss();
			tv_village.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			tv_goods_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			tv_group_order.setTextColor(getResources().getColor(R.color.white));
			ll_village.setBackgroundResource(R.drawable.title_unselet_left_bg);
			ll_on.setBackgroundResource(R.drawable.titleunselect_centrered_bg);
			ll_off.setBackgroundResource(R.drawable.titlerightred_bg);
			break;
		case 3://定制订单
			rflag = 3;
			mFragment = customLifetOrderListFragment;
			ft.add(R.id.main_content, customLifetOrderListFragment);
			ft.commitAllowingStateLoss();
			tv_village.setTextColor(getResources().getColor(R.color.white));
			tv_goods_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			tv_group_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			ll_village.setBackgroundResource(R.drawable.titleleftred_bg);
			ll_on.setBackgroundResource(R.drawable.titleunselect_centrered_bg);
			ll_off.setBackgroundResource(R.drawable.title_unselet_right_bg);
			break;
		}
		// Labels are set after the switch for every case. The left segment (ll_village/tv_village)
		// is the custom list, the middle (ll_on/tv_goods_order) is supplier, and the right
		// (ll_off/tv_group_order) is purchase, matching the onClick cases.
		tv_village.setText(R.string.order_dingzhi);
		tv_goods_order.setText(R.string.order_gongying);
		tv_group_order.setText(R.string.order_gouwu);

		this.findViewById(R.id.btn_header_back).setOnClickListener(this);
	}

	/**
	 * Picking the fragment already shown commits nothing. Otherwise it hides the current fragment,
	 * shows the chosen one if it is already added or adds it to main_content if not, and commits
	 * the transaction passed in. Callers assign the return value back to mFragment.
	 */
	public Fragment changFragment(Fragment currFragment, Fragment chooseFragment, FragmentTransaction ft) {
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
		// A fresh transaction is opened on every click; for the back button it is never committed.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		switch (v.getId()) {
		case R.id.btn_header_back:
			this.finish();
			break;
		case R.id.ll_village:// 订制
			rflag = 3;
			mFragment = changFragment(mFragment, customLifetOrderListFragment, ft);
			tv_village.setTextColor(getResources().getColor(R.color.white));
			tv_goods_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			tv_group_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			ll_village.setBackgroundResource(R.drawable.titleleftred_bg);
			ll_on.setBackgroundResource(R.drawable.titleunselect_centrered_bg);
			ll_off.setBackgroundResource(R.drawable.title_unselet_right_bg);
			break;
		case R.id.ll_off: // 购物
			rflag = 2;
			mFragment = changFragment(mFragment, buyOrderListFragment, ft);
			tv_village.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			tv_goods_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			tv_group_order.setTextColor(getResources().getColor(R.color.white));
			ll_village.setBackgroundResource(R.drawable.title_unselet_left_bg);
			ll_on.setBackgroundResource(R.drawable.titleunselect_centrered_bg);
			ll_off.setBackgroundResource(R.drawable.titlerightred_bg);
			break;
		case R.id.ll_on: // 供应
			rflag = 1;
			mFragment = changFragment(mFragment, supplierOrderListFragment, ft);
			tv_village.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			tv_goods_order.setTextColor(getResources().getColor(R.color.white));
			tv_group_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			ll_village.setBackgroundResource(R.drawable.title_unselet_left_bg);
			ll_on.setBackgroundResource(R.drawable.titlecentrered_bg);
			ll_off.setBackgroundResource(R.drawable.title_unselet_right_bg);
			break;

		default:
			break;
		}

	}

	/**
	 * Each return to the foreground sets the visible hint on the fragment that rflag names. Hidden
	 * fragments are left as they are.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (rflag == 1) {
			supplierOrderListFragment.setUserVisibleHint(true);
		} else if (rflag == 2) {
			buyOrderListFragment.setUserVisibleHint(true);
		} else if (rflag == 3) {
			customLifetOrderListFragment.setUserVisibleHint(true);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on so that UMeng flows launched from this activity can receive
		// their outcome.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}


}
