/*
 * Hosts a brand web page in a JavaScript-bridge WebView, together with a header title, a cart
 * badge and a share button. dealLogicBeforeInitView picks the URL, either the link from the intent
 * when flag is 1 or the stored item with code "9", and initView loads it, so the URL has to be set
 * before initView runs. The page talks back through the two bridge handlers: guanShare stores the
 * id, title and image used for sharing, and ycturndetail opens a product detail screen. Sharing
 * first asks the server for a share URL, then opens the Umeng share board, and its listener builds
 * the web media from the stored fields. Images picked for the page's file inputs come back through
 * onActivityResult to whichever WebView callback is still waiting.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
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
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.response.NativeCartNumResponse;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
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

public class BrandActivity extends BaseActivity {

	private ImageView iv_header_back, iv_share;
	private TextView tv_header_title, tv_cart_num;
	private BridgeWebView webView;
	private String guanType;
	private String id5, title, img;
	private RelativeLayout rl_cart;
	private String cartCount;
	private String url;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_brand);
		SharedPreUtil.initSharedPreference(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The launching intent must carry extras, because getExtras() is dereferenced directly
		// here.
		if(getIntent().getExtras().getInt("flag") == 1){
			url = getIntent().getExtras().getString("link");
			
		}else{
			List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();

			// No break, so the last entry with itemCode "9" is used, and the application's URL is
			// the fallback when none is set.
			for (int i = 0; i < urlItem.size(); i++) {
				UrlItem urlItem2 = urlItem.get(i);
				  if (urlItem2.itemCode.equals("9")) {
					  UrlItem urlItem3 = urlItem.get(i);
					  url = urlItem3.itemValue;
				  }
			}
			if (!StringUtil.isNotNull(url)) {
					url = SoftApplication.softApplication.getUrl();
			}
		}
	}

	@Override
	public void initView() {
		iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		webView = (BridgeWebView) findViewById(R.id.wb_special);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);
		rl_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivitySkipUtil.skip(BrandActivity.this, SpecialShoppingCartActivity.class);
			}
		});

		tv_cart_num = (TextView) findViewById(R.id.tv_cart_num);
		iv_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The bridge handlers and the page's own scripts need JavaScript turned on.
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebChromeClient(new WebChromeClient() {
			// 获取html中的title
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tv_header_title.setText(view.getTitle());

			}

			// Hidden file-chooser callbacks invoked by the WebView for file inputs
			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
				openFileChooser(uploadMsg);
			}

			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
				openFileChooser(uploadMsg);
			}

			// Keeps the older single-Uri callback so that onActivityResult can answer it once the
			// picker returns.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				pickFile();

			}

			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				// A previous array callback still waiting is answered with null before it is
				// replaced, so each request made by the page gets exactly one reply.
				if (mFilePathCallback != null) {
					mFilePathCallback.onReceiveValue(null);
				}
				mFilePathCallback = filePathCallback;
				pickFile();
				// Returning true tells the WebView that this app shows the chooser and will call
				// filePathCallback itself.
				return true;
			}
		});
		webView.setDefaultHandler(new DefaultHandler());
		webView.loadUrl(url);

		webView.registerHandler("guanShare", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				JSONObject obj;
				try {
					obj = new JSONObject(data);
					// The id, title and image are updated only when guanType is "1"; any other
					// type leaves the earlier values, which start as null, for the share.
					guanType = obj.getString("guanType");
					if (guanType.equals("1")) {
						id5 = obj.getString("id");
						title = obj.getString("title");
						img = obj.getString("img");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		webView.registerHandler("ycturndetail", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				JSONObject obj = null;
				try {
					obj = new JSONObject(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String pid = "";
				String isPPG = "";
				try {
					System.out.println(obj.toString());
					// A payload missing pid or isPPG ends the handler without navigating.
					pid = obj.getString("pid");
					isPPG = obj.getString("isPPG");
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				jump(pid, isPPG);
			}
		});
		iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				askShareurl();
			}
		});
	}

	private void askShareurl() {
		// The query string carries the shared id together with the user's type and the village id;
		// id5 comes from the last guanShare call.
		Request request = RequestMaker.getInstance().askShareUrl(11, 1,
				"id=" + id5 + "&isShare=1" + "&type=" + SoftApplication.softApplication.getUserInfo().type + "&vid="
						+ SoftApplication.softApplication.getMyVillage().vid);
		getNetWorkData(request, new AbstractOnCompleteListener<ShareUrlResponse>(this) {

			@Override
			protected void complete(ShareUrlResponse result) {
				// The result is kept in a field because the share-board callback reads shareUrl
				// from there, not from showShare's arguments.
				shareUrl = result.shareUrl;
				showShare(false, null, shareUrl);
			}

			protected void closeLoading() {
				dismissProgressDialog();
			};
		});
	}

	private String shareUrl;

	private void showShare(boolean silent, String platform, String shareUrl) {
		// Only these five platforms appear on the board, and the listener below handles each of
		// them; none of showShare's parameters are used.
		new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(shareBoardlistener).open();

	}



	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

			String imgUrl;
			// With no image from the page, a fixed default thumbnail is used; otherwise the page's
			// image name is appended to a CDN base along with an image-style query.
			if (StringUtil.isNotNull(img)) {
				imgUrl = "https://cdn.example/" + img + "?x-oss-process=style/sharestyle-android";
			} else {
				 imgUrl = "http://oss-test.example/oss-test-dir/e213ad294df344d99f9d86ac5f7728fe.png";
			}
			if (share_media != null) {
				UMWeb web = new UMWeb(shareUrl);
				web.setTitle(title);

				web.setThumb(new UMImage(BrandActivity.this, imgUrl));
				// WEIXIN, WEIXIN_CIRCLE, QZONE and QQ all get one fixed description, while SINA
				// gets a description that embeds the page title.
				if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE
						|| share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.QZONE
						|| share_media == SHARE_MEDIA.QQ) {
					web.setDescription("我在超级社区品牌馆发现了很不错的商品，快来看看吧。");
					new ShareAction(BrandActivity.this).setPlatform(share_media).withMedia(web)
							.setCallback(umShareListener).share();
				} else if(share_media == SHARE_MEDIA.SINA) {

					web.setDescription("我在" + title + "发现了很不错的商品，快来看看吧。@超级社区");
					new ShareAction(BrandActivity.this).setPlatform(share_media).withMedia(web)
							.setCallback(umShareListener).share();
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
			Log.d("plat", "platform" + platform);
			// A result for WEIXIN_FAVORITE gets no success toast.
			if(!platform.name().equals("WEIXIN_FAVORITE")){
				Toast.makeText(BrandActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(BrandActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};


	ValueCallback<Uri> mUploadMessage;
	ValueCallback<Uri[]> mFilePathCallback;
	/**
	 * This is the request code for the image picker; onActivityResult matches on it.
	 */
	int RESULT_CODE = 0;

	public void pickFile() {
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		// Only image content is offered, whatever accept type the page asked for.
		chooserIntent.setType("image/*");
		startActivityForResult(chooserIntent, RESULT_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == RESULT_CODE) {

			if (null == mUploadMessage && null == mFilePathCallback) {
				return;
			}

			// A cancelled pick or a missing intent gives null, which the callbacks read as "no
			// file chosen".
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(result);
			}
			if (mFilePathCallback != null) {
				// The newer callback takes an array, so one picked Uri is wrapped as a
				// single-element array, while null is passed through as null.
				mFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
			}
			// Both callbacks are cleared so that the next file input starts a fresh request.
			mUploadMessage = null;
			mFilePathCallback = null;

		}
		// Every result, the picker's included, is also passed on to the Umeng API so that share
		// flows which return to this activity can finish.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
	}

	@JavascriptInterface
	public void jump(String pid, String flag) {
		Bundle bundle = new Bundle();
		// Both strings must be decimal integers; otherwise Integer.parseInt throws
		// NumberFormatException.
		bundle.putInt("pid", Integer.parseInt(pid));
		bundle.putInt("fromFlag", Integer.parseInt(flag));
		ActivitySkipUtil.skip(this, SpecialProvisionDetailActivity.class, bundle);
	}

	@Override
	public void dealLogicAfterInitView() {
		getNativeCartNum();
	}

	private void getNativeCartNum() {
		Request request = RequestMaker.getInstance().getNativeCartNum(SoftApplication.softApplication.getUserInfo().uid + "");
		getNetWorkData(request, new AbstractOnCompleteListener<NativeCartNumResponse>(this) {

			@Override
			protected void complete(NativeCartNumResponse result) {
				cartCount = result.count;
				if (StringUtil.isNotNull(cartCount)) {
					tv_cart_num.setVisibility(View.VISIBLE);
					// The count is matched as a string. "100" shows as "99+", "0" or an empty
					// count hides the badge, and any other value, "150" included, is shown exactly
					// as received.
					if (cartCount.equals("100")) {
						tv_cart_num.setText("99+");
					} else {
						if (cartCount.equals("0")) {
							tv_cart_num.setVisibility(View.GONE);
						} else {
							tv_cart_num.setVisibility(View.VISIBLE);
							tv_cart_num.setText(cartCount);
						}
					}
				} else {
					tv_cart_num.setVisibility(View.GONE);
				}
			}

			protected void closeLoading() {
				dismissProgressDialog();
			};
		});
	}

	@Override
	public void onClickEvent(View view) {

	}

}
