/*
 * Shows a web page under a title bar with a progress bar, taking "title" and "link" from the
 * intent extras. The page loads in a JS-bridge web view with JavaScript on. A bridge handler lets
 * the page finish this screen.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

/**
 * 带标题的网页：参数 "title" 为标题，"link" 为网页地址
 */
public class AdvertisementActivity extends BaseActivity {

	private CommonTitleBar titleBar;
	private ProgressBar pb;
	private BridgeWebView webView;
	private String title;
	private String link;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_advertisement);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			title = extras.getString("title");
			link = extras.getString("link");
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		// Without a title extra, the title bar keeps the text from its layout.
		if (title != null) {
			titleBar.setTitle(title);
		}
	}

	@Override
	public void initView() {
		pb = (ProgressBar) findViewById(R.id.pb);
		webView = (BridgeWebView) findViewById(R.id.webView);
	}

	@Override
	public void dealLogicAfterInitView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
				// The bar hides at 100 and shows again if a later load reports lower progress.
				pb.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}
		});
		// Bridge messages that have no named handler go to the library's default handler.
		webView.setDefaultHandler(new DefaultHandler());
		// 网页调用 "backmyvc" 关闭本页
		webView.registerHandler("backmyvc", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				finish();
			}
		});
		// With no link extra nothing is loaded and the page stays blank.
		if (link != null) {
			webView.loadUrl(link);
		}
	}

	@Override
	public void onClickEvent(View v) {
	}
}
