/*
 * Loads the URL passed in the "link" intent extra into a WebView and shows the page title in the
 * header. The title is set when the WebChromeClient reports it, and set again from view.getTitle()
 * when the page finishes loading. The header back button and the hardware back key follow the same
 * rule: step back through the WebView history while there is any, otherwise close the activity.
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

/**
 * 广播--内容--链接具体内容
 * 
 */
public class BroadcastLinkActivity extends BaseActivity {

	private TextView tv_header_title;
	private WebView webView;
	private ImageView iv_back;
	private String  url;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_broadcast_link);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Read before initView so that loadUrl has it; if the extra is absent, getStringExtra
		// gives null.
		url=getIntent().getStringExtra("link");
	}

	@Override
	public void initView() {
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		webView = (WebView) findViewById(R.id.webView);
		iv_back = (ImageView) findViewById(R.id.iv_back);

		// 获取网页的title
		webView.setWebChromeClient(new WebChromeClient() {
			/**
			 * 网页标题
			 */
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
	
				tv_header_title.setText(title);
			}
		});
		// 获取网页加载完成时的title
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Setting a WebViewClient also keeps link taps inside this WebView instead of
				// handing them to another app.
				tv_header_title.setText(view.getTitle());
			}
		});
		webView.loadUrl(url);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	/**
	 * 改写物理按键——返回的逻辑
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts only on the first down event of the back key, so holding the key does not repeat
		// it. Back key events are consumed here; all other keys go to the normal dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// Uses the same history-or-finish rule as the header back button.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
				return true;
			}
		}
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}

	@Override
	public void onClickEvent(View v) {
	}
}
