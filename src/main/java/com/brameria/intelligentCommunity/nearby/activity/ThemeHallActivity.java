/*
 * Shows a web page from the intent's url extra in a plain WebView and keeps the header title in
 * step with the page. Back navigation walks the page history before closing the screen. The title
 * is set once the chrome client learns it and again when each page finishes loading.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;

public class ThemeHallActivity extends BaseActivity {

	private TextView tv_header_title;
	private WebView webView;
	private ImageView iv_back;
	private String url;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_broadcast_link);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// A missing url extra gives null, which is passed straight to loadUrl.
		url = getIntent().getStringExtra("url");
	}

	@Override
	public void initView() {
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		webView = (WebView) findViewById(R.id.webView);
		iv_back = (ImageView) findViewById(R.id.iv_back);

		webView.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tv_header_title.setText(title);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				tv_header_title.setText(view.getTitle());
			}
		});
		webView.loadUrl(url);

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The header back button goes one page back in history and closes the screen only
				// when no history is left.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flags = false;
		// Only the first key-down of back is acted on: it goes back a page or finishes. Repeats
		// and key-ups of back return false without reaching super, so the activity's default back
		// handling never runs, while every other key goes to super as usual.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			if (webView.canGoBack()) {
				webView.goBack();// 返回上一页面

			} else {
				finish();
				flags = true;
			}
		} else if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			flags = super.dispatchKeyEvent(event);
		}

		return flags;
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

}
