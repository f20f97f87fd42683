/*
 * Shows the shopping cart kept in the shared static list SelectGoodsShopCart.addList, dropping
 * items whose count is zero or below when the screen opens. Each time the adapter reports a
 * change, the item count, total price and minimum-order hint are recalculated and the confirm
 * button is restyled. Checkout opens MakeOrderActivity only if the cart is non-empty and the total
 * reaches SelectGoodsShopCart.minSendMoney. A broadcast receiver registered in onResume closes
 * this screen when "shopcartfinsh" is received.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.nearby.adapter.ShoppingCartAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Promotion;
import com.brameria.intelligentCommunity.nearby.db.SelectGoodsShopCart;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.math.BigDecimal;
import java.util.List;

/**
 * 购物车
 * 
 */
public class ShopCartActivity extends BaseActivity {

	private ImageView iv_back;
	private Button bt_ok;
	private TextView tv_count, tv_money, tv_sendmoney;
	private XListView xListView;
	private ShoppingCartAdapter adapter;
	/**
	 * Written only by setCountAndMoney and read by the button styling and the checkout check, so
	 * it must be recalculated before either runs.
	 */
	private double totalPrice;// 计算出的总价格
	/**
	 * Per-item scratch values reset for every item in setCountAndMoney; ptprice is the
	 * normal-price subtotal and tjprice the special-price subtotal.
	 */
	private double ptprice;
	private double tjprice;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mygouwuche);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_sendmoney = (TextView) findViewById(R.id.tv_sendmoney);
		xListView = (XListView) findViewById(R.id.xListView_gouwuche);
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
		adapter = new ShoppingCartAdapter(this);
		adapter.setChangedListener(new ShoppingCartAdapter.OnProductChangedListener() {

			@Override
			public void onProductChanged() {
				// Totals are recalculated first because the button style below compares the new
				// totalPrice with the minimum order amount.
				setCountAndMoney();
				if (SelectGoodsShopCart.addList.size() == 0|| totalPrice < SelectGoodsShopCart.minSendMoney) {
					bt_ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_cancel_bj));
				} else {
					bt_ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_red_btn));
				}
				if (SelectGoodsShopCart.addList.size() == 0) {
					tv_sendmoney.setText("起送价"+SelectGoodsShopCart.minSendMoney);
				}
			}
		});
		xListView.setAdapter(adapter);
		if(SelectGoodsShopCart.addList.size() > 0){
    		// Cleans the shared list itself, so other screens using addList also lose zero-count
    		// items; iterating from the end keeps indexes valid while removing.
    		List<Promotion> templist = SelectGoodsShopCart.addList;
    		// 倒序遍历，删除元素时不会跳过下一个
    		for(int i=templist.size()-1; i>=0; i--){
    			Promotion promotion = templist.get(i);
    			if(promotion.count <= 0 && SelectGoodsShopCart.addList.contains(promotion)){
    				SelectGoodsShopCart.addList.remove(promotion);
    			}
    		}
    		adapter.setList(SelectGoodsShopCart.addList);
    	}else{
    		tv_sendmoney.setText("起送价"+SelectGoodsShopCart.minSendMoney);
    	}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void dealLogicAfterInitView() {
		setCountAndMoney();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:
			// Same condition as the button styling: an empty cart or a total below the minimum
			// order amount shows a toast instead of going on.
			if (SelectGoodsShopCart.addList.size() != 0 && !(totalPrice < SelectGoodsShopCart.minSendMoney)) {
				Bundle b = new Bundle();
				b.putInt("addressFlag", 1);
				b.putInt("fromFlag", 3);
				ActivitySkipUtil.skip(this, MakeOrderActivity.class, b);
			}else{
				showToast("您还没有选择或选择的商品低于起送价");
			}
			break;
		case R.id.iv_back:
			// Result code 100 tells the caller the user left by the back button.
			setResult(100);
			finish();
			break;
		}
	}

	// 计算出当前选着的个数和价格
	private void setCountAndMoney() {
		int count = 0;// 计算出的总个数
		// Totals are rebuilt from scratch on every call, so repeated calls never double-count.
		totalPrice = 0.0;// 计算出的总价格
		for (int i = 0; i < SelectGoodsShopCart.addList.size(); i++) {
			ptprice = 0.0;
			tjprice = 0.0;
			count += SelectGoodsShopCart.addList.get(i).count;
			// specialPrice 0 charges price and 1 charges discountPrice; any other value adds count
			// but contributes nothing to the total.
			switch (SelectGoodsShopCart.addList.get(i).specialPrice) {
			case 0:
				ptprice = mul(SelectGoodsShopCart.addList.get(i).count, SelectGoodsShopCart.addList.get(i).price);
				break;
			case 1:
				tjprice = mul(SelectGoodsShopCart.addList.get(i).count, SelectGoodsShopCart.addList.get(i).discountPrice);
				break;
			}
			// Sums go through BigDecimal built from Double.toString to avoid binary rounding
			// drift: adding 0.1 and 0.2 this way gives 0.3, not 0.30000000000000004.
			BigDecimal b1 = new BigDecimal(Double.toString(ptprice));
			BigDecimal b2 = new BigDecimal(Double.toString(tjprice));
			double b3 = b1.add(b2).doubleValue();
			BigDecimal b4 = new BigDecimal(Double.toString(totalPrice));
			BigDecimal b5 = new BigDecimal(Double.toString(b3));
			totalPrice = b4.add(b5).doubleValue();
		}
		if (count > 0) {
			tv_count.setText(count + "");
		} else {
			tv_count.setText("0");
			tv_sendmoney.setText("起送价"+SelectGoodsShopCart.minSendMoney);
		}
		if (totalPrice >= 0.0) {
			tv_money.setText("¥" + StringUtil.get2BitsDoubleValue(totalPrice));
		}
		// Between zero and the minimum the hint shows the shortfall, e.g. minimum 20 and total
		// 12.5 gives 7.5; a zero total shows the minimum itself, and reaching the minimum clears
		// the hint.
		if (totalPrice > 0 && totalPrice < SelectGoodsShopCart.minSendMoney) {
			BigDecimal b6 = new BigDecimal(Double.toString(SelectGoodsShopCart.minSendMoney));
			BigDecimal b7 = new BigDecimal(Double.toString(totalPrice));
			double differ = b6.subtract(b7).doubleValue();// 相差多少起送
			tv_sendmoney.setText("还差元" + differ + "起送");
		} else if (totalPrice == 0.0) {
			tv_sendmoney.setText("起送价"+SelectGoodsShopCart.minSendMoney);
		}else{
			tv_sendmoney.setText("");
		}
	}

	/**
	 * Multiplies a quantity by a unit price in decimal, so 3 × 1.1 yields 3.3 rather than
	 * 3.3000000000000003.
	 */
	public double mul(int d1, double d2) {
		BigDecimal bd1 = new BigDecimal("" + d1);
		BigDecimal bd2 = new BigDecimal(Double.toString(d2));
		return bd1.multiply(bd2).doubleValue();
	}

	/**
	 * Closes the cart when another screen sends the "shopcartfinsh" action.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered on every resume but unregistered only in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("shopcartfinsh");
		registerReceiver(broadcastReceiver, filter);
		// Restores the minimum-order hint when the cart total is zero on returning to this screen.
		if(totalPrice == 0){
			tv_sendmoney.setText("起送价"+SelectGoodsShopCart.minSendMoney);
		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
