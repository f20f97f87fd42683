/*
 * Builds a confirm-order screen for one group-purchase item. It reads the item, quantity and color
 * from the launching intent, offers pickup or delivery, shows a delivery address, computes the
 * totals and submits an order request. The selected address id mrid is shared state: it is seeded
 * from the application's cached address, updated by the address-list refresh in onResume, by the
 * handler message and by the address picker result, and read when the order is submitted. A
 * successful order opens the pay-type screen and finishes this one; a "makeorderfinsh" broadcast
 * also finishes it.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;
import com.brameria.intelligentCommunity.nearby.response.AddressResponse;
import com.brameria.intelligentCommunity.nearby.response.MakeOrderResponse;
import com.brameria.intelligentCommunity.nearby.response.MyVillageResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LogUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.EmojiEditText;

import java.math.BigDecimal;
import java.util.List;

/**
 * 团购一下订单
 */
public class GroupPurchaseMakeOrderActivity extends BaseActivity {

	private TextView tv_youhui;// 底部优惠总价
	private GroupPurchasePool groupPurchases;// 需要加入进来的商品、
	private EmojiEditText et_poptuangoujiage;// 留言
	private TextView tv_total_price;

	private View rl_address;// 选择收货地址
	protected List<AddressInfo> mList;

	private Button bt_confirmorder;
	protected String orderNum;
	/**
	 * Not changed anywhere in this class, so the order request always sends pay type 1.
	 */
	private int payTag = 1;// 支付方式
	private String locations;// 自取地址
	/**
	 * Copied from the item in dealLogicBeforeInitView; together with locations it picks the
	 * initial sendTag in dealLogicAfterInitView.
	 */
	private int sendType;// 配送方式：0自取，1由商家或配送公司配送
	/**
	 * Changed by the two radio rows in onClickEvent; order submission branches on 1 (pickup)
	 * versus any other value (delivery).
	 */
	private int sendTag = 1;// 自取，送货标志 1，自取。2:送货
	private ImageView rb_ziqu, rb_songhuo;
	private LinearLayout ll_addadress;
	private RelativeLayout rl_ziqu, rl_chooseaddress;// 自取地址
	private TextView tv_ziquaddress;// 自取地址
	private AddressInfo tempAddressInfo;
	/**
	 * initView reads the cached application address only while this is still true; onResume clears
	 * it.
	 */
	private boolean isFirst = true;
	private TextView tv_shouhuoren_name, tv_phone, tv_address;
	/**
	 * Request code for the address picker, matched again in onActivityResult.
	 */
	private int REQUEST_ADDRESS = 100;
	private String memo;
	private double totalprice, youhuiprice;
	private TextView tv_name, tv_content;
	private int buyCount;
	private String color;
	protected boolean checkApk;
	private View shouhuo, ziqu;
	private AddressInfo selectedAddress;
	/**
	 * Id of the chosen address; 0 means none, and submission refuses to proceed while it is 0.
	 */
	private int mrid;
	private AddressInfo temporaryAddressInfo;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_grouppurchase_makeorder);

	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("确认订单");
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras holding a GroupPurchasePool under
		// "groupPurchases"; Bundle.getInt gives buyCount 0 if the key is absent.
		groupPurchases = (GroupPurchasePool) bundle
				.getSerializable("groupPurchases");

		buyCount = bundle.getInt("buyCount");
		color = bundle.getString("color");
		if (StringUtil.isNotNull(groupPurchases.location)) {
			locations = groupPurchases.location;
		}
		if (StringUtil.isNotNull(groupPurchases.sendType + "")) {
			sendType = groupPurchases.sendType;
		}
	}

	@Override
	public void initView() {
		rb_ziqu = (ImageView) findViewById(R.id.rb_ziqu);
		rb_songhuo = (ImageView) findViewById(R.id.rb_songhuo);

		findViewById(R.id.rl_buttonone).setOnClickListener(this);
		findViewById(R.id.rl_buttontwo).setOnClickListener(this);

		bt_confirmorder = (Button) findViewById(R.id.bt_confirmorder);
		tv_youhui = (TextView) findViewById(R.id.tv_youhui);
		et_poptuangoujiage = (EmojiEditText) findViewById(R.id.et_poptuangoujiage);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);

		ll_addadress = (LinearLayout) findViewById(R.id.ll_addadress);
		ll_addadress.setOnClickListener(this);

		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		rl_ziqu = (RelativeLayout) findViewById(R.id.rl_ziqu);
		rl_chooseaddress = (RelativeLayout) findViewById(R.id.rl_chooseaddress);
		ziqu = findViewById(R.id.ziqu);
		shouhuo = findViewById(R.id.shouhuo);

		rl_address.setOnClickListener(this);

		tv_shouhuoren_name = (TextView) findViewById(R.id.tv_shouhuoren_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);

		tv_ziquaddress = (TextView) findViewById(R.id.tv_ziquaddress);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_content = (TextView) findViewById(R.id.tv_content);
		// Seeds the address block from the application cache: with no cached address the
		// add-address prompt replaces the address block, otherwise its fields and mrid are filled
		// in.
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
		isFirst = false;
		
		// Reloads the address list on every resume, so an address edited or deleted in the address
		// manager is reflected here.
		getAddressList();
		tempAddressInfo = SoftApplication.softApplication.getAddressInfo();
		
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("makeorderfinsh");
		// Listens for the "makeorderfinsh" action so another screen can close this one; onDestroy
		// unregisters it.
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	/**
	 * 获取地址信息
	 */

	private void getAddressList() {
		// Fetches up to 10 addresses for the current user at page currentPage.
		Request request = RequestMaker.getInstance().getAddressList(
				SoftApplication.softApplication.getUserInfo().uid,
				10, currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<AddressResponse>(
				this) {
			@Override
			protected void complete(AddressResponse result) {
				if (result.addressInfos != null
						&& result.addressInfos.size() > 0) {
					mList = result.addressInfos;
					final int changeMrid = SoftApplication.softApplication
							.getChangemrid();
					// When the current mrid equals the id the application recorded as deleted, the
					// selection falls back to the default address. Otherwise it is refreshed only
					// if it is also the id recorded as changed.
					if (mrid == SoftApplication.softApplication.getDeletmrid()) {
						// Every entry with isDefault 1 is applied and cached in the application;
						// if several match, the last one wins.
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
						// The scan runs on a worker thread and hands matches to handler, which
						// applies them on the main thread where the views may be touched.
						new Thread() {
							public void run() {
								for (AddressInfo temp : mList) {
									// A message is posted only when the entry is the current
									// selection and that selection is the one recorded as changed,
									// so an untouched selection keeps its displayed data.
									if (temp.mrid == mrid
											&& changeMrid == mrid) {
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
					// An empty list clears the selection, so submitting will ask for an address.
					mrid=0;
					rl_address.setVisibility(View.GONE);
					ll_addadress.setVisibility(View.VISIBLE);
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * Created with the activity on the main thread; message 10000 carries an AddressInfo and
	 * applies it as the selected address.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000:
				AddressInfo temp = (AddressInfo) msg.obj;
				mrid = temp.mrid;
				selectedAddress = temp;
				tv_shouhuoren_name.setText(temp.receiver);
				tv_phone.setText(temp.receiverMobile);
				tv_address.setText(selectedAddress.detailAddress);
				ll_addadress.setVisibility(View.GONE);
				rl_address.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	@Override
	public void dealLogicAfterInitView() {
		// The pickup row and its divider appear only when the item has a pickup location.
		if (!StringUtil.isNotNull(locations)) {
			rl_ziqu.setVisibility(View.GONE);
			ziqu.setVisibility(View.GONE);
		} else {
			rl_ziqu.setVisibility(View.VISIBLE);
			ziqu.setVisibility(View.VISIBLE);
			tv_ziquaddress.setText("自取地址 ： " + locations);
		}

		// Initial mode: sendType 0 with a location selects pickup; sendType 1 selects delivery
		// with or without a location. sendType 0 without a location matches no branch, which
		// leaves sendTag at 1 and the radio images as the layout sets them.
		if (sendType == 0 && StringUtil.isNotNull(locations)) {// 0自取，1由商家或配送公司配送
			sendTag = 1;
			rl_chooseaddress.setVisibility(View.GONE);

			rb_ziqu.setImageDrawable(getResources().getDrawable(
					R.drawable.radio_selected));
			rb_songhuo.setImageDrawable(getResources().getDrawable(
					R.drawable.radio_normal));
		} else if (sendType == 1 && StringUtil.isNotNull(locations)) {
			sendTag = 2;
			rl_chooseaddress.setVisibility(View.VISIBLE);

			rb_songhuo.setImageDrawable(getResources().getDrawable(
					R.drawable.radio_selected));
			rb_ziqu.setImageDrawable(getResources().getDrawable(
					R.drawable.radio_normal));
		} else if (sendType == 1 && !StringUtil.isNotNull(locations)) {
			sendTag = 2;
			rl_chooseaddress.setVisibility(View.VISIBLE);

			rb_songhuo.setImageDrawable(getResources().getDrawable(
					R.drawable.radio_selected));
			rb_ziqu.setImageDrawable(getResources().getDrawable(
					R.drawable.radio_normal));
		}
		tv_name.setText(groupPurchases.title);
		// Shows the old unit price times the count, e.g. "¥20.0x2".
		tv_content.setText("¥" + groupPurchases.oldprice + "x" + buyCount);

		// Caps the message at 70 characters; the watcher below shows a toast when the trimmed text
		// reaches exactly 70.
		et_poptuangoujiage
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(70) });
		et_poptuangoujiage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String contetnt = s.toString().trim();
				if (contetnt == null || contetnt == "") {
				} else {
					if (contetnt.length() == 70) {
						showToast("已是最大输入字数，最多可输入70个字符！");
					}
				}
			}
		});



		totalprice = 0;
		youhuiprice = 0;
		// Multiplying through BigDecimal built from Double.toString keeps decimal results exact:
		// buyCount 3 and newprice 0.1 give 0.3, where plain double math gives 0.30000000000000004.
		BigDecimal b1 = new BigDecimal(Double.toString(buyCount));
		BigDecimal b2 = new BigDecimal(Double.toString(groupPurchases.newprice));
		BigDecimal b3 = b1.multiply(b2);
		totalprice = b3.doubleValue();
		
		// youhuiprice is the undiscounted total, old price times count.
		BigDecimal bb1 = new BigDecimal(Double.toString(buyCount));
		BigDecimal bb2 = new BigDecimal(Double.toString(groupPurchases.oldprice));
		BigDecimal bb3 = bb1.multiply(bb2);
		youhuiprice = bb3.doubleValue();

		tv_total_price.setText("¥" + totalprice);

		// Shows old total minus new total, struck through by OR-ing the strikethrough flag into
		// the paint. Example: old 20, new 15, count 2 gives 40 − 30 = 10.0, shown as "¥10.0".
		Double sub = sub(youhuiprice, totalprice);
		tv_youhui.setText("¥" + sub);
		tv_youhui.getPaint().setFlags(tv_youhui.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		bt_confirmorder.setOnClickListener(this);
	}

	/**
	 * Subtracts v2 from v1 in decimal through their string forms, for the same reason as the
	 * multiplications above.
	 */
	private Double sub(Double v1, Double v2) {
		BigDecimal b1 = new BigDecimal(v1.toString());
		BigDecimal b2 = new BigDecimal(v2.toString());
		return b1.subtract(b2).doubleValue();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_addadress:
		case R.id.rl_address:
			// Both the add-address prompt and the filled address block open the address manager,
			// whose result returns in onActivityResult.
			ActivitySkipUtil.skipForResult(this, AddressGuanliActivity.class,
					REQUEST_ADDRESS);
			break;
		case R.id.bt_confirmorder:// 提交订单
			memo = et_poptuangoujiage.getText().toString().trim();
			// Pickup needs both a pickup location and a nonzero mrid and sends the location.
			// Delivery needs only mrid and sends a null location.
			if (sendTag == 1) {// 1自取,2,送货
				if (!StringUtil.isNotNull(locations)) {
					showToast("没有查询到自取地址");
				} else {
					if (mrid == 0) {
						showToast("请您选择一个收货地址");
					} else {
						creatOrder(mrid, locations);
					}
				}
			} else {// 送货
				if (mrid == 0) {
					showToast("您尚未选取收货地址");
				} else {
					creatOrder(mrid, null);
				}
			}
			break;
		case R.id.rl_buttontwo:// 送货
			sendTag = 2;
			rb_ziqu.setImageDrawable(getResources().getDrawable(
					R.drawable.radio_normal));
			rb_songhuo.setImageDrawable(getResources().getDrawable(
					R.drawable.radio_selected));
			break;
		case R.id.rl_buttonone:// 自取
			sendTag = 1;
			rb_ziqu.setImageDrawable(getResources().getDrawable(
					R.drawable.radio_selected));
			rb_songhuo.setImageDrawable(getResources().getDrawable(
					R.drawable.radio_normal));
			break;

		default:
			break;
		}
	}

	private void creatOrder(int mrids, String locations) {
		// Disabled so a second tap cannot submit twice. The error paths below re-enable it except
		// for code -102; success finishes the screen.
		bt_confirmorder.setClickable(false);
		showProgressDialog("正在生成订单");
		// Sends the item, color, count, pay type, computed total, the cached village id, the
		// user's mobile, the address id, the pickup location (null for delivery) and the memo.
		Request request = RequestMaker
				.getInstance()
				.groupPurchaseCreatOrderT(
						groupPurchases,
						color,
						buyCount,
						payTag,
						totalprice,
						SoftApplication.softApplication.getMyVillage().vid,
						SoftApplication.softApplication.getUserInfo().mobile,
						mrids, locations, memo);
		getNetWorkData(request, new AbstractOnCompleteListener<MakeOrderResponse>(
				this) {
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(MakeOrderResponse result) {
				// Passes the order number as both orderNum and payNumber, plus totalprice as sum,
				// to the pay-type screen. It then finishes, so going back does not return to this
				// form.
				orderNum = result.orderNum;

				Bundle bundle = new Bundle();
				bundle.putInt("orderType", 1);
				bundle.putInt("fromFlag", 1);
				bundle.putString("title", groupPurchases.title);
				bundle.putString("orderNum", orderNum);
				bundle.putString("payNumber", orderNum);
				bundle.putDouble("sum", totalprice);

				ActivitySkipUtil.skip(GroupPurchaseMakeOrderActivity.this,
						OrderChangePayTypeActivity.class, bundle);
				GroupPurchaseMakeOrderActivity.this.finish();
			}

			@Override
			public void showError(MakeOrderResponse result, int code, String msg) {
				super.showError(result, code, msg);
				// super.showError runs first. Code 5 reloads the village list and re-enables the
				// button without a toast; code -102 shows no toast and leaves the button disabled;
				// any other code shows msg and re-enables the button.
				if (code == 5) {// 更新社区列表
					getMyVillageList();
					bt_confirmorder.setClickable(true);
				}
				if (code == 5 || code == -102) {
				} else {
					showToast(msg);
					bt_confirmorder.setClickable(true);
				}
			}
		});
	}

	private void getMyVillageList() {
		Request request = RequestMaker.getInstance().getMyVillageList(
				SoftApplication.softApplication.getUserInfo().uid,
				10, currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<MyVillageResponse>(
				this) {
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(MyVillageResponse result) {
				// Caches each village marked isDefalut 1 as the application's current village and
				// asks the user to order again, so a retry sends the updated vid.
				List<MyVillage> myVillages = result.myVillages;
				int s = myVillages.size();
				for (int i = 0; i < s; i++) {
					MyVillage temp = myVillages.get(i);
					if (temp.isDefalut == 1) {
						SoftApplication.softApplication.setMyVillage(temp);
						showToast("数据错误，请您重新下单");
					}
				}
			}
		});
	}

	/**
	 * 获取支付宝验签信息
	 */
	private void getAliPaySign() {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getAliPaySignRequest(1,
				groupPurchases.title, orderNum, totalprice,
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<AliPaySignResponse>(
				this) {
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(AliPaySignResponse result) {
				if (StringUtil.isNotNull(result.payLink)) {
					pay(result.payLink);
				}
			}
		});
	}

	private final int SDK_PAY_FLAG = 1;

	private void pay(final String payLink) {
		final Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(GroupPurchaseMakeOrderActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payLink);

				LogUtil.I("支付结果：" + result);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 3);
				ActivitySkipUtil.skip(GroupPurchaseMakeOrderActivity.this,
						ConsumerOrderActivity.class, bundle);
				finish();
				sendBroadcast(new Intent("grouppurchasedetailfinish"));
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(GroupPurchaseMakeOrderActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(GroupPurchaseMakeOrderActivity.this,
								"支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(GroupPurchaseMakeOrderActivity.this,
								"待付款订单24小时后自动关闭", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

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

/**
 * Any received broadcast with the registered action closes this screen.
 */
private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

	@Override
	public void onReceive(Context context, Intent intent) {
		finish();
	}
};

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Only OK results for the address request are handled. A returned address fills the block and
	// updates mrid; a missing one shows the add-address prompt again.
	if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ADDRESS) {
		Bundle bundle = data.getExtras();
		selectedAddress = (AddressInfo) bundle.getSerializable("addressInfo");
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

}
