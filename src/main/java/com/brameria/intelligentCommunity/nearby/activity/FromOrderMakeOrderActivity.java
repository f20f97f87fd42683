/*
 * Confirms an order for the single product held in SelectGoodsShopCart.product: the user picks a
 * delivery address and time, sees the total, and submits the order. dealLogicBeforeInitView reads
 * the shop's service hours and the product; initView shows the address cached in SoftApplication.
 * Each onResume refetches the address list to match that choice against addresses deleted or
 * edited elsewhere. The confirm button checks product, time and address, then creatOrder posts the
 * order and on success hands the order number and total to OrderChangePayTypeActivity. Picker
 * results arrive in onActivityResult, and a "makeorderfinsh" broadcast closes the screen.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.ConsumerOrderActivity;
import com.brameria.intelligentCommunity.mine.response.AliPaySignResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.OrderListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.bean.GoodsDetails;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.bean.Promotion;
import com.brameria.intelligentCommunity.nearby.db.SelectGoodsShopCart;
import com.brameria.intelligentCommunity.nearby.response.AddressResponse;
import com.brameria.intelligentCommunity.nearby.response.MakeOrderResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LogUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单
 */
public class FromOrderMakeOrderActivity<E> extends BaseActivity {

	/**
	 * Request codes that let onActivityResult tell an address-manager result from a delivery-time
	 * result.
	 */
	private static final int REQUEST_ADDRESS = 100;
	private static final int REQUEST_TIME = 200;
	private TextView tv_shouhuoren_name, tv_phone, tv_address, tv_time,
			tv_total_price;
	private EditText et_beizhu;
	private ListView listview;
	private LinearLayout ll_addadress;
	private RelativeLayout rl_address;
	private LinearLayout ll_peisong_time;
	private Button bt_confirmorder;
	/**
	 * -1 means no delivery time has been chosen, which blocks confirm; onActivityResult sets 1 for
	 * immediate delivery and 2 for a scheduled time.
	 */
	private int time = -1;
	/**
	 * "1" for immediate delivery, otherwise the chosen time string; creatOrder turns it into the
	 * final form sent to the server.
	 */
	private String sendtime;
	private OrderListAdapter adapter;
	protected String orderNum;
	private int type;
	private String title;
	protected boolean checkApk;
	private double tjprice;
	/**
	 * Id of the selected address; 0 means none, and confirm refuses to submit then.
	 */
	private int mrid;
	protected List<AddressInfo> mList;
	private int count;
	private int buyCount;
	/**
	 * Set by setCountAndMoney, then sent with the order and passed on as the amount to pay.
	 */
	private double totalPrice;
	private String message;
	private String serviceOntime;
	private String serviceStoptime;
	private GoodsDetails product;
	private AddressInfo selectedAddress;
	private AddressInfo temporaryAddressInfo;//中间临时变量
	/**
	 * Raw time string returned by the delivery-time picker, kept so creatOrder can rebuild
	 * sendtime from it.
	 */
	private String timet;
	private AddressInfo tempAddressInfo;
	/**
	 * True until the first onResume, so initView applies the cached address only while it is still
	 * set.
	 */
	private boolean isFirst = true;
	private GroupPurchasePool groupBuy;
	private String color;
	private String units;
	private double ptprice;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_tianxiedingdan);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar top_title = (CommonTitleBar) findViewById(R.id.titleBar);
		top_title.setTitle("确认订单");
		
		Bundle bundleExtra = getIntent().getExtras();
		// Both hours are forwarded unchanged to PeisongtimeActivity when the user picks a delivery
		// time; the intent must carry extras or this line throws.
		serviceOntime = bundleExtra.getString("serviceOntime");
		serviceStoptime = bundleExtra.getString("serviceStoptime");
		
		// The product comes from a static field, which the error and payment paths set to null
		// after leaving this screen.
		product = SelectGoodsShopCart.product;
	}

	@Override
	public void initView() {
		tv_shouhuoren_name = (TextView) findViewById(R.id.tv_shouhuoren_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		et_beizhu = (EditText) findViewById(R.id.et_beizhu);
		listview = (ListView) findViewById(R.id.listview);
		ll_addadress = (LinearLayout) findViewById(R.id.ll_addadress);
		ll_addadress.setOnClickListener(this);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		rl_address.setOnClickListener(this);
		ll_peisong_time = (LinearLayout) findViewById(R.id.ll_peisong_time);
		ll_peisong_time.setOnClickListener(this);
		bt_confirmorder = (Button) findViewById(R.id.bt_confirmorder);
		bt_confirmorder.setOnClickListener(this);
		
		ll_peisong_time.setVisibility(View.VISIBLE);

		if (isFirst) {
			// The address last cached by the application is shown at once, before the network list
			// arrives.
			tempAddressInfo = SoftApplication.softApplication
					.getAddressInfo();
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
		tempAddressInfo = SoftApplication.softApplication.getAddressInfo();
		 isFirst = false;
		// Runs on every resume, so returning from address management picks up deletions and edits
		// made there.
		getAddressList();//数据同步

		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("makeorderfinsh");
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Requests up to 10 of the current user's addresses and reconciles the selected address with
	 * them.
	 */
	private void getAddressList() {
		Request request = RequestMaker.getInstance().getAddressList(
				SoftApplication.softApplication.getUserInfo().uid, 10,
				currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<AddressResponse>(
				this) {

			@Override
			protected void complete(AddressResponse result) {
				if (result.addressInfos != null
						&& result.addressInfos.size() > 0) {
					mList = result.addressInfos;

					// Id of an address edited elsewhere, as recorded by the application; it is
					// read once before the background scan uses it.
					final int changedMrid = SoftApplication.softApplication
							.getChangemrid();

					// If the selected address was deleted, every address with isDefault 1 is
					// applied and cached; with several defaults the last one wins, and with none
					// the stale selection stays.
					if (mrid == SoftApplication.softApplication.getDeletmrid()) {
						for (AddressInfo temp : mList) {
							if (temp.isDefault == 1) {
								mrid = temp.mrid;
								selectedAddress = temp;
								tv_shouhuoren_name.setText(temp.receiver);
								tv_phone.setText(temp.receiverMobile);
								tv_address
										.setText(selectedAddress.detailAddress);
								ll_addadress.setVisibility(View.GONE);
								rl_address.setVisibility(View.VISIBLE);
								SoftApplication.softApplication
										.setAddressInfo(temp);
							}
						}

					} else {
						// The scan runs on a worker thread, and a matching, edited address goes to
						// handler as message 10000, because the views may only be touched on the
						// main thread.
						new Thread() {
							public void run() {
								for (final AddressInfo temp : mList) {
									if (temp.mrid == mrid) {
										if (changedMrid == mrid) {
											Message message = handler
													.obtainMessage();
											message.what = 10000;
											message.obj = temp;
											handler.sendMessage(message);
										}
									}
								}
							};
						}.start();
					}
				} else {
					// An empty list shows the add-address prompt and clears mrid, so confirm asks
					// the user to choose an address.
					ll_addadress.setVisibility(View.VISIBLE);
					rl_address.setVisibility(View.GONE);
					mrid = 0;
				}
			}

			// Left empty because this request shows no progress dialog to dismiss.
			@Override
			protected void closeLoading() {

			}

		});
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may update the address views
	 * sent from the scan thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000:
				AddressInfo info = (AddressInfo) msg.obj;
				mrid = info.mrid;
				selectedAddress = info;
				tv_shouhuoren_name.setText(info.receiver);
				tv_phone.setText(info.receiverMobile);
				tv_address.setText(info.detailAddress);
				ll_addadress.setVisibility(View.GONE);
				rl_address.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void dealLogicAfterInitView() {

		// Immediate delivery is the default, and time 2 lets confirm pass the time check without
		// opening the picker.
		tv_time.setText("立即配送");
		sendtime = "1";
		time = 2;

		adapter = new OrderListAdapter(this);
		// The product is copied into a one-item Promotion list because OrderListAdapter renders
		// Promotion rows.
		List<Promotion> addList = new ArrayList<Promotion>();
			Promotion productDetails = new Promotion();
			productDetails.count = SelectGoodsShopCart.product.count;
			productDetails.title = SelectGoodsShopCart.product.title;
			productDetails.specialPrice = SelectGoodsShopCart.product.specialPrice;
			productDetails.price = SelectGoodsShopCart.product.price;
			productDetails.discountPrice = SelectGoodsShopCart.product.discountPrice;

			addList.add(productDetails);
		adapter.setList(addList);
		listview.setAdapter(adapter);
		listview.setFocusable(false);
		ScrollView scrollView = (ScrollView) findViewById(R.id.sc_content);
		scrollView.smoothScrollTo(0, 20);


		setCountAndMoney();

		// Replaces the listener set in initView, so confirm clicks come here rather than to
		// onClickEvent.
		bt_confirmorder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				message = et_beizhu.getText().toString().trim();

				// Checks run in order: product, time, address object, then mrid; only the first
				// failing check shows a toast.
				if(product == null || product.count<=0){
					showToast("请选择您要购买的商品");
				}else if (time == -1 || sendtime == null) {
					showToast("请选择配送时间");
				} else if (selectedAddress == null) {
					showToast("请完善收货地址");
				} else if (mrid == 0) {
					showToast("请选择收货地址");
				} else {
					// The button stays unclickable during the request and is re-enabled only by
					// the generic error branch, so repeated taps cannot submit twice.
					bt_confirmorder.setClickable(false);
					creatOrder();
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_addadress:// 去添加收货地址
		// Both the empty prompt and the filled address open address management; its pick returns
		// under REQUEST_ADDRESS.
		case R.id.rl_address:
			ActivitySkipUtil.skipForResult(this, AddressGuanliActivity.class,
					REQUEST_ADDRESS);
			break;
		case R.id.ll_peisong_time:
			// The picker receives the shop's service hours and fromFlag 2.
			Bundle bundle = new Bundle();
			bundle.putString("serviceStoptime",serviceStoptime);
			bundle.putString("serviceOntime",serviceOntime);
			bundle.putInt("fromFlag", 2);
			ActivitySkipUtil.skipForResult(this, PeisongtimeActivity.class, bundle,
					REQUEST_TIME);
			break;

		default:
			break;
		}
	} 
	/**
	 * Builds BigDecimals from the decimal strings, so for example 3 and 0.1 give 0.3 rather than
	 * the binary-float result 0.30000000000000004.
	 */
	public double mul(int d1, double d2) {
		BigDecimal bd1 = new BigDecimal(d1 + "");
		BigDecimal bd2 = new BigDecimal(Double.toString(d2));
		return bd1.multiply(bd2).doubleValue();
	}

	private void creatOrder() {
		// "1" means immediate delivery and is sent unchanged. A chosen time gets seconds appended,
		// so "10:30" becomes "10:30:00". It is rebuilt from timet, so a retry sends the same time.
		if (!sendtime.equals("1")) {
			sendtime = timet + ":00";
		}
		showProgressDialog("正在生成订单");
		// The village id and mid come from the application's current state; the quantity and the
		// other arguments come from product, the address, totalPrice, sendtime and the note.
		Request request = RequestMaker.getInstance()
				.creatOrder2(product, selectedAddress,
						1,
						totalPrice,
						product.count,
						1, SoftApplication.softApplication.getMyVillage().vid,
						sendtime,
						SoftApplication.softApplication.getMid(),message
						);
		getNetWorkData(request, new AbstractOnCompleteListener<MakeOrderResponse>(
				this) {
			@Override
			protected void complete(MakeOrderResponse result) {

				// The returned order number is passed as both orderNum and payNumber, with
				// totalPrice as the sum, and this screen finishes behind the payment screen.
				orderNum = result.orderNum;
				Bundle bundle = new Bundle();
				bundle.putInt("fromFlag", 2);
				bundle.putInt("orderType", 2);
				bundle.putString("title", product.title);
				bundle.putString("orderNum", orderNum);
				bundle.putString("payNumber", orderNum);
				bundle.putDouble("sum", totalPrice);
				ActivitySkipUtil.skip(FromOrderMakeOrderActivity.this,
						OrderChangePayTypeActivity.class, bundle);
				
				finish();
			}

			@Override
			protected void closeLoading() {
				// Dismisses the dialog opened before the request, whatever the outcome.
				dismissProgressDialog();
			}
			
			@Override
			public void showError(MakeOrderResponse result, int resultCode,
					String errString) {
				super.showError(result, resultCode, errString);
				// Code 2 returns to the shop with its sid, clears the static product and
				// broadcasts so the cart screens close; code 3 also broadcasts to close the shop
				// screen.
				if(result.errCode==2){
					showToast("您选择的某个商品已下架，请重新选取商品");
					
					
					Bundle bundle = new Bundle();
					bundle.putInt("sid", product.sid);
					bundle.putInt("stateFlag", 0);
					ActivitySkipUtil.skip(FromOrderMakeOrderActivity.this,
							NearByShopActivity.class,bundle);
					SelectGoodsShopCart.product=null;
					sendBroadcast(new Intent("fromordershopcartfinsh"));
					finish();
				}
				else if(result.errCode==3){
					showToastLong("该商铺已暂停营业，请刷新后重新选择商家");
					sendBroadcast(new Intent("NearByShopActivityfinish"));
					SelectGoodsShopCart.product=null;
					sendBroadcast(new Intent("fromordershopcartfinsh"));
					finish();
				}
				else {
					showToast(result.msg);
					bt_confirmorder.setClickable(true);
				}
			}
		});
	}

	/**
	 * Requests a signed pay link of type 2 for orderNum and totalPrice, and starts pay only when a
	 * link comes back, so orderNum must already be set by creatOrder.
	 */
	private void getAliPaySign() {
		type = 2;
		title = product.title;
		showProgressDialog();
		Request request = RequestMaker.getInstance().getAliPaySignRequest(
				type, title, orderNum, totalPrice,
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request,
				new AbstractOnCompleteListener<AliPaySignResponse>(this) {

					@Override
					protected void complete(AliPaySignResponse result) {
						if (StringUtil.isNotNull(result.payLink)) {
							pay(result.payLink);
						}

					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null address restores the add prompt but leaves mrid unchanged.
		if (resultCode == RESULT_OK && requestCode == REQUEST_ADDRESS) {
			 selectedAddress = (AddressInfo) data.getExtras()
					.getSerializable("addressInfo");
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
		if (resultCode == RESULT_OK && requestCode == REQUEST_TIME) {
			Bundle bundle = data.getExtras();
			// A positive time is stored, but only 1 updates the label and sendtime; with no time,
			// a non-null timet selects a scheduled time; with neither, the prompt appears only if
			// nothing was chosen before.
			if (bundle.getInt("time") > 0) {
				time = bundle.getInt("time");
				switch (time) {
				case 1:
					tv_time.setText("立即配送");
					sendtime = "1";
					break;

				default:
					break;
				}
			} else {
				if (bundle.getString("timet") != null) {
					time = 2;
					timet = bundle.getString("timet");
					tv_time.setText(timet);
					sendtime = timet;
				} else {
					if (time == -1) {
						tv_time.setText("请选择配送时间");
					}
				}
			}
		}
	}

	private void setCountAndMoney() {
		totalPrice = 0.00;
			// specialPrice 0 charges price and 1 charges discountPrice; any other value leaves the
			// total 0 and the label untouched. Example: count 2 at discountPrice 9.9 gives 19.8,
			// shown as "¥19.8".
			switch (product.specialPrice) {
			case 0:
				totalPrice = mul(product.count,product.price);
				break;
			case 1:
				totalPrice = mul(product.count,product.discountPrice);
				break;
			default:
				break;
			}
		if (totalPrice > 0) {
			tv_total_price.setText("¥" + totalPrice);
		}
	}

	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Alipay's PayTask.pay blocks until the user leaves the payment page, so it runs on a new
	 * thread; the result goes to mHandler, then this screen opens ConsumerOrderActivity with type
	 * 2, clears the static product, broadcasts and finishes.
	 */
	private void pay(final String payLink) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {

				PayTask alipay = new PayTask(FromOrderMakeOrderActivity.this);
				String result = alipay.pay(payLink);
				LogUtil.I("支付结果：" + result);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 2);
				ActivitySkipUtil.skip(FromOrderMakeOrderActivity.this,
						ConsumerOrderActivity.class, bundle);
				SelectGoodsShopCart.product=null;
				sendBroadcast(new Intent("fromordershopcartfinsh"));
				finish();

			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Parses the raw Alipay result string with PayResult and only shows a toast for the status;
	 * navigation has already been started by pay.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(FromOrderMakeOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				} else {
					// "8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(FromOrderMakeOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();

					} else {
						// 其他值按未支付处理
						Toast.makeText(FromOrderMakeOrderActivity.this, "待付款订单24小时后自动关闭", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
	/**
	 * Finishes this screen when "makeorderfinsh" is received; it is registered in onResume and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};


	/**
	 * 检测此包名是否存在
	 */
	private boolean checkApkExist(Context context, String packageName) {
		// A null or empty name returns false without a lookup; otherwise getApplicationInfo throws
		// NameNotFoundException when no such package is installed.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			context.getPackageManager()
					.getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
