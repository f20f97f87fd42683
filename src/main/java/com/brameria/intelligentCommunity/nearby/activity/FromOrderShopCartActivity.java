/*
 * Shows one product from the shared SelectGoodsShopCart.product as a single-item cart, using the
 * minimum delivery amount and service hours read from the intent extras. The plus and minus
 * buttons and the quantity field change product.count. Each change recomputes totalPrice, the
 * count and money labels, the minimum-amount hint and whether the confirm button is enabled.
 * Confirming opens FromOrderMakeOrderActivity with the service hours. Back returns the count with
 * result code 100, and a broadcast with the registered action closes the screen.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.bean.GoodsDetails;
import com.brameria.intelligentCommunity.nearby.db.SelectGoodsShopCart;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

import java.math.BigDecimal;

public class FromOrderShopCartActivity extends BaseActivity {
	private Button bt_ok;// 确认按钮
	private TextView tv_count;// 右下角购物车的数量
	private TextView tv_money;// 右下角购物车的总额
	private TextView tv_sendmoney;// 起送价提示
	private TextView tv_price;// 商品的价格
	private TextView tv_name;// 商品名称
	private EditText et_num;// 购物数量
	private ImageView nv_icon;// 商品头像
	private ImageView iv_plus;// 减
	private ImageView iv_add;// 加
	private ImageView iv_back;// 返回
	private LinearLayout ll_layout;// 购物数量布局
	/**
	 * Same object as SelectGoodsShopCart.product, so every change to count here is also seen
	 * through that static field.
	 */
	private GoodsDetails product;// 商品实体类
	private double minSendMoney;// 起送价
	/**
	 * Quantity times the regular or discount price; the confirm checks in onClickEvent read this
	 * cached value, not a fresh calculation.
	 */
	private double totalPrice;// 商品总价
	private String serviceOntime;// 送货开始时间
	private String serviceStoptime;// 送货结束时间

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_ordergouwuche);
		// The extras are read without a null check, so the starting intent must carry them.
		Bundle bundle = getIntent().getExtras();
		minSendMoney = bundle.getDouble("minSendMoney");
		serviceOntime = bundle.getString("serviceOntime");
		serviceStoptime = bundle.getString("serviceStoptime");
		product = SelectGoodsShopCart.product;

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		bt_ok = (Button) findViewById(R.id.bt_ok);
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		bt_ok.setOnClickListener(this);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_sendmoney = (TextView) findViewById(R.id.tv_sendmoney);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_name = (TextView) findViewById(R.id.tv_name);
		et_num = (EditText) findViewById(R.id.tv_num);
		nv_icon = (ImageView) findViewById(R.id.nv_icon);
		iv_plus = (ImageView) findViewById(R.id.iv_plus);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		et_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text becomes 1 and anything above 99 becomes 99; each setText re-enters
				// this watcher, which then runs again with the corrected text.
				if (StringUtil.isNotNull(et_num.getText().toString().trim())) {
					if (Integer.parseInt(et_num.getText().toString().trim()) > 99) {
						Toast.makeText(FromOrderShopCartActivity.this, "已达上限", Toast.LENGTH_SHORT).show();
						et_num.setText(String.valueOf(99));
					}
				} else {
					et_num.setText(String.valueOf(1));
				}
				// The field's text, not the buttons, makes the final write to product.count.
				product.count = Integer.parseInt(et_num.getText().toString().trim());
				// specialPrice 0 prices by price and 1 by discountPrice; any other value keeps the
				// previous totalPrice.
				switch (product.specialPrice) {
				case 0:
					totalPrice = mul(product.count, product.price);
					break;
				case 1:
					totalPrice = mul(product.count, product.discountPrice);
					break;
				default:
					break;
				}
				if (product.count > 0) {
					tv_count.setText(product.count + "");
					// Example: minimum 20 and total 14.0 give a shortfall of 6.0 in the hint; a
					// total exactly equal to the minimum matches neither test and leaves the hint
					// as it was.
					if (totalPrice > 0 && totalPrice < minSendMoney) {
						BigDecimal b1 = new BigDecimal(Double.toString(minSendMoney));
						BigDecimal b2 = new BigDecimal(Double.toString(totalPrice));
						double differ = b1.subtract(b2).doubleValue();
						tv_sendmoney.setText("还差" + differ + "起送");
					}
					if (totalPrice > minSendMoney) {
						tv_sendmoney.setText("");
					}
				} else {
					tv_sendmoney.setText("起送价" + minSendMoney);
				}

				if (totalPrice >= 0) {
					tv_money.setText("¥" + StringUtil.get2BitsDoubleValue(totalPrice));
				}
				// Enabled only for a positive count with a total at least the minimum; unlike
				// setCountAndMoney, this disabled branch also resets the hint to the plain
				// minimum, replacing any shortfall text set above.
				if (product.count > 0 && !(totalPrice < minSendMoney)) {
					bt_ok.setBackgroundResource(R.drawable.common_red_btn);
					bt_ok.setClickable(true);
				} else {
					bt_ok.setBackgroundResource(R.drawable.btn_cancel_bj);
					bt_ok.setClickable(false);
					tv_sendmoney.setText("起送价" + minSendMoney);
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		// With an empty cart the quantity row stays hidden; otherwise setting et_num below fires
		// the watcher, which recomputes everything again from the field.
		if (product.count > 0) {
			ll_layout.setVisibility(View.VISIBLE);
			setCountAndMoney();
			LoaderImageView.loadimage(product.asmian, nv_icon, SoftApplication.imageLoaderOptions);
			tv_name.setText(product.title);
			if (product.specialPrice == 0) {
				tv_price.setText("¥" + product.price);
			} else if (product.specialPrice == 1) {
				tv_price.setText("¥" + product.discountPrice);
			}
			et_num.setText(product.count + "");
		} else {
			ll_layout.setVisibility(View.GONE);
		}

		iv_plus.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Decrements only above zero; on reaching zero the counter and hint are written
				// directly, because the field is not updated in that case.
				if (product.count > 0) {
					product.count--;
					if (product.count > 0) {
						ll_layout.setVisibility(View.VISIBLE);
						et_num.setText(String.valueOf(product.count));
					} else {
						tv_count.setText("0");
						ll_layout.setVisibility(View.GONE);
						tv_sendmoney.setText("起送价" + minSendMoney);
					}
				}
				setCountAndMoney();

			}
		});

		iv_add.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No cap here: from 99 the field receives 100, the watcher shows the limit toast
				// and writes 99 back into the field and product.count, so setCountAndMoney then
				// works with 99.
				product.count++;
				et_num.setText(String.valueOf(product.count));
				setCountAndMoney();
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:
			// The same condition that enables the button is checked again on tap, using the cached
			// totalPrice.
			if (product.count > 0 && !(totalPrice < minSendMoney)) {
				Bundle bundle = new Bundle();
				bundle.putString("serviceStoptime", serviceStoptime);// 送货结束时间
				bundle.putString("serviceOntime", serviceOntime);// 送货开始时间
				ActivitySkipUtil.skip(this, FromOrderMakeOrderActivity.class, bundle);
			} else {
				showToast("您还没有选择或选择的商品低于起送价");
			}
			break;
		case R.id.iv_back:
			Intent intent = new Intent();
			// Returns the field's value with result code 100, and 0 when the count is 0 (the minus
			// button leaves the hidden field at its last value) or the field is empty.
			if (product.count > 0 && StringUtil.isNotNull(et_num.getText().toString().trim())) {
				intent.putExtra("count", Integer.parseInt(et_num.getText().toString().trim()));
				product.count = Integer.parseInt(et_num.getText().toString().trim());
			} else {
				product.count = 0;
				intent.putExtra("count", 0);
			}
			// Before finishing, product.count is set to the same value that goes back in the
			// extra.
			setResult(100, intent);
			finish();
			break;
		}
	}

	/***
	 * double类型相乘的方法 *
	 */
	public double mul(int d1, double d2) {
		// Both factors are built from decimal strings, so 3 × 0.1 gives exactly 0.3 instead of the
		// double product 0.30000000000000004.
		BigDecimal bd1 = new BigDecimal(d1 + "");
		BigDecimal bd2 = new BigDecimal(Double.toString(d2));
		return bd1.multiply(bd2).doubleValue();
	}

	/**
	 * Recomputes totalPrice from product.count and refreshes the counter, money, hint and button;
	 * called on start and after each plus or minus tap.
	 */
	private void setCountAndMoney() {
		int count = product.count;
		switch (product.specialPrice) {
		case 0:
			totalPrice = mul(product.count, product.price);
			break;
		case 1:
			totalPrice = mul(product.count, product.discountPrice);
			break;
		default:
			break;
		}
		if (count > 0) {
			tv_count.setText(count + "");
			if (totalPrice > 0 && totalPrice < minSendMoney) {
				BigDecimal b1 = new BigDecimal(Double.toString(minSendMoney));
				BigDecimal b2 = new BigDecimal(Double.toString(totalPrice));
				double differ = b1.subtract(b2).doubleValue();
				tv_sendmoney.setText("还差" + differ + "起送");
			}
			if (totalPrice > minSendMoney) {
				tv_sendmoney.setText("");
			}
		} else {
			tv_sendmoney.setText("起送价" + minSendMoney);
		}
		// 小于0不显示价格
		if (totalPrice >= 0) {
			tv_money.setText("¥" + StringUtil.get2BitsDoubleValue(totalPrice));
		}
		if (count > 0 && !(totalPrice < minSendMoney)) {
			bt_ok.setBackgroundResource(R.drawable.common_red_btn);
			bt_ok.setClickable(true);
		} else {
			bt_ok.setBackgroundResource(R.drawable.btn_cancel_bj);
			bt_ok.setClickable(false);
		}
	}

	/**
	 * Closes this screen when the action registered in onResume is broadcast.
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
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("fromordershopcartfinsh");
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

}
