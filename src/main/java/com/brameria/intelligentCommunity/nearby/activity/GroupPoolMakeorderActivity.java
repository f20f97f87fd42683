/*
 * Confirms a group-pool purchase before payment. It reads the pool item, quantity, spec and
 * shipping type from the launching intent, shows a delivery address, works out goods cost plus
 * freight, and submits the order. The address comes first from the one cached on the application
 * object, is refreshed from the server list on each resume, and can be replaced by picking one in
 * the address manager screen; the chosen address and its id mrid are shared state that the confirm
 * button checks. Freight is zero or fetched from the server depending on shipping type, and
 * totalprice keeps the latest sum, which the order request sends. A created order hands off to the
 * pay-type screen and closes this one, as does a broadcast with action makeorderfinsh, while an
 * Alipay path signs the order, pays on a worker thread and reports through a handler.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.response.AliPaySignResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.response.AddressResponse;
import com.brameria.intelligentCommunity.nearby.response.CostResponse;
import com.brameria.intelligentCommunity.nearby.response.MakeOrderResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.LogUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.EmojiEditText;

import java.math.BigDecimal;
import java.util.List;

public class GroupPoolMakeorderActivity extends BaseActivity {

	private TextView tv_shouhuoren_name, tv_phone, tv_address, tv_total_price, tv_shangpin, tv_zonge, tv_shuliang_guige,
			tv_cost;
	private Button bt_confirmorder;
	private LinearLayout ll_addadress;
	private ListView listview;
	protected List<AddressInfo> mList;
	private EmojiEditText et_beizhu;
	private GroupPurchasePool groupBuy;
	/**
	 * totalprice is rewritten by each sum() call, so it always holds the last total shown and is
	 * what gets sent with the order and the payment request.
	 */
	private double totalprice, freight, cost;
	private RelativeLayout rl_address;
	/** 收货地址ID */
	private int mrid;
	private static final int REQUEST_ADDRESS = 100;
	private String message, units, asmian, title, color;
	protected String orderNum;
	protected String uidString;
	protected boolean checkApk;
	private AddressInfo selectedAddress;
	private int buyCount;

	private ImageView nv_mingxi;
	private int shipping_type;
	private AddressInfo tempAddressInfo, temporaryAddressInfo;

	/**
	 * Only initView reads this flag, and onResume clears it, so the cached-address preload happens
	 * before the first resume.
	 */
	private boolean isFirst = true;

	/**
	 * Closes this screen when another screen broadcasts that the order flow has finished.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_grouppoolmakeorders);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("确认订单");
		Bundle extras = getIntent().getExtras();
		// Assumes the intent carries extras with a groupBuy entry; the next line dereferences it.
		groupBuy = (GroupPurchasePool) extras.getSerializable("groupBuy");
		units = groupBuy.units;
		buyCount = extras.getInt("buyCount");
		color = extras.getString("color");
		shipping_type = extras.getInt("shipping_type");
		asmian = extras.getString("asmian");
		title = extras.getString("title");
	}

	@Override
	public void initView() {
		tv_shouhuoren_name = (TextView) findViewById(R.id.tv_shouhuoren_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_shangpin = (TextView) findViewById(R.id.tv_shangpin);
		tv_shangpin.setText(title);
		et_beizhu = (EmojiEditText) findViewById(R.id.et_beizhu);
		tv_cost = (TextView) findViewById(R.id.tv_cost);

		listview = (ListView) findViewById(R.id.listview);
		ll_addadress = (LinearLayout) findViewById(R.id.ll_addadress);
		ll_addadress.setOnClickListener(this);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		rl_address.setOnClickListener(this);
		bt_confirmorder = (Button) findViewById(R.id.bt_confirmorder);
		bt_confirmorder.setOnClickListener(this);
		tv_zonge = (TextView) findViewById(R.id.tv_zonge);
		tv_shuliang_guige = (TextView) findViewById(R.id.tv_shuliang_guige);
		tv_shuliang_guige.setText(color + " x " + buyCount);
		nv_mingxi = (ImageView) findViewById(R.id.nv_mingxi);
		LoaderImageView.loadimage(groupBuy.asmian, nv_mingxi,
				SoftApplication.imageLoaderOptions);

		// Preloads the address cached on the application object so the page is filled before the
		// server list returns; with none cached, only the add-address row is visible.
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
	protected void onResume() {
		// Clearing isFirst here and reloading the list means each return to this screen, for
		// example from the address manager, checks again that the chosen address still exists or
		// has changed.
		isFirst = false;
		tempAddressInfo = SoftApplication.softApplication.getAddressInfo();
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

	/**
	 * Asks for page currentPage of the user's addresses, ten per page, so only that page is
	 * checked against mrid.
	 */
	private void getAddressList() {
		Request request = RequestMaker.getInstance().getAddressList(
				SoftApplication.softApplication.getUserInfo().uid, 10,
				currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<AddressResponse>(
				this) {

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(AddressResponse result) {
				if (result.addressInfos != null
						&& result.addressInfos.size() > 0) {
					mList = result.addressInfos;
					final int changedMrid = SoftApplication.softApplication
							.getChangemrid();
					// When the selected id equals the one the application recorded as deleted, the
					// selection falls back to the default address in the list.
					if (mrid == SoftApplication.softApplication
							.getDeletmrid()
							)
					{
						// Each entry with isDefault equal to 1 overwrites the selection and the
						// cached address, so if several were flagged the last one wins.
						for (AddressInfo temp : mList)
						{
							if (temp.isDefault==1)
							{
								mrid=temp.mrid;
								selectedAddress=temp;
								tv_shouhuoren_name.setText(temp.receiver);
								tv_phone.setText(temp.receiverMobile);
								tv_address.setText(selectedAddress.detailAddress);
								ll_addadress.setVisibility(View.GONE);
								rl_address.setVisibility(View.VISIBLE);
								SoftApplication.softApplication.setAddressInfo(temp);
							}
						}
						
					} else
					{
					// Scans the list off the main thread and hands any match to handler, because
					// views may only be updated on the main thread.
					new Thread() {
						@Override
						public void run() {
							for (AddressInfo temp : mList) {
								// Posts only when the selected address is the one the application
								// recorded as changed, so the display refreshes with its edited
								// fields.
								if (temp.mrid == mrid && changedMrid == mrid) {
									Message obtainMessage = handler
											.obtainMessage();
									obtainMessage.what = 10000;
									obtainMessage.obj = temp;
									handler.sendMessage(obtainMessage);
								}
							}
						}
					}.start();
				}
				} else {
					// An empty or missing list clears the selection id, which stops the confirm
					// button until an address is picked.
					mrid = 0;
					rl_address.setVisibility(View.GONE);
					ll_addadress.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	/**
	 * Applies an address found by the background scan in getAddressList: it updates mrid,
	 * selectedAddress and the address views together.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 更改收货地址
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
			}
		}
	};

	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Turns the raw Alipay result string into a status code and shows a matching toast; it runs on
	 * the main thread because pay() posts to it from a worker.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”表示支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(GroupPoolMakeorderActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else {
					// "8000"表示支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(GroupPoolMakeorderActivity.this,
								"支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值视为支付未完成
						Toast.makeText(GroupPoolMakeorderActivity.this,
								"待付款订单24小时后自动关闭", Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			}
			
			default:
				break;
			}
		};

	};

	@Override
	public void dealLogicAfterInitView() {
		cost = 0;
		// Going through Double.toString keeps the decimal values as written, so 3 items at 19.9
		// give 59.7 rather than a binary rounding error.
		BigDecimal a1 = new BigDecimal(Double.toString(buyCount));
		BigDecimal a2 = new BigDecimal(Double.toString(groupBuy.costPrice));
		BigDecimal a3 = a1.multiply(a2);
		cost = a3.doubleValue();
		tv_zonge.setText("¥" + cost);
		// Types 0 and 2 carry no freight, so the total is the goods cost alone, since freight is
		// still zero here; type 1 waits for the server quote.
		if (shipping_type == 0 || shipping_type == 2) {
			tv_cost.setText("¥" + 0.0);
			tv_total_price.setText("¥" + sum(cost, freight));
			freight = 0;
		} else if (shipping_type == 1) {
			getCost();
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_addadress:
		case R.id.rl_address:
			ActivitySkipUtil.skipForResult(this, AddressGuanliActivity.class,
					REQUEST_ADDRESS);
			break;
		case R.id.bt_confirmorder:
			message = et_beizhu.getText().toString().trim();
			// Checks run in order: spec, then address object, then address id, and only the first
			// failing one is reported.
			if (!StringUtil.isNotNull(color)) {
				showToast("请选择商品的规格");
				return;
			}
			if (selectedAddress == null) {
				showToast("请完善收货地址");
				return;
			}
			if (mrid == 0) {
				showToast("请选择收货地址");
				return;
			}
			creatGroupPoolOrder();
			break;
		}
	}

	private void getCost() {
		Request request = RequestMaker.getInstance().getCost(groupBuy.gid,
				buyCount);
		getNetWorkData(request, new AbstractOnCompleteListener<CostResponse>(
				GroupPoolMakeorderActivity.this) {

			@Override
			protected void closeLoading() {

				dismissProgressDialog();
			}

			@Override
			protected void complete(CostResponse result) {
				// The total shown is refreshed here, and totalprice now includes freight for the
				// order request.
				freight = result.freight;
				tv_cost.setText("¥" + freight);
				tv_total_price.setText("¥" + sum(cost, freight));

			}

			@Override
			public void showError(CostResponse result, int errorType,
					String code) {
				super.showError(result, errorType, code);
				// Without a freight quote the total cannot be built, so these error types close
				// the screen instead of allowing an order.
				if (errorType == -1 || errorType == 1) {
					finish();
					showToast("获取运费失败，请重新购买");
					showToast(result.msg);
				}
			}
		});
	}

	/**
	 * Adds two amounts through BigDecimal built from their decimal strings, e.g. 59.7 + 8.0 gives
	 * 67.7, and caches the result in totalprice.
	 */
	protected Double sum(double cost, double d) {
		totalprice = 0;
		BigDecimal a1 = new BigDecimal(Double.toString(cost));
		BigDecimal a2 = new BigDecimal(Double.toString(d));
		BigDecimal a3 = a1.add(a2);
		totalprice = a3.doubleValue();
		return totalprice;
	}

	/***
	 * 生成订单
	 */
	private void creatGroupPoolOrder() {
		// The button stays disabled until the request fails with a listed error type or succeeds
		// and the screen closes, so repeated taps cannot create duplicate orders.
		bt_confirmorder.setClickable(false);
		showProgressDialog("正在生成订单");
		// Sends the pool's own shipping_type field rather than the one taken from the intent,
		// along with the freight and the total computed earlier.
		Request request = RequestMaker.getInstance().creatGroupPoolOrder(
				buyCount, groupBuy.costPrice, color,
				SoftApplication.softApplication.getUserInfo().uid, groupBuy.gid,
				groupBuy.uid, groupBuy.gid, 1, totalprice, mrid, groupBuy.title,
				buyCount, message, freight,
				groupBuy.shipping_type);

		getNetWorkData(request, new AbstractOnCompleteListener<MakeOrderResponse>(
				GroupPoolMakeorderActivity.this) {

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(MakeOrderResponse result) {
				// The server's order number serves as both orderNum and payNumber for the pay-type
				// screen.
				orderNum = result.orderNum;

				Bundle bundle = new Bundle();
				bundle.putInt("orderType", 4);
				bundle.putInt("fromFlag", 4);
				bundle.putString("title", groupBuy.title);
				bundle.putString("orderNum", orderNum);
				bundle.putString("payNumber", orderNum);
				bundle.putDouble("sum", totalprice);
				ActivitySkipUtil.skip(GroupPoolMakeorderActivity.this,
						OrderChangePayTypeActivity.class, bundle);
				finish();

			}

			@Override
			public void showError(MakeOrderResponse result, int errorType,
					String code) {
				super.showError(result, errorType, code);
				// Only these error types re-enable the button; for any other type it stays
				// disabled.
				if (errorType == 1 || errorType == 2 || errorType == -1
						|| (errorType == -2)) {
					showToast(result.msg);
					bt_confirmorder.setClickable(true);
				}
			}

		});
	}

	/**
	 * Requests a signed Alipay order string for the current order number and total; it relies on
	 * orderNum having been set by a successful order creation.
	 */
	private void getAliPaySign() {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getAliPaySignRequest(4,
				groupBuy.title, orderNum, totalprice,
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request,
				new AbstractOnCompleteListener<AliPaySignResponse>(
						GroupPoolMakeorderActivity.this) {

					@Override
					protected void closeLoading() {

						dismissProgressDialog();
					}

					@Override
					protected void complete(AliPaySignResponse result) {
						// An empty payLink means there is nothing to pay with, so no payment is
						// started.
						if (StringUtil.isNotNull(result.payLink)) {
							final String orderInfo = result.payLink;
							pay(orderInfo);
						}
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK reply is expected to carry extras; a null addressInfo in them hides the
		// address block and shows the add-address row, but leaves mrid as it was.
		if (resultCode == RESULT_OK && requestCode == REQUEST_ADDRESS) {
			selectedAddress = (AddressInfo) data.getExtras().getSerializable(
					"addressInfo");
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
		}
	}

	/**
	 * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread; the result goes
	 * to mHandler for the toast.
	 */
	private void pay(final String payLink) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(GroupPoolMakeorderActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payLink);
				LogUtil.I("支付结果：" + result);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);

				// Right after posting the result, this opens the order list screen with fixed
				// filter values and closes this screen, whatever the payment status.
				Bundle bundle = new Bundle();
				bundle.putInt("businessType", 2);
				bundle.putInt("type", 3);
				bundle.putInt("status", 1);
				ActivitySkipUtil.skip(GroupPoolMakeorderActivity.this,
						ManagerOrderFragmentActivity.class, bundle);
				finish();
			}
		};

		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private boolean checkApkExist(Context context, String packageName) {
		// Null or empty names are reported as not installed without querying the package manager;
		// otherwise an installed app is detected by the lookup not throwing.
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
