/*
 * Runs the order-confirmation screen. It lists the goods in the shared
 * SelectGoodsShopCart.addList, sums their prices into totalPrice, and tracks the delivery address
 * (selectedAddress, with its id in mrid) and the delivery time (time, sendtime). The address
 * starts from the application-wide address, is refreshed from the server on every resume, and can
 * be replaced by a pick from the address screen; the time comes from the time screen. Confirm
 * checks the cart, time and address, then posts the order; on success it opens the payment screen
 * and closes, and a "makeorderfinsh" broadcast also closes it.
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
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.OrderListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.db.SelectGoodsShopCart;
import com.brameria.intelligentCommunity.nearby.response.AddressResponse;
import com.brameria.intelligentCommunity.nearby.response.MakeOrderResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.EmojiEditText;

import java.math.BigDecimal;
import java.util.List;

/**
 * 添加订单主页面
 */
public class MakeOrderActivity<E> extends BaseActivity {
	private EmojiEditText et_beizhu;// 备注
	/**
	 * Request codes passed to skipForResult and matched in onActivityResult to tell an address
	 * pick from a time pick.
	 */
	private static final int REQUEST_ADDRESS = 100;
	private static final int REQUEST_TIME = 200;
	private RelativeLayout rl_address;
	private TextView tv_phone, tv_shouhuoren_name;
	private TextView tv_address, wanshan;
	private Button bt_confirmorder; // 提交订单
	private TextView tv_total_price; // 总金额
	private LinearLayout ll_addadress;// 添加地址
	private LinearLayout ll_peisong_time;// 配送时间
	private TextView tv_time;
	private OrderListAdapter adapter;
	private GroupPurchasePool groupBuy;
	private AddressInfo selectedAddress;
	private AddressInfo temporaryAddressInfo;
	private ListView listview;
	/**
	 * Total item quantity, added to by setCountAndMoney (it is never reset there) and sent with
	 * the order.
	 */
	private int count;
	private String units;
	private String title;
	private String color;
	private String message;
	private int type;
	/**
	 * Custom time string returned by the time screen; at submit ":00" is appended to it to form
	 * sendtime.
	 */
	private String timet;
	/**
	 * "1" means immediate delivery; otherwise it holds the custom time sent to the server.
	 */
	private String sendtime;
	/**
	 * Stays -1 until a delivery choice exists; the confirm handler refuses to submit while it is
	 * -1.
	 */
	private int time = -1;
	private int buyCount; // 购买数量
	private double ptprice;/* 普通购买 */
    private double tjprice;/* 特价 */
	protected List<AddressInfo> mList;
	private AddressInfo tempAddressInfo;
	protected boolean checkApk;
	protected String orderNum;
	protected String uidString;
	/**
	 * 0 means no usable address; the confirm handler refuses to submit in that case.
	 */
	private int mrid;// 当前选择地址id
	private double totalPrice;
 
	private int addressFlag = -1;

	/**
	 * Set to false on the first onResume; initView only seeds the address from the application
	 * while it is still true.
	 */
	private boolean isFirst = true;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_tianxiedingdan);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("确认订单");
		// The launching intent must carry extras, otherwise getExtras() returns null and this line
		// throws.
		addressFlag = getIntent().getExtras().getInt("addressFlag");
	}

	@Override
	public void initView() {
		tv_shouhuoren_name = (TextView) findViewById(R.id.tv_shouhuoren_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		wanshan = (TextView) findViewById(R.id.wanshan);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		et_beizhu = (EmojiEditText) findViewById(R.id.et_beizhu);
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

		// Shows the stored application address right away, before the server list arrives; with
		// none stored, only the add-address row is visible.
		if (isFirst == true) {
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

		// Runs on every return to the screen, so edits or deletions made on the address screen are
		// picked up from the server.
		tempAddressInfo = SoftApplication.softApplication.getAddressInfo();
		isFirst = false;
		getAddressList();
		super.onResume();

		// Other screens send this action to close this one.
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
	 * Requests page currentPage of the user's addresses, 10 per page. An empty result sets mrid to
	 * 0 and shows the add row, which blocks submission.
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
				if (null != result.addressInfos && result.addressInfos.size() > 0) {
					mList = result.addressInfos;
					final int changedMrid = SoftApplication.softApplication
							.getChangemrid();
					// 当删除当前地址时取默认地址
					if (mrid == SoftApplication.softApplication.getDeletmrid()) {
						// Replaces the selection with the entry marked isDefault == 1 and stores
						// it as the application address. If several are marked, the last wins; if
						// none is marked, the selection is left unchanged.
						for (AddressInfo address : mList) {
							if (address.isDefault == 1) {
								mrid = address.mrid;
								selectedAddress = address;
								tv_shouhuoren_name.setText(address.receiver);
								tv_phone.setText(address.receiverMobile);
								tv_address
										.setText(selectedAddress.detailAddress);
								ll_addadress.setVisibility(View.GONE);
								rl_address.setVisibility(View.VISIBLE);
								SoftApplication.softApplication.setAddressInfo(address);
							}

						}

					} else {
						// 当更改地址时
						new Thread() {
							public void run() {
								for (AddressInfo address : mList) {

									// A match is posted only when the application's
									// changed-address id equals the current id. The handler
									// applies it, because it was created on the main thread and
									// views must be updated there.
									if (address.mrid == mrid
											&& changedMrid == mrid) {

										// 反馈给handler修改显示
										android.os.Message message = handler
												.obtainMessage();
										message.what = 10000;
										message.obj = address;
										handler.sendMessage(message);
									}

								}
							};

						}.start();

					}
				} else {
					mrid = 0;
					ll_addadress.setVisibility(View.VISIBLE);
					rl_address.setVisibility(View.GONE);

				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		
		tv_time.setText("立即配送");

		// Defaults to immediate delivery, so confirm works without visiting the time screen.
		sendtime = "1";
		time = 2;
		adapter = new OrderListAdapter(this);
		// The adapter shows the same static list that setCountAndMoney sums and creatOrder sends.
		adapter.setList(SelectGoodsShopCart.addList);
		listview.setAdapter(adapter);
		listview.setFocusable(false);
		ScrollView sc_content = (ScrollView) MakeOrderActivity.this.findViewById(R.id.sc_content);
		sc_content.smoothScrollTo(0, 20);
		setCountAndMoney();
		
		// Replaces the listener set in initView, so clicks on confirm run this code rather than
		// onClickEvent.
		bt_confirmorder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				message=et_beizhu.getText().toString().trim();
				// Checks run in order: cart not empty, time chosen, address present, address id
				// set. Only the first failure is shown.
				if (SelectGoodsShopCart.addList.size() ==0) {
					showToast("请选择您要购买的商品");
				} else {
					if (time == -1 || sendtime == null || sendtime.equals("")) {
						showToast("请选择配送时间");
					} else {
						// 处理配送地址
						if (selectedAddress == null) {
							showToast("请完善收货地址");
						} else if (mrid == 0) {
							showToast("请选择收货地址");
						} else {
							// For example, a custom timet of "14:30" is sent as "14:30:00", while
							// immediate delivery is sent as "1" unchanged.
							if(!sendtime.equals("1")){
								sendtime=timet+":"+"00";
							}
							// Disabled to block duplicate orders. It is re-enabled only on a
							// non-fatal server error or a network failure.
							bt_confirmorder.setClickable(false);
							creatOrder();
							
						}

					}
				}

			}
		});
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			MakeOrderActivity.this.finish();

		}
	};

	/**
	 * Receives the updated address posted as message 10000 by the worker thread in getAddressList
	 * and copies it into the selection and the address views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10000:
				AddressInfo addressInfo = (AddressInfo) msg.obj;
				mrid = addressInfo.mrid;
				selectedAddress = addressInfo;
				tv_shouhuoren_name.setText(addressInfo.receiver);
				tv_phone.setText(addressInfo.receiverMobile);
				tv_address.setText(selectedAddress.detailAddress);
				ll_addadress.setVisibility(View.GONE);
				rl_address.setVisibility(View.VISIBLE);
				break;
			}

		}
	};

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_addadress:
			// 添加收货地址
			ActivitySkipUtil.skipForResult(MakeOrderActivity.this,
					AddressGuanliActivity.class, REQUEST_ADDRESS);

			break;
		case R.id.rl_address:
			ActivitySkipUtil.skipForResult(MakeOrderActivity.this,
					AddressGuanliActivity.class, REQUEST_ADDRESS);

			break;
		case R.id.ll_peisong_time:
			// 选择配送时间
			ActivitySkipUtil.skipForResult(MakeOrderActivity.this,
					PeisongtimeActivity.class, REQUEST_TIME);
			break;

		default:
			break;
		}

	}
	
	/**
	 * Builds both factors from decimal strings so the product follows decimal arithmetic. For
	 * example, 3 × 0.1 gives 0.3, whereas the plain double product is 0.30000000000000004.
	 */
	public double mul(int count, double price) {
		
		BigDecimal b1 = new BigDecimal("" + count);
		BigDecimal b2 = new BigDecimal(Double.toString(price));
		
		return  b1.multiply(b2).doubleValue();
	}

	/**
	 * Each item contributes count × price when specialPrice is 0, or count × discountPrice when it
	 * is 1; any other value adds 0. For example, 2 × 1.5 normal plus 1 × 0.8 special gives 3.0 +
	 * 0.8 = 3.8.
	 */
	private void setCountAndMoney(){
	totalPrice=0;
		for (int i = 0; i < SelectGoodsShopCart.addList.size(); i++) {
			ptprice = 0.0;
			tjprice = 0.0;
			count = count + SelectGoodsShopCart.addList.get(i).count;
			double tempTotalPrice = 0.0;
			switch (SelectGoodsShopCart.addList.get(i).specialPrice) {
				case 0:
					ptprice = mul(SelectGoodsShopCart.addList.get(i).count,
							SelectGoodsShopCart.addList.get(i).price);
					break;
				case 1:
					tjprice = mul(SelectGoodsShopCart.addList.get(i).count,
							SelectGoodsShopCart.addList.get(i).discountPrice);
					break;
			}
			
			BigDecimal b1 = new BigDecimal(Double.toString(ptprice));
			BigDecimal b2 = new BigDecimal(Double.toString(tjprice));
			tempTotalPrice=b1.add(b2).doubleValue(); 
			
			BigDecimal b3 = new BigDecimal(Double.toString(totalPrice));
			BigDecimal b4 = new BigDecimal(Double.toString(tempTotalPrice));
			totalPrice = b3.add(b4).doubleValue();
		}
		// The label is only written for a positive total, so an empty cart leaves the layout's
		// default text.
		if (totalPrice > 0) {
			tv_total_price.setText("¥" + totalPrice);
		}
	}

	private static final int SDK_PAY_FLAG = 1;

	private void creatOrder() {
		showProgressDialog("正在生成订单");
		Request request = RequestMaker.getInstance().creatOrder(SelectGoodsShopCart.addList, selectedAddress, 1, totalPrice, count, 1,SoftApplication.softApplication.getMyVillage().vid, sendtime, SoftApplication.softApplication.getMid(), message);
		getNetWorkData(request,
				new AbstractOnCompleteListener<MakeOrderResponse>(this) {
					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}

					@Override
					protected void complete(MakeOrderResponse result) {
						// The returned order number is passed as both orderNum and payNumber,
						// along with the total and the first cart item's title. finish() keeps
						// Back from returning to this screen.
						orderNum = result.orderNum;
						Bundle bundle = new Bundle();
						bundle.putInt("fromFlag", 2);
						bundle.putInt("orderType", 2);
						bundle.putString("title",
								SelectGoodsShopCart.addList.get(0).title);
						bundle.putString("orderNum", orderNum);
						bundle.putString("payNumber", orderNum);
						bundle.putDouble("sum", totalPrice);
						ActivitySkipUtil.skip(MakeOrderActivity.this,
								OrderChangePayTypeActivity.class, bundle);
						finish();
					}

					@Override
					public void showError(MakeOrderResponse result, int type, String error_msg) {
						super.showError(result, type, error_msg);
						// errCode 2 means an item is no longer sold: the cart screen and this
						// screen close. errCode 3 means the shop is closed: the shop screen also
						// closes and the shared cart is cleared. Any other code only re-enables
						// confirm.
						if (result.errCode == 2) {
							showToast("您选择的某个商品已下架，请重新选取商品");
							sendBroadcast(new Intent("shopcartfinsh"));
							MakeOrderActivity.this.finish();
						} else if (result.errCode == 3) {
							showToastLong("该商铺已暂停营业，请刷新后重新选择商家");
							sendBroadcast(new Intent("NearByShopActivityfinish"));
							SelectGoodsShopCart.addList.clear();
							sendBroadcast(new Intent("shopcartfinsh"));// 关闭购物车
							MakeOrderActivity.this.finish();
						} else {
							bt_confirmorder.setClickable(true);
						}
					}

					
					@Override
					public void showNetworkFailure() {
						showToast("连接服务器失败");
						bt_confirmorder.setClickable(true);
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the returned address is null, the add row is shown and mrid keeps its old value;
		// confirm then asks for an address because selectedAddress is null.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_ADDRESS:
				selectedAddress = ((AddressInfo) data.getExtras()
						.getSerializable("addressInfo"));
				if (null != selectedAddress) {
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

			}
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_TIME:
				Bundle bundle = data.getExtras();
				// A positive time is a preset slot, and only slot 1 (immediate) is handled. A
				// custom timet sets time to 2. If neither is returned, the screen falls back to
				// immediate delivery only when nothing was chosen before.
				if (bundle.getInt("time") > 0) {// 时间段
					time = bundle.getInt("time");
					switch (time) {
					case 1:
						tv_time.setText("立即配送");
						sendtime = "1";

						break;
					}
				} else if (bundle.getString("timet") != null) {// 自定义时间
					time = 2;
					timet = bundle.getString("timet");
					tv_time.setText(timet);
					sendtime = timet;
				} else {
					if (time == -1) {
						tv_time.setText("立即配送");
						sendtime = "1";
					}
				}

				break;

			}
		}

	}
}
