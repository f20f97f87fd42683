/*
 * Confirms an order for special-supply goods passed in through intent extras: a list of shops with
 * their goods, a total price string, and the iszg and fromFlag values. The goods are listed by
 * NativeMakeOrderAdapter under an address header. That header is first filled from the
 * application-wide saved address and is refreshed from the server address list on every resume,
 * with mrid holding the chosen address id. A discount is summed from promotion prices and
 * subtracted from the total for display and for the payment amount. Confirming posts the order
 * and, on success, opens the payment-type screen and closes this one; a "makeorderfinsh" broadcast
 * also closes it.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.ConsumerOrderActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.NativeMakeOrderAdapter;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.bean.NativeGoods;
import com.brameria.intelligentCommunity.nearby.bean.NativeShops;
import com.brameria.intelligentCommunity.nearby.response.AddressResponse;
import com.brameria.intelligentCommunity.nearby.response.MakeOrderResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LogUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.TipSureDialog;
import com.brameria.intelligentCommunity.widget.XListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 特供下单
 * 
 */
public class SpecialProvisionMakeOrderActivity extends BaseActivity {

	private LinearLayout ll_addadress;
	private RelativeLayout rl_address;
	/**
	 * Shops with their goods from the "nativeShops" extra; feeds the adapter, the discount and
	 * stock-limit loops and the order request.
	 */
	private List<NativeShops> nativeShops;

	/**
	 * Goods whose stockLimit is "1", collected in dealLogicAfterInitView.
	 */
	private ArrayList<NativeGoods> stockLimitgoodslist;

	private Double totalPrice2;
	private NativeMakeOrderAdapter adapter;
	/**
	 * Decimal string from the "totalPrice" extra, parsed with BigDecimal; it is sent to the server
	 * as is, while the shown total and the payment sum subtract cheap from it.
	 */
	private String totalPrice;
	private AddressInfo selectedAddress;
	private TextView tv_shouhuoren_name;
	private TextView tv_phone;
	private TextView tv_address;

	private Button bt_confirmorder;
	protected String orderNum;
	private TextView tv_total_price;
	private XListView xListView;
	private String fromFlag;
	private TextView tv_cheap;
	private String iszg;
	/**
	 * Id of the selected address; 0 means none, which blocks confirming and is what an empty
	 * server address list sets.
	 */
	private int mrid;
	private static final int REQUEST_ADDRESS = 102;
	private static final int REQUEST_TIME = 202;
	private int time = -1;
	/**
	 * Cleared by onResume; initView copies the application address into the header only while it
	 * is still true.
	 */
	private boolean isFirst = true;
	private AddressInfo tempAddressInfo;

	private double sumCheap = 0;
	private static final int SDK_PAY_FLAG = 2;
	protected boolean checkApk;
	protected String uidString;
	protected List<AddressInfo> mList;
	/**
	 * Running discount total that dealLogicAfterInitView adds to; it starts at zero, so with no
	 * discounted goods the shown total equals totalPrice.
	 */
	private BigDecimal cheap = new BigDecimal(0);
	private AddressInfo temporaryAddressInfo;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_native_allmakeorder);
	}

	/**
	 * Needs the launching intent to carry extras, since getExtras is dereferenced directly;
	 * nativeShops must be set here before initView and dealLogicAfterInitView use it.
	 */
	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("确认订单");
		Bundle extras = getIntent().getExtras();
		nativeShops = (List<NativeShops>) extras.getSerializable("nativeShops");
		totalPrice = extras.getString("totalPrice");
		iszg = extras.getString("iszg");
		fromFlag = extras.getString("fromFlag");
	}

	@Override
	public void initView() {

		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_cheap = (TextView) findViewById(R.id.tv_cheap);
		bt_confirmorder = (Button) findViewById(R.id.bt_confirmorder);
		xListView = (XListView) findViewById(R.id.xlistview);
		// The address block is a list header rather than a fixed view, so it scrolls with the
		// goods; its children must be looked up on v, not on the activity.
		View v = LayoutInflater.from(this).inflate(R.layout.activity_tegongxiadan, null);
		xListView.addHeaderView(v);
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		tv_shouhuoren_name = (TextView) v.findViewById(R.id.tv_shouhuoren_name);
		tv_phone = (TextView) v.findViewById(R.id.tv_phone);
		tv_address = (TextView) v.findViewById(R.id.tv_address);
		ll_addadress = (LinearLayout) v.findViewById(R.id.ll_addadress);
		ll_addadress.setOnClickListener(this);
		rl_address = (RelativeLayout) v.findViewById(R.id.rl_address);
		rl_address.setOnClickListener(this);
		adapter = new NativeMakeOrderAdapter(this);

		xListView.setAdapter(adapter);

		adapter.setList(nativeShops);
		// 设置收货地址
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
	}

	@Override
	public void dealLogicAfterInitView() {
		// Each good with cheapFlag "1" and a promotionInfo adds count × (price − promotion price)
		// to cheap; for example, price "10.00", promotion "8.50" and count 3 give 1.50 × 3 = 4.50.
		// cheapFlag must not be null here, as equals is called on it.
		for (int i = 0; i < nativeShops.size(); i++) {

			for (int j = 0; j < nativeShops.get(i).goods.size(); j++) { /* 计算优惠金额 */

				if (nativeShops.get(i).goods.get(j).cheapFlag.equals("1")
						&& nativeShops.get(i).goods.get(j).promotionInfo != null) {
					BigDecimal yuanjia = new BigDecimal(nativeShops.get(i).goods.get(j).price);
					BigDecimal xianjia = new BigDecimal(nativeShops.get(i).goods.get(j).promotionInfo.price);
					BigDecimal cheapAmount = new BigDecimal(mul2(nativeShops.get(i).goods.get(j).count, yuanjia
							.subtract(xianjia) + ""));
					cheap = cheap.add(cheapAmount);
				}

			}
		}
		// Shows the discount line only when it is positive, e.g. "已优惠 ¥ 4.50"; otherwise hides it.
		if (Double.parseDouble(cheap.toString()) > 0) {
			tv_cheap.setVisibility(View.VISIBLE);
			tv_cheap.setText("已优惠 ¥ " + cheap);
		} else {
			tv_cheap.setVisibility(View.GONE);
		}
		// With totalPrice "30.00" and cheap 4.50 this shows "¥ 25.50"; BigDecimal keeps the scale,
		// so no rounding step is needed.
		tv_total_price.setText("¥ " + new BigDecimal(totalPrice).subtract(cheap));
		bt_confirmorder.setOnClickListener(this);

		stockLimitgoodslist = new ArrayList<NativeGoods>();// 筛选限购商品
		for (int i = 0; i < nativeShops.size(); i++) {
			NativeShops nativeshop = nativeShops.get(i);
			List<NativeGoods> goodslist = nativeshop.goods;
			for (int j = 0; j < goodslist.size(); j++) {
				NativeGoods nativeGoods = goodslist.get(j);
				// The null check comes first because equals is called on stockLimit.
				if (StringUtil.isNotNull(nativeGoods.stockLimit)) {
					if (nativeGoods.stockLimit.equals("1")) {
						stockLimitgoodslist.add(nativeGoods);
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, including from the address manager, so edits or
		// deletions made there are picked up by getAddressList.
		tempAddressInfo = SoftApplication.softApplication.getAddressInfo();
		isFirst = false;
		getAddressList();
		super.onResume();

		// Paired with the unregisterReceiver call in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("makeorderfinsh");
		registerReceiver(broadcastReceiver, intentFilter);

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Loads 10 of the user's addresses for the inherited currentPage and reconciles mrid with
	 * them.
	 */
	private void getAddressList() {
		Request request = RequestMaker.getInstance().getAddressList(SoftApplication.softApplication.getUserInfo().uid,
				10, currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<AddressResponse>(SpecialProvisionMakeOrderActivity.this) {

			@Override
			protected void complete(AddressResponse result) {
				if (result.addressInfos != null && result.addressInfos.size() > 0) {
					mList = result.addressInfos;
					final int changeMrid = SoftApplication.softApplication.getChangemrid();
					// When the selected address id matches the one the application recorded as
					// deleted, switches to the address marked isDefault 1 and saves it as the
					// application address. The loop does not stop, so with several defaults the
					// last one wins; if none is default, the header keeps its old values.
					if (mrid == SoftApplication.softApplication.getDeletmrid()) {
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
						// Otherwise looks for the list entry with the current mrid, but only if
						// that id is also the one the application recorded as changed; matches are
						// posted to handler as message 10000 so the views are updated on the main
						// thread.
						new Thread() {
							public void run() {
								for (AddressInfo temp : mList) {
									if (temp.mrid == mrid && changeMrid == mrid) {
										Message msg = handler.obtainMessage();
										msg.what = 10000;
										msg.obj = temp;
										handler.sendMessage(msg);
									}

								}
							};
						}.start();
					}

				} else {
					// No addresses: resets mrid to 0 so confirming asks for an address, and shows
					// the add prompt.
					mrid = 0;
					rl_address.setVisibility(View.GONE);
					ll_addadress.setVisibility(View.VISIBLE);
				}
			}

			@Override
			protected void closeLoading() {

			}
		});
	}

	/**
	 * Message 10000 carries an AddressInfo from the address-list thread and applies it as the
	 * selected address.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10000: // 地址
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
		};
	};

	/**
	 * Multiplies count by the decimal string b exactly; count has scale 0, so the result keeps b's
	 * scale, e.g. 3 and "1.50" give "4.50".
	 */
	public String mul2(int count, String b) {
		BigDecimal a = new BigDecimal(count + "");
		BigDecimal b2 = new BigDecimal(b);
		return a.multiply(b2).toString();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// Both the add prompt and the filled address open the address manager; the pick comes back
		// through onActivityResult with REQUEST_ADDRESS.
		case R.id.ll_addadress: // 获取收货地址
		case R.id.rl_address:
			ActivitySkipUtil.skipForResult(this, AddressGuanliActivity.class, REQUEST_ADDRESS);
			break;

		case R.id.bt_confirmorder:
			// Checks run in this order, and the first failure shows a toast and stops: address,
			// then totalPrice, then the shop list.
			if (mrid == 0 || selectedAddress == null) {
				showToast("请完善收货地址");
				return;
			}

			if (!StringUtil.isNotNull(totalPrice)) {
				showToast("购买商品数据出错");
				return;
			}
			if (nativeShops == null || nativeShops.size() == 0) {
				showToast("购买商品数据出错");
				return;
			}

			creatNativeProOrder(nativeShops, iszg);
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the order with mrid, the user uid, the undiscounted totalPrice, the fixed type "1",
	 * the current village vid and iszg.
	 */
	private void creatNativeProOrder(final List<NativeShops> nativeShops, String iszg) {

		// Disabled to stop repeated submits; error codes other than -102 and -5, and network
		// failures, enable it again, and success closes the screen.
		bt_confirmorder.setClickable(false);
		showProgressDialog("正在生成订单");
		/* mrid用户收货地址mrid totalPrice 下单总金额 itype1 */
		Request request = RequestMaker.getInstance().creatNativeProOrder(nativeShops, mrid + "",
				SoftApplication.softApplication.getUserInfo().uid + "", totalPrice, "1",
				SoftApplication.softApplication.getMyVillage().vid + "", iszg);
		getNetWorkData(request, new AbstractOnCompleteListener<MakeOrderResponse>(SpecialProvisionMakeOrderActivity.this) {
			@Override
			protected void complete(MakeOrderResponse result) {
				// Passes order type 5, the title of the first good of the first shop, the order
				// number as both orderNum and payNumber, and the discounted sum (25.50 in the
				// example above) to the payment-type screen.
				orderNum = result.orderNum;
				Bundle extras = new Bundle();
				extras.putInt("orderType", 5);
				extras.putString("title", nativeShops.get(0).goods.get(0).title);
				extras.putString("orderNum", orderNum);
				extras.putString("payNumber", orderNum);
				extras.putDouble("sum", Double.valueOf(new BigDecimal(totalPrice).subtract(cheap) + ""));
				ActivitySkipUtil.skip(SpecialProvisionMakeOrderActivity.this, SpecialOrderChangePayTypeActivity.class,
						extras);
				finish();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			public void showError(MakeOrderResponse result, int errorcode, String errorMessage) {
				// -102 shows nothing and leaves the button disabled; -5 shows a dialog whose
				// confirmation closes the screen; any other code toasts the server message and
				// re-enables the button.
				if (errorcode != -102 && errorcode != -5) {
					showToast(result.msg);
					bt_confirmorder.setClickable(true);
				}
				if (errorcode == -5) {
					showTipDialog(errorMessage);
				}

			};

			public void showNetworkFailure() {
				super.showNetworkFailure();
				bt_confirmorder.setClickable(true);
			};
		});
	}

	/**
	 * 请求数据失败时，进行弹框
	 * 
	 * @param errorMessage
	 */
	private void showTipDialog(String errorMessage) {
		// Confirming the dialog finishes the activity, so the user returns to the previous screen.
		TipSureDialog tipSureDialog = new TipSureDialog(SpecialProvisionMakeOrderActivity.this, errorMessage,
				new TipSureDialog.HintCallback() {
					@Override
					public void sure() {
						finish();
					}
				});
		tipSureDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful returns are handled; a cancelled pick keeps the current address.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_ADDRESS:// 点击地址管理返回
				// The result must carry extras with "addressInfo". A null address shows the add
				// prompt but leaves mrid unchanged; confirming is still blocked because
				// selectedAddress is null.
				selectedAddress = (AddressInfo) data.getExtras().getSerializable("addressInfo");
				if (selectedAddress != null) {
					tv_shouhuoren_name.setText(selectedAddress.receiver);
					tv_phone.setText(selectedAddress.receiverMobile);
					tv_address.setText(selectedAddress.detailAddress);
					mrid = selectedAddress.mrid;
					ll_addadress.setVisibility(View.GONE);
					rl_address.setVisibility(View.VISIBLE);
				} else {
					ll_addadress.setVisibility(View.VISIBLE);
					rl_address.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 收到广播后关闭界面
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultInfo, "9000")) {
					Toast.makeText(SpecialProvisionMakeOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultInfo, "8000")) {
					Toast.makeText(SpecialProvisionMakeOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SpecialProvisionMakeOrderActivity.this, "待付款订单24小时后自动关闭", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		}
	};

	private void pay(final String payLink) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(SpecialProvisionMakeOrderActivity.this);
				String result = alipay.pay(payLink);
				LogUtil.I("支付结果：" + result);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
				Bundle extras = new Bundle();
				extras.putInt("type", 4);
				ActivitySkipUtil.skip(SpecialProvisionMakeOrderActivity.this, ConsumerOrderActivity.class, extras);
				// 发送广播
				SpecialProvisionMakeOrderActivity.this.sendBroadcast(new Intent("nativeshopcartfinsh"));
				finish();
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private boolean checkApkExist(Context context, String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
