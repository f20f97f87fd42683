/*
 * Hosts two order lists in one container and swaps between them with the tab labels. onCreate
 * registers the activity in SoftApplication.unDestroyActivityList, builds both fragments and drops
 * any fragment restored into main_content before adding one. A user of type 3 sees both tabs, and
 * the actFlag extra picks the first one: 1 shows pending orders, 2 shows purchase orders. Other
 * users get only the purchase list, with the user-order tab hidden. mFragment records the visible
 * fragment, and changFragment hides it and shows or adds the chosen one.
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
import com.brameria.intelligentCommunity.nearby.fragment.PendingOrdersFragment;
import com.brameria.intelligentCommunity.nearby.fragment.PurchaseOrdersFragment;

/**
 * 用户订单与直购订单
 */
public class ProprieterOrderActivity extends FragmentActivity implements View.OnClickListener {
	private PurchaseOrdersFragment purchaseOrdersFragment; // 直购订单
	private TextView tv_goods_order, tv_group_order;
	private PendingOrdersFragment pendingOrdersFragment;

	/**
	 * Fragment currently shown in main_content; changFragment hides this one on each switch.
	 */
	private Fragment mFragment;
	private FragmentTransaction ft;
	private int actFlag = -1;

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
		pendingOrdersFragment = new PendingOrdersFragment();
		purchaseOrdersFragment = new PurchaseOrdersFragment();

		// The launching intent must carry extras, or getInt is called on null. Any actFlag other
		// than 1 or 2 adds no fragment.
		actFlag = getIntent().getExtras().getInt("actFlag");
		if (SoftApplication.softApplication.getUserInfo().type == 3) {
			tv_goods_order.setVisibility(View.VISIBLE);
			ft = getSupportFragmentManager().beginTransaction();
			// After recreation the FragmentManager restores earlier fragments into main_content;
			// removing them keeps a fresh fragment from stacking on top of a restored one.
			for (Fragment restored : getSupportFragmentManager().getFragments()) {
				if (restored.getId() == R.id.main_content) {
					ft.remove(restored);
				}
			}
			switch (actFlag) {
			case 1:
				mFragment = pendingOrdersFragment;
				ft.add(R.id.main_content, pendingOrdersFragment);
				// commitAllowingStateLoss lets the commit go through even if state was already
				// saved, accepting that this change may not be restored.
				ft.commitAllowingStateLoss();
				tv_goods_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
				tv_goods_order.setText("用户订单");
				tv_group_order.setTextColor(getResources().getColor(R.color.text_color1));
				tv_group_order.setText("我的直购");
				break;
			case 2:
				mFragment = purchaseOrdersFragment;
				ft.add(R.id.main_content, purchaseOrdersFragment);
				ft.commitAllowingStateLoss();
				tv_group_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
				tv_group_order.setText("我的直购");
				tv_goods_order.setTextColor(getResources().getColor(R.color.text_color1));
				tv_goods_order.setText("用户订单");
				break;

			default:
				break;
			}

		} else {

			tv_goods_order.setVisibility(View.GONE);
			ft = getSupportFragmentManager().beginTransaction();
			for (Fragment restored : getSupportFragmentManager().getFragments()) {
				if (restored.getId() == R.id.main_content) {
					ft.remove(restored);
				}
			}
			mFragment = purchaseOrdersFragment;
			ft.add(R.id.main_content, purchaseOrdersFragment);
			ft.commitAllowingStateLoss();
			tv_group_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			tv_group_order.setText("我的直购");
			tv_goods_order.setTextColor(getResources().getColor(R.color.text_color1));
			tv_goods_order.setText("用户订单");
		}
		// The label text is set the same way on every path, so only colour and visibility differ
		// between branches.
		tv_goods_order.setText("用户订单");
		tv_group_order.setText("我的直购");

	}

	/**
	 * If the chosen fragment is already current, nothing is hidden or committed. Hidden fragments
	 * stay added, so switching back shows the same instance with its state intact. The return
	 * value is what callers store as the new current fragment.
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
	public void onClick(View view) {

		// A new transaction is begun on each click, because a committed transaction cannot be
		// reused; only the two tab cases commit it.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		switch (view.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.tv_group_order: // 直购订单
			mFragment = changFragment(mFragment, purchaseOrdersFragment, ft);
			tv_group_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			tv_group_order.setText("我的直购");
			tv_goods_order.setTextColor(getResources().getColor(R.color.text_color1));
			tv_goods_order.setText("用户订单");
			break;
		case R.id.tv_goods_order: // 用户订单
			mFragment = changFragment(mFragment, pendingOrdersFragment, ft);
			tv_goods_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			tv_goods_order.setText("用户订单");
			tv_group_order.setTextColor(getResources().getColor(R.color.text_color1));
			tv_group_order.setText("我的直购");
			break;

		default:
			break;
		}

	}

}
