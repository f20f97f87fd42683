/*
 * Shows an order detail page in a JavaScript-bridged WebView and carries out the actions that page
 * asks for. dealLogicBeforeInitView takes the order number, order type and user type from the
 * starting Intent and the page address from the stored URL item with code 38; initView loads the
 * page only when that address is set. The "clorderlist" bridge handler turns page messages into a
 * phone call, a chat screen or clipboard text whose content depends on a user type sent in the
 * message. Image picks for the page run through pickFile and onActivityResult, with the same
 * handling as CLifeOrderPickAddDetailActivity.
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

public class CLifeOrderRefundDetailActivity extends BaseActivity
{
	private BridgeWebView webView;
	private String url;
	private String ordernum;
	private String ordertype;
	/**
	 * Sent to the page as userType; the copy action reads its own userType from each bridge
	 * message instead.
	 */
	private String userType;

	private ImageView iv_header_back;
	private TextView tv_header_title;

	/**
	 * Pending openFileChooser callback, set before pickFile and cleared after onActivityResult
	 * answers it.
	 */
	ValueCallback<Uri> mUploadMessage;
	/**
	 * Pending onShowFileChooser callback, handled the same way.
	 */
	ValueCallback<Uri[]> mUploadCallbackAboveFive;

	/**
	 * Request code shared by pickFile and onActivityResult.
	 */
	int RESULT_CODE = 0;


	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.activity_user_sub_order_list);
		SharedPreUtil.initSharedPreference(CLifeOrderRefundDetailActivity.this);
	}

	@Override
	public void dealLogicBeforeInitView()
	{
		// The starting Intent must carry extras; any missing value is null and is appended to the
		// URL as the text null.
		ordernum = this.getIntent().getExtras().getString("orderNum");
		ordertype = this.getIntent().getExtras().getString("ordertype");
		userType = this.getIntent().getExtras().getString("userType");
		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
        // No break, so the last item with code 38 sets url.
        for (int i = 0; i < urlItem.size(); i++) {
            UrlItem item = urlItem.get(i);
            if (item.itemCode.equals("38")) {
                UrlItem matched = urlItem.get(i);
                url = matched.itemValue;
            }
        }
        // When no item with code 38 gave a value, the stored list is fetched and scanned a second
        // time; url stays null if that also finds nothing.
        if (!StringUtil.isNotNull(url)) {
            SoftApplication.softApplication.getUrl();
            List<UrlItem> urlItem2 = SharedPreUtil.getInstance().getUrlItem();
            for (int i = 0; i < urlItem2.size(); i++) {
                UrlItem item = urlItem2.get(i);
                if (item.itemCode.equals("38")) {
                    UrlItem matched = urlItem2.get(i);
                    url = matched.itemValue;
                }
            }
        }
	}

	@Override
	public void initView()
	{
		webView = (BridgeWebView) findViewById(R.id.wb_customizedlife);
		iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		WebSettings settings = webView.getSettings();
		// Needed because the page drives the bridge from JavaScript.
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new BridgeWebViewClient(webView)
		{

			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// Header title follows the title of whatever page just finished loading.
				tv_header_title.setText(view.getTitle());
			}

		});
		webView.setWebChromeClient(new WebChromeClient()
		{

			// These openFileChooser overloads are called by older WebView versions outside the
			// public API, hence no @Override; all three end in the single-argument form.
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

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams)
			{
				// Returning true tells the WebView that filePathCallback will be answered, which
				// onActivityResult does.
				mUploadCallbackAboveFive = filePathCallback;
				pickFile();
				return true;
			}

		});
		webView.setDefaultHandler(new DefaultHandler());

		// With no address the WebView stays blank instead of loading a URL built from null.
		if (StringUtil.isNotNull(url))
		{
			// For order 55, type 2 and user type 1 the added text is
			// orderNum=55&orderType=2&userType=1, placed straight after the configured value with
			// no separator of its own.
			webView.loadUrl(url + "orderNum=" + ordernum + "&orderType="+ordertype+ "&userType="+userType);
		}
		iv_header_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Goes back in page history when possible and only otherwise closes, like
				// onKeyDown.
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
		webView.registerHandler("clorderlist", new BridgeHandler()
		{

			@Override
			public void handler(String data, CallBackFunction function)
			{
				// Messages are JSON objects keyed by type; a missing key throws JSONException,
				// caught below, and the rest of that message is skipped. Unknown types do nothing.
				try
				{
					JSONObject obj = new JSONObject(data);
					String type = obj.getString("type");
					if (type.equals("telephone"))
					{
						if (StringUtil.isNotNull(obj.getString("mobile")))
						{
							PhoneUtil.callThePhone(CLifeOrderRefundDetailActivity.this, obj.getString("mobile"));
						}
					}
					else if (type.equals("chat"))
					{
						// Without a login the index screen opens with a toast asking the user to
						// log in.
						if (SoftApplication.softApplication.isLogin())
						{
							// uid must be a number in text form, since it is parsed to an int.
							startActivity(new Intent(CLifeOrderRefundDetailActivity.this, ChatActivity.class).putExtra("uid", Integer.parseInt(obj.getString("uid"))).putExtra("userId", obj.getString("chatterid")).putExtra("avatar", obj.getString("avatar")).putExtra("userName", obj.getString("username")).putExtra("chatType", 1));
						}
						else
						{
							startActivity(new Intent(CLifeOrderRefundDetailActivity.this, IndexActivity.class));
							showToast("请先登录账户");
						}

					}
					else if (type.equals("copy"))
					{
						// This userType comes from the message and hides the field of the same
						// name; values other than 1 or 2 copy nothing.
						String userType = obj.getString("userType");
						// Type 1 copies just the order number.
						if(userType.equals("1")){
							showToast("订单号已复制");
							ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							cmb.setText(obj.getString("orderNum"));
						}else if(userType.equals("2")){
							showToast("订单信息已复制");
							ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							// Type 2 copies a multi-line summary; the memo line is added only when
							// memo is non-empty, so an empty memo gives four lines: order number,
							// delivery info, delivery method and amount.
							if(StringUtil.isNotNull(obj.getString("memo"))){
								cmb.setText("订单号："+obj.getString("orderNum")+"\n配送信息:"+obj.getString("psMsg")+"\n配送方式:" + obj.getString("psType")+"\n买家留言:" + obj.getString("memo")+"\n金额:¥"+obj.getString("sum"));
							}else{
								cmb.setText("订单号："+obj.getString("orderNum")+"\n配送信息:"+obj.getString("psMsg")+"\n配送方式:" + obj.getString("psType")+"\n金额:¥"+obj.getString("sum"));
							}
						}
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
		// Requests one image from any app that returns content; the answer comes back in
		// onActivityResult.
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.setType("image/*");
		startActivityForResult(chooserIntent, RESULT_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Each waiting callback is answered once and cleared; a cancelled pick answers null so the
		// WebView can ask again later.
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
		// Acts only on the first event of a held back key and consumes it so the default handling
		// does not also finish the activity.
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
