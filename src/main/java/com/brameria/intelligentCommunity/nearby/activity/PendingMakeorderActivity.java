/*
 * Drives the order confirmation screen for one pending goods order. It reads the order bean, its
 * extras and the quantity from the intent, then shows the goods, quantity, receiver address,
 * freight and total. The total is computed locally or, for shipping type "1", after a freight
 * request. onResume reloads the user's address list so the shown address follows changes made
 * elsewhere. The confirm button checks the address and total, then posts the order and hands off
 * to the pay-type screen. The state read at submit time (mrid, selectedAddress, sum, freight) is
 * written by initView, the network callbacks, the handler and onActivityResult.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.ColorList;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.PendingMakeOrderListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.bean.PendingOrderListBean;
import com.brameria.intelligentCommunity.nearby.response.AddressResponse;
import com.brameria.intelligentCommunity.nearby.response.CostResponse;
import com.brameria.intelligentCommunity.nearby.response.MakeOrderResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.EmojiEditText;

import java.math.BigDecimal;
import java.util.List;

public class PendingMakeorderActivity extends BaseActivity {

	private TextView tv_shangpin, tv_total_price, tv_shuliang, tv_shouhuoren_name, tv_phone,
			tv_address, tv_zongjine, tv_yunfei, tv_chengbenjine;
	private EmojiEditText et_beizhu;
	private List<ColorList> colorList;
	private Button bt_confirmorder;
	private ListView listview;
	private LinearLayout ll_addadress;
	private PendingMakeOrderListAdapter adapter;
	protected boolean checkApk;
	private String checkDateTime;
	private double totalPrice;
	private PendingOrderListBean pendingOrderList;
	private String units;
	private int totale;
	protected double freight;
	private RelativeLayout rl_address;
	private AddressInfo tempAddressInfo;
	private AddressInfo temporaryAddressInfo;
	private AddressInfo selectedAddress;
	protected String uidString;
	/**
	 * Id of the chosen receiver address; 0 means none is chosen, and onClickEvent refuses to
	 * submit while it is 0.
	 */
	private int mrid;
	private int shipping_type;
	/**
	 * Goods-only amount; it is set only in the freight callback of getCost, not on the local
	 * paths.
	 */
	protected double totalprice;// 总商品金额
	/**
	 * Boxed so that null can mean the total is still unknown; it is set in initView for non-"1"
	 * shipping types or when the freight reply arrives.
	 */
	protected Double sum;// 总金额
	protected List<AddressInfo> mList;
	protected String orderNum;
	private String message;// 留言
	private List<ColorList> colorBhList;
	private final int SDK_PAY_FLAG = 1;
	private final int REQUEST_ADDRESS = 100;
	/**
	 * Closes this screen when the "makeorderfinsh" broadcast arrives; it is registered in onResume
	 * and unregistered in onDestroy.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	/**
	 * Set to false in onResume, so the cached application address is applied in initView only
	 * while it is still true.
	 */
	private boolean isFirst = true;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_pendingmakeorders);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar mCommonTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		mCommonTitleBar.setTitle("确认订单");
		Bundle extras = getIntent().getExtras();
		// The extras must hold pendingOrderList; a missing bean throws on the units read below.
		pendingOrderList = (PendingOrderListBean) extras.getSerializable("pendingOrderList");
		checkDateTime = extras.getString("checkDateTime");
		colorBhList = (List<ColorList>) extras.getSerializable("colorBhList");
		totale = extras.getInt("totalnum");
		units = pendingOrderList.units;
		colorList = pendingOrderList.colorList;
		// Copies the order's unit onto every color item in the list that is later handed to the
		// list adapter.
		for (int i = 0; i < colorList.size(); i++) {
			ColorList colorItem = colorList.get(i);
			colorItem.unit = units;
		}
	}

	@Override
	public void initView() {
		tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
		tv_shouhuoren_name = (TextView) findViewById(R.id.tv_shouhuoren_name);
		tv_chengbenjine = (TextView) findViewById(R.id.tv_chengbenjine);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_shangpin = (TextView) findViewById(R.id.tv_shangpin);
		tv_shuliang = (TextView) findViewById(R.id.tv_shuliang);
		tv_zongjine = (TextView) findViewById(R.id.tv_zongjine);
		et_beizhu = (EmojiEditText) findViewById(R.id.et_beizhu);
		listview = (ListView) findViewById(R.id.listview);
		ll_addadress = (LinearLayout) findViewById(R.id.ll_addadress);
		ll_addadress.setOnClickListener(this);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		rl_address.setOnClickListener(this);
		bt_confirmorder = (Button) findViewById(R.id.bt_confirmorder);
		bt_confirmorder.setOnClickListener(this);
		// When the application has no cached address, the add-address panel is shown; otherwise
		// that address becomes the selection and its mrid is recorded.
		if (isFirst) {
			tempAddressInfo = SoftApplication.softApplication.getAddressInfo();
			if (tempAddressInfo == null) {
				ll_addadress.setVisibility(View.VISIBLE);
				rl_address.setVisibility(View.GONE);
			} else {
				selectedAddress = tempAddressInfo;
				tv_shouhuoren_name.setText(selectedAddress.receiver);
				tv_phone.setText(selectedAddress.receiverMobile);
				tv_address.setText(selectedAddress.detailAddress);
				mrid = tempAddressInfo.mrid;
				ll_addadress.setVisibility(View.GONE);
				rl_address.setVisibility(View.VISIBLE);
			}
		}

		// Types "0", "2" and any value other than "1" charge no freight, and the total is quantity
		// times unit price, e.g. totale 3 and cost_price 19.9 give 59.7.
		if (pendingOrderList.shipping_type.equals("0")
				|| pendingOrderList.shipping_type.equals("2")) {
			tv_yunfei.setText("¥0.00");
			sum = mul(totale, pendingOrderList.cost_price);
			tv_total_price.setText("¥" + sum);
			tv_chengbenjine.setText("¥ " + sum);
			freight = 0;
		} else if (pendingOrderList.shipping_type.equals("1")) {
			// The freight reply is asynchronous, so sum stays null until getCost completes.
			getCost();
		} else {
			tv_yunfei.setText("¥0.00");
			sum = mul(totale, pendingOrderList.cost_price);
			tv_total_price.setText("¥" + sum);
			tv_chengbenjine.setText("¥ " + sum);
			freight = 0;
		}
	}

	@Override
	protected void onResume() {
		tempAddressInfo = SoftApplication.softApplication.getAddressInfo();
		isFirst = false;
		// Reloads the address list each time the screen returns to the foreground, such as after
		// the address manager closes, so the shown address can be updated or cleared.
		getAddressList();
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("makeorderfinsh");
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	private void getCost() {
		Request request = RequestMaker.getInstance().getCost(pendingOrderList.gid, totale);
		getNetWorkData(request, new AbstractOnCompleteListener<CostResponse>(this) {

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(CostResponse result) {
				// Example: freight 8.0, totale 2 and cost_price 10.5 give totalprice 21.0 and sum
				// 29.0; the goods line shows 21.0 and the total line shows 29.0.
				freight = result.freight;
				tv_yunfei.setText("¥" + freight);
				totalprice = mul(totale, pendingOrderList.cost_price);
				sum = sum(totalprice, freight);
				tv_total_price.setText("¥" + sum);
				tv_chengbenjine.setText("¥ " + totalprice);
			}

			@Override
			public void showError(CostResponse result, int errorCode, String errorMsg) {
				super.showError(result, errorCode, errorMsg);
				// Any error other than -102 closes the screen, because the order cannot be priced
				// without freight.
				if (errorCode != -102) {
					finish();
					showToast("获取运费失败，请重新购买");
					showToast(result.msg);
				}
			}
		});
	}

	/**
	 * Builds both operands from decimal strings so the product avoids binary rounding: 3 times 0.1
	 * gives 0.3 here, while plain double math gives 0.30000000000000004.
	 */
	public double mul(int a, double b) {
		BigDecimal BigDecimal_a = new BigDecimal("" + a);
		BigDecimal BigDecimal_b = new BigDecimal(Double.toString(b));
		return BigDecimal_a.multiply(BigDecimal_b).doubleValue();
	}

	/**
	 * Adds through BigDecimal built from Double.toString for the same reason: 0.1 plus 0.2 gives
	 * 0.3, not 0.30000000000000004.
	 */
	protected Double sum(double price, double money) {
		BigDecimal fbp = new BigDecimal(Double.toString(price));
		BigDecimal pay_amount = new BigDecimal(Double.toString(money));
		BigDecimal sum3 = fbp.add(pay_amount);
		return sum3.doubleValue();
	}

	/**
	 * Requests a page of 10 addresses for the current user. An empty reply clears mrid and shows
	 * the add-address panel. If the held mrid matches the id the application marks as deleted, the
	 * default address is chosen instead. Otherwise a background search re-applies the matching
	 * address.
	 */
	private void getAddressList() {
		Request request = RequestMaker.getInstance().getAddressList(
				SoftApplication.softApplication.getUserInfo().uid, 10, currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<AddressResponse>(this) {

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(AddressResponse result) {
				if (result.addressInfos != null && result.addressInfos.size() > 0) {
					mList = result.addressInfos;
					// Captured as a final local so the background thread below can read it.
					final int changedMrid = SoftApplication.softApplication.getChangemrid();
					if (mrid == SoftApplication.softApplication.getDeletmrid()) {
						// The loop does not stop at the first match, so if several entries are
						// marked default, the last one wins.
						for (AddressInfo temp : mList) {
							if (temp.isDefault == 1) {
								mrid = temp.mrid;
								selectedAddress = temp;
								tv_shouhuoren_name.setText(temp.receiver);
								tv_phone.setText(temp.receiverMobile);
								tv_address.setText(selectedAddress.detailAddress);
								ll_addadress.setVisibility(View.GONE);
								rl_address.setVisibility(View.VISIBLE);
								SoftApplication.softApplication.setAddressInfo(temp);
							}
						}
					} else {
						// The thread only scans the list; it posts its match to the handler, which
						// updates the views on the main thread. It posts only when the address's
						// mrid equals both the held mrid and the application's changed id.
						new Thread() {
							public void run() {
								for (AddressInfo temp : mList) {
									if (temp.mrid == mrid && changedMrid == mrid) {
										Message obtainMessage = handler.obtainMessage();
										obtainMessage.what = 10000;
										obtainMessage.obj = temp;
										handler.sendMessage(obtainMessage);
									}
								}
							}
						}.start();
					}
				} else {
					mrid = 0;
					rl_address.setVisibility(View.GONE);
					ll_addadress.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so it is bound to that
	 * thread's looper and handleMessage runs there; message 10000 carries the matching
	 * AddressInfo.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000:
				AddressInfo addressInfo = (AddressInfo) msg.obj;
				mrid = addressInfo.mrid;
				selectedAddress = addressInfo;
				tv_shouhuoren_name.setText(addressInfo.receiver);
				tv_phone.setText(addressInfo.receiverMobile);
				tv_address.setText(addressInfo.detailAddress);
				ll_addadress.setVisibility(View.GONE);
				rl_address.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void dealLogicAfterInitView() {
		tv_shangpin.setText(pendingOrderList.title);
		// The quantity is shown with its unit appended, e.g. totale 3 and units "kg" give "3kg".
		tv_shuliang.setText(totale + pendingOrderList.units);
		adapter = new PendingMakeOrderListAdapter(this);
		adapter.setList(colorList);
		listview.setAdapter(adapter);
		listview.setFocusable(false);
		ScrollView sc = (ScrollView) findViewById(R.id.sc_content);
		sc.smoothScrollTo(0, 20);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// Both address views open the address manager for a result; the choice comes back through
		// onActivityResult with REQUEST_ADDRESS.
		case R.id.ll_addadress:
		case R.id.rl_address:
			ActivitySkipUtil.skipForResult(this, AddressGuanliActivity.class,
					REQUEST_ADDRESS);
			break;
		case R.id.bt_confirmorder:
			message = et_beizhu.getText().toString().trim();
			// An address object must exist and have a nonzero mrid, and the total must be known,
			// before an order is sent.
			if (selectedAddress == null) {
				showToast("请完善收货地址");
				return;
			}

			if (mrid == 0) {
				showToast("请选择收货地址");
				return;
			}
			// sum stays null while the freight of shipping type "1" is unknown (no reply yet, or a
			// -102 or network failure that left this screen open), and the order needs the total.
			if (sum == null) {
				showToast("获取运费失败，请重新购买");
				return;
			}
			// Integer.valueOf throws NumberFormatException if the shipping type text is not
			// numeric.
			if (StringUtil.isNotNull(pendingOrderList.shipping_type)) {
				shipping_type = Integer.valueOf(pendingOrderList.shipping_type);
				creatpendingOrder();
			} else {
				showToast("获取邮费类型失败");
			}
			break;

		default:
			break;
		}
	}

	private void creatpendingOrder() {
		// Disabled to block duplicate submissions; it is re-enabled on errors other than -102 and
		// on network failure, and a successful order finishes the screen instead.
		bt_confirmorder.setClickable(false);
		showProgressDialog("正在生成订单");
		// Sends the checked total, freight and mrid held by this screen, together with the order
		// fields from the bean and the trimmed remark text.
		Request request = RequestMaker.getInstance().creatpendingOrder(colorList, colorBhList,
				pendingOrderList.gid, SoftApplication.softApplication.getUserInfo().uid, pendingOrderList.forward_uid, checkDateTime,
				1, sum, pendingOrderList.countCostPrice, pendingOrderList.cost_price,
				freight, mrid, pendingOrderList.title, totale, pendingOrderList.forwardId, message,
				shipping_type);
		getNetWorkData(request, new AbstractOnCompleteListener<MakeOrderResponse>(this) {

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(MakeOrderResponse result) {
				// The order number is passed as both orderNum and payNumber, and fromFlag carries
				// the value of REQUEST_ADDRESS (100).
				orderNum = result.orderNum;
				Bundle bundle = new Bundle();
				bundle.putInt("orderType", 4);
				bundle.putString("title", pendingOrderList.title);
				bundle.putString("orderNum", orderNum);
				bundle.putString("payNumber", orderNum);
				bundle.putDouble("sum", sum);
				bundle.putInt("fromFlag", REQUEST_ADDRESS);
				bundle.putInt("gid", pendingOrderList.gid);
				ActivitySkipUtil.skip(PendingMakeorderActivity.this,
						OrderChangePayTypeActivity.class, bundle);
				finish();
			}

			@Override
			public void showError(MakeOrderResponse result, int errorCode, String errorMsg) {
				super.showError(result, errorCode, errorMsg);
				if (errorCode != -102) {
					showToast(result.msg);
					bt_confirmorder.setClickable(true);
				}
			}

			@Override
			public void showNetworkFailure() {
				super.showNetworkFailure();
				bt_confirmorder.setClickable(true);
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the address picker that returned RESULT_OK are handled; data is read
		// without a null check.
		if (resultCode == RESULT_OK && requestCode == REQUEST_ADDRESS) {
			Bundle extras = data.getExtras();
			selectedAddress = (AddressInfo) extras.getSerializable("addressInfo");
			if (selectedAddress != null) {
				tv_shouhuoren_name.setText(selectedAddress.receiver);
				tv_phone.setText(selectedAddress.receiverMobile);
				tv_address.setText(selectedAddress.detailAddress);
				mrid = selectedAddress.mrid;
				ll_addadress.setVisibility(View.GONE);
				rl_address.setVisibility(View.VISIBLE);
			} else {
				// With no address returned, mrid keeps its old value but selectedAddress is null,
				// so confirming still stops at the address check.
				ll_addadress.setVisibility(View.VISIBLE);
				rl_address.setVisibility(View.GONE);
			}
		}
	}
}
