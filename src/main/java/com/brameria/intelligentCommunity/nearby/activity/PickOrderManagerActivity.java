/*
 * Hosts a BridgeWebView page for managing pick-up orders and answers the messages the page sends
 * over the bridge. dealLogicBeforeInitView takes the page address from the cached URL items, and
 * initView loads it with the user's uid appended. Messages to the "zitiorder" handler are
 * dispatched by their type field to sharing, dialling, opening a chat, copying order details or
 * closing the screen. Sharing first fetches a share URL from the server, then opens a share board
 * whose choice sends a web link through UMShareAPI. Uploads from the page wait as pending
 * callbacks until onActivityResult answers them after pickFile's image picker returns.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.main.IndexActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview
 * 
 */
public class PickOrderManagerActivity extends BaseActivity {

	private BridgeWebView webView;
	private CallBackFunction functioncallback;
	private ImageView iv_header_back;
	private TextView tv_header_title;
	private String url;
	/**
	 * Pending upload callbacks: mUploadMessage serves the older single-URI chooser hooks and
	 * mFilePathCallback serves onShowFileChooser. Each is answered once in onActivityResult and
	 * then cleared.
	 */
	ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mFilePathCallback;
	/**
	 * Set by a "share" message and read by askshareUrl to build its query.
	 */
	private String fetchid;
	/**
	 * Filled from askshareUrl's response and used as the link target once a share board choice is
	 * made.
	 */
	private String shareUrl;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_pick_order_manager);
		// Prepares SharedPreUtil so the URL lookup can read the cached URL items.
		SharedPreUtil.initSharedPreference(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Scans the cached URL items for itemCode "41". If several match, the last one wins. If
		// none matches, url takes the address getUrl() returns and the same scan runs again.
		if (SharedPreUtil.getInstance()!= null) {
			List<UrlItem> urlItem = SharedPreUtil.getInstance()
					.getUrlItem();
			for (int i = 0; i < urlItem.size(); i++) {
				UrlItem urlItem2 = urlItem.get(i);
				if (urlItem2.itemCode.equals("41")) {
					UrlItem urlItem3 = urlItem.get(i);
					url = urlItem3.itemValue;
				}
			}
		}
		if (!(StringUtil.isNotNull(url))) {
			url = SoftApplication.softApplication.getUrl();
			if (SharedPreUtil.getInstance()!= null) {
				List<UrlItem> urlItem = SharedPreUtil.getInstance()
						.getUrlItem();
				for (int i = 0; i < urlItem.size(); i++) {
					UrlItem urlItem2 = urlItem.get(i);
					if (urlItem2.itemCode.equals("41")) {
						UrlItem urlItem3 = urlItem.get(i);
						url = urlItem3.itemValue;
					}
				}
			}
		}
		
	}

	@Override
	public void initView() {
		webView = (BridgeWebView) findViewById(R.id.wb_customizedlife);
		iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new BridgeWebViewClient(webView) {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Puts the loaded page's title in the header after every page load, including
				// navigations inside the web view.
				tv_header_title.setText(view.getTitle());
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			// Undocumented file chooser callbacks, not part of the public SDK
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
				// Both extra-argument forms ignore the accept type and capture hint and fall
				// through to the one-argument form, so the picker is always limited to images.
				openFileChooser(uploadMsg);
			}

			public void openFileChooser( ValueCallback<Uri> uploadMsg, String AcceptType ) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				pickFile();
		    }

			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				// A chooser still waiting from an earlier request receives null, so the page is
				// not left hanging, before the new callback replaces it. Returning true tells
				// WebView that this activity will deliver the result.
				if (mFilePathCallback != null) {
					mFilePathCallback.onReceiveValue(null);
				}
				mFilePathCallback = filePathCallback;
				pickFile();
				return true;
			}
		});
		// Bridge messages sent without a handler name go to DefaultHandler.
		webView.setDefaultHandler(new DefaultHandler());
		// The uid is appended with no separator, so the configured address must already end in "?"
		// or "&". For an address ending in "?" and uid 42, the page loads with "uid=42" as its
		// query.
		webView.loadUrl(url+ "uid="+ SoftApplication.softApplication.getUserInfo().uid);

		iv_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header button and the hardware back key follow the same rule: step back in
				// web history while possible, otherwise close.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});

		webView.registerHandler("zitiorder", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				JSONObject object;
				functioncallback = function;
				try {
					// Every message needs a JSON "type". Malformed JSON or a missing field throws
					// JSONException, and the whole message is ignored after the stack trace is
					// printed.
					object = new JSONObject(data);
					String type = object.getString("type");
					if (type.equals("share")) {
						fetchid = object.getString("fetchid");
						// fetchid must be stored before askshareUrl runs, because the request
						// reads the field.
						askshareUrl();
					} else if (type.equals("telephone")) {
						// An empty mobile value places no call.
						if (StringUtil.isNotNull(object.getString("mobile"))) {
							PhoneUtil.callThePhone(PickOrderManagerActivity.this, object.getString("mobile"));
						}
					} else if (type.equals("chat")) {
						// A chat needs a logged-in user. The uid field must be a numeric string
						// for parseInt, and chatterid, avatar and username must all be present, or
						// the JSON rule above drops the message.
						if (SoftApplication.softApplication.isLogin()) {
							startActivity(new Intent(PickOrderManagerActivity.this, ChatActivity.class)
							.putExtra("uid", Integer.parseInt(object.getString("uid")))
							.putExtra("userId", object.getString("chatterid"))
							.putExtra("avatar", object.getString("avatar"))
							.putExtra("userName",object.getString("username"))
							.putExtra("chatType", 1));
						} else {
							// Without a login the user is sent to IndexActivity and asked to log
							// in first.
							startActivity(new Intent(PickOrderManagerActivity.this,
									IndexActivity.class));
							showToast("请先登录账户");
						}
					} else if (type.equals("copy")) {
						// The clipboard text has two lines: the labelled order number, then the
						// labelled delivery message.
						showToast("订单信息已复制");
						ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
						 cmb.setText("订单号："+object.getString("orderNum")+"\n"+"配送信息:"+object.getString("psMsg"));
					} else if (type.equals("back")) {
						finish();;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}
	
	 @JavascriptInterface
	 public void askshareUrl(){
		 // Asks the server for a share link for the stored fetchid, with isShare=1 in the query.
		 // The share board opens only after a successful response, and closeLoading does nothing.
		 Request request = RequestMaker.getInstance().askShareUrl(18,1,"fetchid="+fetchid+"&isShare=1");
			getNetWorkData(request, new AbstractOnCompleteListener<ShareUrlResponse>(
					this) {

				@Override
				protected void complete(ShareUrlResponse data) {
					shareUrl=data.shareUrl;
					showShare(false, null,shareUrl);
				}

				@Override
				protected void closeLoading() {
				}
			});
	}
	
	private void showShare(boolean direct, String platform,String shareUrl) {
		ShareAction sa = new ShareAction(this);
		// Opens the board with five platform choices, each handled by shareBoardlistener.
		sa.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(shareBoardlistener).open();
	}
	
	ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform,
				SHARE_MEDIA share_media) {

			// A null choice is ignored.
			if (share_media == null) {
				return;
			}
			// Only these four platforms lead to a share; any other board choice, SINA included,
			// returns without sharing.
			if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE
					|| share_media == SHARE_MEDIA.WEIXIN
					|| share_media == SHARE_MEDIA.QZONE
					|| share_media == SHARE_MEDIA.QQ) {
				String url = "http://static.example/oss-test-dir/e213ad294df344d99f9d86ac5f7728fe.png";
				// The shared item is a web link to the shareUrl field with a fixed title,
				// thumbnail and description, and the outcome goes to umShareListener.
				UMWeb web = new UMWeb(shareUrl);
				web.setTitle("自提订单管理功能");
				web.setThumb(new UMImage(PickOrderManagerActivity.this,
						url));
				web.setDescription("登录后，可处理您自提点内的订单，请勿分享给其他人！");
				new ShareAction(PickOrderManagerActivity.this)
						.setPlatform(share_media).withMedia(web)
						.setCallback(umShareListener).share();
			}
		}
	};
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			// A successful share shows a toast unless the platform name equals the one tested
			// here. Errors, cancels and starts give no feedback.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
			} else {
				Toast.makeText(PickOrderManagerActivity.this,
						" 分享成功啦", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}

		@Override
		public void onStart(SHARE_MEDIA share_media) {
			
		}
	};

	/**
	 * Request code for the image picker; onActivityResult acts only on results with this code.
	 */
	int RESULT_CODE = 0;

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	public void pickFile() {
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		// Restricts the picker to images through the MIME type.
		chooserIntent.setType("image/*");
		startActivityForResult(chooserIntent,RESULT_CODE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent intent) {
		if(requestCode==RESULT_CODE) {
			// Nothing to answer when no upload is pending.
			if (null == mUploadMessage && null == mFilePathCallback)
				return;
			// A cancelled pick or a missing intent yields null. The older callback receives that
			// null, and the newer one receives null rather than an empty array; a picked image
			// reaches the newer one as a one-element array.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(result);
				// Clearing each callback after use means a later result can't reach a finished
				// upload.
				mUploadMessage = null;
			}
			if (mFilePathCallback != null) {
				mFilePathCallback.onReceiveValue(result == null ? null : new Uri[] { result });
				mFilePathCallback = null;
			}
			// Results with this request code are forwarded to UMShareAPI as well.
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first key event of a press acts, so holding back doesn't skip through several
		// pages. Returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			handled = true;
		}
		return handled || super.onKeyDown(keyCode, event);
	}

}
