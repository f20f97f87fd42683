/*
 * Shows a bridged web page for writing an evaluation of a nearby order, loaded with the user's uid
 * and the orderid extra. The page closes the screen by calling the "nearbySubSuccess" handler.
 * Image uploads go through pickFile and onActivityResult under RESULT_CODE. The header back arrow
 * and the back key both ask for confirmation through TipBindDialog before finishing.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.TipBindDialog;

import java.util.List;

/**
 * 附近评价
 */
public class EvaluationActivity extends BaseActivity {
	private ImageView iv_back;
	private int sid;
	private int orderid;
	private BridgeWebView wb;
	private String url;
	int RESULT_CODE = 0;
	ValueCallback<Uri> mUploadMessage;
	ValueCallback<Uri[]> mUploadCallbackAboveFive;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_nearbyevaluationtdetails);
		SharedPreUtil.initSharedPreference(this);
		// Both extras are optional. Bundle.getInt returns 0 for a missing key, so an absent
		// orderid loads the page with orderId=0.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			sid = extras.getInt("sid");
			orderid = extras.getInt("orderid");
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The last item with itemCode "20" wins. If none yields a non-empty value, the application
		// URL is used without a rescan.
		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
		for (int i = 0; i < urlItem.size(); i++) {
			UrlItem item = urlItem.get(i);
			if (item.itemCode.equals("20")) {
				UrlItem urlName = urlItem.get(i);
				url = urlName.itemValue;
			}
		}
		if (!StringUtil.isNotNull(url)) {
			url = SoftApplication.softApplication.getUrl();
		}
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		wb = (BridgeWebView) findViewById(R.id.wb);
		wb.getSettings().setJavaScriptEnabled(true);
		// For uid 12 and orderid 345 the page loads url + "uid=12&orderId=345". No separator is
		// added before uid.
		wb.loadUrl(url
				+ "uid="
				+ SoftApplication.softApplication.getUserInfo().uid
				+ "&orderId=" + orderid);
		wb.setDefaultHandler(new DefaultHandler());
		wb.setWebChromeClient(new WebChromeClient() {
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String AcceptType, String capture) {
				// this refers to the anonymous client, so both longer overloads reach the
				// single-argument one that stores the callback.
				this.openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String AcceptType) {
				this.openFileChooser(uploadMsg);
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
				return true;
			}
		});
		// The payload and callback are ignored; any call from the page closes this screen without
		// a confirmation.
		wb.registerHandler("nearbySubSuccess", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				EvaluationActivity.this.finish();
			}

		});

	}

	public void pickFile() {
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.setType("image/*");
		startActivityForResult(chooserIntent, RESULT_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each callback is checked on its own, given the picked URI or null, and cleared so it is
		// answered only once.
		if (requestCode == RESULT_CODE && mUploadCallbackAboveFive != null) {
			Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
			mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[] { result });
			mUploadCallbackAboveFive = null;
		}
		if (requestCode == RESULT_CODE && mUploadMessage != null) {
			Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			// The arrow and the back key show the same confirmation prompt.
			showTipDialog("已输入的内容不会保存，确认放弃评论吗？");
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			showTipDialog("已输入的内容不会保存，确认放弃评论吗？");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 自定义弹窗
	private void showTipDialog(String value) {
		// Confirming finishes the activity; cancelling leaves it open.
		TipBindDialog dialog = new TipBindDialog(EvaluationActivity.this,
				value, new TipBindDialog.HintCallback() {

					@Override
					public void sure() {
						EvaluationActivity.this.finish();
					}

					@Override
					public void cancel() {
					}
				});
		dialog.show();
	}
}
