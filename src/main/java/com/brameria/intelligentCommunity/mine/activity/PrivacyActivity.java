/*
 * Opens a web view that loads a page bundled in the app's assets once the views are ready. The
 * title bar is named before the web view is looked up, and clicks are not handled.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.view.View;
import android.webkit.WebView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

/**
 * The privacy policy: a fixed document that ships with the app (assets/privacy_policy.html), under a title bar.
 */
public class PrivacyActivity extends BaseActivity {

	public static final String DOCUMENT = "file:///android_asset/privacy_policy.html";

	private WebView webview;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_document);
	}

	@Override
	public void dealLogicBeforeInitView() {
		((CommonTitleBar) findViewById(R.id.titleBar)).setTitle("隐私政策");
	}

	@Override
	public void initView() {
		webview = (WebView) findViewById(R.id.webview);
	}

	@Override
	public void dealLogicAfterInitView() {
		webview.loadUrl(DOCUMENT);
	}

	@Override
	public void onClickEvent(View v) {

	}
}
