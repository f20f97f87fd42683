/*
 * Shows a notice page in a BridgeWebView and picks the page by user type. Before the views are
 * built it scans the stored UrlItem list: code "29" supplies url_user and code "30" supplies
 * url_president. If either is empty it calls SoftApplication.getUrl(). Type 1 users load url_user,
 * type 3 users load url_president, and other types load nothing. The page's file-chooser requests
 * keep their callback, open an image picker, and get the picked Uri back in onActivityResult.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

/**
 * 公告
 */
public class PublicNoticeActivity extends BaseActivity {
	private BridgeWebView wb_notice;
	private String url_president;
	private String url_user;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_public_notice);
		// Initialises SharedPreUtil with this activity; dealLogicBeforeInitView reads the URL
		// items through its instance.
		SharedPreUtil.initSharedPreference(this);

	}

	
	@Override
	public void dealLogicBeforeInitView() {
		// 根据动态调用的接口获取url
		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
		// A later item with the same code overwrites an earlier one. If a code is absent, its
		// field stays null.
		for (int i = 0, size = urlItem.size(); i < size; i++) {
			UrlItem item = urlItem.get(i);
			if (item.itemCode.equals("29")) {
				UrlItem entry = urlItem.get(i);
				url_user = entry.itemValue;
			}
			if (item.itemCode.equals("30")) {
				UrlItem entry = urlItem.get(i);
				url_president = entry.itemValue;
			}
		}
		if (!StringUtil.isNotNull(url_president) || !StringUtil.isNotNull(url_user)) {
			SoftApplication.softApplication.getUrl();
		}

	}

	@Override
	public void initView() {
		wb_notice = (BridgeWebView) findViewById(R.id.wb_notice);
		findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebSettings settings = wb_notice.getSettings();
		settings.setJavaScriptEnabled(true);
		wb_notice.setDefaultHandler(new DefaultHandler());
		wb_notice.setWebChromeClient(new WebChromeClient() {
			// These overloads have no @Override because they are the older WebView chooser hooks,
			// called by name. All of them lead into the single-Uri callback.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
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
				// Returning true tells the WebView the chooser is handled and that
				// filePathCallback will be answered later, in onActivityResult.
				mUploadCallbackAboveFive = filePathCallback;
				pickFile();
				return true;
			}

		});
		if (SoftApplication.softApplication.getUserInfo().type == 1) {
			wb_notice.loadUrl(url_user);
		}
		if (SoftApplication.softApplication.getUserInfo().type == 3) {
			wb_notice.loadUrl(url_president);
		}
		
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}

	/**
	 * Pending chooser callbacks: the single-Uri one for the older hooks, the array one for
	 * onShowFileChooser. Each is answered once and then cleared.
	 */
	ValueCallback<Uri> mUploadMessage;
	ValueCallback<Uri[]> mUploadCallbackAboveFive;

	/**
	 * Used as the request code for the picker; onActivityResult matches on it.
	 */
	int RESULT_CODE = 0;

	public void pickFile() {
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.setType("image/*");
		startActivityForResult(chooserIntent, RESULT_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == RESULT_CODE) {
			// Cancelling or returning no intent gives null, and the callbacks receive null to mean
			// no file was chosen.
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
			if (mUploadCallbackAboveFive != null) {
				mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[] { result });
				mUploadCallbackAboveFive = null;
			}
			if (null == mUploadMessage) {
				return;
			}
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
		// Every result, not only the picker's, is passed to UMShareAPI so its share SDK gets the
		// results of activities it launched.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
	}

}
