/*
 * Hosts a JavaScript-bridged web page that lists customized-life orders, and turns each
 * "clorderlist" bridge call into a native action: payment, logistics lookup, after-sale
 * application or detail, evaluation, phone call, chat, product detail or a clipboard copy. The
 * handler stores the page's callback in functioncallback, and onActivityResult later reports
 * evaluate, aftersale, payfaile or paysuccess through callback() for request codes 100, 101 and
 * 102. File-chooser requests from the page go through pickFile and are answered in
 * onActivityResult under RESULT_CODE. The page URL is set in dealLogicBeforeInitView and loaded in
 * initView. The back key and the header arrow both step back through web history before closing.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.main.IndexActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.OrderChangePayTypeActivity;
import com.brameria.intelligentCommunity.nearby.activity.SearchExpressActivity;
import com.brameria.intelligentCommunity.nearby.activity.UserCustomizedLifeActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomizedLifeOrderActivity extends BaseActivity {
	private BridgeWebView webView;
	private int status;
	private int type;
	private String url;
	private ImageView iv_header_back;
	private TextView tv_header_title;
	/**
	 * Replaced on every clorderlist call, so a later activity result is reported to whichever page
	 * call came last.
	 */
	private CallBackFunction functioncallback;
	/**
	 * Request code for the image picker; onActivityResult compares against it, so it has to stay
	 * distinct from 100, 101 and 102.
	 */
	int RESULT_CODE = 0;
	/**
	 * Only one of these two callbacks is set per pick, depending on which chooser entry point the
	 * WebView used.
	 */
	ValueCallback<Uri> mUploadMessage;
	ValueCallback<Uri[]> mUploadCallbackAboveFive;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_customized_life_order);
		SharedPreUtil.initSharedPreference(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Scans the whole list, so if several items have itemCode "35", the last one wins.
		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
		for (int i = 0; i < urlItem.size(); i++) {
			UrlItem item = urlItem.get(i);
			if (item.itemCode.equals("35")) {
				UrlItem urlName = urlItem.get(i);
				url = urlName.itemValue;
			}
		}
		// Falls back to the application URL when no non-empty match was found. The list is then
		// scanned again, so a matching item would still take precedence over the fallback.
		if (!StringUtil.isNotNull(url)) {
			url = SoftApplication.softApplication.getUrl();
			List<UrlItem> urlItem2 = SharedPreUtil.getInstance().getUrlItem();
			for (int i = 0; i < urlItem2.size(); i++) {
				UrlItem item = urlItem2.get(i);
				if (item.itemCode.equals("35")) {
					UrlItem urlName = urlItem2.get(i);
					url = urlName.itemValue;
				}
			}
		}
	}

	@Override
	public void initView() {
		webView = (BridgeWebView) findViewById(R.id.wb_customizedlife);
		iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		webView.getSettings().setJavaScriptEnabled(true);
		// Subclasses the bridge client so the header title can follow the loaded page's title.
		webView.setWebViewClient(new BridgeWebViewClient(webView) {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Keeps the bridge client's own page-finished handling before the title is
				// updated.
				super.onPageFinished(view, url);
				tv_header_title.setText(view.getTitle());
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			// The openFileChooser overloads carry no @Override because older WebViews call them by
			// name. The two-argument and three-argument forms funnel into the single-argument one,
			// which stores the callback.
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String AcceptType, String capture) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String AcceptType) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				pickFile();
			}

			// Returning true tells the WebView that the result will be delivered later through the
			// callback, which onActivityResult does once per pick.
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
				mUploadCallbackAboveFive = filePathCallback;
				pickFile();
				return true;
			}
		});
		webView.setDefaultHandler(new DefaultHandler());
		// No separator is added before "uid=", so any needed '?' or '&' has to come from url
		// itself.
		webView.loadUrl(url
				+ "uid="
				+ SoftApplication.softApplication.getUserInfo().uid);
		// The data is a JSON object whose "type" picks the action. A missing key throws
		// JSONException, which the catch below logs, so that action is dropped.
		webView.registerHandler("clorderlist", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				// Stored before parsing, so even an unknown or malformed call replaces the pending
				// callback.
				functioncallback = function;

				try {
					JSONObject obj = new JSONObject(data);
					String type = obj.getString("type");
					if (type.equals("pay")) {
						Bundle bundle = new Bundle();
						// The ordertype string is parsed to an int, e.g. "2" becomes 2, while
						// other ids stay strings.
						bundle.putInt("orderType", Integer.parseInt(obj
								.getString("ordertype")));
						bundle.putInt("fromFlag", 6);
						bundle.putString("title", obj.getString("proname"));
						bundle.putString("orderNum", obj.getString("ordernum"));
						// The same ordernum value is passed as both orderNum and payNumber.
						bundle.putString("payNumber", obj.getString("ordernum"));
						// The price string is parsed to a double, e.g. "19.90" becomes 19.9.
						bundle.putDouble("sum",
								Double.parseDouble(obj.getString("sumprice")));
						// Request code 102 maps to the payfaile or paysuccess reply in
						// onActivityResult. This screen finishes right after starting payment.
						ActivitySkipUtil.skipForResult(
								CustomizedLifeOrderActivity.this,
								OrderChangePayTypeActivity.class, bundle, 102);
						finish();
					} else if (type.equals("checklogistics")) {
						Bundle bundle = new Bundle();
						bundle.putInt("whereFlag", 8);
						bundle.putString("ordernum", obj.getString("ordernum"));
						bundle.putString("ordertype",
								obj.getString("ordertype"));
						// Only orderid is converted to an int here; ordernum and ordertype stay
						// strings.
						bundle.putInt("orderid",
								Integer.parseInt(obj.getString("orderid")));
						ActivitySkipUtil.skip(CustomizedLifeOrderActivity.this,
								SearchExpressActivity.class, bundle);
					} else if (type.equals("aftersale")) {
						// After-sale reads subOrderNum rather than ordernum and goes through the
						// server check in checkTime before any form opens.
						String ordernum = obj.getString("subOrderNum");
						String ordertype = obj.getString("ordertype");
						String pid = obj.getString("pid");
						String img = obj.getString("img");
						String price = obj.getString("price");
						String specs = obj.getString("specs");
						String count = obj.getString("count");
						String name = obj.getString("name");
						// specs is passed before img to match checkTime's parameter order.
						checkTime(ordernum, ordertype, pid, specs, img, price,
								count, name);
					} else if (type.equals("aftersaledetail")) {
						String ordernum = obj.getString("ordernum");
						String ordertype = obj.getString("ordertype");
						String pid = obj.getString("pid");
						String specs = obj.getString("specs");
						String uid = obj.getString("uid");
						Bundle bundle = new Bundle();
						bundle.putString("ordernum", ordernum);
						bundle.putString("type", ordertype);
						bundle.putString("pid", pid);
						bundle.putString("specs", specs);
						bundle.putString("uid", uid);
						bundle.putString("isflag", "0");
						ActivitySkipUtil.skip(CustomizedLifeOrderActivity.this,
								CLifeAfterSalesDetailsActivity.class, bundle);
					} else if (type.equals("comment")) {
						Bundle bundle = new Bundle();
						bundle.putString("goodsid", obj.getString("goodsid"));
						bundle.putString("orderid", obj.getString("orderid"));
						// The page's "color" value is forwarded under the key "guige".
						bundle.putString("guige", obj.getString("color"));
						ActivitySkipUtil.skipForResult(
								CustomizedLifeOrderActivity.this,
								CLEvaluationActivity.class, bundle, 100);
					} else if (type.equals("telephone")) {
						// The telephone and service branches behave the same: they dial only when
						// a non-empty mobile is given.
						if (StringUtil.isNotNull(obj.getString("mobile"))) {
							PhoneUtil.callThePhone(
									CustomizedLifeOrderActivity.this,
									obj.getString("mobile"));
						}
					} else if (type.equals("chat")) {
						// A logged-out user is sent to IndexActivity with a toast instead of
						// opening chat.
						if (SoftApplication.softApplication.isLogin()) {
							startActivity(new Intent(
									CustomizedLifeOrderActivity.this,
									ChatActivity.class)
									.putExtra("uid",
											Integer.parseInt(obj
													.getString("uid")))
									.putExtra("userId",
											obj.getString("chatterid"))
									.putExtra("avatar",
											obj.getString("avatar"))
									.putExtra("userName",
											obj.getString("username"))
									.putExtra("chatType", 1));
						} else {
							startActivity(new Intent(
									CustomizedLifeOrderActivity.this,
									IndexActivity.class));
							showToast("请先登录账户");
						}
					} else if (type.equals("service")) {
						if (StringUtil.isNotNull(obj.getString("mobile"))) {
							PhoneUtil.callThePhone(
									CustomizedLifeOrderActivity.this,
									obj.getString("mobile"));
						}
					} else if (type.equals("turnlist")) {
						ActivitySkipUtil.skip(CustomizedLifeOrderActivity.this,
								UserCustomizedLifeActivity.class);
					} else if (type.equals("toProDetail")) {
						Bundle bundle = new Bundle();
						bundle.putString("pid", obj.getString("pid"));
						bundle.putString("userType", "1");
						ActivitySkipUtil.skip(CustomizedLifeOrderActivity.this,
								CLifeOrderToDetailActivity.class, bundle);
					} else if (type.equals("copy")) {
						// userType "1" copies only the order number. "2" copies a multi-line
						// summary. Any other value copies nothing.
						String userType = obj.getString("userType");
						if (userType.equals("1")) {
							showToast("订单号已复制");
							ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);// 得到剪贴板管理器
							cmb.setText(obj.getString("orderNum"));
						} else if (userType.equals("2")) {
							showToast("订单信息已复制");
							ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);// 得到剪贴板管理器
							// The buyer-memo line is included only when memo is non-empty.
							if (StringUtil.isNotNull(obj.getString("memo"))) {
								cmb.setText("订单号：" + obj.getString("orderNum")
										+ "\n配送信息:" + obj.getString("psMsg")
										+ "\n配送方式:"
										+ obj.getString("psType") + "\n买家留言:"
										+ obj.getString("memo") + "\n金额:¥"
										+ obj.getString("sum"));
							} else {
								cmb.setText("订单号：" + obj.getString("orderNum")
										+ "\n配送信息:" + obj.getString("psMsg")
										+ "\n配送方式:"
										+ obj.getString("psType") + "\n金额:¥"
										+ obj.getString("sum"));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
		// Mirrors onKeyDown: web history first, then close.
		iv_header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					CustomizedLifeOrderActivity.this.finish();
				}
			}
		});
	}

	/**
	 * Asks the server whether an after-sale request is still allowed for this order; ordertype
	 * must be numeric. On success it opens the after-sale form with request code 101, whose OK
	 * result reaches the page as "aftersale". On error the base listener's showError runs first,
	 * and code 1 additionally shows the repeat dialog.
	 */
	@JavascriptInterface
	public void checkTime(final String ordernum, final String ordertype,
			final String pid, final String specs, final String img,
			final String price, final String count, final String name) {
		Request request = RequestMaker.getInstance().checkTime(ordernum,
				Integer.parseInt(ordertype), pid, specs,
				SoftApplication.softApplication.getUserInfo().uid + "");
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				this) {

			@Override
			protected void closeLoading() {
			}

			@Override
			protected void complete(SubBaseResponse result) {
				Bundle bundle = new Bundle();
				bundle.putString("img", img);
				bundle.putString("name", name);
				bundle.putString("specs", specs);
				bundle.putString("price", price);
				bundle.putString("count", count);
				bundle.putString("ordernum", ordernum);
				bundle.putString("pid", pid);
				bundle.putString("type", ordertype);
				ActivitySkipUtil.skipForResult(CustomizedLifeOrderActivity.this,
						CLifeUpAfterSalesActivity.class, bundle, 101);
			}

			@Override
			public void showError(SubBaseResponse result, int code, String msg) {
				super.showError(result, code, msg);
				if (code == 1) {
					showRepeatDialog();
				}
			}
		});
	}

	@JavascriptInterface
	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}

	/**
	 * Shows a one-button notice dialog styled with MyDialogStyle1.
	 */
	private void showRepeatDialog() {
		final AlertDialog builder = new AlertDialog.Builder(this,
				R.style.MyDialogStyle1).create();
		// Taps outside do not close it, but the back key still does.
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);
		builder.show();
		// The custom layout is set after show(), because an AlertDialog installs its own content
		// when first shown and would replace an earlier one.
		builder.getWindow().setContentView(R.layout.repeat_tipes_dialog);
		TextView tv_biaoti = (TextView) builder.findViewById(R.id.tv_biaoti);
		TextView tv_content = (TextView) builder.findViewById(R.id.tv_content);
		tv_biaoti.setText("提示");
		tv_content.setText("商品确认收货已超过3天，不能再申请售后。");
		Button sure = (Button) builder.findViewById(R.id.sure);
		sure.setText("我知道了");
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				builder.dismiss();
			}
		});

	}

	/**
	 * Limits the picker to images. The result returns to onActivityResult under RESULT_CODE.
	 */
	public void pickFile() {
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.setType("image/*");
		startActivityForResult(chooserIntent, RESULT_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// A cancelled pick or missing intent yields null, which is still delivered so the WebView
		// can open another chooser later. A picked image's content URI is wrapped in a one-element
		// array for the newer callback.
		if (requestCode == RESULT_CODE) {
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			if (mUploadCallbackAboveFive != null) {
				mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[] { result });
				mUploadCallbackAboveFive = null;
			}
			// This early return skips the checks below, which cannot match RESULT_CODE (0) anyway.
			if (null == mUploadMessage)
				return;

			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		}
		// Request codes 100, 101 and 102 are reported to the page only on the result codes tested
		// here.
		if (resultCode == RESULT_OK && requestCode == 100) {
			callback(functioncallback, "evaluate");
		}
		if (resultCode == RESULT_OK && requestCode == 101) {
			callback(functioncallback, "aftersale");
		}
		// Any other non-OK result code for 102 sends nothing to the page.
		if (resultCode == RESULT_CANCELED && requestCode == 102) {
			callback(functioncallback, "payfaile");
		}
		if (resultCode == RESULT_OK && requestCode == 102) {
			callback(functioncallback, "paysuccess");
		}
	}

	/**
	 * Maps each known type to the same msg text. An unrecognised type sends an empty msg. For
	 * example, "paysuccess" becomes {"msg":"paysuccess"}.
	 */
	private void callback(CallBackFunction functioncallback2, String type) {
		JSONObject jsonObj = new JSONObject();
		String msg = "";
		if (type.equals("evaluate")) {
			msg = "evaluate";
		} else if (type.equals("aftersale")) {
			msg = "aftersale";
		} else if (type.equals("payfaile")) {
			msg = "payfaile";
		} else if (type.equals("paysuccess")) {
			msg = "paysuccess";
		}
		try {
			jsonObj.put("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sends the JSON string back to the page call stored in functioncallback.
		functioncallback2.onCallBack(jsonObj.toString());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled; auto-repeat events from a held key fall through to
		// super. Returning true consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
