/*
 * Shows a web page in a BridgeWebView whose URL is chosen in dealLogicBeforeInitView from the
 * intent's fromFlag extra and a stored URL item. initView then registers JavaScript bridge
 * handlers that switch the header, open native screens and record which hall is shown (guanType,
 * id5, title, img). Tapping the share icon first fetches a share link in askShareurl, then opens
 * the share board; its listener builds the shared card from the fields the page last sent. File
 * picks asked for by the page go through pickFile and are answered in onActivityResult. onResume
 * and both back handlers set header, search and cart visibility from user type, fromFlag and
 * backType.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * 特供页链接页面
 * 
 */
public class SpecialListActivity extends BaseActivity {

	private BridgeWebView webView;
	/**
	 * Base page URL: the stored item with code "8", else the application default. The query is
	 * appended with no separator, as in base + "uid=5&typeid=&typeids=", so the base must already
	 * end where a parameter can start.
	 */
	private String url;
	private String shareUrl;
	private ImageView iv_header_back;
	private RelativeLayout rl_search;
	private ImageView iv_share;
	/**
	 * Callback from the one-argument openFileChooser path; mUploadCallbackAboveFive holds the
	 * onShowFileChooser one. onActivityResult answers and then clears whichever is set.
	 */
	ValueCallback<Uri> mUploadMessage;
	ValueCallback<Uri[]> mUploadCallbackAboveFive;
	private String pinpaiguanurl;
	/**
	 * 1 by default; 1, 2 and 4 load the base URL with type filters, 3 loads pinpaiguanurl and uses
	 * the second header title.
	 */
	private int fromFlag = 1;
	/**
	 * Empty unless passed in, so the loaded URL then carries "typeid=" with no value.
	 */
	private String specialtype = "";
	private String cartCount;

	private TextView tv_header_title;

	private TextView tv_header_title2;

	private RelativeLayout rl_cart;

	private TextView tv_cart_num;
	/**
	 * User type read once before the views exist; only type 1 shows the cart and search in
	 * onResume.
	 */
	private int type;

	/**
	 * Set to 2 by the jumpToGuan bridge call so the next onResume shows the hall header once, then
	 * resets to 1.
	 */
	private int backType = 1;

	private boolean isFirst = true;
	private String id5;
	/**
	 * Any value other than "0" or "1", including this default, uses the generic share text and
	 * share link type 9.
	 */
	private String guanType = "100";
	/**
	 * 二级品类
	 */
	private String secondtype = "";
	private String img;
	private String title;
	/**
	 * Runs when a platform is tapped on the share board. Only WEIXIN_CIRCLE, WEIXIN, QZONE, QQ and
	 * SINA produce a share; SINA gets its own description ending with a mention tag.
	 */
	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			if (share_media != null) {
                if (!guanType.equals("0")&&!guanType.equals("1")){
					/*
					 * 原产优品
					 */
                    UMWeb web = new UMWeb(shareUrl);
					web.setTitle("原产优品");
					web.setThumb(new UMImage(SpecialListActivity.this, R.drawable.ic_ycypwxfx));
					if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.QZONE || share_media == SHARE_MEDIA.QQ) {
						web.setDescription("我在邻里汇原产优品发现了很不错的商品，快来看看吧。");
						new ShareAction(SpecialListActivity.this).setPlatform(share_media).withMedia(web).setCallback(umShareListener).share();
					} else if (share_media == SHARE_MEDIA.SINA) {
						web.setDescription("我在邻里汇原产优品发现了很不错的商品，快来看看吧。@邻里汇");
						new ShareAction(SpecialListActivity.this).setPlatform(share_media).withMedia(web).setCallback(umShareListener).share();
					}
				}else{
					/*
					 * 0主题馆，1品牌馆
					 */
					String imgUrl;
					// The thumbnail comes from the img name sent by the page plus a style suffix;
					// with no img a fixed image is used.
					if (StringUtil.isNotNull(img)) {
						imgUrl = "https://cdn.example/" + img + "?x-oss-process=style/sharestyle-android";
					} else {
						imgUrl = "http://assets-test.example/oss-test-dir/e213ad294df344d99f9d86ac5f7728fe.png";
					}
					String content = "";
					String con_name = "";
					if (guanType.equals("0")) {
						content = "我在邻里汇主题馆发现了很不错的商品，快来看看吧。";
						con_name = "主题馆";
					} else if (guanType.equals("1")) {
						content = "我在邻里汇品牌馆发现了很不错的商品，快来看看吧。";
						con_name = "品牌馆";
					}
                    UMWeb web = new UMWeb(shareUrl);
					// title is the one last sent by guanShare and stays null if the page never
					// sent one.
					web.setTitle(title);
					web.setThumb(new UMImage(SpecialListActivity.this, imgUrl));
					if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.QZONE || share_media == SHARE_MEDIA.QQ) {
						web.setDescription(content);
						new ShareAction(SpecialListActivity.this).setPlatform(share_media).withMedia(web).setCallback(umShareListener).share();
					} else if (share_media == SHARE_MEDIA.SINA) {
						web.setDescription("我在邻里汇" + title + con_name + "发现了很不错的商品，快来看看吧。@邻里汇");
						new ShareAction(SpecialListActivity.this).setPlatform(share_media).withMedia(web).setCallback(umShareListener).share();
					}
				}
			}
		}
	};


	/**
	 * Only onResult and onError act; start and cancel are ignored.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			// Shows the success toast for every platform except WEIXIN_FAVORITE.
			if(!platform.name().equals("WEIXIN_FAVORITE")){
				Toast.makeText(SpecialListActivity.this," 分享成功啦", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if(t!=null){
				Log.d("throw","throw:"+t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}
	};
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_special_list);
		// Must run before dealLogicBeforeInitView calls SharedPreUtil.getInstance().
		SharedPreUtil.initSharedPreference(this);
	}

	@SuppressLint("JavascriptInterface")
	@Override
	public void dealLogicBeforeInitView() {
		Bundle extras = getIntent().getExtras();
		// Assumes the launching intent carries extras; getExtras() returns null otherwise.
		fromFlag = extras.getInt("fromFlag", 1);
		type = SoftApplication.softApplication.getUserInfo().type;
		if (fromFlag == 2) {
			// Falls back to a single space, not an empty string, when the extra is absent.
			String specialtypes = extras.getString("specialtype", " ");
			specialtype = specialtypes;
		} else if (fromFlag == 3) {
			pinpaiguanurl = extras.getString("pinpaiguan");
		} else if (fromFlag==4){
			 secondtype = extras.getString("secondtype", " ");
			specialtype = extras.getString("specialtype", " ");
		}
		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
		// The loop does not stop at a match, so the last item with code "8" wins.
		for (int i = 0; i < urlItem.size(); i++) {
			UrlItem urlItem1 = urlItem.get(i);
			if (urlItem1.itemCode.equals("8")) {
				UrlItem urlItem2 = urlItem.get(i);
				url = urlItem2.itemValue;
			}
		}
		if (!StringUtil.isNotNull(url)) {
			url = SoftApplication.softApplication.getUrl();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		webView = (BridgeWebView) findViewById(R.id.wb_special);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		tv_header_title2 = (TextView) findViewById(R.id.tv_header_title2);


		rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);
		rl_cart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivitySkipUtil.skip(SpecialListActivity.this, SpecialShoppingCartActivity.class);
			}
		});
		tv_cart_num = (TextView) findViewById(R.id.tv_cart_num);

		iv_header_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same back logic as onKeyDown: step back in web history and reset the header, or
				// close when there is no history.
				if (webView.canGoBack()) {
					webView.goBack();
					if (fromFlag == 3) {
						rl_search.setVisibility(View.GONE);
						tv_header_title.setVisibility(View.GONE);
						tv_header_title2.setVisibility(View.VISIBLE);
					} else {
						rl_search.setVisibility(View.VISIBLE);
						tv_header_title.setVisibility(View.VISIBLE);
						tv_header_title2.setVisibility(View.GONE);
					}
					tv_header_title.setText("原产优品");
					tv_header_title2.setText("原产优品");
				} else {
					finish();
				}
			}
		});

		rl_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 4);
				ActivitySkipUtil.skip(SpecialListActivity.this, GroupSearchActivity.class, bundle);
			}
		});

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置不使用缓存
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tv_header_title.setText(title);
				tv_header_title2.setText(title);
			}
			// These overloads have no @Override; all three funnel into the one-argument form,
			// which stores the callback and starts the picker.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				pickFile();
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
				mUploadCallbackAboveFive = filePathCallback;
				pickFile();
				// Returning true tells the WebView the app will answer filePathCallback itself.
				return true;
			}
		});
		webView.setDefaultHandler(new DefaultHandler());
		// Flags 1, 2 and 4 build the same URL. Flag 3 uses "&uid=" because pinpaiguanurl already
		// carries a query. Any other flag loads nothing.
		if (fromFlag == 2) {

				webView.loadUrl(this.url + "uid=" + SoftApplication.softApplication.getUserInfo().uid + "&typeid=" + specialtype + "&typeids=" + secondtype);

		} else {
			if (fromFlag == 1) {
				webView.loadUrl(this.url + "uid=" + SoftApplication.softApplication.getUserInfo().uid + "&typeid=" + specialtype + "&typeids=" + secondtype);
			} else if (fromFlag == 3) {
				webView.loadUrl(pinpaiguanurl + "&uid=" + SoftApplication.softApplication.getUserInfo().uid+"&typeid="+specialtype+"&typeids="+secondtype);
			}else if (fromFlag==4){
				webView.loadUrl(this.url + "uid=" + SoftApplication.softApplication.getUserInfo().uid + "&typeid=" + specialtype + "&typeids=" + secondtype);
			}
		}
		// The page calls this on entering a hall: hide search, show the second title and mark
		// backType so onResume keeps that header once.
		webView.registerHandler("jumpToGuan", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				rl_search.setVisibility(View.GONE);
				tv_header_title.setVisibility(View.GONE);
				tv_header_title2.setVisibility(View.VISIBLE);
				backType = 2;
			}
		});
		// Expects JSON with a "Url" key and opens it in SpHActivity; bad JSON only logs.
		webView.registerHandler("jumpToActivity", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				JSONObject obj = null;
				try {
					obj = new JSONObject(data);
					String url = obj.getString("Url");
					Bundle bundle1 = new Bundle();
					bundle1.putString("url", url);
					ActivitySkipUtil.skip(SpecialListActivity.this, SpHActivity.class, bundle1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// Stores the hall data later used by askShareurl and the share board. If a key is missing,
		// fields read before it keep their new values and the rest keep their old ones.
		webView.registerHandler("guanShare", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				try {
					JSONObject obj = new JSONObject(data);
					guanType = obj.getString("guanType");
					id5 = obj.getString("id");
					title = obj.getString("title");
					img = obj.getString("img");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// Returns on bad JSON so jump is never called with empty ids.
		webView.registerHandler("ycturndetail", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				String pid = "";
				String isPPG = "";
				try {
					JSONObject obj = new JSONObject(data);
					pid = obj.getString("pid");
					isPPG = obj.getString("isPPG");
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				jump(pid, isPPG);
			}
		});
		iv_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				askShareurl();
			}
		});
	}

	/**
	 * 获取分享链接
	 */
	private void askShareurl() {
		Request request;
		// Share link type: 10 for a theme hall ("0"), 11 for a brand hall ("1"), else 9 with no
		// id.
		if (guanType.equals("0")){
			/*
			分享主题馆的url
			 */
			request = RequestMaker.getInstance().askShareUrl(10, 1, "isShare=1&id=" + id5 + "&type=" + SoftApplication.softApplication.getUserInfo().type+"&vid="+SoftApplication.softApplication.getMyVillage().vid);
		}else if (guanType.equals("1")){
			/*
			分享品牌馆的Url
			 */
			request = RequestMaker.getInstance().askShareUrl(11, 1, "isShare=1&id=" + id5 + "&type=" + SoftApplication.softApplication.getUserInfo().type+"&vid="+SoftApplication.softApplication.getMyVillage().vid);
		}else {
			request = RequestMaker.getInstance().askShareUrl(9, 1, "isShare=1&type=" + SoftApplication.softApplication.getUserInfo().type+"&vid="+SoftApplication.softApplication.getMyVillage().vid);
		}
		getNetWorkData(request, new AbstractOnCompleteListener<ShareUrlResponse>(SpecialListActivity.this) {
			@Override
			protected void complete(ShareUrlResponse result) {
				// shareUrl is stored before the board opens because shareBoardlistener reads the
				// field, not the argument.
				shareUrl = result.shareUrl;
				showShare(false, null,shareUrl);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();

			}
		});
	}

	private void showShare(boolean silent, String platform, String shareUrl) {

		// Offers five platforms; the user's choice goes to shareBoardlistener.
		new ShareAction(SpecialListActivity.this).setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.setShareboardclickCallback(shareBoardlistener).open();
	}

	public void pickFile() {
		// Lets the user pick one image; the answer returns to onActivityResult under RESULT_CODE.
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.setType("image/*");
		startActivityForResult(chooserIntent, RESULT_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == RESULT_CODE) {
			// null when the pick was cancelled or no intent came back.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			if (mUploadCallbackAboveFive != null) {
				// A single pick is wrapped in a one-element array; null tells the WebView nothing
				// was chosen.
				mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[] { result });
				mUploadCallbackAboveFive = null;
			}
			if (null == mUploadMessage)
				return;
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
		// Passed to the share SDK for every request code, including the file pick.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Request code for the image picker, 0.
	 */
	int RESULT_CODE = 0;

	@JavascriptInterface
	public void jump(String pid, String isPPG) {
		Bundle bundle = new Bundle();
		// Integer.parseInt throws NumberFormatException if pid or isPPG is not numeric; isPPG
		// becomes the detail screen's fromFlag.
		bundle.putInt("pid", Integer.parseInt(pid));
		bundle.putInt("fromFlag", Integer.parseInt(isPPG));
		ActivitySkipUtil.skip(SpecialListActivity.this, SpecialProvisionDetailActivity.class, bundle);
		// Keeps a pending 2 from jumpToGuan so the hall header survives the return from the detail
		// screen.
		if (backType != 2) {
			backType = 1;
		}
	}


	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only type 1 users get the cart badge and search; the first resume sets the header from
		// fromFlag alone, later ones also honour backType.
		if (type == 1) {
			if (isFirst) {
				rl_cart.setVisibility(View.VISIBLE);
				if (fromFlag == 3) {
					rl_search.setVisibility(View.GONE);
					tv_header_title.setVisibility(View.GONE);
					tv_header_title2.setVisibility(View.VISIBLE);
				} else {
					rl_search.setVisibility(View.VISIBLE);
					tv_header_title.setVisibility(View.VISIBLE);
					tv_header_title2.setVisibility(View.GONE);
				}
			} else {
				if (fromFlag == 3) {
					rl_search.setVisibility(View.GONE);
					tv_header_title.setVisibility(View.GONE);
					tv_header_title2.setVisibility(View.VISIBLE);
				} else {
					if (backType == 1) {
						rl_search.setVisibility(View.VISIBLE);
						tv_header_title.setVisibility(View.VISIBLE);
						tv_header_title2.setVisibility(View.GONE);
					} else {
						rl_search.setVisibility(View.GONE);
						tv_header_title.setVisibility(View.GONE);
						tv_header_title2.setVisibility(View.VISIBLE);
						backType = 1;
					}
				}
			}
			// Refreshes the cart badge on every resume for type 1, so it reflects changes made on
			// other screens.
			getNativeCartNum();
		} else {
			rl_cart.setVisibility(View.GONE);
			rl_search.setVisibility(View.GONE);
		}
		// Cleared after the first resume so later resumes take the backType branch.
		isFirst = false;
	}

	/**
	 * 原产优品中临时获取的购物车数量
	 */
	private void getNativeCartNum() {
		// Asks the server for the cart count of the current uid.
		Request request = RequestMaker.getInstance().getNativeCartNum(SoftApplication.softApplication.getUserInfo().uid + "");
		getNetWorkData(request, new AbstractOnCompleteListener<NativeCartNumResponse>(SpecialListActivity.this) {
			@Override
			protected void complete(NativeCartNumResponse result) {
				cartCount = result.count;
				if (StringUtil.isNotNull(cartCount)) {
					tv_cart_num.setVisibility(View.VISIBLE);
					// "100" is shown as "99+", "0" or an empty count hides the badge, any other
					// value is shown as sent.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// repeatCount 0 makes a held back key act once; the event is consumed whether it went back
		// in web history or closed the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (webView.canGoBack()) {
				webView.goBack();
				if (fromFlag == 3) {
					rl_search.setVisibility(View.GONE);
					tv_header_title.setVisibility(View.GONE);
					tv_header_title2.setVisibility(View.VISIBLE);
				} else {
					rl_search.setVisibility(View.VISIBLE);
					tv_header_title.setVisibility(View.VISIBLE);
					tv_header_title2.setVisibility(View.GONE);
				}
				tv_header_title.setText("原产优品");
				tv_header_title2.setText("原产优品");
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
