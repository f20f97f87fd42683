/*
 * Shows a brand or theme hall web page in a BridgeWebView, with a cart badge, a share button and
 * an image picker for the page. dealLogicBeforeInitView picks the page address from the cached url
 * items by the "guanType" extra, and initView loads it with the "id" extra and the user uid
 * appended. JavaScript bridge handlers store share fields ("guanShare") and open a product detail
 * ("ycturndetail"). The share button uses the stored fields to request a share link from the
 * server, then opens the Umeng share board, whose click listener builds the card for each
 * platform. File chooser requests park their callback in a field until onActivityResult delivers
 * the picked image.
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
 * 品牌馆
 */
public class BrandNewActivity extends BaseActivity {

	private ImageView iv_header_back;
	private TextView tv_header_title;
	private BridgeWebView webView;
	//地址
	private String url;
	/**
	 * Callback from the older openFileChooser overloads; it takes a single Uri and is cleared
	 * after each result.
	 */
	ValueCallback<Uri> mUploadMessage;
	/**
	 * Callback from onShowFileChooser; it takes an array of Uris and is cleared after each result.
	 */
	ValueCallback<Uri[]> mFilePathCallback;
	private int id;
	private ImageView iv_share;
	//申请分享参数
	private String guanType5;
	private String id5;
	private String shareUrl;
	private String img;
	private String title;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_brand_new);
		// SharedPreUtil is initialised here because dealLogicBeforeInitView reads
		// SharedPreUtil.getInstance().
		SharedPreUtil.initSharedPreference(this);
	}
	private int guanType;
	@Override
	public void dealLogicBeforeInitView() {
		// getExtras() returns null when the intent has no extras, so the launching intent must
		// carry "guanType" and "id".
		guanType = getIntent().getExtras().getInt("guanType");
		id = getIntent().getExtras().getInt("id");
		// guanType 1 looks up item code "9" and guanType 0 looks up "25". Any other value leaves
		// url unset.
		if(guanType==1){
			List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
			// The loop never breaks, so when several items share the code, the last one wins.
			for (int i = 0; i < urlItem.size(); i++) {
				UrlItem item = urlItem.get(i);
				if(item.itemCode.equals("9")){
					url = urlItem.get(i).itemValue;
				}
			}
			// When no non-empty url was found, the application is asked to load its url list and
			// url takes the address it returns.
			if(!StringUtil.isNotNull(url)){
				url = SoftApplication.softApplication.getUrl();
			}
		}else if(guanType==0){
			List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
			for (int i = 0; i < urlItem.size(); i++) {
				UrlItem item = urlItem.get(i);
				if(item.itemCode.equals("25")){
					url = urlItem.get(i).itemValue;
				}
			}
			// This is the same fallback as the guanType 1 branch.
			if(!StringUtil.isNotNull(url)){
				url = SoftApplication.softApplication.getUrl();
			}
		}
	}
	private TextView tv_cart_num;
	private RelativeLayout rl_cart;
	private String cartCount;
	@Override
	public void initView() {
		iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		webView = (BridgeWebView) findViewById(R.id.wb_special);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		//购物车角标
		rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);
		rl_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivitySkipUtil.skip(BrandNewActivity.this, SpecialShoppingCartActivity.class);
			}
		});
		tv_cart_num = (TextView) findViewById(R.id.tv_cart_num);

		iv_header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebSettings webSettings = webView.getSettings();
		// 启用 JavaScript
		webSettings.setJavaScriptEnabled(true);
		// The header shows the loaded page's own title.
		webView.setWebChromeClient(new WebChromeClient(){
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tv_header_title.setText(view.getTitle());
			}

			//网页请求选择文件
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
				// Both older overloads route to the one-argument version, which stores the
				// callback and opens the picker.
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
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				// A still-pending callback is answered with null before it is replaced, so the
				// page is not left waiting on it.
				if (mFilePathCallback != null) {
					mFilePathCallback.onReceiveValue(null);
				}
				mFilePathCallback = filePathCallback;
				pickFile();
				// Returning true tells WebView the activity will answer filePathCallback itself.
				return true;
			}
		});
		webView.setDefaultHandler(new DefaultHandler());
		// "id=" is appended with no separator, so the stored address must already end in "?" or
		// "&". With id 5 and uid 12, the suffix is "id=5&uid=12".
		webView.loadUrl(url+"id="+id+"&uid="+SoftApplication.softApplication.getUserInfo().uid);

		//得到 分享跳转信息
		webView.registerHandler("guanShare", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				try {
					JSONObject obj = new JSONObject(data);
					// Each key is read in turn. A missing key throws and skips the rest, leaving
					// the fields read before it with their new values.
					guanType5=obj.getString("guanType");
					id5 = obj.getString("id");
					title = obj.getString("title");
					img = obj.getString("img");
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
				//获得pid
				String pid = "";
				//获得是否是品牌馆
				String isPPG = "";
				try {
					System.out.println(obj.toString());
					pid = obj.getString("pid");
					isPPG = obj.getString("isPPG");
				} catch (JSONException e) {
					e.printStackTrace();
					// A missing "pid" or "isPPG" ends the handler without navigating.
					return;
				}

				//控制跳转
				jump(pid,isPPG);
			}

		});
		iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				askShareurl();
			}
		});
	}
	//申请分享链接
	private void askShareurl() {
		Request request=null;
		// Tapping share does nothing until the page has sent "guanShare".
		if(guanType5 == null){
			return;
		}
		// guanType5 "0" requests share type 10 and "1" requests type 11. The query carries the
		// hall id, isShare=1, the user type and the current village vid.
		if(guanType5.equals("0")){
			request = RequestMaker.getInstance().askShareUrl(10, 1, "id=" + id5 + "&isShare=1&type=" + SoftApplication.softApplication.getUserInfo().type + "&vid=" + SoftApplication.softApplication.getMyVillage().vid);
		}else if(guanType5.equals("1")){
			request = RequestMaker.getInstance().askShareUrl(11, 1, "id=" + id5 + "&isShare=1&type=" + SoftApplication.softApplication.getUserInfo().type + "&vid=" + SoftApplication.softApplication.getMyVillage().vid);
		}
		getNetWorkData(request, new AbstractOnCompleteListener<ShareUrlResponse>(this) {
			@Override
			protected void complete(ShareUrlResponse result) {
				shareUrl = result.shareUrl;
				// The returned link is kept in shareUrl, which the board listener reads when a
				// platform is tapped.
				showShare(false, null, shareUrl);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	private void showShare(boolean silent, String platform,String shareUrl) {
		// 代码中显示分享面板 setDisplayList 自定义面板上的按钮
		new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(shareBoardlistener).open();
	}
	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			String title_name="";
			String imgUrl;
			// A non-empty img becomes a CDN path with a share style suffix. Otherwise a fixed
			// default picture is used.
			if (StringUtil.isNotNull(img)) {
				imgUrl = "https://cdn.example/" + img + "?x-oss-process=style/sharestyle-android";
			} else {
				imgUrl = "http://oss-test.example/oss-test-dir/default-share.png";
			}
			// The description sentence names a theme hall for "0" and a brand hall for "1".
			if(guanType5.equals("0")){
				title_name="我在超级社区主题馆发现了很不错的商品，快来看看吧。";
			}else if(guanType5.equals("1")){
				title_name="我在超级社区品牌馆发现了很不错的商品，快来看看吧。";
			}

			if (share_media != null) {
				UMWeb web = new UMWeb(shareUrl);
				web.setTitle(title);
				web.setThumb(new UMImage(BrandNewActivity.this, imgUrl));
				//判断是微信
				if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN) {
					web.setDescription(title_name);
					new ShareAction(BrandNewActivity.this).setPlatform(share_media) .withMedia(web).setCallback(umShareListener).share();
				}else if (share_media == SHARE_MEDIA.QZONE || share_media == SHARE_MEDIA.QQ) { //如果是QQ或者Qzone 和微信一样的title和建议语
					web.setDescription(title_name);
					new ShareAction(BrandNewActivity.this).setPlatform(share_media).withMedia(web).setCallback(umShareListener).share();
				}else if (share_media == SHARE_MEDIA.SINA) {
					web.setDescription("我在" + title + "发现了很不错的商品，快来看看吧。@超级社区");
					new ShareAction(BrandNewActivity.this).setPlatform(share_media).withMedia(web).setCallback(umShareListener).share();
				}
			}

		}
	};
	/**
	 * 分享操作回调，成功，失败，取消
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {

			Log.d("plat", "platform" + platform);
			// A WEIXIN_FAVORITE result shows no success toast. Every other platform does.
			if (!platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(BrandNewActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// The error toast is shown even when t is null. Only the log line needs the throwable.
			Toast.makeText(BrandNewActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};
	public void pickFile() {
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.setType("image/*");
		// RESULT_CODE is passed as the request code, so onActivityResult matches the picker result
		// by it.
		startActivityForResult(chooserIntent, RESULT_CODE);
	}

	/**
	 * Despite the name, RESULT_CODE is a request code, with the value 0.
	 */
	int RESULT_CODE = 0;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == RESULT_CODE) {
			// With no pending callback there is nothing to answer, so the picker result is dropped
			// here.
			if (null == mUploadMessage && null == mFilePathCallback) return;
			// A cancelled pick or an intent with no data is delivered as null. For example,
			// pressing back yields resultCode RESULT_CANCELED, so the result is null.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(result);
			}
			if (mFilePathCallback != null) {
				mFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
			}
			// Both callbacks are cleared so that the next chooser request starts fresh.
			mUploadMessage = null;
			mFilePathCallback = null;
		}
		// 交给友盟处理分享结果
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
	}

	@JavascriptInterface
	public void jump(String pid,String flag){
		Bundle bundle = new Bundle();
		bundle.putInt("pid",Integer.parseInt(pid));
		bundle.putInt("fromFlag",Integer.parseInt(flag));
		ActivitySkipUtil.skip(BrandNewActivity.this,SpecialProvisionDetailActivity.class,bundle);
	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void dealLogicAfterInitView() {
		// The cart count is fetched once, after the views exist, because complete writes to
		// tv_cart_num.
		getNativeCartNum();
	}
	//得到购物车数量
	private void getNativeCartNum() {

		Request request = RequestMaker.getInstance().getNativeCartNum(""+SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<NativeCartNumResponse>(this) {
			@Override
			protected void complete(NativeCartNumResponse result) {
				cartCount = result.count;
				// A null or empty count hides the badge.
				if(StringUtil.isNotNull(cartCount)){
					tv_cart_num.setVisibility(View.VISIBLE);
					// "100" is shown as "99+" and "0" hides the badge. Any other value, such as
					// "7", is shown as it is.
					if(cartCount.equals("100")){
						tv_cart_num.setText("99+");
					}
					else if(cartCount.equals("0")){
						tv_cart_num.setVisibility(View.GONE);
					}else
					{
						tv_cart_num.setVisibility(View. VISIBLE);
						tv_cart_num.setText(cartCount);
					}

				}else{
					tv_cart_num.setVisibility(View.GONE);
				}
			}
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
}
