/*
 * Lets the user choose a payment method for an existing order, reports that choice to the server,
 * and then starts Alipay or WeChat payment. Intent extras supply the order, the amount and
 * fromFlag. A pay-type list fetched from the server fills the list and preselects its first entry
 * into choosetype, which both the confirm button and the adapter's radio icons read. The Alipay
 * path posts its result through mHandler, while the WeChat outcome is picked up in onResume from
 * the application's wxerrCode. Success and abandonment both route by fromFlag to an order screen
 * with status 3 or 2, or for flag 7 return result code 101 with a URL, and then finish.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.ConsumerOrderActivity;
import com.brameria.intelligentCommunity.mine.activity.CustomizedLifeOrderActivity;
import com.brameria.intelligentCommunity.mine.response.AliPaySignResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.PayType;
import com.brameria.intelligentCommunity.nearby.db.SelectGoodsShopCart;
import com.brameria.intelligentCommunity.nearby.response.PayTypeResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.LogUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.TipBindDialog;
import com.brameria.intelligentCommunity.widget.XListView;
import com.weixin.pay.WXPay;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:订单修改选择支付方式
 */
public class OrderChangePayTypeActivity extends BaseActivity {

	/**
	 * Order category supplied by the caller. changePayType maps it to the server's type code, and
	 * its raw value also goes to the Alipay sign and WeChat calls.
	 */
	private int orderType;
	/**
	 * Selects where to go after payment or abandonment. Flags 1, 2, 4, 5, 6 and 100 open order
	 * screens, 7 returns a URL result, and 0 (the default when the extra is missing) only
	 * finishes.
	 */
	private int fromFlag = 0;
	protected List<PayType> list;
	/**
	 * Type string of the selected PayType. An empty value means nothing is chosen, which the
	 * confirm button rejects, and the adapter compares each row against it to draw the radio icon.
	 */
	public String choosetype = "";
	/**
	 * Amount shown on the confirm button and sent to both Alipay signing and WeChat pay.
	 */
	private double totalPrice;
	private String payNumber;
	private String title;
	private int gid;
	private String orderNum;
	private ChoosePayTypeAdapter adapter;
	private XListView xlistview;
	private RelativeLayout rl_show_other;
	private Button bt_makeorder;
	private ImageView iv_header_back;
	/**
	 * The what code of the message pay() posts to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Raw value of the UrlItem with code "23", treated as minutes when hour is derived.
	 */
	private String closetime;
	/**
	 * Auto-close delay in whole hours, shown in the abandon dialog; it stays 0 if no closing time
	 * is configured.
	 */
	private int hour;
	/**
	 * Set only when fromFlag is 7. After a successful payment it is returned to the caller through
	 * turnurl, while owncancelUrl is returned when the user gives up.
	 */
	private String owntoUrl;
	private String owncancelUrl;

	@Override
	public void setContentLayout() {
		// Extras must be present because getExtras() is dereferenced directly. Missing int and
		// double keys read as 0 and missing strings as null.
		setContentView(R.layout.choosepaytype);
		SharedPreUtil.initSharedPreference(this);
		Bundle extras = getIntent().getExtras();
		orderType = extras.getInt("orderType");
		fromFlag = extras.getInt("fromFlag",0);
		gid = extras.getInt("gid", 0);
		title = extras.getString("title");
		orderNum = extras.getString("orderNum");
		payNumber = extras.getString("payNumber");
		totalPrice = extras.getDouble("sum");
		if (fromFlag ==7){
			owntoUrl = extras.getString("owntoUrl");
			owncancelUrl = extras.getString("owncancelUrl");
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Takes the value of the UrlItem whose itemCode is "23". The loop does not break, so with
		// duplicates the last match wins.
		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
		for (int i = 0; i < urlItem.size(); i++) {
			UrlItem urlItem2 = urlItem.get(i);
			if (urlItem2.itemCode.equals("23")) {
				closetime = urlItem2.itemValue;
			}
		}
		// If nothing was found, asks the application to reload its URL items and scans once more;
		// if it is still empty, hour stays 0.
		if (!StringUtil.isNotNull(closetime)) {
			SoftApplication.softApplication.getUrl();
			List<UrlItem> urlItem2= SharedPreUtil.getInstance().getUrlItem();
			for (int i = 0; i < urlItem2.size(); i++) {
				UrlItem urlItem3 = urlItem2.get(i);
				if (urlItem3.itemCode.equals("23")) {
					closetime = urlItem3.itemValue;
				}
			}
		}
		if (StringUtil.isNotNull(closetime)) {
			// Integer division turns minutes into hours, e.g. "90" gives 1 and "30" gives 0. A
			// non-numeric value makes parseInt throw NumberFormatException.
			int inttime = Integer.parseInt(closetime);
			hour = inttime / 60;
		}
	}

	@Override
	public void initView() {
		bt_makeorder = (Button) findViewById(R.id.bt_makeorder);
		iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		rl_show_other = (RelativeLayout) findViewById(R.id.rl_show_other);
		findViewById(R.id.btn_show_other).setOnClickListener(this);
		// Stays hidden until getPayTypeList finds more than one method.
		rl_show_other.setVisibility(View.GONE);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		xlistview.setPullRefreshEnable(false);
		adapter = new ChoosePayTypeAdapter(this);
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int count = adapter.getCount();
				// XListView positions are one ahead of the adapter's, so position 1 maps to
				// adapter item 0. Position 0 and anything past the last item are ignored, and the
				// redraw moves the radio mark to the tapped row.
				if (position > 0 && position <= count) {
					PayType item = (PayType) adapter.getItem(position - 1);
					choosetype = item.type;
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		getPayTypeList();
		// The double is concatenated as-is, so 12.5 shows "¥12.5" and 10 shows "¥10.0".
		bt_makeorder.setText("确认支付 ¥" + totalPrice);
		bt_makeorder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtil.isNotNull(choosetype)) {
					// The chosen type string is expected to be numeric; changePayType acts on 1
					// (Alipay) and 2 (WeChat).
					int choosepaytype = Integer.valueOf(choosetype);

					changePayType(choosepaytype, orderType);
				} else {
					showToast("请您选择支付方式");
				}
			}
		});
		iv_header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flag 7 gets a generic warning, while every other flag is told the auto-close
				// delay in hours.
				if (fromFlag ==7){
					showTipDialog("手快有手慢无，宝贝不等人，确认放弃支付吗？");
				}else{
					showTipDialog("未付款订单将在订单生成"+hour+ "小时后自动关闭。确定放弃支付吗？");
				}

			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinish = false;
		// The first back press shows the confirmation dialog and returns true, so default back
		// handling does not close the page and the dialog decides instead. Repeated key events
		// fall through to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (fromFlag ==7){
				showTipDialog("手快有手慢无，宝贝不等人，确认放弃支付吗？");
			}else{
				showTipDialog("未付款订单将在订单生成"+hour+ "小时后自动关闭。确定放弃支付吗？");}
			isFinish = true;
		} else {
			isFinish = super.onKeyDown(keyCode, event);
		}
		return isFinish;
	}
	/**
	 * Shows a confirmation dialog whose sure() routes by fromFlag to the matching order screen
	 * with status 2, broadcasts the named actions and then finishes. cancel() does nothing, so the
	 * page stays open.
	 */
	private void showTipDialog(String value) {
		TipBindDialog dialog = new TipBindDialog(this, value,
				new TipBindDialog.HintCallback() {

					@Override
					public void sure() {
						if (fromFlag == 1) {
							Bundle bundle = new Bundle();
							bundle.putInt("type", 3);
							bundle.putInt("status", 2);
							ActivitySkipUtil.skip(
									OrderChangePayTypeActivity.this,
									ConsumerOrderActivity.class, bundle);
							sendBroadcast(new Intent(
									"grouppurchasedetailfinish"));
						} else if (fromFlag == 2) {
							Bundle bundle = new Bundle();
							bundle.putInt("type", 2);
							bundle.putInt("status", 2);
							ActivitySkipUtil.skip(
									OrderChangePayTypeActivity.this,
									ConsumerOrderActivity.class, bundle);
							// Flag 2 also clears the static shopping-cart selection.
							SelectGoodsShopCart.product = null;
							SelectGoodsShopCart.addList.clear();
							sendBroadcast(new Intent(
									"fromordershopcartfinsh"));
							sendBroadcast(new Intent(
									"shopcartfinsh"));
						} else if (fromFlag == 4) {
							Bundle bundle = new Bundle();
							bundle.putInt("businessType", 2);
							bundle.putInt("type", 3);
							bundle.putInt("status", 2);
							ActivitySkipUtil.skip(
									OrderChangePayTypeActivity.this,
									ManagerOrderFragmentActivity.class, bundle);
						} else if (fromFlag == 5) {
							Bundle bundle = new Bundle();
							bundle.putInt("type", 4);
							bundle.putInt("status", 2);
							ActivitySkipUtil.skip(
									OrderChangePayTypeActivity.this,
									ConsumerOrderActivity.class, bundle);
							sendBroadcast(new Intent(
									"nativeshopcartfinsh"));
							sendBroadcast(new Intent(
									"consumerorderacfinsh"));
						}else if (fromFlag == 6) {
							Bundle bundle = new Bundle();
							bundle.putInt("status", 0);
							// Sets RESULT_CANCELED so a caller that started this screen for a
							// result sees the abandonment.
							setResult(RESULT_CANCELED);
							ActivitySkipUtil.skip(
									OrderChangePayTypeActivity.this,
									CustomizedLifeOrderActivity.class, bundle);
							sendBroadcast(new Intent(
									"customizedLifedetailfinish"));
							sendBroadcast(new Intent(
									"customizedLifelistfinish"));
						}else if (fromFlag == 100) {
							Bundle bundle = new Bundle();
							bundle.putInt("gid", gid);
							ActivitySkipUtil.skip(
									OrderChangePayTypeActivity.this,
									UserOrderDetailActivity.class, bundle);
							sendBroadcast(new Intent(
									"makeorderfinsh"));
							sendBroadcast(new Intent(
									"addgoodsactivityfinsh"));
							sendBroadcast(new Intent(
									"orderdetailactivityfinsh"));

                        } else if (fromFlag ==7) {
                            Intent intent = new Intent();
							// Returns result code 101 with the cancel URL decorated by turnurl;
							// owncancelUrl must be non-null here because turnurl calls contains on
							// it.
							intent.putExtra("url",turnurl(owncancelUrl));
                            setResult(101, intent);
                            finish();
                        } else if (fromFlag == 0) {
						    }
						// Runs for every flag, including 0 and any value not listed.
						finish();
					}

					@Override
					public void cancel() {
					}

				});
		dialog.show();

	}
	/**
	 * Appends uid and vid query parameters unless they are already present. With no "?" both start
	 * a new query: "h/p" becomes "h/p?uid=5&vid=9" for uid 5 and vid 9. With "?" but no "&", each
	 * missing one is appended, so "h/p?a=1" becomes "h/p?a=1&uid=5&vid=9". Presence is plain
	 * substring matching anywhere in the URL.
	 */
	private String turnurl(String url){
		String murl;
		if (url.contains("?")){
			if (url.contains("&")){
				if (url.contains("uid")&&url.contains("vid")){
					murl =url;
				}else{
					if (url.contains("uid")){
						murl = url+"&vid="+ SoftApplication.softApplication.getMyVillage().vid;
					}else{
						if (url.contains("vid")){
							murl = url+"&uid="+ SoftApplication.softApplication.getUserInfo().uid;
						}else{
							murl = url+"&uid="+ SoftApplication.softApplication.getUserInfo().uid+"&vid="+ SoftApplication.softApplication.getMyVillage().vid;
						}
					}
				}

			}else{
				murl = url;
				if (!url.contains("uid")){
					murl = murl+"&uid="+ SoftApplication.softApplication.getUserInfo().uid;
				}
				if (!url.contains("vid")){
					murl = murl+"&vid="+ SoftApplication.softApplication.getMyVillage().vid;
				}
			}
		}else{
			murl = url+"?uid="+ SoftApplication.softApplication.getUserInfo().uid+"&vid="+ SoftApplication.softApplication.getMyVillage().vid;
		}
		return murl;
	}
	/**
	 * Server order-type code set by changePayType; as a field it keeps its value between calls.
	 */
	private int type;

	private void changePayType(final int choosepaytype,
			final int orderType) {
		// Mapping: orderType 1 sends 4, 2 sends 1, 4 sends 2, 5 sends 3 and 6 sends 5, while 7 and
		// 8 pass through unchanged.
		if (orderType == 1) {
			type = 4;
		} else if (orderType == 2) {
			type = 1;
		} else if (orderType == 3) {
			// type keeps its previous value
		} else if (orderType == 4) {
			type = 2;
		} else if (orderType == 5) {
			type = 3;
		}else if (orderType == 6) {
			type = 5;
		}else if (orderType == 7){
			type=7;
		}else if (orderType == 8){
			type=8;
		}


		showProgressDialog("正在支付");
		// Sends the chosen method as a string for orderNum before any payment starts.
		Request request = RequestMaker.getInstance().changeOrderPayType(type,
				SoftApplication.softApplication.getUserInfo().uid, orderNum,"" + choosepaytype);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				this) {

			@Override
			protected void complete(SubBaseResponse result) {
				// Payment starts only after the server accepts the change: 1 requests an Alipay
				// sign and 2 launches WeChat, while any other value does nothing further. Both
				// calls get the caller's orderType, not the mapped code.
				if (choosepaytype == 1) {
					getAliPaySign(orderType, title, payNumber, totalPrice);
				} else if (choosepaytype == 2) {
					getWxPay(""+orderType);
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			public void showError(SubBaseResponse result, int flag, String msg) {
				super.showError(result, flag, msg);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The WeChat result arrives through the application's shared code rather than a callback
		// here, and 0 is treated as success.
		int wxerrCode =  SoftApplication.softApplication.getWxerrCode();
		if(wxerrCode ==0){
 			// Resetting to -100 before routing stops a later resume from repeating the success
 			// path.
 			SoftApplication.softApplication.setWxerrCode(-100);
			// Same destinations as abandonment but with status 3; flag 6 sets RESULT_OK.
			if (fromFlag == 1) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 3);
				bundle.putInt("status", 3);
				ActivitySkipUtil.skip(OrderChangePayTypeActivity.this,
						ConsumerOrderActivity.class, bundle);
				sendBroadcast(new Intent("grouppurchasedetailfinish"));
			} else if (fromFlag == 2) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 2);
				bundle.putInt("status", 3);
				ActivitySkipUtil.skip(OrderChangePayTypeActivity.this,
						ConsumerOrderActivity.class, bundle);
				SelectGoodsShopCart.product = null;
				SelectGoodsShopCart.addList.clear();
				sendBroadcast(new Intent("fromordershopcartfinsh"));
				sendBroadcast(new Intent("shopcartfinsh"));

			} else if (fromFlag == 4){
				Bundle bundle = new Bundle();
				bundle.putInt("businessType", 2);
				bundle.putInt("type", 3);
				bundle.putInt("status",3);
				ActivitySkipUtil.skip(OrderChangePayTypeActivity.this,
						ManagerOrderFragmentActivity.class, bundle);
			}else if (fromFlag == 5){
				Bundle bundle = new Bundle();
				bundle.putInt("type", 4);
				bundle.putInt("status",3);
				ActivitySkipUtil.skip(OrderChangePayTypeActivity.this,
						ConsumerOrderActivity.class, bundle);
				sendBroadcast(new Intent("consumerorderacfinsh"));
				sendBroadcast(new Intent("nativeshopcartfinsh"));
			}else if (fromFlag == 6){
				Bundle bundle = new Bundle();
				bundle.putInt("status", 3);
				setResult(RESULT_OK);
				ActivitySkipUtil.skip(OrderChangePayTypeActivity.this,
						CustomizedLifeOrderActivity.class, bundle);
				sendBroadcast(new Intent("customizedLifelistfinish"));
			}else if (fromFlag == 100) {
				Bundle bundle = new Bundle();
				bundle.putInt("gid", gid);
				ActivitySkipUtil.skip(OrderChangePayTypeActivity.this,
						UserOrderDetailActivity.class, bundle);
				sendBroadcast(new Intent("makeorderfinsh"));
				sendBroadcast(new Intent("addgoodsactivityfinsh"));
				sendBroadcast(new Intent("orderdetailactivityfinsh"));

			}else if (fromFlag ==7){
					Intent intent = new Intent();
					intent.putExtra("url",turnurl(owntoUrl));
					setResult(101,intent);
					finish();
			}else if (fromFlag == 0) {

				}
			finish();
		}

	}

	private void getWxPay(String orderType) {
		int uid = SoftApplication.softApplication.getUserInfo().uid;
		// Concatenates uid and orderType as strings, e.g. uid 25 with orderType "2" gives "252".
		String uidString = uid+orderType;


		// Starts payment only if the WeChat package is installed; otherwise it shows a toast and
		// stays on the page.
		boolean checkApk = checkApkExist(OrderChangePayTypeActivity.this,"com.tencent.mm");
		if (checkApk){
			WXPay.newInstance(OrderChangePayTypeActivity.this).doPay(uidString,""+totalPrice,payNumber);
		}else{
			showToast("检测到您没有安装微信客户端，请安装后支付");
		}
	}

	private void getAliPaySign(int type, String title, String payNumber,
			double sum) {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getAliPaySignRequest(type,
				title, payNumber, sum,
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<AliPaySignResponse>(
				this) {

			@Override
			protected void complete(AliPaySignResponse result) {
				// An empty payLink leaves the user on this page with no message.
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

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it handles
	 * messages on the main thread where toasts and navigation must run.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is the raw result string returned by PayTask.pay.
				PayResult payResult = new PayResult((String) msg.obj);

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(OrderChangePayTypeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// Routes with status 3 to the same screens as the WeChat success path in
					// onResume.
					if (fromFlag == 1) {
						Bundle bundle = new Bundle();
						bundle.putInt("type", 3);
						bundle.putInt("status",3);
						ActivitySkipUtil.skip(OrderChangePayTypeActivity.this,
								ConsumerOrderActivity.class, bundle);
						sendBroadcast(new Intent("grouppurchasedetailfinish"));
					} else if (fromFlag == 2) {
						Bundle bundle = new Bundle();
						bundle.putInt("type", 2);
						bundle.putInt("status",3);
						ActivitySkipUtil.skip(OrderChangePayTypeActivity.this,
								ConsumerOrderActivity.class, bundle);
						SelectGoodsShopCart.product = null;
						SelectGoodsShopCart.addList.clear();
						sendBroadcast(new Intent("fromordershopcartfinsh"));
						sendBroadcast(new Intent("shopcartfinsh"));

					}else if (fromFlag == 4){
						Bundle bundle = new Bundle();
						bundle.putInt("businessType", 2);
						bundle.putInt("type", 3);
						bundle.putInt("status",3);
						ActivitySkipUtil.skip(OrderChangePayTypeActivity.this,
								ManagerOrderFragmentActivity.class, bundle);
					}else if (fromFlag == 5){
						Bundle bundle = new Bundle();
						bundle.putInt("type", 4);
						bundle.putInt("status",3);
						ActivitySkipUtil.skip(OrderChangePayTypeActivity.this,
								ConsumerOrderActivity.class, bundle);
						sendBroadcast(new Intent("nativeshopcartfinsh"));
						sendBroadcast(new Intent("consumerorderacfinsh"));
					}else if (fromFlag == 6){
						Bundle bundle = new Bundle();
						bundle.putInt("status", 3);
						setResult(RESULT_OK);
						ActivitySkipUtil.skip(OrderChangePayTypeActivity.this,
								CustomizedLifeOrderActivity.class, bundle);
						sendBroadcast(new Intent("nativeshopcartfinsh"));
					}else if (fromFlag == 100) {
						Bundle bundle = new Bundle();
						bundle.putInt("gid", gid);
						ActivitySkipUtil.skip(OrderChangePayTypeActivity.this,
								UserOrderDetailActivity.class, bundle);
						sendBroadcast(new Intent("makeorderfinsh"));
						sendBroadcast(new Intent("addgoodsactivityfinsh"));
						sendBroadcast(new Intent("orderdetailactivityfinsh"));

					} else if (fromFlag ==7){
						Intent intent = new Intent();
						intent.putExtra("url",turnurl(owntoUrl));
						setResult(101,intent);
						finish();
					}else if (fromFlag == 0) {

					}
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						// Shows a toast only; the page stays open and no routing happens.
						Toast.makeText(OrderChangePayTypeActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付
						Toast.makeText(OrderChangePayTypeActivity.this, "您已经取消了支付", Toast.LENGTH_SHORT)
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

	/**
	 * Runs PayTask.pay on a new thread and posts its result string to mHandler, so the UI thread
	 * is not held while Alipay runs.
	 */
	private void pay(final String payLink) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(OrderChangePayTypeActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payLink);
				LogUtil.I("支付结果：" + result);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private void getPayTypeList() {
		Request request = RequestMaker.getInstance().getPayTypeList(
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<PayTypeResponse>(
				this) {
			@Override
			protected void complete(PayTypeResponse result) {

				// Keeps the full response so btn_show_other can later show every method.
				list = result.list;
				if (list != null && list.size() > 0) {
					// Preselects the first method. With several methods, only that one is shown
					// until the "other methods" button is tapped.
					PayType paytypeitem = list.get(0);
					choosetype = paytypeitem.type;
					if (list.size() > 1) {
						List<PayType> list1 = new ArrayList<PayType>();
						rl_show_other.setVisibility(View.VISIBLE);
						list1.add(list.get(0));
						adapter.setList(list1);
					} else {
						rl_show_other.setVisibility(View.GONE);
						adapter.setList(list);
					}
				}
				// Called even when the response list is null or empty, so the adapter keeps its
				// previous contents.
				adapter.notifyDataSetChanged();
			}

			@Override
			protected void closeLoading() {

			}

		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_show_other:// 点击其他支付方式
			// Swaps in the full list. choosetype is untouched, so the first item stays selected.
			adapter.setList(list);
			rl_show_other.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * Rows show each method's name, note and logo, plus a radio image that marks the row matching
	 * choosetype.
	 */
	private class ChoosePayTypeAdapter extends ArrayListAdapter<PayType> {

		private ChoosePayTypeAdapter(Activity activity) {
			super(activity);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows carry their ViewHolder as a tag, so the findViewById lookups happen
			// once per inflated view.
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
				holder.tv_alipay_note = (TextView) convertView
						.findViewById(R.id.tv_alipay_note);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PayType payType = mList.get(position);
			holder.tv_alipay.setText(payType.name);
			holder.tv_alipay_note.setText(payType.note);

			// Type "1" shows its logo in iv_alipay and "2" in iv_wechatpay; any other type loads
			// its logo into iv_alipay.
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
			}else{
				LoaderImageView.loadimage(payType.logo, holder.iv_alipay,
						SoftApplication.imageLoaderOptions);
			}
			if (StringUtil.isNotNull(payType.type)) {
				// Only the row whose type equals choosetype gets radio_selected, and rows with an
				// empty type skip this step.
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
	/**
	 * 检测该包名所对应的应用是否存在
	 */
	private boolean checkApkExist(Context context, String packageName) {
		// Null or empty names count as not installed. Otherwise getApplicationInfo throws
		// NameNotFoundException when the package is absent, which maps to false.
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
