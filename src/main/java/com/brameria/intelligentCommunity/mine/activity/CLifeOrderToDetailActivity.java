/*
 * Shows a product detail web page in a JS-bridge WebView and turns the page's bridge messages into
 * native actions: phone calls, chat, address pickers, order payment, navigation and sharing. The
 * page address is built in dealLogicBeforeInitView from a stored URL item, then loaded in initView
 * with pid, userType, the user's uid and the village vid appended. Each "cldetail" message stores
 * its callback in functioncb. Address results that arrive later in onActivityResult are sent back
 * through addresscallback to whichever page request came last. Sharing first asks the server for a
 * share URL, then opens the share board, whose listener builds a web share from img and shareUrl.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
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
import com.brameria.intelligentCommunity.message.activity.PersonalActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.CustomizedLifeChooseAddressActivity;
import com.brameria.intelligentCommunity.nearby.activity.CustomizedLifePickAddressActivity;
import com.brameria.intelligentCommunity.nearby.activity.OrderChangePayTypeActivity;
import com.brameria.intelligentCommunity.nearby.activity.UserCustomizedLifeActivity;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.bean.DeliveryAddressInfo;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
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
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 定制生活detail
 */
public class CLifeOrderToDetailActivity extends BaseActivity {
	private ImageView iv_header_back;
	private TextView tv_header_title;
	private ImageView iv_share;

	private BridgeWebView webView;
	/**
	 * 商品详情的url
	 */
	private String url;
	/**
	 * Starts as the intent's "pid" and is replaced by the page's value when a "share" message
	 * arrives, so askshareurl uses the latest one.
	 */
	private String pid;
	private String mrid;
	/**
	 * fetchid and name are filled from the pick-up address result and read by addresscallback when
	 * flag is 1, so they must be set before that call.
	 */
	private String fetchid;
	private String name;
	/**
	 * Relative image path from the "share" message; the share listener appends it to a fixed image
	 * host to build the thumbnail URL.
	 */
	private String img;
	/**
	 * 分享的标题用什么样的，是商品的名称还是商品的标题
	 */
	private String title;
	private String userType;
	private AddressInfo selectedAddress;
	/**
	 * 分享出去的图片url
	 */
	private String imgUrl;
	/**
	 * 分享出去的地址，从服务端获取
	 */
	private String shareUrl;
	/**
	 * Callback of the most recent bridge message; it stays null until the page has sent one.
	 */
	private CallBackFunction functioncb;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_customized_life_detail);
		SharedPreUtil.initSharedPreference(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The activity must be started with extras holding "pid" and "userType".
		pid = getIntent().getExtras().getString("pid");
		userType = getIntent().getExtras().getString("userType");
		if(SharedPreUtil.getInstance()!=null){
			List<UrlItem> list = SharedPreUtil.getInstance().getUrlItem();	
			// The loop has no break, so if several items carry code "39" the last one wins; with
			// none, url stays null and the fallback below applies.
			for(int i=0;i<list.size();i++){
				if(list.get(i).itemCode.equals("39")){
					url = list.get(i).itemValue;
				}
			}
		}
		// If item "39" is missing, url takes the address getUrl() returns and the list is read
		// again.
		if (!StringUtil.isNotNull(url)) {
			 url = SoftApplication.softApplication.getUrl();
			 if(SharedPreUtil.getInstance()!=null){
					List<UrlItem> list = SharedPreUtil.getInstance().getUrlItem();	
					for(int i=0;i<list.size();i++){
						if(list.get(i).itemCode.equals("39")){
							url = list.get(i).itemValue;
						}
					}
				}
		}
	}

	@Override
	public void initView() {


		webView = (BridgeWebView) findViewById(R.id.wb_customizedlife);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		iv_share = (ImageView)findViewById(R.id.iv_share);
		iv_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				askshareurl();
			}
		});
		iv_header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves back through the web history first and closes the screen only when there
				// is none, the same as the hardware back key in onKeyDown.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});

		// The bridge page needs JavaScript.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setDefaultHandler(new DefaultHandler());

		webView.setWebViewClient(new BridgeWebViewClient(webView) {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The header shows the loaded page's document title, and the share icon appears
				// only when that title is exactly "商品详情", so sharing is offered only on the detail
				// page.
				tv_header_title.setText(view.getTitle());
				if(tv_header_title.getText().equals("商品详情")){
					iv_share.setVisibility(View.VISIBLE);
				}else{
					iv_share.setVisibility(View.GONE);
				}
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {
			// The three openFileChooser overloads carry no @Override and all funnel into the
			// one-argument form. That form stores the callback in mUploadMessage, while
			// onShowFileChooser uses mUploadCallbackAboveFive; both then call pickFile and get
			// their answer in onActivityResult.
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String AcceptType, String capture) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String AcceptType) {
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
				// Returning true tells the WebView that filePathCallback will be answered later,
				// which onActivityResult does.
				return true;
			}
		});

		// The query is appended straight onto url, so the stored address must already end in "?"
		// or "&". For example, "base?" with pid 12 and userType 1 gives
		// "base?pid=12&userType=1&uid=…&vid=…".
		webView.loadUrl(url+"pid="+pid+"&userType="+userType+"&uid="+SoftApplication
				.softApplication.getUserInfo().uid+"&vid="+SoftApplication.softApplication.getMyVillage().vid);
		webView.registerHandler("cldetail", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Every message replaces the stored callback, so an address result goes to the
				// callback of the last message, whatever its type.
				functioncb = function;
				try {
					// A missing key or malformed JSON throws JSONException, which is caught below,
					// so the branch is skipped without a message to the user.
					JSONObject obj = new JSONObject(data);
					String type = obj.getString("type");
					if (type.equals("share")) {// 分享
						// 页面初始化传过来的，分享的话，这个是必传的，以后也可能有分享，所以放到最上面
						title = obj.getString("title");// 商品名称
						img = obj.getString("img");// 图片地址
						// The share data is only stored here; nothing is shared until the header
						// share icon is tapped.
						pid = obj.getString("pid");
					} else if (type.equals("telephone")) {// 联系客服，打电话
						if (StringUtil.isNotNull(obj.getString("mobile"))) {
							PhoneUtil.callThePhone(CLifeOrderToDetailActivity.this, obj.getString("mobile"));
						}
					} else if (type.equals("chat")) {// 联系商家,聊天，做出对应的操作，我的方案是通过startActivity传值的
						if (SoftApplication.softApplication.isLogin()) {// 现在已经登陆了，就直接聊天
							// The chat screen gets the page's uid parsed as an int, the chatter
							// id, the avatar and the user name, with chatType 1.
							startActivity(new Intent(
									CLifeOrderToDetailActivity.this,
									ChatActivity.class)
									.putExtra("uid",
											Integer.parseInt(obj
													.getString("uid")))
									.putExtra("userId",
											obj.getString("chatterid"))
									.putExtra("avatar",
											obj.getString("avatar"))
									.putExtra("userName",
											obj.getString("username"))
									.putExtra("chatType",
											1));
						} else {
							// 没有登陆账户，需要先登录再聊天
							startActivity(new Intent(
									CLifeOrderToDetailActivity.this,
									IndexActivity.class));
							showToast("请先登录账户");
						}
					} else if (type.equals("selectad")) {// 跳转到选择地址
						jumptochooseadd(obj.getString("pid"));
					} else if (type.equals("ordersure")) {// 确认下单
						// Payment is opened with fromFlag 6, and ordernum is passed both as
						// orderNum and as payNumber. For example, a sumprice of "19.90" becomes
						// the double 19.9. This screen then finishes, so back does not return to
						// it.
						Bundle bundle = new Bundle();
						bundle.putInt("orderType",
								Integer.parseInt(obj.getString("ordertype")));
						bundle.putInt("fromFlag",
								6);
						bundle.putString("title", obj.getString("proname"));
						bundle.putString("orderNum", obj.getString("ordernum"));
						bundle.putString("payNumber", obj.getString("ordernum"));
						bundle.putDouble("sum",
								Double.parseDouble((obj.getString("sumprice"))));

						ActivitySkipUtil.skip(
								CLifeOrderToDetailActivity.this,
								OrderChangePayTypeActivity.class, bundle);
						finish();
					} else if (type.equals("turnlist")) {// 跳转定制生活列表
						ActivitySkipUtil
								.skip(CLifeOrderToDetailActivity.this,
										UserCustomizedLifeActivity.class);
					}else if (type.equals("personal")) {//跳转个人名片
						Bundle bundle = new Bundle();
						bundle.putInt("firstFrom",
								2);
						bundle.putInt("uid",
								Integer.parseInt(obj.getString("uid")));
						bundle.putInt("firstFrom",
								2);
						// The page's "mobile" value is passed as "userid" to the card screen, and
						// this screen then finishes.
						bundle.putString("userid", obj.getString("mobile"));
						ActivitySkipUtil.skip(CLifeOrderToDetailActivity.this, PersonalActivity.class, bundle);
						finish();
					}else if (type.equals("selectziti")) {//跳转选择自提
						jumptopickadd(obj.getString("pid"), obj.getString("mrid"), obj.getString("fetchid"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 跳转到自提选择地址
	 * @param pid
	 * @param mrid 
	 * @param fetchid
	 */
	@JavascriptInterface
	private void jumptopickadd(String pid, String mrid, String fetchid) {
		Bundle bundle=new Bundle();
		// pid and mrid arrive as strings from the page and must parse as ints. The picker is
		// started with request code 101, but onActivityResult recognises its answer by result code
		// 101 or 103, so the picker must set one of those.
		bundle.putInt("pid", Integer.parseInt(pid));
		bundle.putInt("mrid", Integer.parseInt(mrid));
		bundle.putString("fetchid", fetchid);
		ActivitySkipUtil.skipForResult(CLifeOrderToDetailActivity.this, CustomizedLifePickAddressActivity.class, bundle, 101);
	}

	/**
	 * 回调，将mrid发送给客户端,flag为0的时候代表是定制的，flag为1的时候代表是自提的
	 * @param functioncb
	 * @param mrid
	 * @param flag
	 */
	@JavascriptInterface
	private void addresscallback(CallBackFunction functioncb,
			String mrid, int flag) {
		// With flag 0 the page receives {"mrid":…}. With flag 1 it receives {"fetchid":…,"name":…}
		// taken from the fields, for example {"fetchid":"7","name":"A"}. Any other flag sends an
		// empty object.
		JSONObject jsonObj = new JSONObject();//将返回的定制生活地址变成json传给客户端
		if (flag==0) {
			try {
				jsonObj.put("mrid", mrid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(flag==1){
			try {
				jsonObj.put("fetchid", fetchid);
				jsonObj.put("name", name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Nothing is sent when the mrid argument is null or empty; for pick-up results,
		// onActivityResult passes fetchid in that argument.
		if (StringUtil.isNotNull(mrid)) {
			functioncb.onCallBack(jsonObj.toString());// 回调，将mrid发送给客户端
		}
		
	}

	/**
	 * 请求分享地址
	 */
	private void askshareurl() {
		// The query carries the user's type, the village vid and the current pid. On success the
		// returned shareUrl is stored before the share board opens, and closeLoading hides the
		// progress dialog.
		Request request = RequestMaker.getInstance().askShareUrl(17, 1,
				"isShare=1&type=" + SoftApplication.softApplication.getUserInfo().type+"&vid="+SoftApplication
				.softApplication.getMyVillage().vid+"&pid="+pid);
		getNetWorkData(request, new AbstractOnCompleteListener<ShareUrlResponse>(this) {
			
			@Override
			protected void complete(ShareUrlResponse result) {
				shareUrl = result.shareUrl;
				showShare();
			}
			
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
		
	}
	
	/**
	 * 显示分享的弹框
	 */
	private void showShare() {
		// Five platforms are listed, and a tap on any of them is routed to shareBoardlistener.
		new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA,
				SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.setShareboardclickCallback(shareBoardlistener).open();
	}
	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform,
				SHARE_MEDIA share_media) {
			if (share_media == null) {
				return;
			}
			// With no image path from the page, a fixed default thumbnail URL is used instead.
			if (StringUtil.isNotNull(img)) {
				imgUrl = "https://pecdn.icjsq.com/" + img
						+ "?x-oss-process=style/sharestyle-android";
			}else {
				imgUrl = "http://chaojishequ-test.oss-cn-beijing.aliyuncs.com/oss-test-dir/e213ad294df344d99f9d86ac5f7728fe.png";
			}
			// The share title is fixed text and does not depend on the product.
			String shareTitle = "[定制生活]新的姿态";

			// 创建网页分享对象
			UMWeb web = new UMWeb(shareUrl);
			web.setTitle(shareTitle);//标题
			web.setThumb(new UMImage(CLifeOrderToDetailActivity.this,
					imgUrl));// 缩略图
			
			// Four platforms get the short description. SINA gets a longer one with an extra tag,
			// and any other media shares nothing.
			if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE
					|| share_media == SHARE_MEDIA.WEIXIN 
					|| share_media == SHARE_MEDIA.QZONE
					|| share_media == SHARE_MEDIA.QQ) {
				web.setDescription("一人下单，全家私享；一次下单，全年配送。定制生活，与众不同！");
				new ShareAction(CLifeOrderToDetailActivity.this)
				.setPlatform(share_media).withMedia(web).setCallback(umShareListener)
						.share();
			}else if (share_media == SHARE_MEDIA.SINA) {
				
				web.setDescription("一人下单，全家私享；一次下单，全年配送。定制生活，与众不同！[定制生活]新的姿态@超级社区");
				new ShareAction(CLifeOrderToDetailActivity.this)
				.setPlatform(share_media).withMedia(web).setCallback(umShareListener)
						.share();
			}
		}
	};
	// 分享回调
		private UMShareListener umShareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				// The success toast is skipped for WEIXIN_FAVORITE, which is matched by enum name.
				if(!platform.name().equals("WEIXIN_FAVORITE")){
					Toast.makeText(CLifeOrderToDetailActivity.this," 分享成功啦",
						Toast.LENGTH_SHORT).show();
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
	 * 跳转到选择收货地址界面
	 * 
	 * @param pid
	 */
	@JavascriptInterface
	private void jumptochooseadd(String pid) {
		Bundle bundle = new Bundle();
		// Request code 100, which onActivityResult handles together with RESULT_OK.
		bundle.putInt("pid", Integer.parseInt(pid));
		ActivitySkipUtil.skipForResult(CLifeOrderToDetailActivity.this,
				CustomizedLifeChooseAddressActivity.class, bundle, 100);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {

	}

	/**
	 * Request code of the image picker; its value 0 differs from the address requests 100 and 101.
	 */
	int RESULT_CODE = 0;
	ValueCallback<Uri> mUploadMessage;
	ValueCallback<Uri[]> mUploadCallbackAboveFive;

	public void pickFile() {
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		// Any image content provider may answer; only one item is read back.
		chooserIntent.setType("image/*");
		startActivityForResult(chooserIntent, RESULT_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode == RESULT_CODE) {
			// A cancelled pick or a missing intent yields null, which still has to be delivered so
			// the page's file input is released.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			if (mUploadCallbackAboveFive != null) {
				// The array form receives null on cancel, otherwise a one-element array. Clearing
				// the field stops a later result from reusing a callback that has already been
				// answered.
				mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[] { result });
				mUploadCallbackAboveFive = null;
			}
			// This return means a file result for the old-style callback skips the share SDK and
			// address handling below.
			if (null == mUploadMessage)
				return;
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		}

		// Every other result is handed to the share SDK so its own activities can finish their
		// flow.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);

		if (resultCode == RESULT_OK && requestCode == 100) {

			selectedAddress = (AddressInfo) intent.getExtras()
					.getSerializable("addressInfo");
			// The numeric mrid is turned into a string, so for example 25 becomes "25", and it is
			// sent with flag 0.
			mrid = ""+selectedAddress.mrid;// 定制地址

			addresscallback(functioncb, mrid, 0);
		}
		if (resultCode == 101||resultCode == 103) {
			DeliveryAddressInfo selectedAddress = (DeliveryAddressInfo) intent.getExtras()
					.getSerializable("addressInfo");
			// The pick-up point's id and name are stored in fields before the callback, because
			// addresscallback reads them from there when flag is 1.
			fetchid = ""+selectedAddress.id;//自提地址
			name = selectedAddress.name;//自提点的名称
			addresscallback(functioncb, fetchid, 1);
		}

	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes this screen whenever the "customizedLifedetailfinish" broadcast is received
			// while it is registered.
			finish();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("customizedLifedetailfinish");
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press is handled, and it is consumed with true so the
		// activity is not closed by default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (webView.canGoBack()) {
				webView.goBack();// 返回前一个页面
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
