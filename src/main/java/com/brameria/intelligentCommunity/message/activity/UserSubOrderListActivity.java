/*
 * Hosts a bridged web page that lists the sub-orders of one order, and turns messages from that
 * page into native screens, phone calls, clipboard copies and image picks. Setup follows the base
 * activity's order: the page address is resolved before the views exist, then initView wires the
 * web clients and loads the page with the order number. Messages on the "clorderlist" handler
 * either start another activity directly or, for after-sales, first ask the server through
 * checkTime. The latest bridge callback is kept in a field so that onActivityResult can report
 * evaluation, after-sales and payment outcomes back to the page.
 */
package com.brameria.intelligentCommunity.message.activity;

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
import com.brameria.intelligentCommunity.mine.activity.CLEvaluationActivity;
import com.brameria.intelligentCommunity.mine.activity.CLifeAfterSalesDetailsActivity;
import com.brameria.intelligentCommunity.mine.activity.CLifeOrderToDetailActivity;
import com.brameria.intelligentCommunity.mine.activity.CLifeUpAfterSalesActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.SearchExpressActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSubOrderListActivity extends BaseActivity {

	private BridgeWebView webView;
	private String url;
	private String ordernum;
	private ImageView iv_header_back;
	private TextView tv_header_title;
	/**
	 * Callback of the most recent clorderlist message; it is overwritten on every message and read
	 * by callback(), so results always go to whichever page call came last.
	 */
	private CallBackFunction functioncallback;
	/**
	 * Pending callback from the legacy openFileChooser overloads, which deliver a single Uri.
	 */
	ValueCallback<Uri> mUploadMessage;
	/**
	 * Pending callback from onShowFileChooser, which expects an array of Uris.
	 */
	ValueCallback<Uri[]> mUploadCallbackAboveFive;
	/**
	 * Request code for the image picker, matched in onActivityResult; 0 does not clash with 100,
	 * 101 or 102.
	 */
	int RESULT_CODE = 0;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_user_sub_order_list);
		// Initialised here because dealLogicBeforeInitView reads the URL list through
		// SharedPreUtil.getInstance().
		SharedPreUtil.initSharedPreference(this);
		
	}

	@Override
	public void dealLogicBeforeInitView() {
		Bundle extras = getIntent().getExtras();
		// Assumes the launching intent carries extras; the value is appended to the page address
		// in initView.
		ordernum = extras.getString("orderNum");
		// The sub-order list page address is stored under item code "36"
		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
		// The loop does not break, so if several items carry code "36" the last one wins.
		for (int i = 0; i < urlItem.size(); i++) {
			UrlItem urlItem2 = urlItem.get(i);
			if (urlItem2.itemCode.equals("36")) {
				UrlItem urlItem3 = urlItem.get(i);
				url = urlItem3.itemValue;
			}
		}
		// Falls back to the application-wide address when no item matched or its value is empty.
		if (!StringUtil.isNotNull(url)) {
			url = SoftApplication.softApplication.getUrl();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		webView = (BridgeWebView) findViewById(R.id.wb_customizedlife);
		iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new BridgeWebViewClient(webView){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Shows the loaded page's own title in the header, so the header text follows
				// navigation inside the web view.
				tv_header_title.setText(view.getTitle());
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			// These overloads without @Override match the file-chooser hooks of older WebView
			// versions, and all of them lead to the single-Uri callback.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture){
				openFileChooser(uploadMsg);
			}
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType){
				openFileChooser(uploadMsg);
			}
			public void openFileChooser(ValueCallback<Uri> uploadMsg){
				mUploadMessage = uploadMsg;  
				pickFile();
			}
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
				mUploadCallbackAboveFive = filePathCallback;
				pickFile();
				// Returning true keeps the callback pending until onActivityResult delivers a
				// value.
				return true;
			}
		});
		// Handles messages the page sends without a handler name.
		webView.setDefaultHandler(new DefaultHandler());
		// The order number is appended directly, so it only forms a query parameter if the stored
		// address already ends in "?" or "&"; for example ".../list?" plus "A1" gives
		// ".../list?orderNum=A1".
		webView.loadUrl(url + "orderNum=" + ordernum);
		iv_header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The header back button first walks back through the web history and closes the
				// screen only once there is nothing left.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});

		webView.registerHandler("clorderlist", new BridgeHandler() {  
			@Override  
			public void handler(String data, final CallBackFunction function) {
				functioncallback = function;
				// Any missing key makes getString throw JSONException, which drops the whole
				// message, so nothing partial is opened.
				try {
					JSONObject obj = new JSONObject(data);
					String type = obj.getString("type");

					if(type.equals("toProDetail")){
						Bundle bundle = new Bundle();
						bundle.putString("pid", obj.getString("pid"));
						// A fixed user type of "1" is passed to the detail screen.
						bundle.putString("userType", "1");
						ActivitySkipUtil.skip(UserSubOrderListActivity.this, CLifeOrderToDetailActivity.class, bundle);
					}else if(type.equals("checklogistics")){
						Bundle bundle = new Bundle();
						bundle.putInt("whereFlag", 8);
						bundle.putString("ordernum", obj.getString("ordernum"));
						bundle.putString("ordertype", obj.getString("ordertype"));
						bundle.putInt("orderid", Integer.parseInt(obj.getString("orderid")));
						ActivitySkipUtil.skip(UserSubOrderListActivity.this, SearchExpressActivity.class, bundle);
					}else if(type.equals("aftersale")){
						// The order number here comes from subOrderNum, while the other branches
						// read ordernum; it is what checkTime sends and what the after-sales form
						// receives.
						String ordernum = obj.getString("subOrderNum");
						String ordertype = obj.getString("ordertype");
						String pid = obj.getString("pid");
						String img = obj.getString("img");
						String price = obj.getString("price");
						String specs = obj.getString("specs");
						String count = obj.getString("count");
						String name = obj.getString("name");
						// Does not open the form directly; the server must accept the request
						// first.
						checkTime(ordernum,ordertype,pid,specs,img,price,count,name);

					}else if(type.equals("aftersaledetail")){
						String ordernum = obj.getString("ordernum");
						String ordertype = obj.getString("ordertype");
						String pid = obj.getString("pid");
						String specs = obj.getString("specs");
						String uid = obj.getString("uid");
						Bundle extras = new Bundle();
						extras.putString("ordernum", ordernum);
						extras.putString("type", ordertype);
						extras.putString("pid", pid);
						extras.putString("specs", specs);
						extras.putString("uid", uid);
						extras.putString("isflag", "0");
						ActivitySkipUtil.skip(UserSubOrderListActivity.this, CLifeAfterSalesDetailsActivity.class, extras);
					}else if(type.equals("comment")){  
						Bundle bundle = new Bundle();
						bundle.putString("goodsid", obj.getString("goodsid"));
						bundle.putString("orderid", obj.getString("orderid"));
						bundle.putString("guige", obj.getString("color"));
						// Request code 100 makes onActivityResult answer the page with "evaluate"
						// when the evaluation screen returns RESULT_OK.
						ActivitySkipUtil.skipForResult(UserSubOrderListActivity.this, CLEvaluationActivity.class, bundle,100);
					}else if(type.equals("telephone")){ 
						if(StringUtil.isNotNull(obj.getString("mobile"))){
							PhoneUtil.callThePhone(UserSubOrderListActivity.this, obj.getString("mobile"));
						}
					}else if(type.equals("chat")){ 
						// Chat needs a logged-in user; otherwise the user is sent to IndexActivity
						// with a toast.
						if(SoftApplication.softApplication.isLogin()){
							startActivity(new Intent(UserSubOrderListActivity.this, ChatActivity.class)
									.putExtra("uid",Integer.parseInt(obj.getString("uid")))
									.putExtra("userId", obj.getString("chatterid"))
									.putExtra("avatar", obj.getString("avatar"))
									.putExtra("userName", obj.getString("username"))
									.putExtra("chatType", 1));
						}else{
							startActivity(new Intent(UserSubOrderListActivity.this, IndexActivity.class));
							showToast("请先登录账户");
						}
					}else if(type.equals("service")){ 
						if(StringUtil.isNotNull(obj.getString("mobile"))){
							PhoneUtil.callThePhone(UserSubOrderListActivity.this, obj.getString("mobile"));
						}
					}else if(type.equals("copy")){ 
						String userType = obj.getString("userType");
						// User type "1" copies only the order number, and "2" copies a multi-line
						// summary that includes the buyer memo line only when the memo is
						// non-empty. Any other value copies nothing.
						if(userType.equals("1")){
							showToast("订单号已复制");
							ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
							cmb.setText(obj.getString("orderNum"));
						}else if(userType.equals("2")){
							showToast("订单信息已复制");
							ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
							if(StringUtil.isNotNull(obj.getString("memo"))){
								cmb.setText("订单号："+obj.getString("orderNum")+"\n配送信息:"+obj.getString("psMsg")+"\n配送方式:"+obj.getString("psType")+"\n买家留言:"+obj.getString("memo")+"\n金额:¥"+obj.getString("sum"));
							}else{
								cmb.setText("订单号："+obj.getString("orderNum")+"\n配送信息:"+obj.getString("psMsg")+"\n配送方式:"+obj.getString("psType")+"\n金额:¥"+obj.getString("sum"));
							}
							
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}  
		});  
	}

	@JavascriptInterface
	public void checkTime(final String ordernum,final String ordertype, final String pid, final String specs, final String img,final String price,final String count, final String name) {
		// Asks the server whether after-sales may still be requested; ordertype must be numeric
		// because it is parsed to int here, and the current user's uid is sent as text.
		Request request = RequestMaker.getInstance().checkTime(ordernum,Integer.parseInt(ordertype), pid, specs, SoftApplication.softApplication.getUserInfo().uid+"");
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void complete(SubBaseResponse result) {
				Bundle extras = new Bundle();
				extras.putString("img", img);
				extras.putString("name", name);
				extras.putString("specs", specs);
				extras.putString("price", price);
				extras.putString("count", count);	
				extras.putString("ordernum", ordernum);
				extras.putString("pid", pid);
				extras.putString("type", ordertype);
				ActivitySkipUtil.skipForResult(UserSubOrderListActivity.this, CLifeUpAfterSalesActivity.class, extras,101);
			}

			@Override
			public void showError(SubBaseResponse result, int code, String msg) {
				super.showError(result, code, msg);
				// On top of the base error handling, error code 1 brings up the dialog explaining
				// that the after-sales window has passed.
				if(code == 1){
					showRepeatDialog();
				}
			}

			// Overridden with an empty body, so the base listener's closeLoading does not run.
			@Override
			protected void closeLoading() {
			}
		});
	}


	private void showRepeatDialog() {
		// The dialog cannot be closed by touching outside it, but the back key can still cancel
		// it.
		final AlertDialog builder = new AlertDialog.Builder(this, R.style.MyDialogStyle1).create();
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);
		builder.show();
		// The custom layout is set on the window after show(), and the views are then looked up on
		// the dialog.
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

	@Override
	public void onClickEvent(View view) {
	}

	public void pickFile() {
		// Only images are offered; the result comes back in onActivityResult under RESULT_CODE.
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.setType("image/*");
		startActivityForResult(chooserIntent, RESULT_CODE);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == RESULT_CODE) {
			// A cancelled pick or a missing intent yields null, which tells the web view that no
			// file was chosen.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			if (mUploadCallbackAboveFive != null) {
				// Each callback is cleared after use, so a later pick cannot answer a stale
				// request.
				mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[] { result });
				mUploadCallbackAboveFive = null;
			}
			// Returning here skips the checks below, which cannot match request code 0 anyway.
			if (null == mUploadMessage){
				return;
			}
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;


		}
		// These four checks translate child-screen results into messages for the page through the
		// stored bridge callback, which must have been set by an earlier clorderlist message.
		if(resultCode == RESULT_OK && requestCode == 100){
			callback(functioncallback,"evaluate");
		}
		if(resultCode == RESULT_OK && requestCode == 101){
			callback(functioncallback,"aftersale");
		}
		if(resultCode == RESULT_CANCELED && requestCode == 102){
			callback(functioncallback,"payfaile");
		}
		if(resultCode == RESULT_OK && requestCode == 102){
			callback(functioncallback,"paysuccess");
		}
	}

	private void callback(CallBackFunction functioncallback,String type) {
		// Sends {"msg": type} for the four known types; for example "paysuccess" gives
		// {"msg":"paysuccess"}, and any other type sends an empty msg.
		JSONObject jsonObj = new JSONObject();
		String msg = "";
		if(type.equals("evaluate")){
			msg = "evaluate";
		}else if(type.equals("aftersale")){
			msg = "aftersale";
		}else if(type.equals("payfaile")){
			msg = "payfaile";
		}else if(type.equals("paysuccess")){
			msg = "paysuccess";
		}
		try {
			jsonObj.put("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		functioncallback.onCallBack(jsonObj.toString()); 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means a held back key acts once, stepping back a single page.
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

	@Override
	public void dealLogicAfterInitView() {
	}


}
