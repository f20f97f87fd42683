/*
 * Shows an order's pickup detail page in a JavaScript-bridged WebView and carries out the actions
 * that page asks for. dealLogicBeforeInitView takes the page address from the stored URL items and
 * the order number and fetch id from the starting Intent; initView then loads that address with
 * those values as query parameters. Messages sent to the "zitiorder" bridge handler start a phone
 * call, open a chat, copy order text to the clipboard or close the screen. File picks requested by
 * the page go through pickFile and come back in onActivityResult, which hands the chosen image to
 * whichever WebView callback is waiting.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CLifeOrderPickAddDetailActivity extends BaseActivity
{
	private BridgeWebView webView;
	private String url;
	private String ordernum;
	private String fetchid;

	/**
	 * Pending callback for the openFileChooser path; set just before pickFile and cleared once
	 * onActivityResult has answered it.
	 */
	ValueCallback<Uri> mUploadMessage;
	/**
	 * Pending callback for the onShowFileChooser path, handled the same way as mUploadMessage.
	 */
	ValueCallback<Uri[]> mUploadCallbackAboveFive;

	/**
	 * Request code for the image picker; onActivityResult matches on the same field, so both sides
	 * change together.
	 */
	int RESULT_CODE = 0;
	
	private ImageView iv_header_back;
	private TextView tv_header_title;

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.activity_pick_order_manager);
		SharedPreUtil.initSharedPreference(CLifeOrderPickAddDetailActivity.this);
	}

	@Override
	public void dealLogicBeforeInitView()
	{
		// The starting Intent must carry extras; a missing orderNum or fetchid is null and ends up
		// in the URL as the text null.
		ordernum = this.getIntent().getExtras().getString("orderNum");
		fetchid = this.getIntent().getExtras().getString("fetchid");
		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
		// The loop has no break, so the last item with code 42 wins: for items [41, 42 → A, 42 →
		// B] url ends as B.
		for (int i = 0; i < urlItem.size(); i++) {
            UrlItem item = urlItem.get(i);
            if (item.itemCode.equals("42")) {
                UrlItem matched = urlItem.get(i);
                url = matched.itemValue;
            }
        }
		// Falls back to the application-wide URL when no item matched or the matched value fails
		// StringUtil.isNotNull.
		if(!StringUtil.isNotNull(url)){
			url = SoftApplication.softApplication.getUrl();
		}
	}

	@Override
	public void initView()
	{
		webView = (BridgeWebView) findViewById(R.id.wb_customizedlife);
		iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		
		WebSettings settings = webView.getSettings();
		// The page talks to the bridge from JavaScript, so the bridge handlers below cannot work
		// without this.
		settings.setJavaScriptEnabled(true);
		
		webView.setWebViewClient(new BridgeWebViewClient(webView)
		{

			public void onPageFinished(WebView view, String url)
			{
				// super keeps the bridge library's own page-finished handling; the header then
				// shows the loaded page's title.
				super.onPageFinished(view, url);
				tv_header_title.setText(view.getTitle());
			}

		});
		webView.setWebChromeClient(new WebChromeClient()
		{

			// Older WebView versions call these openFileChooser overloads, which are not in the
			// public WebChromeClient API and so carry no @Override; all three end in the
			// single-argument form.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture)
			{
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType)
			{
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg)
			{
				mUploadMessage = uploadMsg;
				pickFile();
			}

			// The public chooser hook since Android 5.0; returning true tells the WebView that
			// filePathCallback will be called, which onActivityResult does.
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams)
			{
				mUploadCallbackAboveFive = filePathCallback;
				pickFile();
				return true;
			}

		});
		webView.setDefaultHandler(new DefaultHandler());

		// Parameters follow the configured value with no separator added, so for a value ending in
		// ? with order 123 and fetch id 9 the address ends in ?orderNum=123&fetchid=9&fromType=1.
		webView.loadUrl(url + "orderNum=" + ordernum + "&fetchid="+fetchid+"&fromType=1");
		iv_header_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Steps back through page history first and closes the screen only when there is
				// none, matching the hardware back key in onKeyDown.
				if (webView.canGoBack())
				{
					webView.goBack();
				}
				else
				{
					finish();
				}
			}
		});
		webView.registerHandler("zitiorder", new BridgeHandler()
		{

			@Override
			public void handler(String data, CallBackFunction function)
			{
				// The page sends a JSON object whose type field picks the action; a missing key
				// makes getString throw, which is caught below, so the rest of that message is
				// skipped. Unknown types do nothing.
				try
				{
					JSONObject obj = new JSONObject(data);
					String type = obj.getString("type");
					if (type.equals("telephone"))
					{
						if (StringUtil.isNotNull(obj.getString("mobile")))
						{
							PhoneUtil.callThePhone(CLifeOrderPickAddDetailActivity.this, obj.getString("mobile"));
						}
					}
					else if (type.equals("chat"))
					{
						// Chat needs a logged-in user; otherwise the index screen opens and a
						// toast asks the user to log in.
						if (SoftApplication.softApplication.isLogin())
						{
							// uid must hold a number as text, since it is parsed to an int for
							// ChatActivity.
							startActivity(new Intent(CLifeOrderPickAddDetailActivity.this, ChatActivity.class).putExtra("uid", Integer.parseInt(obj.getString("uid"))).putExtra("userId", obj.getString("chatterid")).putExtra("avatar", obj.getString("avatar")).putExtra("userName", obj.getString("username")).putExtra("chatType", 1));
						}
						else
						{
							startActivity(new Intent(CLifeOrderPickAddDetailActivity.this, IndexActivity.class));
							showToast("请先登录账户");
						}

					}
					else if (type.equals("copy"))
					{
						showToast("订单信息已复制");
						ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						// The clipboard gets the order number and the delivery message on two
						// lines, each behind a fixed label.
						cmb.setText("订单号：" + obj.getString("orderNum") + "\n配送信息:" + obj.getString("psMsg"));
					} else if(type.equals("back")){
						finish();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView()
	{

	}

	@Override
	public void onClickEvent(View view)
	{
	}

	public void pickFile()
	{
		// Asks any app that can return content for one image; the answer arrives in
		// onActivityResult under RESULT_CODE.
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.setType("image/*");
		startActivityForResult(chooserIntent, RESULT_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Each waiting callback is answered once and then cleared, so a later result never reaches
		// a stale callback. A cancelled pick still answers with null, which lets the WebView
		// accept a new file request.
		if (requestCode == RESULT_CODE && null != mUploadMessage)
		{
			Uri result = null;
			if (intent != null && resultCode == RESULT_OK)
			{
				result = intent.getData();
			}
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
		if (requestCode == RESULT_CODE && null != mUploadCallbackAboveFive)
		{
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[] { result });
			mUploadCallbackAboveFive = null;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first event of a held key acts, so holding back does not step through several
		// pages; returning true stops the default handling from also finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if (webView.canGoBack())
			{
				webView.goBack();
			}
			else
			{
				finish();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
