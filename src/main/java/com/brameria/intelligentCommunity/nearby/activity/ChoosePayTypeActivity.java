/*
 * Shows the payment methods loaded from the server, lets the user pick one, then creates one of
 * six kinds of order and starts payment for it. setContentLayout copies the extras for the current
 * orderType into fields. dealLogicBeforeInitView works out the auto-close hour count from cached
 * config. dealLogicAfterInitView loads the pay-type list and wires the confirm button, which
 * passes control to one creat* method chosen by orderType. Each creat* method posts the order and
 * stores orderNum. For pay type 1 it then asks the server for a sign link that pay() hands to
 * PayTask on a worker thread; for type 2 it calls getWxPay and leaves the screen. choosetype is
 * shared by the list adapter, which draws the radio marks, and the button handler.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.ConsumerOrderActivity;
import com.brameria.intelligentCommunity.mine.bean.ColorList;
import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.mine.response.AliPaySignResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.bean.GoodsDetails;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.bean.NativeShops;
import com.brameria.intelligentCommunity.nearby.bean.PayType;
import com.brameria.intelligentCommunity.nearby.db.SelectGoodsShopCart;
import com.brameria.intelligentCommunity.nearby.response.MakeOrderResponse;
import com.brameria.intelligentCommunity.nearby.response.PayTypeResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.LogUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;
import com.weixin.pay.WXPay;

import java.util.List;

/**
 * 选择支付方式的界面
 */
public class ChoosePayTypeActivity extends BaseActivity {
	private XListView xlistview;
	/**
	 * Holds the selected PayType.type as a string. Empty means nothing is chosen, and the confirm
	 * button then only shows a prompt. getPayTypeList presets it to the first item.
	 */
	public String choosetype = "";
	private AddressInfo zhoubianAddress;
	private GoodsDetails product;
	private double totalPrice;
	private int zhoubiancount;
	private Button bt_makeorder;
	/**
	 * Read first from the extras. Values 1 to 6 decide which extras are copied and which creat*
	 * method the button calls. Any other value reads no extras and matches no case.
	 */
	private int orderType;
	private String zhoubiansendtime;
	private ChoosePayTypeAdapter adapter;
	private String zhoubianmessage;
	private GroupPurchasePool groupPurchases;
	private int tuangouCount;
	private GroupOrderListBean grouobuyOrder;
	private String tuangoucolors;
	protected List<PayType> list;
	private String tuangoulocations;
	private String tuangoumemo;
	private int tuangoumrid;
	private double spccostPrice;
	private double spcfreight;
	private int spcgid;
	private int spcbuyCount;
	private int spcuid;
	private int spcshipping_type;
	private String spccolor;
	private String spctitle;
	private String spcmessage;
	private int spcmrid;
	private double jhcost_price;
	private double jhcountCostPrice;
	private int jhgid;
	private List<ColorList> colorList;
	private int jhforward_uid;
	private double jhfreight;
	private int jhmrid;
	private int jhtotale;
	private int jhforwardId;
	private int jhshipping_type;
	private String jhtitle;
	private String jhmessage;
	private List<NativeShops> nativeShops;
	/**
	 * Whole hours from closetime, used in the payment-failure toast. Stays 0 when the config value
	 * is never found.
	 */
	private int hour;
	/**
	 * Tags the Message that the pay thread sends to mHandler, so handleMessage can recognise it.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private List<ColorList> colorBhList;
	private String jhcheckDateTime;
	/**
	 * Set in every order-creation complete() callback and read by getWxPay and getAliPaySign, so
	 * those two must only run after the order exists.
	 */
	private String orderNum;
	private String yuanchanmrid;
	private String yuanchaniszg;
	/**
	 * Raw itemValue of the config item with code "23", parsed to an int in
	 * dealLogicBeforeInitView.
	 */
	private String closetime;
	private String order_num;

	/**
	 * 支付结果处理
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Parses the raw string returned by PayTask.pay; only its status code is read
				// here.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(ChoosePayTypeActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// 判断resultStatus 为"8000"则代表支付结果确认中
					Toast.makeText(ChoosePayTypeActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					// 其他值就可以判断为支付失败
					Toast.makeText(ChoosePayTypeActivity.this,
							"待付款订单" + hour + "小时后自动关闭", Toast.LENGTH_SHORT)
							.show();
				}
			}
				break;
			default:
				break;
			}
		};
	};
	

	@Override
	public void setContentLayout() {
		setContentView(R.layout.choosepaytype);
		SharedPreUtil.initSharedPreference(this);
		// The extras are dereferenced without a check, so the Intent must carry them. A missing
		// orderType reads as 0 and no branch runs.
		Bundle extras = getIntent().getExtras();
		orderType = extras.getInt("orderType");
		if (orderType == 1) {//轻松购加入购物车订单
			zhoubianAddress = (AddressInfo) extras.getSerializable("selectedAddress");
			totalPrice = extras.getDouble("totalPrice");
			zhoubiancount = extras.getInt("count");
			zhoubiansendtime = extras.getString("sendtime");
			zhoubianmessage = extras.getString("message");
		} else if (orderType == 2) {//轻松购直接购买订单
			zhoubianAddress = (AddressInfo) extras.getSerializable("selectedAddress");
			product = (GoodsDetails) extras.getSerializable("product");
			totalPrice = extras.getDouble("totalPrice");
			zhoubiancount = extras.getInt("count");
			zhoubiansendtime = extras.getString("sendtime");
			zhoubianmessage = extras.getString("message");
		} else if (orderType == 3) {//团购订单
			groupPurchases = (GroupPurchasePool) extras.getSerializable("groupPurchases");
			totalPrice = extras.getDouble("totalPrice");
			tuangouCount = extras.getInt("buyCount");

			tuangoumrid = extras.getInt("mrids");
			tuangoucolors = extras.getString("color");

			tuangoulocations = extras.getString("locations");
			tuangoumemo = extras.getString("memo");

		} else if (orderType == 4) {//拼购订单
			spccostPrice = extras.getDouble("costPrice");
			totalPrice = extras.getDouble("totalPrice");
			spcfreight = extras.getDouble("freight");
			spcbuyCount = extras.getInt("buyCount");
			spcgid = extras.getInt("gid");
			spcuid = extras.getInt("uid");
			spcshipping_type = extras.getInt("shipping_type");
			spcmrid = extras.getInt("mrid");
			spccolor = extras.getString("color");
			spctitle = extras.getString("title");
			spcmessage = extras.getString("message");
		} else if (orderType == 5) {//原产地订单
			nativeShops = (List<NativeShops>) extras
					.getSerializable("nativeShops");
			// Unlike the other kinds, this total arrives as a String. It is parsed only when
			// non-empty, for example "12.5" becomes 12.5; otherwise totalPrice stays 0.0. A
			// non-numeric value makes Double.valueOf throw.
			String yuanchantotalPrice = extras.getString("totalPrice");
			if(StringUtil.isNotNull(yuanchantotalPrice)){
			totalPrice=Double.valueOf(yuanchantotalPrice);
			}
			yuanchanmrid = extras.getString("mrid");
			yuanchaniszg = extras.getString("iszg");
		} else if (orderType == 6) {//待发订单
			colorList = (List<ColorList>) extras.getSerializable("colorList");
			colorBhList = (List<ColorList>) extras.getSerializable("colorBhList");
			jhgid = extras.getInt("gid");
			jhforward_uid = extras.getInt("forward_uid");
			jhcheckDateTime = extras.getString("checkDateTime");
			totalPrice = extras.getDouble("totalPrice");
			jhcountCostPrice = extras.getDouble("countCostPrice");
			jhcost_price = extras.getDouble("cost_price");
			jhfreight = extras.getDouble("freight");
			jhmrid = extras.getInt("mrid");
			jhtotale = extras.getInt("totale");
			jhforwardId = extras.getInt("forwardId");
			jhshipping_type = extras.getInt("shipping_type");
			jhtitle = extras.getString("title");
			jhmessage = extras.getString("message");
		}
		
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("支付订单");
		// Linear scan of the cached config list. If code "23" appears more than once, the last
		// match wins.
		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
		for (int i = 0; i < urlItem.size(); i++) {
			UrlItem urlItem2 = urlItem.get(i);
			if (urlItem2.itemCode.equals("23")) {
				closetime = urlItem2.itemValue;
			} 
		}
		if (!StringUtil.isNotNull(closetime)) {
			// 重新获取URL配置后再读取
			SoftApplication.softApplication.getUrl();
			List<UrlItem> urlItem2 = SharedPreUtil.getInstance().getUrlItem();
			for (int i = 0; i < urlItem2.size(); i++) {
				UrlItem urlItem3 = urlItem2.get(i);
				if (urlItem3.itemCode.equals("23")) {
					closetime = urlItem3.itemValue;
				}
			}
		}
		if (StringUtil.isNotNull(closetime)) {
			// parseInt throws on a non-integer value. The division is integer division, so "90"
			// gives 1 and "150" gives 2.
			int inttime = Integer.parseInt(closetime);
			hour = inttime / 60;
		}
	}

	@Override
	public void initView() {
		bt_makeorder = (Button) findViewById(R.id.bt_makeorder);

		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		xlistview.setPullRefreshEnable(false);
		adapter = new ChoosePayTypeAdapter(this);
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of adapter indexes: position 1 maps to item 0.
				// Position 0 and positions past count are ignored.
				int count = adapter.getCount();
				if (position > 0 && position <= count) {
					PayType item = (PayType) adapter.getItem(position - 1);
					choosetype = item.type;
					// Redraws the rows so getView moves the radio mark to the new choosetype.
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		// The load is asynchronous. Until it completes, choosetype is empty and a tap on the
		// button only shows the prompt.
		getPayTypeList();

		// Uses Java's double-to-string form, so 12.5 shows as "确认支付¥12.5" and 10 as "确认支付¥10.0".
		bt_makeorder.setText("确认支付¥" + totalPrice);
		bt_makeorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtil.isNotNull(choosetype)) {
					/**
					 * 防止多次点击
					 */
					bt_makeorder.setClickable(false);

					// Parses the chosen type. complete() callbacks act only on 1 and 2; any other
					// value still creates the order but starts neither payment path.
					int choosePaytype = Integer.valueOf(choosetype);
					switch (orderType) {
					// 轻松购加入购物车订单
					case 1:
						creatOrder(choosePaytype);
						break;
					// 轻松购直接购买订单
					case 2:
						creatOrder2(choosePaytype);
						break;
					// 团购订单
					case 3:
						creatGroupOrder(choosePaytype);
						break;
					// 拼购订单
					case 4:
						creatGroupPoolOrder(choosePaytype);
						break;
					// 原产地订单
					case 5:
						creatNativeProOrder(choosePaytype);
						break;
					//待发订单	
					case 6:
						creatpendingOrder(choosePaytype);
						break;
					}
				}else{
					showToast("请您选择支付方式");
				}
			}

		});
	}

	/**
	 * 待发订单
	 */
	private void creatpendingOrder(final int choosePaytype) {
		// Pending-order path. Type 1 requests a sign link with businessType 4, and the pay thread
		// finishes the screen later. Type 2 starts WXPay, then broadcasts and finishes at once
		// without waiting for the payment outcome.
		showProgressDialog("正在生成订单");
		Request request = RequestMaker.getInstance().creatpendingOrder(colorList,colorBhList,jhgid,SoftApplication.softApplication.getUserInfo().uid,jhforward_uid,
				jhcheckDateTime, choosePaytype, totalPrice,jhcountCostPrice,jhcost_price,jhfreight,jhmrid,jhtitle,jhtotale,jhforwardId,jhmessage,jhshipping_type);
		getNetWorkData(request, new AbstractOnCompleteListener<MakeOrderResponse>(
				this) {
			@Override
			protected void complete(MakeOrderResponse result) {
				orderNum = result.orderNum;
				if (1 == choosePaytype) {
					getAliPaySign(4,jhtitle);
				} else if (2 == choosePaytype) {
					getWxPay("4");
					sendBroadcast(new Intent("makeorderfinsh"));
					sendBroadcast(new Intent("addgoodsactivityfinsh"));
					finish();
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			public void showError(MakeOrderResponse result, int errCode,
					String errMsg) {
				super.showError(result, errCode, errMsg);
				// Code -102 neither toasts nor re-enables the button. Any other code shows the
				// server message and allows a retry.
				if (errCode != -102) {
					showToast(result.msg);
					bt_makeorder.setClickable(true);
				}
			}

			@Override
			public void showNetworkFailure() {
				// A network failure always re-enables the button so the user can try again.
				super.showNetworkFailure();
				bt_makeorder.setClickable(true);
			}
		});
	}

	
	
	
	/**
	 * 拼购订单
	 */
	private void creatGroupPoolOrder(final int choosePaytype) {
		showProgressDialog("正在生成订单");
		Request request = RequestMaker.getInstance().creatGroupPoolOrder(
				spcbuyCount, spccostPrice, spccolor,
				SoftApplication.softApplication.getUserInfo().uid, spcgid,
				spcuid, spcgid, choosePaytype, totalPrice, spcmrid, spctitle,
				spcbuyCount, spcmessage, spcfreight, spcshipping_type);
		getNetWorkData(request,
				new AbstractOnCompleteListener<MakeOrderResponse>(this) {
					@Override
					protected void complete(MakeOrderResponse result) {
						// Type 1 uses businessType 4 with spctitle as the sign-request title.
						orderNum = result.orderNum;
						if (1 == choosePaytype) {
							getAliPaySign(4, spctitle);
						} else if (2 == choosePaytype) {
							getWxPay("4");
							// Same bundle as case 4 in pay(), so both payment paths land on the
							// same order screen.
							Bundle bundle = new Bundle();
							bundle.putInt("businessType", 2);
							bundle.putInt("type", 3);
							bundle.putInt("status", 1);
							sendBroadcast(new Intent("makeorderfinsh"));
							ActivitySkipUtil.skip(ChoosePayTypeActivity.this,
									ManagerOrderFragmentActivity.class, bundle);
							finish();
						}
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}

					@Override
					public void showError(MakeOrderResponse result,int errCode, String errMsg) {
								super.showError(result, errCode, errMsg);
								// Only these four codes toast and re-enable the button. Other
								// errors leave it disabled.
								if (errCode == 1|| errCode == 2|| errCode == -1|| errCode == -2) {
									showToast(result.msg);
									bt_makeorder.setClickable(true);
								}
							}

					@Override
					public void showNetworkFailure() {
						super.showNetworkFailure();
						bt_makeorder.setClickable(true);
					}
				});

	}
	/**
	 * 原产地订单
	 */
	private void creatNativeProOrder(final int choosePaytype) {
		showProgressDialog("正在生成订单并支付");
		// Unlike the other requests, this one gets uid, total, pay type and village id as strings
		// built by concatenating them with "".
		Request request = RequestMaker.getInstance().creatNativeProOrder(
				nativeShops, yuanchanmrid,
				SoftApplication.softApplication.getUserInfo().uid + "",
				totalPrice + "", choosePaytype + "",
				SoftApplication.softApplication.getMyVillage().vid + "", yuanchaniszg);
		getNetWorkData(request,
				new AbstractOnCompleteListener<MakeOrderResponse>(this) {
					@Override
					protected void complete(MakeOrderResponse result) {
						orderNum = result.orderNum;
						if (1 == choosePaytype) {
							// Uses the title of the first goods item of the first shop. Both lists
							// must be non-empty, or get(0) throws.
							String title = nativeShops.get(0).goods.get(0).title;
							getAliPaySign(5, title);
						} else if (2 == choosePaytype) {
							// The WXPay id is built from uid plus "5"; the sign request uses
							// businessType 5.
							getWxPay("5");
							Bundle bundle = new Bundle();
							bundle.putInt("type", 4);
							ActivitySkipUtil.skip(ChoosePayTypeActivity.this,
									ConsumerOrderActivity.class, bundle);
							sendBroadcast(new Intent("nativeshopcartfinsh"));
							sendBroadcast(new Intent("makeorderfinsh"));
							finish();
						}
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}

					@Override
					public void showError(MakeOrderResponse result,int errCode, String errMsg) {
								super.showError(result, errCode, errMsg);
								if (errCode != -102) {
									showToast(result.msg);
									bt_makeorder.setClickable(true);
								}
							}
					
					@Override
					public void showNetworkFailure() {
						super.showNetworkFailure();
						bt_makeorder.setClickable(true);
					}
				});
	}

	
	/**
	 * 团购订单
	 */
	private void creatGroupOrder(final int choosePaytype) {
		showProgressDialog("正在生成订单");
		Request request = RequestMaker.getInstance().groupPurchaseCreatOrderT(
				groupPurchases, tuangoucolors, tuangouCount, choosePaytype,
				totalPrice,
				SoftApplication.softApplication.getMyVillage().vid,
				SoftApplication.softApplication.getUserInfo().mobile,
				tuangoumrid, tuangoulocations, tuangoumemo);
		getNetWorkData(request,
				new AbstractOnCompleteListener<MakeOrderResponse>(this) {
					@Override
					protected void complete(MakeOrderResponse result) {
						// Type 1 uses businessType 1 and the group purchase's title.
						orderNum = result.orderNum;
						if (1 == choosePaytype) {
							getAliPaySign(1, groupPurchases.title);
						} else if (2 == choosePaytype) {
							getWxPay("1");
							Bundle bundle = new Bundle();
							bundle.putInt("type", 3);
							ActivitySkipUtil.skip(ChoosePayTypeActivity.this,
									ConsumerOrderActivity.class, bundle);
							sendBroadcast(new Intent("grouppurchasedetailfinish"));
							sendBroadcast(new Intent("makeorderfinsh"));
							finish();
						}
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}

					@Override
					public void showError(MakeOrderResponse result,int errCode, String errMsg) {
								super.showError(result, errCode, errMsg);
								// Code 5 re-enables the button without a toast. Code -102 does
								// neither. All other codes toast errMsg, not result.msg, and
								// re-enable.
								if (errCode == 5) {
									bt_makeorder.setClickable(true);
								}
								if (errCode != 5 && errCode != -102) {
									showToast(errMsg);
									bt_makeorder.setClickable(true);
								}
							}

					@Override
					public void showNetworkFailure() {
						super.showNetworkFailure();
						bt_makeorder.setClickable(true);
					}

				});
	}

	/**
	 * 轻松购直接购买订单
	 */
	private void creatOrder2(final int choosePaytype) {
		showProgressDialog("正在生成订单并支付");
		// Quantity comes from product.count, not from the zhoubiancount extra.
		Request request = RequestMaker.getInstance().creatOrder2(product,
				zhoubianAddress, choosePaytype, totalPrice, product.count, 1,
				SoftApplication.softApplication.getMyVillage().vid,
				zhoubiansendtime, SoftApplication.softApplication.getMid(),
				zhoubianmessage);
		getNetWorkData(request,
				new AbstractOnCompleteListener<MakeOrderResponse>(this) {
					@Override
					protected void complete(MakeOrderResponse result) {
						orderNum = result.orderNum;
						if (1 == choosePaytype) {
							getAliPaySign(2, product.title);
						} else if (2 == choosePaytype) {
							getWxPay("2");
							Bundle bundle = new Bundle();
							bundle.putInt("type", 2);
							ActivitySkipUtil.skip(ChoosePayTypeActivity.this,
									ConsumerOrderActivity.class, bundle);
							// Clears the shared static direct-buy product before leaving, so the
							// order screens do not see it again.
							SelectGoodsShopCart.product = null;
							sendBroadcast(new Intent(
									"fromordershopcartfinsh"));
							sendBroadcast(new Intent("makeorderfinsh"));
							finish();
						}
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}

					@Override
					public void showError(MakeOrderResponse result,int errCode, String errMsg) {
								super.showError(result, errCode, errMsg);
								// Branches on result.errCode rather than the errCode parameter.
								// Code 2 reopens the shop screen for product.sid; code 3 closes
								// the shop screen by broadcast. Both clear the product and finish.
								// Any other code toasts and re-enables the button.
								if (result.errCode == 2) {
									showToast("您选择的某个商品已下架，请重新选取商品");
									Bundle bundle = new Bundle();
									bundle.putInt("sid", product.sid);
									bundle.putInt("stateFlag", 0);
									ActivitySkipUtil.skip(ChoosePayTypeActivity.this,NearByShopActivity.class,bundle);
											SelectGoodsShopCart.product = null;
											sendBroadcast(new Intent("fromordershopcartfinsh"));
											sendBroadcast(new Intent("makeorderfinsh"));
									finish();
									} else if (result.errCode == 3) {
									showToastLong("该商铺已暂停营业，请刷新后重新选择商家");
									sendBroadcast(new Intent("NearByShopActivityfinish"));
									SelectGoodsShopCart.product = null;
									sendBroadcast(new Intent("fromordershopcartfinsh"));
									sendBroadcast(new Intent("makeorderfinsh"));
									finish();
						} else {
							showToast(result.msg);
							bt_makeorder.setClickable(true);
						}
					}
				});
	}

	/**
	 * 轻松购加入购物车订单
	 */
	private void creatOrder(final int choosePaytype) {
		showProgressDialog("正在生成订单并支付");
		// Sends the shared static cart list SelectGoodsShopCart.addList, plus orderType, which is
		// 1 on this path.
		Request request = RequestMaker.getInstance().creatOrder(
				SelectGoodsShopCart.addList, zhoubianAddress, choosePaytype,
				totalPrice, zhoubiancount, orderType,
				SoftApplication.softApplication.getMyVillage().vid,
				zhoubiansendtime, SoftApplication.softApplication.getMid(),
				zhoubianmessage);
		getNetWorkData(request,
				new AbstractOnCompleteListener<MakeOrderResponse>(this) {
					@Override
					protected void complete(MakeOrderResponse result) {
						orderNum = result.orderNum;
						if (1 == choosePaytype) {
							// Titles the sign request with the first cart entry, so the cart must
							// still be non-empty when the order completes.
							String title = SelectGoodsShopCart.addList.get(0).title;
							getAliPaySign(2, title);
						} else if (2 == choosePaytype) {
							getWxPay("2");
							Bundle bundle = new Bundle();
							bundle.putInt("type", 2);
							ActivitySkipUtil.skip(ChoosePayTypeActivity.this,ConsumerOrderActivity.class, bundle);
							// Empties the shared cart once the order exists, then closes the cart
							// and order screens by broadcast.
							SelectGoodsShopCart.addList.clear();
							sendBroadcast(new Intent("shopcartfinsh"));
							sendBroadcast(new Intent("makeorderfinsh"));
									
							finish();
						}
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}

					@Override
					public void showError(MakeOrderResponse result,int errCode, String errMsg) {
								super.showError(result, errCode, errMsg);
								// Code 2 finishes without clearing the cart. Code 3 clears it and
								// also closes the shop screen. Other codes only re-enable the
								// button, with no toast.
								if (result.errCode == 2) {
									showToast("您选择的某个商品已下架，请重新选取商品");
									sendBroadcast(new Intent("shopcartfinsh"));
									sendBroadcast(new Intent("makeorderfinsh"));
									finish();
								} else if (result.errCode == 3) {
									showToastLong("该商铺已暂停营业，请刷新后重新选择商家");
									sendBroadcast(new Intent("NearByShopActivityfinish"));
									SelectGoodsShopCart.addList.clear();
									sendBroadcast(new Intent("shopcartfinsh"));
									sendBroadcast(new Intent("makeorderfinsh"));
									finish();
						} else {
							bt_makeorder.setClickable(true);
						}
					}
					@Override
					public void showNetworkFailure() {
						// Replaces the base network-failure handling with its own toast instead of
						// calling super.
						showToast("连接服务器失败");
						bt_makeorder.setClickable(true);
					}
				});
	}

	
	/**
	 * 微信支付
	 */
	private void getWxPay(String str) {
		int uid2 = SoftApplication.softApplication.getUserInfo().uid;
		// Concatenates uid and business code as strings: uid 305 with "4" gives "3054".
		String id = uid2 + str;
		// If the package is not installed, only a toast appears. The order has already been
		// created, and the calling complete() still broadcasts and finishes.
		boolean apkExist = checkApkExist(this, "com.tencent.mm");
		if (apkExist) {
			WXPay.newInstance(ChoosePayTypeActivity.this).doPay(
					id, totalPrice + "", orderNum);
		} else {
			showToast("检测到您没有安装微信客户端，请安装后支付");
		}
	}
	

	/**
	 * 获取支付宝签名
	 */
	private void getAliPaySign(int businessType,String title) {
		// businessType passed in is 1 for group, 2 for easy-buy, 4 for pool and pending, and 5 for
		// native orders.
		showProgressDialog();
		Request request = RequestMaker.getInstance().getAliPaySignRequest(
				businessType, title,orderNum, totalPrice,
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request,
				new AbstractOnCompleteListener<AliPaySignResponse>(this) {

					@Override
					protected void complete(AliPaySignResponse result) {
						// An empty payLink starts no payment; closeLoading still dismisses the
						// dialog.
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

	private void pay(final String payLink) {

		// PayTask.pay blocks until the payment UI returns, so it runs on a new thread rather than
		// the main thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(ChoosePayTypeActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payLink);
				LogUtil.I("支付结果：" + result);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// The status goes to mHandler for the toast. The navigation below runs whatever
				// the status, so the screen is left even after a failed or cancelled payment.
				mHandler.sendMessage(msg);
				Bundle bundle;
				// Per-kind cleanup and navigation that match the WeChat branch of each creat*
				// method, run here once PayTask returns.
				switch (orderType) {
				// 轻松购加入购物车订单
				case 1:
					bundle = new Bundle();
					bundle.putInt("type", 2);
					ActivitySkipUtil.skip(ChoosePayTypeActivity.this,
							ConsumerOrderActivity.class, bundle);
					SelectGoodsShopCart.addList.clear();
					sendBroadcast(new Intent("shopcartfinsh"));
					break;
				// 轻松购直接购买订单
				case 2:

					bundle = new Bundle();
					bundle.putInt("type", 2);
					ActivitySkipUtil.skip(ChoosePayTypeActivity.this,
							ConsumerOrderActivity.class, bundle);
					SelectGoodsShopCart.product = null;
					sendBroadcast(new Intent(
							"fromordershopcartfinsh"));
					break;
				// 团购订单
				case 3:
					bundle = new Bundle();
					bundle.putInt("type", 3);
					ActivitySkipUtil.skip(ChoosePayTypeActivity.this,
							ConsumerOrderActivity.class, bundle);
					sendBroadcast(new Intent(
							"grouppurchasedetailfinish"));
					break;
				// 拼购订单
				case 4:
					bundle = new Bundle();
					bundle.putInt("businessType", 2);
					bundle.putInt("type", 3);
					bundle.putInt("status", 1);
					ActivitySkipUtil.skip(ChoosePayTypeActivity.this,ManagerOrderFragmentActivity.class, bundle);
					break;
				// 原产地订单
				case 5:
					bundle = new Bundle();
					bundle.putInt("type", 4);
					ActivitySkipUtil.skip(ChoosePayTypeActivity.this,ConsumerOrderActivity.class, bundle);
					sendBroadcast(new Intent("nativeshopcartfinsh"));
					break;
				// 待发订单
				case 6:
					sendBroadcast(new Intent("addgoodsactivityfinsh"));
					break;
				}
				// Every kind, and any unmatched orderType, ends by closing the order screen by
				// broadcast and finishing this one.
				sendBroadcast(new Intent("makeorderfinsh"));
				finish();
			}
		};
		// 在子线程中发起支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Renders one row per PayType. It reads the outer choosetype to decide which row shows the
	 * selected radio.
	 */
	private class ChoosePayTypeAdapter extends ArrayListAdapter<PayType> {

		private ChoosePayTypeAdapter(Activity context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_choosepaytype,
						null);
				holder.iv_alipay = (ImageView) convertView
						.findViewById(R.id.iv_alipay);
				holder.iv_wechatpay = (ImageView) convertView
						.findViewById(R.id.iv_wechatpay);
				holder.iv_alipay_select = (ImageView) convertView
						.findViewById(R.id.iv_alipay_select);
				holder.tv_alipay = (TextView) convertView
						.findViewById(R.id.tv_alipay);
				holder.tv_alipay_note = (TextView) convertView.findViewById(R.id.tv_alipay_note);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// mList is the list last passed to setList by getPayTypeList.
			PayType payType = mList.get(position);
			holder.tv_alipay.setText(payType.name);
			holder.tv_alipay_note.setText(payType.note);
			// Type "1" shows its logo in iv_alipay and type "2" in iv_wechatpay, hiding the other
			// view. Any other type loads into iv_alipay without changing either view's visibility.
			if (payType.type.equals("1")) {
				holder.iv_alipay.setVisibility(View.VISIBLE);
				holder.iv_wechatpay.setVisibility(View.GONE);
				if (StringUtil.isNotNull(payType.logo)) {
					LoaderImageView.loadimage(payType.logo, holder.iv_alipay,
							SoftApplication.imageLoaderOptions);
				}
			} else if (payType.type.equals("2")) {
				holder.iv_alipay.setVisibility(View.GONE);
				holder.iv_wechatpay.setVisibility(View.VISIBLE);
				if (StringUtil.isNotNull(payType.logo)) {
					LoaderImageView.loadimage(payType.logo, holder.iv_wechatpay,
							SoftApplication.imageLoaderOptions);
				}
			} else {
				LoaderImageView.loadimage(payType.logo, holder.iv_alipay,
						SoftApplication.imageLoaderOptions);
			}

			// Compares against choosetype on every bind, so notifyDataSetChanged is enough to move
			// the mark.
			if (StringUtil.isNotNull(payType.type)) {
				if (payType.type.equals(choosetype)) {
					holder.iv_alipay_select
							.setImageResource(R.drawable.radio_selected);
				} else {
					holder.iv_alipay_select
							.setImageResource(R.drawable.radio_normal);
				}
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView iv_alipay;

			ImageView iv_wechatpay;

			ImageView iv_alipay_select;

			TextView tv_alipay;
			
			TextView tv_alipay_note;
		}
	}

	@Override
	public void onClickEvent(View view) {

	}

	/**
	 * Returns false for a null or empty name without querying the PackageManager.
	 */
	private boolean checkApkExist(Context context, String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// getApplicationInfo throws NameNotFoundException when the package is not installed;
			// that is the only false result after the guard.
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 获取支付方式列表
	 */
	private void getPayTypeList() {
		Request request = RequestMaker.getInstance().getPayTypeList(
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request,
				new AbstractOnCompleteListener<PayTypeResponse>(this) {
					@Override
					protected void complete(PayTypeResponse result) {
						// Preselects the first method, so the button works without a tap. A null
						// or empty list leaves choosetype unchanged and is passed to the adapter
						// as is.
						list = result.list;
						if (list != null && list.size() > 0) {
							PayType paytypeitem = list.get(0);
							choosetype = paytypeitem.type;
						}
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}

					// Left empty because this request opens no progress dialog.
					@Override
					protected void closeLoading() {

					}
				});
	}
}
