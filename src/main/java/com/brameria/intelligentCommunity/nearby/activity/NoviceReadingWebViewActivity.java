/*
 * Shows the web page named by the "link" extra in a JS-bridge WebView, with the title bar,
 * progress bar and one extra view hidden. File inputs on the page go through pickFile to the
 * system image picker, and onActivityResult hands the chosen image to whichever callback is
 * waiting. The page can close the screen by calling the "backmyvc" bridge handler. The back key
 * steps back through web history before closing.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;

public class NoviceReadingWebViewActivity extends BaseActivity {
	private ProgressBar pb;
	private LinearLayout ll_title;
	private View view;
	private BridgeWebView webView;
	private String link;
	private int fromFlag = 0;
	/**
	 * Request code for the image picker; onActivityResult matches on it.
	 */
	int RESULT_CODE = 0;
	/**
	 * Pending callback from the single-Uri openFileChooser path.
	 */
	ValueCallback<Uri> mUploadMessage;
	/**
	 * Pending callback from onShowFileChooser, which takes an array of Uris.
	 */
	private ValueCallback<Uri[]> mUploadCallbackAboveFive;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activtiy_advert);
		// Read here so the URL is available when dealLogicAfterInitView loads it.
		link = getIntent().getExtras().getString("link");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		pb=(ProgressBar)findViewById(R.id.pb);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		view = findViewById(R.id.view);
		webView = (BridgeWebView) findViewById(R.id.webView);
	}

	@Override
	public void dealLogicAfterInitView() {
		ll_title.setVisibility(View.GONE);
		pb.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		// The page and the bridge both need JavaScript.
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
			
            // These overloads are not overrides; all of them pass through to the single-argument
            // form, which stores the callback.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,  
                    String capture) {  
                openFileChooser(uploadMsg);  
            }  

            public void openFileChooser(ValueCallback<Uri> uploadMsg,  
                    String acceptType) {  
                openFileChooser(uploadMsg);  
            }  

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {  
                // 选择文件  
                mUploadMessage = uploadMsg;  
                pickFile();  
            }  

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true means this activity must call onReceiveValue later, which
                // onActivityResult does.
                mUploadCallbackAboveFive = filePathCallback;
                pickFile();
                return true;
            }
		});
		webView.setDefaultHandler(new DefaultHandler());
		// Lets the page close this activity; the data is ignored.
		webView.registerHandler("backmyvc", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				finish();
			}
		});

		webView.loadUrl(link); // 加载网页
	}

	@Override
	public void onClickEvent(View v) {

	}
	
	public void pickFile() {  
		// Asks the system for a single piece of content restricted to images.
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);  
		chooserIntent.setType("image/*");  
		startActivityForResult(chooserIntent, RESULT_CODE);  
	}  

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		 if (requestCode == RESULT_CODE) {  
	            // A cancel or missing data gives null, which is still delivered so the page is not
	            // left waiting. Each callback is cleared after use.
	            Uri result = intent == null || resultCode != RESULT_OK ? null  
	                    : intent.getData();  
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
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down press of back acts, so a held key does not step back repeatedly.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				finish();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void finish() {
		// 主动移除窗口中的所有视图
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		// All views are removed from the window before finishing.
		view.removeAllViews();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the WebView, clears its history, form data and cache, and destroys it after the
		// base teardown.
		webView.stopLoading();
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		webView.clearView();
		webView.stopLoading();
		webView.destroy();
	}
	
	
}
