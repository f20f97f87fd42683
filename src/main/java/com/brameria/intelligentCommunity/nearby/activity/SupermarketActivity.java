/*
 * Hosts a JavaScript-bridged web page of goods and connects it to native screens, sharing and
 * image upload. The page address comes from the intent's link extra or, when that is empty, the
 * application's default URL. Bridge handlers registered in initView receive JSON from the page:
 * one records share details and fetches a share link, which then opens a share board whose clicks
 * reach shareBoardlistener, and two others open native product screens. The chrome client hands
 * file-choose requests to pickFile, and onActivityResult returns the picked image to whichever
 * upload callback is pending. Each onResume refreshes the cart badge.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.response.NativeCartNumResponse;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SupermarketActivity extends BaseActivity {

	private ImageView iv_header_back;
	private BridgeWebView webView;
	private String url;
	private TextView tv_header_title;
	private String id;
	private String shareUrl;
	private String img;
	private String title;
	private String id5;
	private String guanType;
	private RelativeLayout rl_cart;
	private TextView tv_cart_num;
	private String cartCount;

	// 分享监听
	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			String titlex = "超级社区[原产优品]";
			String weburl;
			String des;
			if (StringUtil.isNotNull(img)) {
				weburl = "https://img.example/" + img + "?x-oss-process=style/sharestyle-android";
			} else {
				weburl = "http://share-test.example/oss-test-dir/e213ad294df344d99f9d86ac5f7728fe.png";
			}
			String com_name;
			// The community name is the text after the first hyphen of the village name, so "A-B"
			// gives "B" and "A-B-C" also gives "B"; a name without a hyphen is used whole.
			if (SoftApplication.softApplication.getMyVillage().villageName.indexOf("-") != -1) {
				com_name = SoftApplication.softApplication.getMyVillage().villageName.split("-")[1];
			} else {
				com_name = SoftApplication.softApplication.getMyVillage().villageName;
			}

			if (share_media != null) {
				// shareUrl is set by askShareurl before the board opens, so the link here comes
				// from the latest share-link response.
				UMWeb web = new UMWeb(shareUrl);
				web.setTitle(titlex);
				web.setThumb(new UMImage(SupermarketActivity.this, weburl));
				if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN
						|| share_media == SHARE_MEDIA.QZONE || share_media == SHARE_MEDIA.QQ) {
					des = com_name + "\"社长优选\"为您精心挑选了这些商品，快来看看吧！";
					web.setDescription(des);
					new ShareAction(SupermarketActivity.this).setPlatform(share_media).withMedia(web)
							.setCallback(umShareListener).share();
				} else if (share_media == SHARE_MEDIA.SINA) {
					des = com_name + "\"社长优选\"为您精心挑选了这些商品，快来看看吧！超级社区[原产优品]@超级社区";
					web.setDescription(des);
					new ShareAction(SupermarketActivity.this).setPlatform(share_media).withMedia(web)
							.setCallback(umShareListener).share();
				}

			}
		}
	};
	// 第三方分享监听
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		// Shows a success toast for each completed share, except for one favorites platform
		// matched by its enum name.
		@Override
		public void onResult(SHARE_MEDIA platform) {

			Log.d("plat", "platform" + platform);
			if (!(platform.name().equals("WEIXIN_FAVORITE"))) {
				Toast.makeText(SupermarketActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}
	};

	@Override
	public void setContentLayout() {

		setContentView(R.layout.activity_supermarket);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// getExtras must not be null. The id read here is the one later sent in the share-link
		// request.
		url = getIntent().getExtras().getString("link");
		id = getIntent().getExtras().getString("id");

		// An absent or empty link falls back to the application-wide URL.
		if (!StringUtil.isNotNull(url)) {
			url = SoftApplication.softApplication.getUrl();
		}

	}

	@Override
	public void initView() {
		iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		webView = (BridgeWebView) findViewById(R.id.wb_special);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);
		rl_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivitySkipUtil.skip(SupermarketActivity.this, SpecialShoppingCartActivity.class);
			}
		});
		tv_cart_num = (TextView) findViewById(R.id.tv_cart_num);
		iv_header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SupermarketActivity.this.finish();

			}
		});
		WebSettings settings = webView.getSettings();
		// JavaScript must be on for both the page and the bridge to work.
		settings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tv_header_title.setText(view.getTitle());
			}

			// All three legacy overloads store the single-URI callback and open the same image
			// picker.
			public void openFileChooser(ValueCallback<Uri> uploadMgs) {
				mUploadMessage = uploadMgs;
				pickFile();
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
				openFileChooser(uploadMsg);
			}

			// Returning true tells WebView that the app owns filePathCallback and will call it,
			// which onActivityResult does. A second chooser before a result replaces the stored
			// callback.
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
				mUploadCallbackAboveFive = filePathCallback;
				pickFile();
				return true;
			}
		});

		// DefaultHandler receives bridge messages that name no registered handler.
		webView.setDefaultHandler(new DefaultHandler());
		webView.loadUrl(url);

		webView.registerHandler("guanShare", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				try {
					// The page sends JSON with a guanType; only type "2" stores id, title and img,
					// and img becomes the share thumbnail. askShareurl runs even if parsing fails,
					// reusing any earlier values.
					JSONObject obj = new JSONObject(data);
					guanType = obj.getString("guanType");
					if (guanType.equals("2")) {
						// guanType=2保存id,title,img
						id5 = obj.getString("id");
						title = obj.getString("title");
						img = obj.getString("img");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				askShareurl();
			}
		});

		webView.registerHandler("ycturndetail", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				JSONObject obj = null;
				try {
					obj = new JSONObject(data);
					// pid and isPPG must be integer strings, because jump parses them with
					// Integer.parseInt, and a NumberFormatException is not caught by this
					// JSONException handler.
					String pid = obj.getString("pid");

					String isPPG = obj.getString("isPPG");
					jump(pid, isPPG);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		webView.registerHandler("clturndetail", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				JSONObject obj = null;
				try {
					obj = new JSONObject(data);
					// The url sent by the page is passed on unchanged to the goods detail screen
					// under the url key.
					String url = obj.getString("url");
					jumptogoodsdetails(url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@JavascriptInterface
	private void jumptogoodsdetails(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		ActivitySkipUtil.skip(SupermarketActivity.this, CustomizedLifeDetailActivity.class, bundle);
	}

	private void askShareurl() {
		// The query string uses the id extra from the intent, not the id5 sent by the page, plus
		// the user's type and village id, for example id=7&isShare=1&type=1&vid=3.
		String params = "id=" + id + "&isShare=1" + "&type=" + SoftApplication.softApplication.getUserInfo().type
				+ "&vid=" + SoftApplication.softApplication.getMyVillage().vid;
		Request request = RequestMaker.getInstance().askShareUrl(12, 1, params);
		getNetWorkData(request, new AbstractOnCompleteListener<ShareUrlResponse>(SupermarketActivity.this) {

			@Override
			protected void complete(ShareUrlResponse result) {
				// The board opens only from a successful response, so shareBoardlistener works
				// with the URL just returned.
				shareUrl = result.shareUrl;
				showShare(false, null, shareUrl);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});

	}

	private void showShare(boolean silent, String platform, String shareUrl2) {
		// The board offers five platforms, and each one matches a branch in shareBoardlistener, so
		// every click on the board leads to a share.
		new ShareAction(SupermarketActivity.this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(shareBoardlistener).open();

	}

	ValueCallback<Uri> mUploadMessage;
	ValueCallback<Uri[]> mUploadCallbackAboveFive;
	/**
	 * Request code 0 identifies the image picker's result in onActivityResult.
	 */
	int RESULT_CODE = 0;

	public void pickFile() {
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.setType("image/*");
		startActivityForResult(chooserIntent, RESULT_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == RESULT_CODE) {
			// A cancelled pick or a missing intent yields null, which is still delivered so
			// WebView can close its pending chooser; the newer callback gets the URI wrapped in a
			// one-element array.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			if (mUploadCallbackAboveFive != null) {
				mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[] { result });
				// Each callback is cleared after its single call, so a later pick never reaches a
				// stale callback.
				mUploadCallbackAboveFive = null;
			}
			// With request code 0 and no legacy callback pending, the method returns here, and the
			// share SDK below does not see that result.
			if (null == mUploadMessage)
				return;
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
		// Other results are forwarded to the share SDK so it can process flows that returned to
		// this activity.
		UMShareAPI.get(SupermarketActivity.this).onActivityResult(requestCode, resultCode, intent);

	}

	@JavascriptInterface
	public void jump(String pid, String flag) {
		Bundle bundle = new Bundle();
		// Both values are parsed to ints, so non-numeric text throws NumberFormatException.
		bundle.putInt("pid", Integer.parseInt(pid));
		bundle.putInt("fromFlag", Integer.parseInt(flag));
		ActivitySkipUtil.skip(SupermarketActivity.this, SpecialProvisionDetailActivity.class, bundle);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	/**
	 * 查询购物车个数
	 */
	private void getNativeCartNum() {
		// The cart count is requested for the current user's uid, sent as a string.
		Request request = RequestMaker.getInstance()
				.getNativeCartNum(SoftApplication.softApplication.getUserInfo().uid + "");
		getNetWorkData(request, new AbstractOnCompleteListener<NativeCartNumResponse>(SupermarketActivity.this) {

			@Override
			protected void complete(NativeCartNumResponse result) {
				cartCount = result.count;
				// Badge rules: a null or empty count or "0" hides the badge, "100" shows "99+",
				// and any other value, such as "7", is shown as is. Values are compared as text,
				// so "101" would show as "101".
				if (StringUtil.isNotNull(cartCount)) {
					tv_cart_num.setVisibility(View.VISIBLE);
					if (cartCount.equals("100")) {
						tv_cart_num.setText("99+");
					} else if (cartCount.equals("0")) {
						tv_cart_num.setVisibility(View.GONE);
					} else {
						tv_cart_num.setVisibility(View.VISIBLE);
						tv_cart_num.setText(cartCount);
					}
				} else {
					tv_cart_num.setVisibility(View.GONE);
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the badge each time the screen returns to the foreground, for example after
		// leaving the shopping cart opened from rl_cart.
		getNativeCartNum();
	}

}
