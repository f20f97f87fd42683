/*
 * Hosts two order lists, shopping orders and group-buy orders, in one container and switches
 * between them with two tabs. The shopping fragment is added when the activity is created. The
 * group-buy fragment is only constructed then and is added to the container the first time its tab
 * is chosen. After that, switching only hides and shows the fragments, so each keeps its state,
 * and mFragment tracks which one is visible. The activity also registers itself in
 * SoftApplication.unDestroyActivityList.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.fragment.PurchaseOrderFragment;
import com.brameria.intelligentCommunity.mine.fragment.ShoppingOrdersFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;

/**
 * 我的订单
 */

public class MyOrderActivity extends FragmentActivity implements View.OnClickListener {

	private TextView tv_goods_order; // 购物订单
	private TextView tv_group_order; // 团购订单

	private ShoppingOrdersFragment shoppingOrdersFragment; // 购物订单
	private PurchaseOrderFragment purchaseOrderFragment; // 团购订单

	/**
	 * The fragment currently visible in main_content. It must always be one that has been added,
	 * because changFragment hides it.
	 */
	private Fragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SoftApplication.unDestroyActivityList.add(this);
		setContentView(R.layout.activity_myorder);

		tv_goods_order = (TextView) findViewById(R.id.tv_goods_order);
		tv_group_order = (TextView) findViewById(R.id.tv_group_order);

		findViewById(R.id.btn_header_back).setOnClickListener(this);
		tv_goods_order.setOnClickListener(this);
		tv_group_order.setOnClickListener(this);

		// 添加购物订单
		shoppingOrdersFragment = new ShoppingOrdersFragment();
		mFragment = shoppingOrdersFragment;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// After a recreation the fragment manager restores the old fragments into main_content.
		// Removing them first keeps them from stacking under the new shopping fragment.
		for (Fragment restored : getSupportFragmentManager().getFragments()) {
			if (restored.getId() == R.id.main_content) {
				ft.remove(restored);
			}
		}
		ft.add(R.id.main_content, shoppingOrdersFragment);
		ft.commitAllowingStateLoss();

		purchaseOrderFragment = new PurchaseOrderFragment();

		tv_goods_order.setText("购物订单");
		tv_group_order.setText("团购订单");
	}

	/**
	 * Hides the current fragment and shows the chosen one, adding it on first use. It commits the
	 * given transaction only when the two differ. It returns the chosen fragment so the caller can
	 * store it as the new current one.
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

		// A transaction is begun on every click, but only the tab cases hand it to changFragment.
		// Choosing the tab that is already visible leaves it uncommitted.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.tv_goods_order: // 购物订单
			mFragment = changFragment(mFragment, shoppingOrdersFragment, ft);
			// The selected tab is drawn in the red colour and the other tab in the normal text
			// colour.
			tv_goods_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			tv_goods_order.setText("购物订单");
			tv_group_order.setTextColor(getResources().getColor(R.color.text_color1));
			tv_group_order.setText("团购订单");
			break;
		case R.id.tv_group_order: // 团购订单
			mFragment = changFragment(mFragment, purchaseOrderFragment, ft);
			tv_group_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			tv_group_order.setText("团购订单");
			tv_goods_order.setTextColor(getResources().getColor(R.color.text_color1));
			tv_goods_order.setText("购物订单");
			break;

		default:
			break;
		}
	}
}
