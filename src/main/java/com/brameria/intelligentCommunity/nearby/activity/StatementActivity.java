/*
 * Shows a web page in a BridgeWebView, chosen by the "flag" extra from URL items saved in shared
 * preferences: code "43" for flag 1, code "44" for flag 2, and nothing for other values. Each page
 * title received is copied to the title bar. File-upload requests from the page open an image
 * picker whose result is returned to whichever callback the page supplied.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

import java.util.List;

/**
 * 申明
 * 
 */
public class StatementActivity extends BaseActivity {
	/**
	 * Request code used for the image picker; onActivityResult matches on it.
	 */
	int RESULT_CODE = 0;
	private BridgeWebView webview;
	/**
	 * Callback from the older openFileChooser path, taking one Uri.
	 */
	ValueCallback<Uri> mUploadMessage;
	/**
	 * Callback from onShowFileChooser, taking an array of Uris.
	 */
	ValueCallback<Uri[]> mUploadCallbackAboveFive;
	private String url;
	private String url1;
	private int flag;
	private CommonTitleBar titleBar;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_statement);
		// Initializes the preferences read in dealLogicBeforeInitView.
		SharedPreUtil.initSharedPreference(this);

		titleBar = (CommonTitleBar) findViewById(R.id.titleBar);

	}

	@Override
	public void dealLogicBeforeInitView() {
		Bundle extras = getIntent().getExtras();
		flag = extras.getInt("flag");
		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
		// The loop does not stop at a match, so a later item with the same code overrides an
		// earlier one; itemCode must not be null.
		for (int i = 0; i < urlItem.size(); i++) {
			UrlItem item = urlItem.get(i);
			if (item.itemCode.equals("43")) {
				UrlItem temp = urlItem.get(i);
				url = temp.itemValue;
			}
			if (item.itemCode.equals("44")) {
				UrlItem temp = urlItem.get(i);
				url1 = temp.itemValue;
			}
		}

	}

	@Override
	public void initView() {
		webview = (BridgeWebView) findViewById(R.id.webview);
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		webview.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titleBar.setTitle(title);
			}

			// All openFileChooser overloads funnel into the one-argument form, which stores the
			// callback and opens the picker.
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
				mUploadCallbackAboveFive = filePathCallback;
				pickFile();
				// Returning true claims the request, so the callback must later be answered in
				// onActivityResult.
				return true;
			}
		});
		if (flag == 1) {
			webview.loadUrl(url);
		} else if (flag == 2) {
			webview.loadUrl(url1);
		}
	}

	public void pickFile() {

		// Lets the user pick any image type from a content provider.
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.setType("image/*");
		startActivityForResult(chooserIntent, RESULT_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		if (requestCode == RESULT_CODE) {
			// A cancelled pick or missing data yields null, which the array callback receives as
			// null rather than as an empty array.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			if (mUploadCallbackAboveFive != null) {
				mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[] { result });
				// Each callback is cleared after it is answered, so a later pick cannot reach a
				// stale one.
				mUploadCallbackAboveFive = null;
			}
			if (null == mUploadMessage) {
				return;
			}
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

}
