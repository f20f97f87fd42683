/*
 * Shows a web page, taken from the intent's "linkurl" extra, in a jsbridge-enabled WebView and
 * puts the page title in the header once loading finishes. When the page asks for a file, the
 * Chrome client keeps the page's callback in one of two fields, and pickFile opens the system
 * image picker. onActivityResult then hands the chosen Uri to whichever callback is waiting and
 * clears it. The header back button and the hardware back key both step back through the WebView
 * history before they close the activity.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;

public class CustomizedLifelinkActivity extends BaseActivity {
	private BridgeWebView webView;
	private ImageView iv_share;
	private TextView tv_header_title;
	private ImageView iv_header_back;
	private String url;
	
	/**
	 * Waiting callback from the single-Uri openFileChooser path; it is held until onActivityResult
	 * answers it.
	 */
	ValueCallback<Uri> mUploadMessage;
	/**
	 * Waiting callback from onShowFileChooser, which takes an array of Uris; it is set and cleared
	 * the same way as mUploadMessage.
	 */
	ValueCallback<Uri[]> mUploadCallbackAboveFive;
	/**
	 * pickFile and onActivityResult must use the same request code so that the picker's result is
	 * matched.
	 */
	int RESULT_CODE=0;


	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_customized_lifelink);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The launching intent must carry extras; this value becomes the page loaded at the end of
		// initView.
		url=getIntent().getExtras().getString("linkurl");
	}

	@Override
	public void initView() {
		webView = (BridgeWebView) findViewById(R.id.wb_customizedlife);
		tv_header_title=(TextView)findViewById(R.id.tv_header_title);
		iv_header_back=(ImageView)findViewById(R.id.iv_header_back);
		iv_share=(ImageView)findViewById(R.id.iv_share);
		iv_header_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setDefaultHandler(new DefaultHandler());
		webView.setWebViewClient(new BridgeWebViewClient(webView){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every finished load, including back navigation, so the header always
				// shows the current document's title.
				tv_header_title.setText(view.getTitle());
			}
		});
		webView.setWebChromeClient(new WebChromeClient(){
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
			// 网页选择文件时打开图片选择
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage=uploadMsg;
		        pickFile();            
			}
			 // The accept type and capture arguments are ignored, so every chooser request opens
			 // the image picker.
			 public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
				openFileChooser(uploadMsg);
			}
			    public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
			    	openFileChooser(uploadMsg);
			    }
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				mUploadCallbackAboveFive = filePathCallback;
				pickFile();
				// Returning true tells the WebView that this activity will call filePathCallback
				// itself.
				return true;
			}
		});
		webView.loadUrl(url);

	}

	@Override
	public void dealLogicAfterInitView() {
	}
	
	@Override
	public void onClickEvent(View view) {
	}
	
	public void pickFile()
	{
	  Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT); 
	  chooserIntent.setType("image/*");   
	  startActivityForResult(chooserIntent, RESULT_CODE); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	  
	 if(requestCode == RESULT_CODE)
	 {
	  // A cancelled pick or a missing intent gives null. For example, backing out of the picker
	  // returns RESULT_CANCELED, so the page gets null and its chooser request is still released.
	  Uri result = (null == intent || resultCode != RESULT_OK) ? null : intent.getData();
	  if (mUploadCallbackAboveFive != null) {
	  	mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[]{result});
	  	mUploadCallbackAboveFive = null;
	  }
	  // When only the array callback was waiting, there is nothing more to answer.
	  if (null == mUploadMessage)
	  return;
	  mUploadMessage.onReceiveValue(result);
	  mUploadMessage = null; 
	 }
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The repeat count must be 0, so holding the key goes back one step only; the key is
		// consumed by returning true.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
