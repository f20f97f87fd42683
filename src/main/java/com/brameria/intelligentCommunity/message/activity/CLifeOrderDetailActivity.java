/*
 * Shows an order's detail as a web page in a BridgeWebView and turns JavaScript bridge messages
 * from that page into native screens, phone calls, clipboard text and a server check. The page
 * address is the stored URL item with code "37", followed by a query built from the intent extras
 * orderNum, ordertype and userType. The "clorderlist" handler keeps the latest bridge callback in
 * a field. onActivityResult later answers that callback with a JSON msg when the delivery or
 * payment screens return. File picks requested by the page go through pickFile and come back
 * through one of two upload callbacks.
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
import com.brameria.intelligentCommunity.nearby.activity.LogisticsDeliveryActivity;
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

public class CLifeOrderDetailActivity extends BaseActivity {

	private BridgeWebView webView;
	private ImageView iv_header_back;
	private TextView tv_header_title;
	/**
	 * Base page address; the query is appended right after it with no separator, so the stored
	 * value must already end in one for the query to be well formed.
	 */
	private String url;
	/**
	 * The empty defaults are replaced in dealLogicBeforeInitView; Bundle.getString yields null for
	 * a missing key, which then appears as "null" in the page query.
	 */
	private String ordernum="";
	private String ordertype="";
	private String userType ="";
	/**
	 * Callback of the most recent bridge message; each new message overwrites it, so activity
	 * results always answer the latest message, not the one that started the screen.
	 */
	private CallBackFunction functioncallback;
	/**
	 * Set by the openFileChooser overloads and cleared once onActivityResult hands it a value.
	 */
	ValueCallback<Uri> mUploadMessage;
	/**
	 * Set by onShowFileChooser and likewise cleared after one answer.
	 */
	ValueCallback<Uri[]> mUploadCallbackAboveFive;
	/**
	 * Request code for the image picker, which routes its result into the upload branch of
	 * onActivityResult.
	 */
	int RESULT_CODE = 0 ;
	/**
	 * Request code for the logistics delivery screen; its return triggers the "success" answer to
	 * the page.
	 */
	int DELIVER = 66;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_user_sub_order_list);
		// dealLogicBeforeInitView reads through SharedPreUtil.getInstance, so this initialisation
		// has to happen before that method runs.
		SharedPreUtil.initSharedPreference(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// getExtras must not be null here; an intent started without extras throws at this line.
		ordernum = getIntent().getExtras().getString("orderNum");
		ordertype = getIntent().getExtras().getString("ordertype");
		userType = getIntent().getExtras().getString("userType");
		List<UrlItem> urlItems = SharedPreUtil.getInstance().getUrlItem();
		// The loop does not break, so when several items carry code "37" the last one wins.
		for (int i = 0; i < urlItems.size(); i++) {
			UrlItem urlItem = urlItems.get(i);
			if (urlItem.itemCode.equals("37"))
			{
				UrlItem urlItemown = urlItems.get(i);
				url = urlItemown.itemValue;
			}
		}
		// With no URL found, getUrl is called on the application and the stored list is scanned
		// again the same way; if that still finds nothing, the page is never loaded.
		if (!StringUtil.isNotNull(url)) {
			SoftApplication.softApplication.getUrl();
			List<UrlItem> urlItems2 = SharedPreUtil.getInstance().getUrlItem();
			for (int i = 0; i < urlItems2.size(); i++) {
				UrlItem urlItem = urlItems2.get(i);
				if (urlItem.itemCode.equals("37")) {
					UrlItem urlItemown = urlItems2.get(i);
					url = urlItemown.itemValue;
				}
			}
		}
	}

	@Override
	public void initView() {
		webView = (BridgeWebView) findViewById(R.id.wb_customizedlife);
		iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		// The bridge relies on JavaScript, so it must stay enabled.
		webView.getSettings().setJavaScriptEnabled(true);
		
		// The client has to stay a BridgeWebViewClient for bridge messages to be processed; the
		// subclass only adds a title update after the bridge's own handling.
		webView.setWebViewClient(new BridgeWebViewClient(webView) {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				tv_header_title.setText(view.getTitle());
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient() {
			
		    // These overloads carry no @Override; they match the hidden callbacks older WebView
		    // versions call, and all three funnel into the single-argument form.
		    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {  
		        openFileChooser(uploadMsg);  
		    }  
		  
		    public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {  
		    	openFileChooser(uploadMsg);  
		    }  
		  
		    public void openFileChooser(ValueCallback<Uri> uploadMsg) {  
		        mUploadMessage = uploadMsg;
		        pickFile();
		    }

		    @Override
		    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
		            WebChromeClient.FileChooserParams fileChooserParams) {
		        // Returning true means the callback must later receive exactly one value, which
		        // onActivityResult supplies, null on cancel.
		        mUploadCallbackAboveFive = filePathCallback;
		        pickFile();
		        return true;
		    }
		
		});
		
		// DefaultHandler receives messages the page sends without naming a handler.
		webView.setDefaultHandler(new DefaultHandler());
		if (StringUtil.isNotNull(url)) {
			// Values are not URL-encoded. Example: base ending in "?", orderNum "A1", ordertype
			// "2", userType "1" gives "...?orderNum=A1&orderType=2&userType=1".
			webView.loadUrl(url+"orderNum="+ordernum+"&orderType="+ordertype+"&userType="+userType);
		}
		iv_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header arrow walks back through the page history first and closes the screen
				// only when there is none.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});

		// Dispatches on the "type" field; getString throws JSONException for any missing key,
		// which the catch at the end swallows, so such a message does nothing.
		webView.registerHandler("clorderlist", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Stored before parsing so the delivery and payment results can answer this
				// message later.
				functioncallback = function;
				try {
					JSONObject obj = new JSONObject(data);
					String  type = obj.getString("type");
					if (type.equals("delivergoods")) {
						Bundle bundle = new Bundle();
						bundle.putInt("whereFlag", 6);
						bundle.putString("subOrderNum", obj.getString("subOrderNum"));
						bundle.putString("count", obj.getString("count"));
						bundle.putString("sum", obj.getString("sum"));
						bundle.putString("psMsg", obj.getString("psMsg"));
						bundle.putString("userMsg", obj.getString("username"));
						bundle.putString("order_time", obj.getString("orderTime"));
						bundle.putString("title", obj.getString("title"));
						// This screen returns with requestCode DELIVER, and onActivityResult then
						// sends "success_wuliu" back to the page.
						ActivitySkipUtil.skipForResult(CLifeOrderDetailActivity.this, LogisticsDeliveryActivity.class,bundle,DELIVER);
					}
					else if (type.equals("toProDetail")) {
						Bundle bundle = new Bundle();
						bundle.putString("pid", obj.getString("pid"));
						bundle.putString("userType", userType);
						ActivitySkipUtil.skip(CLifeOrderDetailActivity.this, CLifeOrderToDetailActivity.class,bundle);
					}
					else if (type.equals("telephone")) {
						if(StringUtil.isNotNull(obj.getString("mobile")))
						{
							PhoneUtil.callThePhone(CLifeOrderDetailActivity.this, obj.getString("mobile"));
						}
					}else if (type.equals("chat")) {

						// Chat opens only for a logged-in user; otherwise the index screen opens
						// and a toast asks the user to log in first.
						if(SoftApplication.softApplication.isLogin()){
							startActivity(new Intent(CLifeOrderDetailActivity.this, ChatActivity.class)
									.putExtra("uid", Integer.parseInt(obj.getString("uid")))
									.putExtra("userId", obj.getString("chatterid"))
									.putExtra("avatar", obj.getString("avatar"))
									.putExtra("userName", obj.getString("username"))
									.putExtra("chatType", 1));
						}else{
							startActivity(new Intent(CLifeOrderDetailActivity.this, IndexActivity.class));
							showToast("请先登录账户");
						}
						
					  }  else if(type.equals("aftersaledetail")){
						  // These locals shadow the ordernum and ordertype fields, which stay
						  // unchanged.
						  String ordernum = obj.getString("ordernum");
						  String ordertype = obj.getString("ordertype");
						  String pid = obj.getString("pid");
						  String specs = obj.getString("specs");
						  String uid = obj.getString("uid");
						  Bundle bundle2 = new Bundle();
						  bundle2.putString("ordernum", ordernum);
						  bundle2.putString("type", ordertype); 
						  bundle2.putString("pid", pid);
						  bundle2.putString("specs",specs);
						  bundle2.putString("uid",uid);
						  bundle2.putString("isflag","1");
						  ActivitySkipUtil.skip(CLifeOrderDetailActivity.this,
		                  CLifeAfterSalesDetailsActivity.class, bundle2);
					  }else if(type.equals("checklogistics")){
						  Bundle bundle = new Bundle();
							bundle.putInt("whereFlag", 8);
							bundle.putString(
									"ordernum", obj
									.getString("ordernum"));
							bundle.putString(
									"ordertype", obj
									.getString("ordertype"));
							bundle.putInt("orderid",
									Integer.parseInt( obj.getString("orderid")));
							ActivitySkipUtil.skip(CLifeOrderDetailActivity.this,
									SearchExpressActivity.class, bundle);
					  }else if(type.equals("pay")){
						  Bundle bundle2 = new Bundle();
						  // ordertype and sumprice arrive as strings and are parsed here; ordernum
						  // is sent both as orderNum and payNumber, and request code 102 routes
						  // the result to the payment answers.
						  bundle2.putInt("orderType", Integer.parseInt(obj.getString("ordertype")));
						  bundle2.putInt("fromFlag", 6);
						  bundle2.putString("title", obj.getString("proname"));
						  bundle2.putString("orderNum", obj.getString("ordernum"));
						  bundle2.putString("payNumber", obj.getString("ordernum"));
						  bundle2.putDouble(
									"sum",
									Double.parseDouble(obj
											.getString("sumprice")));
						  ActivitySkipUtil.skipForResult(CLifeOrderDetailActivity.this,
									OrderChangePayTypeActivity.class, bundle2,102);
					  }else if(type.equals("turnlist")){
						  ActivitySkipUtil.skip(CLifeOrderDetailActivity.this,
						  UserCustomizedLifeActivity.class);
					  }else if(type.equals("aftersale")){
						  // The sub-order number, not the page's order number, is what checkTime
						  // submits as ordernum.
						  String ordernum = obj.getString("subOrderNum");
						  String ordertype = obj.getString("ordertype");
						  String pid = obj.getString("pid");
						  String img = obj.getString("img");
						  String price = obj.getString("price");
						  String specs= obj.getString("specs");
						  String count= obj.getString("count");
						  String name= obj.getString("name");
						  // The after-sales form opens only after the server check in checkTime
						  // succeeds.
						  checkTime(ordernum, ordertype, pid, specs,img,price,count,name);
					  }else if(type.equals("comment")){
						    Bundle bundle = new Bundle();
							bundle.putString("goodsid", obj.getString("goodsid"));
							bundle.putString("orderid",  obj.getString("orderid"));
							bundle.putString("guige", obj.getString("color"));
							// onActivityResult has no branch for request code 100, so nothing is
							// sent back to the page after an evaluation.
							ActivitySkipUtil.skipForResult(CLifeOrderDetailActivity.this, CLEvaluationActivity.class, bundle, 100);
					  }else if(type.equals("copy")){
						  // userType "1" copies only the order number; "2" copies a multi-line
						  // summary; any other value copies nothing and shows no toast.
						  String  s =  obj.getString("userType");
						  if(s.equals("1")){
							  showToast("订单号已复制");
							  ClipboardManager cmb = (ClipboardManager) CLifeOrderDetailActivity.this
										.getSystemService(Context.CLIPBOARD_SERVICE);
								cmb.setText(obj.getString("orderNum"));
						  }else if(s.equals("2")){
							  showToast("订单信息已复制");
							  ClipboardManager cmb = (ClipboardManager) CLifeOrderDetailActivity.this
										.getSystemService(Context.CLIPBOARD_SERVICE);
							  // The buyer-message line is added only when memo is not empty;
							  // otherwise the summary goes straight from delivery type to amount.
							  if(StringUtil.isNotNull(obj.getString("memo")))
							  {
								  cmb.setText("订单号：" + obj.getString("orderNum")
											+ "\n配送信息:" + obj.getString("psMsg")
											+ "\n配送方式:" + obj.getString("psType")
											+ "\n买家留言:" + obj.getString("memo")
											+ "\n金额:\u00a5" + obj.getString("sum")); 
							  }else{
								  cmb.setText("订单号：" + obj.getString("orderNum")
											+ "\n配送信息:" + obj.getString("psMsg")
											+ "\n配送方式:" + obj.getString("psType")
											+ "\n金额:\u00a5" + obj.getString("sum")); 
							  }	
						  }}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
	/**
	 * Asks the server whether after-sales is still allowed for the item, sending the order type as
	 * an int and the logged-in user's uid as a string. On success it opens the after-sales form
	 * with the item's display fields under request code 101. On error code 1 it shows the dialog
	 * saying receipt was confirmed more than three days ago.
	 */
	@JavascriptInterface
	public void checkTime(final String ordernum, final String ordertype,
			final String pid, final String specs, final String img,
			final String price ,final String count , final String name) {
		Request request = RequestMaker.getInstance().checkTime(ordernum, Integer.parseInt(ordertype), pid,specs,SoftApplication.softApplication.getUserInfo().uid+""); 
		getNetWorkData(request,
				new AbstractOnCompleteListener<SubBaseResponse>(
						CLifeOrderDetailActivity.this) {
					@Override
					protected void complete(
							SubBaseResponse result) {
						Bundle extras = new Bundle();
						extras.putString("img", img);
						extras.putString("name", name);
						extras.putString("specs",specs);
						extras.putString("price",price);
						extras.putString("count",count);
						extras.putString("ordernum",ordernum);
						extras.putString("pid",pid);
						extras.putString("type",ordertype);
						ActivitySkipUtil.skipForResult(
								CLifeOrderDetailActivity.this,
								CLifeUpAfterSalesActivity.class, extras,101);
					}
					public void showError(	SubBaseResponse result, int code, String msg) {
						super.showError(result, code, msg);
						// Other error codes get only the base class's error handling.
						if (code == 1) {
							showRepeatDialog();
						}
					}

					protected void closeLoading() {

					}
				});
	}
	/**
	 * Builds a one-button notice dialog over a custom layout; the view lookups only find the
	 * layout's views after setContentView, which itself follows show().
	 */
	private void showRepeatDialog() {
		final AlertDialog builder = new AlertDialog.Builder(this,
				R.style.MyDialogStyle1).create();
		// Back can close the dialog, a touch outside it cannot.
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);
		builder.show();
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
	public void dealLogicAfterInitView() {
		
	}
	
	/**
	 * Asks for images only and uses request code RESULT_CODE, so the result is routed to the
	 * upload callbacks.
	 */
	public void pickFile() {
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.setType("image/*");
		startActivityForResult(chooserIntent, RESULT_CODE);
	}
	/**
	 * Maps the result type to the msg sent to the page: "success" becomes "success_wuliu",
	 * "payfaile" and "paysuccess" pass unchanged, and anything else sends an empty msg. Example:
	 * "paysuccess" sends {"msg":"paysuccess"}. functioncallback must already be set by an earlier
	 * bridge message.
	 */
	private void callback(CallBackFunction functioncallback,String type) {
		JSONObject jsonObj = new JSONObject();
		String msg = "";
		if (type.equals("success")) {
			msg = "success_wuliu";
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
	protected void onActivityResult(int requestCode, int resultCode,Intent intent) {
		if (requestCode == RESULT_CODE){
	        // A cancelled pick or one with no data yields null, which the newer callback receives
	        // as null rather than an empty array.
	        Uri result = intent == null || resultCode != RESULT_OK ? null  
	                : intent.getData();  
	        if (mUploadCallbackAboveFive != null) {
	            mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[] { result });
	            mUploadCallbackAboveFive = null;
	        }
	        // Returning early here skips only the payment checks below, which cannot match request
	        // code 0 anyway.
	        if (null == mUploadMessage)  
	            return;  
	        mUploadMessage.onReceiveValue(result);
	        mUploadMessage = null;
		}
		else if(requestCode == DELIVER){
			// The delivery screen is answered with "success" whatever its result code was.
			callback(functioncallback, "success");
		}
		if (resultCode == RESULT_CANCELED && requestCode == 102) {// 这里的requestCode是我自己设置的，就是确定返回到那个Activity的标志
			// Only RESULT_CANCELED and RESULT_OK are answered for payment; any other result code
			// sends nothing to the page.
			callback(functioncallback, "payfaile");
		}
		if (resultCode == RESULT_OK && requestCode == 102) {
			callback(functioncallback, "paysuccess");
		}
	}
	
	
	// 设置回退
	// 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeated back events from holding the key fall through to super; the first one mirrors
		// the header arrow and is consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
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
	public void onClickEvent(View view) {
		
	}
}
