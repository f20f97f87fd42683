/*
 * Shows an auction web page in a JS-bridge WebView, making sure each page URL carries the user's
 * uid and village vid, and lets the page open search, chat and an image picker while the header
 * offers social sharing. dealLogicBeforeInitView must run before initView, because initView loads
 * the url extra it stores in loadurl. After that the WebViewClient rewrites loadurl on every
 * navigation, and the share button reads it to pick where share data comes from. Image picks go
 * out through pickFile and come back in onActivityResult, which answers whichever upload callback
 * is pending before passing other results to UMShareAPI.
 */
package com.brameria.intelligentCommunity.auction.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.CrashUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionDetailActivity extends BaseActivity {

	private ImageView iv_header_back;
	private BridgeWebView webView;
	/**
	 * Starts as the url extra, then holds the last URL the WebView finished loading or tried to
	 * load; the share button tests it and may share it as the link.
	 */
	private String loadurl;
	private TextView tv_header_title;

	private LinearLayout ll_title;
	private ImageView iv_share;

	/**
	 * The four unsuffixed fields are what the share listener reads; the _h fields hold the values
	 * last returned by the page's getshareparameter handler.
	 */
	private String shareimg;
	private String shareurl;
	private String sharetitle;
	private String sharedescr;
	private String shareimg_h;
	private String shareurl_h;
	private String sharetitle_h;
	private String sharedescr_h;
	/**
	 * Request code for the image picker, matched again in onActivityResult.
	 */
	int RESULT_CODE = 0;
	/**
	 * Pending upload callbacks: mUploadMessage for the old openFileChooser path, mFilePathCallback
	 * for onShowFileChooser; each is cleared once answered.
	 */
	ValueCallback<Uri> mUploadMessage;
	ValueCallback<Uri[]> mFilePathCallback;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_auction);
	}

	@Override
	public void dealLogicBeforeInitView() {
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras with a url string; initView loads it.
		loadurl = bundle.getString("url");
	}

	@Override
	public void initView() {
		iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		webView = (BridgeWebView) findViewById(R.id.wb_special);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		iv_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Header back arrow walks back through the WebView history before closing the
				// screen, the same as the hardware back key.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);

		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		webView.setWebViewClient(new BridgeWebViewClient(webView) {

			@Override
			public void onPageFinished(WebView view, String url) {// 页面加载完成后调用此方法，这样就保证在页面加载完成后再显示标题
				super.onPageFinished(view, url);
				// Header title follows the page's own title once loading completes.
				tv_header_title.setText(view.getTitle());
				loadurl = url;
				// Only the auction detail and records pages show the share button and switch the
				// header style; nothing here hides or restores them on other pages.
				if (loadurl.contains("auction/auctiondetail/auctiondetail.html")
						|| loadurl.contains("auction/auctiondetail/auctionrecords.html")) {
					iv_share.setVisibility(View.VISIBLE);
					iv_header_back.setImageResource(R.drawable.icon_back_normal);
					ll_title.setBackgroundResource(R.color.title_bg);
					tv_header_title.setTextColor(getResources().getColor(R.color.text_color1));
				}

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {// 页面loading时调用此方法
				loadurl = url;
				boolean defaultloading = false;
				if (url.startsWith("yy://") || url.startsWith("yy://return/")) {

					defaultloading = super.shouldOverrideUrlLoading(view, url);

				} else {
					// 补全 uid 和 vid 参数后再加载
					if (!loadurl.contains("?")) {
						// No query at all: a.html becomes a.html?uid=5&vid=9 (given uid 5, vid 9).
						webView.loadUrl(loadurl + "?uid=" + SoftApplication.softApplication.getUserInfo().uid + "&vid="
								+ SoftApplication.softApplication.getMyVillage().vid);
					} else if (loadurl.contains("&")) {
						if (loadurl.contains("uid") && loadurl.contains("vid")) {
							webView.loadUrl(loadurl);
						} else if (loadurl.contains("uid")) {
							webView.loadUrl(
									loadurl + "&vid=" + SoftApplication.softApplication.getMyVillage().vid);
						} else if (loadurl.contains("vid")) {
							webView.loadUrl(
									loadurl + "&uid=" + SoftApplication.softApplication.getUserInfo().uid);
						} else {
							webView.loadUrl(loadurl + "&uid=" + SoftApplication.softApplication.getUserInfo().uid + "&vid="
									+ SoftApplication.softApplication.getMyVillage().vid);
						}
					} else {
						webView.loadUrl(loadurl + "&uid=" + SoftApplication.softApplication.getUserInfo().uid + "&vid="
								+ SoftApplication.softApplication.getMyVillage().vid);
					}

					// The app has issued its own loadUrl, so returning true stops the WebView from
					// also loading the unmodified URL.
					defaultloading = true;
				}
				return defaultloading;
			}

		});

		iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// On wapH5 pages getmember asks the page for share data asynchronously; the board
				// still opens at once, and the fields are only read when a platform is tapped.
				if (loadurl.contains("wapH5")) {
					getmember();
				} else {
					sharetitle = tv_header_title.getText().toString().trim();
					sharedescr = sharetitle;
					// Any other page shares its header title as title and description, a fixed
					// thumbnail and the current URL.
					shareimg = "http://oss-test.example/oss-test-dir/e213ad294df344d99f9d86ac5f7728fe.png";
					shareurl = loadurl;
				}
				showShare();

			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				// A still-pending earlier request is answered with null first, so only one
				// callback is ever outstanding.
				if (mFilePathCallback != null) {
					mFilePathCallback.onReceiveValue(null);
				}
				mFilePathCallback = filePathCallback;
				pickFile();
				// Returning true promises the WebView that the callback will be answered later in
				// onActivityResult.
				return true;
			}

			// These overloads override nothing in WebChromeClient; older WebViews call them by
			// name. All of them funnel into the one-argument form.
			public void openFileChooser(final ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(final ValueCallback<Uri> uploadMsg, String acceptType) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(final ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				pickFile();
			}
		});

		// DefaultHandler answers bridge messages that name no registered handler.
		webView.setDefaultHandler(new DefaultHandler());

		webView.registerHandler("jumptosearchpage", new BridgeHandler() {// 跳转到搜索页

					@Override
					public void handler(String data, CallBackFunction function) {

						try {
							// The page sends JSON with placeholdertext and searchurl; if either
							// key is missing, the JSONException is logged and no screen opens.
							JSONObject obj = new JSONObject(data);
							Bundle bundle = new Bundle();
							bundle.putString("searchconent", obj.getString("placeholdertext"));
							bundle.putString("searchurl", obj.getString("searchurl"));
							ActivitySkipUtil.skip(AuctionDetailActivity.this, AuctionSearchActivity.class, bundle);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

		webView.registerHandler("changeAPPwebtitle", new BridgeHandler() {// 更改商品title

			@Override
			public void handler(String data, CallBackFunction function) {

				try {
					JSONObject obj = new JSONObject(data);
					// This title lasts until the next onPageFinished replaces it with the page
					// title.
					tv_header_title.setText(obj.getString("title"));

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

		webView.registerHandler("chat", new BridgeHandler() {// 聊天

			@Override
			public void handler(String data, CallBackFunction function) {

				try {
					JSONObject obj = new JSONObject(data);
					// The uid string is parsed to an int for the chat screen; chatType 1 is fixed
					// here.
					if (SoftApplication.softApplication.isLogin()) {
						startActivity(new Intent(AuctionDetailActivity.this, ChatActivity.class)
								.putExtra("uid", Integer.parseInt(obj.getString("uid")))
								.putExtra("userId", obj.getString("chatterid"))
								.putExtra("avatar", obj.getString("avatar"))
								.putExtra("userName", obj.getString("username"))
								.putExtra("chatType", 1));
					} else {
						// Users who are not logged in are sent to IndexActivity instead, with a
						// toast.
						startActivity(new Intent(AuctionDetailActivity.this, IndexActivity.class));
						showToast("请先登录账户");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		// The first load always appends ?uid=..&vid=.., so the url extra is expected to have no
		// query string; a direct loadUrl does not pass through shouldOverrideUrlLoading.
		webView.loadUrl(loadurl + "?uid=" + SoftApplication.softApplication.getUserInfo().uid + "&vid="
				+ SoftApplication.softApplication.getMyVillage().vid);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	private void getmember() {
		// Calls the page's getshareparameter handler; the reply must be JSON with sharetitle,
		// sharedescr, shareimg and shareurl.
		webView.callHandler("getshareparameter", "data", new CallBackFunction() {
			@Override
			public void onCallBack(String data) {
				try {
					JSONObject obj = new JSONObject(data);
					if (obj != null) {
                        sharetitle_h = obj.getString("sharetitle");
                        sharedescr_h = obj.getString("sharedescr");
                        shareimg_h = obj.getString("shareimg");
                        shareurl_h = obj.getString("shareurl");
                    }
					
					// A missing key throws before this copy, so the live share fields keep their
					// previous values even if some _h fields were already updated.
					sharetitle = sharetitle_h;
					sharedescr = sharedescr_h;
					shareimg = shareimg_h;
					shareurl = shareurl_h;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 分享
	 */
	private void showShare() {
		// Lists five platforms; a tap is routed to shareBoardlistener.
		new ShareAction(this)
				.setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE)
				.setShareboardclickCallback(shareBoardlistener).open();
	}
	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			if (share_media != null) {
				// Builds the web card from the share fields as they stand at tap time, which may
				// predate an unanswered getmember call.
				UMWeb web = new UMWeb(shareurl);
				web.setTitle(sharetitle);// 标题
				web.setDescription(sharedescr);// 描述
				web.setThumb(new UMImage(AuctionDetailActivity.this, shareimg));

				if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN
						|| share_media == SHARE_MEDIA.QZONE || share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.SINA) {

					new ShareAction(AuctionDetailActivity.this).setPlatform(share_media)
							.withMedia(web).setCallback(umShareListener).share();
				}
			}
		}
	};

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// A WEIXIN_FAVORITE result gets no success toast; every other platform does.
			Log.d("plat", "platform" + platform);
			// 分享成功的回调
			if (platform.name().equals("WEIXIN_FAVORITE")) {
			} else {
				Toast.makeText(AuctionDetailActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// Failures always toast, and the cause is logged when present; start and cancel do
			// nothing.
			Toast.makeText(AuctionDetailActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}
	};
	public void pickFile() {
		// Opens a content picker limited to images.
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.setType("image/*");
		startActivityForResult(chooserIntent, RESULT_CODE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, not auto-repeats, and it is consumed by returning
		// true.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == RESULT_CODE) {
			// A cancel or missing data gives null, which is still delivered so the WebView is
			// released from waiting.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			if (mFilePathCallback != null) {
				mFilePathCallback.onReceiveValue(result == null ? null : new Uri[] { result });
				mFilePathCallback = null;
			}
			// With no legacy callback pending, this early return also skips the UMShareAPI
			// forwarding for this request code.
			if (null == mUploadMessage)
				return;
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
		// Hands activity results to the share SDK so it can complete platform logins and shares.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CrashUtil.clearcrash(this, webView);
	}
}
