/*
 * Shows a cart screen whose count and money totals come from the shared ProductsFragment.addList,
 * not from the adapter's own data. The adapter reports each change through a listener that
 * recomputes both labels, and they are also computed once after the views are built. The settle
 * button opens MakeOrderActivity. A static reference to the live instance lets other code close
 * this screen through finishSelf.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.adapter.AgainShoppingCartAdapter;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.nearby.activity.MakeOrderActivity;
import com.brameria.intelligentCommunity.nearby.fragment.ProductsFragment;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

/**
 * 火速再来购物车页面
 */

public class AgainShopCartActivity extends BaseActivity {

	/**
	 * Set in setContentLayout and cleared in onDestroy only while it still points to this object,
	 * so an older instance being destroyed does not wipe out a newer one.
	 */
	private static Activity instance;

	private XListView xListView;
	private AgainShoppingCartAdapter adapter;

	private TextView tv_count;  // 总数量
	private TextView tv_money; // 总钱数

	@Override
	public void setContentLayout() {
		instance = this;
		setContentView(R.layout.activity_mygouwuche);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("购物车");
	}

	@Override
	public void initView() {
		findViewById(R.id.tv_ok).setOnClickListener(this);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_money = (TextView) findViewById(R.id.tv_money);

		xListView = (XListView) findViewById(R.id.xListView_gouwuche);
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
		adapter = new AgainShoppingCartAdapter(this);
		// Each cart edit in the adapter fires this callback, keeping the labels in step with the
		// shared list.
		adapter.setChangedListener(new AgainShoppingCartAdapter.OnProductChangedListener() {
			@Override
			public void onProductChanged() {
				setCountAndMoney();
			}
		});
		xListView.setAdapter(adapter);

	}

	@Override
	public void dealLogicAfterInitView() {
		setCountAndMoney();

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:// 去结算
			ActivitySkipUtil.skip(this, MakeOrderActivity.class);
			break;

		default:
			break;
		}

	}

	/** 设置商品的总数量和总钱数 */
	private void setCountAndMoney() {

		int count = 0;
		double totalPrice = 0.0;

		// Every entry adds its count to the total count and price times count to the money.
		// Example: price 2.5 with count 2, plus price 10 with count 1, gives count 3 and total
		// 15.0.
		for (int i = 0; i < ProductsFragment.addList.size(); i++) {
			count += ProductsFragment.addList.get(i).count;
			totalPrice += ProductsFragment.addList.get(i).price * ProductsFragment.addList.get(i).count;
		}

		// The labels are updated every time, so an empty cart shows zero totals.
		tv_count.setText(count + "");

		tv_money.setText("￥" + StringUtil.get2BitsDoubleValue(totalPrice));
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/** 结束本Activity */
	public static void finishSelf() {

		// The isFinishing check stops finish from being called again while the screen is already
		// closing. With no live instance this does nothing.
		if (instance != null && !instance.isFinishing()) {
			instance.finish();
		}
	}

}
