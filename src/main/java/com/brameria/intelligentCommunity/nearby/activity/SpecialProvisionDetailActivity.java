/*
 * Shows one special-provision product for the id passed in as "pid". dealLogicAfterInitView sends
 * requests for the promotion purchase limit, the product status, the full details and the "more
 * sale" link, and the details callback then fetches the seller contact, builds both spec popups
 * and renders the page through setData. The two spec and quantity popups write the same selection
 * fields (color, kucun, flag_kucun, buyCount). The click handler reads those fields to add the
 * item to the cart or to build the order bundle for SpecialProvisionMakeOrderActivity. A
 * BridgeWebView below the details loads a page for the same pid and uid, and its "turn" and
 * "ycturndetail" handlers open a user profile or another product. Adding to the cart plays a
 * flying-dot animation before the badge refreshes, and sharing asks the server for a link before
 * the share board opens.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.ChatHistoryUser_DetailBeanDao;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.activity.PhotoZoomActivtiy;
import com.brameria.intelligentCommunity.areamanager.response.MomentUserBeanResponse;
import com.brameria.intelligentCommunity.message.activity.PersonalActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.adapter.SpecialEvalutionAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ColorSelectBean;
import com.brameria.intelligentCommunity.nearby.bean.NativeGoods;
import com.brameria.intelligentCommunity.nearby.bean.NativeShops;
import com.brameria.intelligentCommunity.nearby.bean.SpecialCommendList;
import com.brameria.intelligentCommunity.nearby.bean.SpecialProdetail;
import com.brameria.intelligentCommunity.nearby.response.CheapFlagResponse;
import com.brameria.intelligentCommunity.nearby.response.MoreSaleResponse;
import com.brameria.intelligentCommunity.nearby.response.NativeCartNumResponse;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;
import com.brameria.intelligentCommunity.nearby.response.SpecialCommendListResponse;
import com.brameria.intelligentCommunity.nearby.response.SpecialProdetailResponse;
import com.brameria.intelligentCommunity.nearby.view.MyViewPager;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.DateUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomListView;
import com.brameria.intelligentCommunity.widget.MyScrollView;
import com.brameria.intelligentCommunity.widget.NumSetDevice;
import com.brameria.intelligentCommunity.widget.TipSureDialog;
import com.brameria.intelligentCommunity.widget.myviewpager.BaseViewPager;
import com.brameria.intelligentCommunity.widget.tagview.SpecTagListViewSearch;
import com.brameria.intelligentCommunity.widget.tagview.Tag;
import com.brameria.intelligentCommunity.widget.tagview.TagViewSearch;
import com.lidroid.xutils.exception.DbException;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialProvisionDetailActivity extends BaseActivity implements PopupWindow.OnDismissListener,
		MyScrollView.OnScrollListener {

	private MyViewPager pager;
	private Button btn_shouqing;

	private RelativeLayout rl_cart, rl_cart_botom;
	/**
	 * 购物车中商品的数量
	 */
	private TextView tv_cart_num;

	private TextView tv_title, tv_detail, tv_more, tv_evaluate, tv_color, tv_detail_title, tv_detail_title1,
			tv_detail_jieshao, tv_name, tv_name2, tv_price, tv_price2, tv_sale_price, tv_old_price, tv_sale_state, tv_yuanjia, tv_yuanjia_y,
			tv_xianjia, tv_xianjia_y, tv_yishou, tv_yishou_y, tv_xiangou, tv_xiangou1, tv_colora, tv_more_sale, tv_description, tv_yuanchandi,tv_reddescription,tv_redevaluate;
	private LinearLayout  ll_sale, ll_sale_on, ll_corner_bg, ll_yuan,ll_daojishi,
			ll_details, ll_shangpin, ll_sale_on0,  ll_more,ll_color;
	private ImageView iv_sale_icon, iv_sale_on_icon, iv_go_top,iv_go_top1;
	private FrameLayout rl_haibao;
	private TextView tv_sale_on_price, tv_sale_on_state,tv_start_time, tv_gouwudonghua,tv_shoucang_shi,tv_shoucang_kong,line,line_sale;
	private ImageView  iv_haibao;
	private TextView tv_haibao;
	private CustomListView listview2;
	private BridgeWebView wb;
	private CountdownView cv_time;
	private  LinearLayout ll_bottom;
	private Button btn_add, btn_buy;
	private ColorSelectBean colorSelectBean;
	private Button pop_buy;
	private Button pop_add,pop_makesure;
	private NumSetDevice pop_num;
	private NumSetDevice pop_num2;
	private ImageView iv_adapter_grid_pic,iv_adapter_grid_pic2;

	private SpecTagListViewSearch spec_tagview,spec_tagview1;
	private WindowManager mWindowManager;
	protected SpecialProdetail bean;

	private String shareUrl, type;
	protected String chatmobile;
	private String mobileh;
	protected String mobile;
	private String uidh;
	/**
	 * tag2 records whether the last quantity typed into either popup was usable: 0 when the field
	 * was empty or below 1, and 1 otherwise.
	 */
	private int tag1 = 0, tag2 = 1;
	private PopupWindow popupWindow;
	private PopupWindow popupWindow2;
	/** whichFlag 的取值：BUY 加入购物车，NOW_BUY 立即购买 */
	private static final int BUY = 1;
	private static final int NOW_BUY = 2;
	/** 评论list列表 */
	protected List<SpecialCommendList> commentList;

	private String firstPicPath,asmian;
	private String url;
	/**
	 * url1 is the brand-page base address, looked up under item code "9" when ll_more is tapped.
	 * Like url, it gets "id=..." appended directly, so the stored value has to end with its own
	 * query separator.
	 */
	private String url1;
	/**
	 * pic_paths stays null until setData finds a non-empty image field. It is what the pager shows
	 * and what an image tap hands to PhotoZoomActivtiy.
	 */
	private ArrayList<String> pic_paths;
	private ImageView tv_phone, tv_chat;

	/**
	 * uid starts as the product owner's uid from the detail bean and is then replaced by the uid
	 * in the getmobile response. It is the uid sent to ChatActivity.
	 */
	private int uid;
	/**
	 * flag is the status checkProduct returns: 1 for valid, 2 for invalid (server code 1), and 3
	 * for a network failure or any other server error. Code -102 leaves it unchanged, and it
	 * starts at 0.
	 */
	private int flag;
	protected String username;
	protected String avatar;
	private List<ColorSelectBean> colorSelectBeans;
	private ChatHistoryUser_DetailBeanDao chatHistoryUserDao;
	private TextView buyImg;

	/**
	 * fromFlag comes from the intent and defaults to 101. With 100, ll_more steps back in the web
	 * view or closes the screen; with 101 it opens the brand page; with any other value it does
	 * nothing.
	 */
	private int fromFlag;
	private int sign;
	private ViewGroup anim_mask_layout;// 动画层

	/**
	 * cheapNum is the number of items that may still be bought at the promotion price, and
	 * getcheapflag sets it only when cheapFlag is "1". cartCount is the raw badge value from the
	 * cart-count request.
	 */
	private String cheapNum,cartCount;

	/**
	 * These are the heights of the two popup layouts, measured only on Android N. On that version
	 * showAsDropDown places each popup at screen height minus this value instead of using bottom
	 * gravity.
	 */
	private int popH,popH2;
	private int wb_pid;

	/**
	 * This callback is held between a web page's file-chooser request and onActivityResult, and it
	 * is cleared after delivery so a later result is not sent to it. RESULT_CODE is the request
	 * code for the image picker.
	 */
	ValueCallback<Uri> mUploadMessage;
	int RESULT_CODE=0;

	/**
	 * Opens the system picker for any image type. The choice comes back through onActivityResult
	 * with RESULT_CODE as the request code.
	 */
	public void pickFile() {
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.setType("image/*");

		startActivityForResult(chooserIntent, RESULT_CODE);
	}


	/**
	 * Handles the image-picker result for the web page and forwards results to the share SDK. The
	 * chosen Uri is sent to the page, or null when the picker was cancelled or returned no intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == RESULT_CODE) {
			if (null == mUploadMessage){
				// When no web callback is waiting, the method returns here, so this result is not
				// forwarded to UMShareAPI.
				return;
			}
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
		// Passes the result on to the share SDK so its share callbacks can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Share outcome listener. Only a successful share shows a toast, and not for the
	 * WEIXIN_FAVORITE target; errors are only logged with their message, and start and cancel do
	 * nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener(){

		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat","platform"+platform);
			if(!platform.name().equals("WEIXIN_FAVORITE")){
				Toast.makeText(SpecialProvisionDetailActivity.this," 分享成功啦",Toast.LENGTH_SHORT).show();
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

	/**
	 * Opens a user's profile and is also called from the "turn" bridge handler. uid must be a
	 * decimal integer string, because Integer.parseInt throws NumberFormatException otherwise, and
	 * that exception is not the JSONException the handler catches.
	 */
	@JavascriptInterface
	public void ToPersonal(String uid,String mobile) {
		Bundle bundle=new Bundle();
		bundle.putInt("uid", Integer.parseInt(uid));
		bundle.putString("userid", mobile);
		ActivitySkipUtil.skip(this, PersonalActivity.class, bundle);
	}

	/**
	 * Shows a go-top button when a drag reaches the bottom of the scroll content. It hides both
	 * buttons when the scroll offset is exactly 50, the offset the go-top buttons jump back to.
	 */
	private class TouchListenerImpl implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					int scrollY = view.getScrollY();
					int height = view.getHeight();
					// This is the height of the scroll view's single child, the full content
					// height. Example: with scrollY 1200 and a visible height of 800, content
					// measuring 2000 passes the bottom test below; at 1199 nothing is shown.
					int scrollViewMeasuredHeight = sc_content.getChildAt(0).getMeasuredHeight();

					if(scrollY==50){
						iv_go_top.setVisibility(View.GONE);
						iv_go_top1.setVisibility(View.GONE);
					}
					if ((scrollY + height) == scrollViewMeasuredHeight) {
						// User type 1 sees the bottom purchase bar and uses iv_go_top. Every other
						// type has that bar hidden and uses iv_go_top1, matching
						// dealLogicAfterInitView.
						if(usertype == 1){
							iv_go_top.setVisibility(View.VISIBLE);
						}else{
							iv_go_top1.setVisibility(View.VISIBLE);
						}

					}
					break;
				default:
					break;
			}
			// Returning false leaves the event unconsumed, so the scroll view still scrolls.
			return false;
		}
	}

	/**
	 * Opens another copy of this screen for a product picked inside the web page, passing isPPG as
	 * that screen's fromFlag. Both strings must parse as integers.
	 */
	@JavascriptInterface
	public  void sendToNative(String wb_pid, String isPPG) {
		Bundle bundle=new Bundle();
		bundle.putInt("pid", Integer.parseInt(wb_pid));
		bundle.putInt("fromFlag", Integer.parseInt(isPPG));
		ActivitySkipUtil.skip(this, SpecialProvisionDetailActivity.class, bundle);
	}

	/**
	 * 当前选中的标签 0 商品介绍 1 商品评价
	 */
	private int clickFlag = 0;

	/**
	 * color is the spec title currently selected, and kucun is its stock count as a string. Both
	 * popup initialisers and both tag listeners write them, so they hold the last write from
	 * either popup.
	 */
	private String color,buy_color, kucun,buy_kucun;
	/**
	 * stockgood is the last spec the auto-select scan found purchasable. It is only used when that
	 * scan finds exactly one.
	 */
	private ColorSelectBean stockgood;
	/**
	 * For each popup, specs with titles longer than 10 characters go to the long list and the rest
	 * to the short list. The short list is then appended, so the long list ends up holding every
	 * spec with the long titles first.
	 */
	private List<ColorSelectBean> tempcolorslonglist = new ArrayList<ColorSelectBean>();
	private List<ColorSelectBean> tempcolorsshortlist = new ArrayList<ColorSelectBean>();
	private List<ColorSelectBean> tempcolorslonglist1 = new ArrayList<ColorSelectBean>();
	private List<ColorSelectBean> tempcolorsshortlist1 = new ArrayList<ColorSelectBean>();
	private int buyNum = 0;
	/**
	 * buyCount is the quantity shared by both popups' number pickers. The popup setup and
	 * showAsDropDown reset any value below 2 to 1.
	 */
	private int buyCount;
	private String total_price;
	private SpecialEvalutionAdapter adapter;

	private String more_sale_url;
	/**
	 * cheapFlag starts empty rather than null, so cheapFlag.equals("1") returns false instead of
	 * crashing until the purchase-limit response arrives.
	 */
	private String cheapFlag="";

	private int pid;
	private int usertype;

	/**
	 * whichFlag tells the second popup's confirm button what to do: BUY adds to the cart and
	 * NOW_BUY builds the order. btn_add and btn_buy set it before that popup opens.
	 */
	private  int whichFlag;
	/**
	 * flag_kucun is 1 when the selected spec has counted stock (stockLimit "1"), so quantities are
	 * checked against kucun. It is 2 when supply is unlimited and no stock check is made.
	 */
	private int flag_kucun;

	/**
	 * Reads the product id and entry mode from the intent extras before inflating the layout; pid
	 * falls back to 0 and fromFlag to 101 when absent. usertype is copied once here, while the
	 * ll_color click reads the user type from the application again.
	 */
	@Override
	public void setContentLayout() {
		Bundle bundle = getIntent().getExtras();
		pid = bundle.getInt("pid");
		usertype = SoftApplication.softApplication.getUserInfo().type;
		fromFlag = bundle.getInt("fromFlag",101);
		setContentView(R.layout.activity_specialprovisiondetail);
		SharedPreUtil.initSharedPreference(this);
	}

	/**
	 * Picks the product web page's base address from the stored URL list. The entry with item code
	 * "14" is used, and the last one wins if several match. The application's default address is
	 * used when none matches or StringUtil.isNotNull rejects the value. initView appends the query
	 * to url, so url has to be resolved first.
	 */
	@Override
	public void dealLogicBeforeInitView() {
		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
		for(int i=0;i<urlItem.size();i++){
			UrlItem urlItem2 = urlItem.get(i);
			if(urlItem2.itemCode.equals("14")){
				url=urlItem.get(i).itemValue;
			}
		}
		if(!StringUtil.isNotNull(url)){
			url=SoftApplication.softApplication.getUrl();
		}

	}

	/**
	 * Binds the page views and click targets, configures the BridgeWebView and registers its
	 * bridge handlers. The buy button starts unclickable, and setData makes it clickable only when
	 * the details show the product in stock.
	 */
	@Override
	public void initView() {
		cv_time = (CountdownView) findViewById(R.id.cv_time);
		ll_sale = (LinearLayout)findViewById(R.id.ll_sale);
		tv_sale_price = (TextView)findViewById(R.id.tv_sale_price);
		 tv_sale_state = (TextView)findViewById(R.id.tv_sale_state);
		tv_old_price = (TextView)findViewById(R.id.tv_old_price);
		tv_start_time = (TextView)findViewById(R.id.tv_start_time);
		tv_more_sale = (TextView)findViewById(R.id.tv_more_sale);
		tv_more_sale.setOnClickListener(this);
		line_sale = (TextView)findViewById(R.id.line_sale);
		iv_sale_icon = (ImageView) findViewById(R.id.iv_sale_icon);
		ll_daojishi =(LinearLayout)findViewById(R.id.ll_daojishi);

		ll_sale_on = (LinearLayout)findViewById(R.id.ll_sale_on);
		ll_corner_bg = (LinearLayout)findViewById(R.id.ll_corner_bg);
		ll_sale_on0 = (LinearLayout)findViewById(R.id.ll_sale_on0);
		iv_sale_on_icon = (ImageView) findViewById(R.id.iv_sale_on_icon);
		 tv_sale_on_state = (TextView)findViewById(R.id.tv_sale_on_state);
		 tv_sale_on_price = (TextView)findViewById(R.id.tv_sale_on_price);

		ll_yuan=(LinearLayout)findViewById(R.id.ll_yuan);
		tv_xianjia_y = (TextView)findViewById(R.id.tv_xianjia_y);
		tv_yuanjia_y = (TextView)findViewById(R.id.tv_yuanjia_y);
		tv_yishou_y = (TextView)findViewById(R.id.tv_yishou_y);

		iv_haibao = (ImageView)findViewById(R.id.iv_haibao);
		tv_haibao = (TextView)findViewById(R.id.tv_haibao);
		rl_haibao = (FrameLayout) findViewById(R.id.rl_haibao);

		ll_bottom = (LinearLayout)findViewById(R.id.ll);
		rl_cart_botom = (RelativeLayout) findViewById(R.id.rl_cart_botom);
		ll_color =(LinearLayout)findViewById(R.id.ll_color);
		ll_color.setOnClickListener(this);
		 ll_more =(LinearLayout)findViewById(R.id.ll_more);
		ll_more.setOnClickListener(this);
		 line = (TextView)findViewById(R.id.line);

		sc_content = (MyScrollView) findViewById(R.id.sc_content);

		sc_content.setOnScrollListener(this);

		sc_content.setOnTouchListener(new TouchListenerImpl());
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		iv_go_top = (ImageView) findViewById(R.id.iv_go_top);
		iv_go_top1 = (ImageView) findViewById(R.id.iv_go_top1);


		iv_go_top.setOnClickListener(this);
		iv_go_top1.setOnClickListener(this);

		wb = (BridgeWebView) findViewById(R.id.wb);
		pop_bg =  findViewById(R.id.pop_bg);

		WebSettings settings = wb.getSettings();

		settings.setJavaScriptEnabled(true);

		// The query is appended straight after the stored address, so that address must already
		// end in "?" or "&". For example, a base ending in "?" with pid 12 and uid 7 loads
		// "...?pid=12&uid=7".
		wb.loadUrl(url+"pid="+pid+"&uid="+ SoftApplication.softApplication.getUserInfo().uid);

		wb.setDefaultHandler(new DefaultHandler());

		// Upload inputs on the page reach these openFileChooser overloads. The two longer forms
		// ignore the accept type and capture arguments and pass to the single-argument form, which
		// stores the callback for onActivityResult and opens the image picker.
		wb.setWebChromeClient(new WebChromeClient()
		{
			public void openFileChooser( ValueCallback<Uri> uploadMsg, String AcceptType )
			{
				openFileChooser(uploadMsg);
			}

			public void openFileChooser( ValueCallback<Uri> uploadMsg, String AcceptType, String capture){

				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				pickFile();
			}
		});

		// Sends the current user id to the page through the bridge as JSON, for example {"uid":7}.
		// A JSONException from put is only printed, and the message is then sent without the uid.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("uid",SoftApplication.softApplication.getUserInfo().uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		wb.send(jsonObj.toString());// 发送给网页端

		tv_shoucang_shi = (TextView)findViewById(R.id.tv_shoucang_shi);
		tv_shoucang_kong = (TextView)findViewById(R.id.tv_shoucang_kong);
		tv_shoucang_shi.setOnClickListener(this);
		tv_shoucang_kong.setOnClickListener(this);
		tv_gouwudonghua = (TextView)findViewById(R.id.tv_gouwudonghua);

		rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);
		rl_cart.setOnClickListener(this);
		tv_cart_num = (TextView) findViewById(R.id.tv_cart_num);


		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);

		pager = (MyViewPager) findViewById(R.id.pager);
		tv_title = (TextView) findViewById(R.id.tv_title);


		tv_detail = (TextView) findViewById(R.id.tv_detail);
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_evaluate = (TextView) findViewById(R.id.tv_evaluate);
		tv_redevaluate = (TextView)findViewById(R.id.tv_redevaluate);
		tv_evaluate.setOnClickListener(this);
		 tv_description=(TextView)findViewById(R.id.tv_description);
		 tv_reddescription=(TextView)findViewById(R.id.tv_reddescription);
		 tv_description.setOnClickListener(this);
		 tv_yuanchandi = (TextView)findViewById(R.id.tv_yuanchandi);
		  ll_details =(LinearLayout)findViewById(R.id.ll_details);
		 ll_shangpin =(LinearLayout)findViewById(R.id.ll_shangpin);
		 tv_detail_title1=(TextView)findViewById(R.id.tv_detail_title1);
		tv_detail_title = (TextView) findViewById(R.id.tv_detail_title);
		tv_detail_jieshao = (TextView)findViewById(R.id.tv_detail_jieshao);
		 tv_xianjia=(TextView)findViewById(R.id.tv_xianjia);
		tv_yuanjia=(TextView)findViewById(R.id.tv_yuanjia);
		tv_yishou=(TextView)findViewById(R.id.tv_yishou);

		tv_colora=(TextView)findViewById(R.id.tv_colora);

		tv_phone = (ImageView) findViewById(R.id.tv_phone);
		tv_phone.setOnClickListener(this);

		tv_chat = (ImageView) findViewById(R.id.tv_chat);
		tv_chat.setOnClickListener(this);

		listview2 = (CustomListView) findViewById(R.id.listview2);
		adapter = new SpecialEvalutionAdapter(this);
		listview2.setAdapter(adapter);


		findViewById(R.id.iv_share).setOnClickListener(this);

		tv_color = (TextView) findViewById(R.id.tv_color);
		tv_color.setClickable(false);
		btn_buy = (Button) findViewById(R.id.btn_buy);
		btn_shouqing = (Button)findViewById(R.id.btn_shouqing);
		btn_shouqing.setOnClickListener(this);
		btn_buy.setOnClickListener(this);
		btn_buy.setClickable(false);
		findViewById(R.id.iv_header_back).setOnClickListener(this);

		colorSelectBean = new ColorSelectBean();
		colorSelectBeans = new ArrayList<ColorSelectBean>();

		// The page's "turn" call carries a JSON object with "mobile" and "uid". Both are kept in
		// mobileh and uidh and used to open that user's profile; malformed JSON or a missing key
		// is printed and ignored.
		wb.registerHandler("turn", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				JSONObject obj = null;
				try {
					obj = new JSONObject(data);
					mobileh = obj.getString("mobile");
					uidh = obj.getString("uid");
					ToPersonal(uidh,mobileh);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// Copies pid and isPPG from the page and opens a new instance of this screen with them;
		// this screen's own fromFlag, which decides what ll_more does here, stays as it is.
		wb.registerHandler("ycturndetail", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				JSONObject obj = null;
				try {
					obj = new JSONObject(data);
					wb_pid = Integer.parseInt(obj.getString("pid"));
					int isPPG = Integer.parseInt(obj.getString("isPPG"));
					sendToNative(wb_pid+"",isPPG+"");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Runs once the views exist. It shows the cart and bottom bar only for user type 1, applies
	 * the current tab, then starts the four page requests. setData reads cheapFlag and cheapNum,
	 * which only the purchase-limit request sets, and shows regular prices while cheapFlag is not
	 * "1".
	 */
	@Override
	public void dealLogicAfterInitView() {
		if (usertype == 1) {
			iv_go_top1.setVisibility(View.GONE);
			iv_go_top.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
			rl_cart.setVisibility(View.VISIBLE);
		} else {
			iv_go_top1.setVisibility(View.VISIBLE);
			iv_go_top.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);
			rl_cart.setVisibility(View.GONE);
		}

		ll_shangpin.setFocusable(false);
		listview2.setFocusable(false);
		
		// clickFlag 0 shows the description tab with the comment list hidden, and 1 shows the
		// comment list. The tab clicks in onClickEvent apply the same visibility sets.
		if(clickFlag==0) {
			tv_reddescription.setVisibility(View.VISIBLE);
			tv_redevaluate.setVisibility(View.INVISIBLE);
			ll_details.setVisibility(View.VISIBLE);
			ll_shangpin.setVisibility(View.VISIBLE);
			listview2.setVisibility(View.GONE);
		}else {
			tv_reddescription.setVisibility(View.INVISIBLE);
			tv_redevaluate.setVisibility(View.VISIBLE);
			ll_details.setVisibility(View.GONE);
			ll_shangpin.setVisibility(View.GONE);
			listview2.setVisibility(View.VISIBLE);
		}

		chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(this);



		// Each request reports back through its own callback. Only checkProduct returns something,
		// and that value is discarded here.
		getcheapflag();

		checkProduct();



		getSpecialProdetail();
		getspecialmoresale();
		listview2.setOnItemClickListener((new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only in-range positions are handled. A tap opens the commenter's profile using
				// the comment's uid and its user's mobile.
				int count = adapter.getCount();
				if (position >= 0 && position < count) {
					SpecialCommendList item = (SpecialCommendList) adapter.getItem(position);

					Bundle bundle = new Bundle();
					bundle.putInt("uid", item.uid);
					bundle.putString("userid",item.user.mobile);
					ActivitySkipUtil.skip(SpecialProvisionDetailActivity.this, PersonalActivity.class, bundle);
				}
			}
		}));

		// Tapping a banner image opens the zoom viewer at that position with the full image list.
		pager.setOnImgClickListener(new BaseViewPager.OnImgClickListener()

		{
			@Override
			public void onImgClick(int position) {
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putStringArrayList("imgs", pic_paths);
				ActivitySkipUtil.skip(SpecialProvisionDetailActivity.this, PhotoZoomActivtiy.class, bundle);
			}
		});
	}

	/**
	 * The first back press (repeat count 0) returns RESULT_OK if an item was added to the cart
	 * during this visit, then closes the screen. Repeated events while the key is held, and all
	 * other keys, get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if(addFlag){
				setResult(RESULT_OK);
			}
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);

		}
		return ret;
	}
	private MyScrollView sc_content;


	/**
	 * Handles every click registered with this activity, including the popup buttons. Cases that
	 * end in return leave the popups alone. Only pop_del, and pop_buy when it does not return
	 * early on a missing spec, quantity or stock, fall through to the final popupWindow.dismiss().
	 */
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.pop_del:
				break;
			case R.id.iv_header_back:
				if(addFlag){
					setResult(RESULT_OK);
				}
				finish();
				return;
			case R.id.iv_share:
				askShareUrl();
				return;
			case R.id.tv_description://商品介绍
				clickFlag=0;
				tv_description.setTextColor(getResources().getColorStateList(R.color.common_red_color_normal));
				tv_evaluate.setTextColor(getResources().getColorStateList(R.color.text_color1));
				tv_reddescription.setVisibility(View.VISIBLE);
				tv_redevaluate.setVisibility(View.INVISIBLE);
				listview2.setVisibility(View.GONE);
				ll_details.setVisibility(View.VISIBLE);
				ll_shangpin.setVisibility(View.VISIBLE);
				return;

			// Buy now sets whichFlag to NOW_BUY so the second popup's confirm builds an order.
			// Each checkProduct() call in the else-if chain sends another status request and reads
			// flag as it stands.
			case R.id.btn_buy:
				whichFlag = NOW_BUY;

				if(checkProduct() == 1){
					showColorAndCountSelectPop(v, 2);

					if(!StringUtil.isNotNull(color)){
					showColorAndCountSelectPop(v, 2);
					} else {
						if(buyCount > 1 ){
							// kucun is the selected spec's stock as a string, and Integer.parseInt
							// throws on a non-numeric value.
							if(buyCount>Integer.parseInt(kucun)){
								showToast("库存不足，请重新选择购买数量");
							}else{
								Bundle bundle = new Bundle();
								List<NativeShops> nativeShops = new ArrayList<NativeShops>();
								List<NativeGoods> goods = new ArrayList<NativeGoods>();
								// The order screen receives one shop of type "1" holding this
								// single product, priced at jinhuo_price with the promotion
								// details attached.
								NativeShops shops = new NativeShops();
								shops.type = "1";
								NativeGoods product = new NativeGoods();
								product.id = bean.pid+"";
								product.color = color;
								product.count = buyCount;
								product.img = bean.asmian;
								product.title = bean.title;
								product.type = "1";
								product.price = bean.jinhuo_price+"";
								product.cheapFlag = cheapFlag;
								product.promotionInfo = bean.promotionInfo;// 促销信息
								goods.add(product);
								String totalPrice;
								// The shop sum uses the promotion price only while the promotion
								// runs (status 2) and cheapFlag is "1", but the "totalPrice" extra
								// always uses jinhuo_price. Example: 3 items at promotion price
								// 9.90 and jinhuo_price 12.50 give a sum of "29.70" and a
								// totalPrice of "37.50".
								if(bean.promotionInfo != null && bean.promotionInfo.status == 2 && cheapFlag.equals("1")){
									totalPrice = mul2(buyCount, bean.promotionInfo.price+"");
								}else{
									totalPrice = mul2(buyCount, bean.jinhuo_price+"");
								}
								String totalPrice_orign = mul2(buyCount, bean.jinhuo_price+"");
								shops.sum = totalPrice;
								shops.counts = buyCount;
								shops.goods = goods ;
								nativeShops.add(shops);
								bundle.putString("totalPrice",new BigDecimal(totalPrice_orign).toString());
								bundle.putSerializable("nativeShops", (Serializable) nativeShops);
								bundle.putString("iszg","1");
								bundle.putString("fromFlag","1");

								ActivitySkipUtil.skip(SpecialProvisionDetailActivity.this, SpecialProvisionMakeOrderActivity.class, bundle);
							}
						}else{
							showColorAndCountSelectPop(v, 2);
						}
					}
				}else if(checkProduct() == 2){
					showToast("商品已失效");
				}else if(checkProduct() == 3){
					showToast("检查商品状态失败");
				}


				return;
			case R.id.tv_phone:
				// A null, empty or blank number shows a toast instead of dialing. mobile is the
				// seller's phone, filled in by getmobile.
				if(mobile==null|| "".equals(mobile.trim())){
					showToast("号码为空");
				}else {
					if (StringUtil.isNotNull(mobile)) {
						PhoneUtil.callThePhone(this, mobile);// 拨打电话
					}
				}
				return;
			case R.id.rl_cart:// 购物车
				ActivitySkipUtil.skip(this, SpecialShoppingCartActivity.class);
				return;
			case R.id.tv_chat:
				// chatmobile comes from getmobile, so until that response arrives the chat button
				// only shows a toast.
				if (StringUtil.isNotNull(chatmobile)) {
					startActivity(new Intent(SpecialProvisionDetailActivity.this, ChatActivity.class)
							.putExtra("uid", uid)
							.putExtra("userId", chatmobile)
							.putExtra("avatar", avatar)
							.putExtra("userName", username)
							.putExtra("chatType", 1));
				} else {
					showToast("无");
				}
				return;
			case R.id.ll_color:
				// Only user type 1, read from the application on each tap, may open the first
				// popup. flag_pop 1, set when the details report quantityFlag "0", shows an
				// out-of-stock toast instead.
				if(SoftApplication.softApplication.getUserInfo().type==1){
					if(flag_pop ==1){
						showToast("该商品剩余库存不足，请联系卖家补足库存");
					}else {
						showColorAndCountSelectPop(v, 1);
					}
				}
				return;
			case R.id.tv_evaluate://商品评价
				clickFlag=1;
				tv_description.setTextColor(getResources().getColorStateList(R.color.text_color1));
				tv_evaluate.setTextColor(getResources().getColorStateList(R.color.common_red_color_normal));
				tv_reddescription.setVisibility(View.INVISIBLE);
				tv_redevaluate.setVisibility(View.VISIBLE);
				listview2.setVisibility(View.VISIBLE);
				ll_details.setVisibility(View.GONE);
				ll_shangpin.setVisibility(View.GONE);

				// Comments are fetched again each time this tab is selected.
				getEvaluateList();
				return;

			case R.id.btn_add:
				// Add to cart sets whichFlag to BUY so the second popup's confirm adds the item to
				// the cart.
				whichFlag = BUY;
				if(checkProduct() == 1){
					if(!StringUtil.isNotNull(color)){
						showColorAndCountSelectPop(v, 2);
					} else {
						if(buyCount>=1){
							showColorAndCountSelectPop(v, 2);
						}else {
							tv_colora.setText(color+"*"+buyCount);
							if(buyCount>Integer.parseInt(kucun)){
								showToast("库存不足，请重新选择购买数量");

							}else {
								addCart(pid, color, buyCount, "1");
							}
						}
					}
				}else if(checkProduct() == 2){
					showToast("商品已失效");
				}else if(checkProduct() == 3){
					showToast("检查商品状态失败");
				}

				return;

			case R.id.ll_more:
				// Entry mode 100 treats ll_more as a back step inside the embedded page and closes
				// the screen once the page has no history.
				if(fromFlag ==100){
					if(wb.canGoBack()) {
						wb.goBack();   //goBack()表示返回WebView的上一页面
					}else{
						finish();
					}
				}else if(fromFlag ==101){

						// Item code "9" holds the brand page address, and as with url, the last
						// matching entry wins.
						List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
						for(int i=0;i<urlItem.size();i++){
							UrlItem urlItem2 = urlItem.get(i);
							if(urlItem2.itemCode.equals("9")){
								url1=urlItem.get(i).itemValue;
							}
						}
						// When the entry is missing, url1 takes the address the app returns while
						// reloading its URL list, and the stored list is scanned again.
						if(!StringUtil.isNotNull(url1)){
							url1=SoftApplication.softApplication.getUrl();
							List<UrlItem> urlItem2 = SharedPreUtil.getInstance().getUrlItem();
							for(int i=0;i<urlItem2.size();i++){
								UrlItem urlItem3 = urlItem2.get(i);
								if(urlItem3.itemCode.equals("9")){
									url1=urlItem2.get(i).itemValue;
								}
							}
						}
					Bundle bundle = new Bundle();
					// The brand page gets the group id from the loaded details plus the user id,
					// for example "...id=5&uid=7". bean is only set once getSpecialProdetail has
					// returned.
					bundle.putString("link", url1+"id="+bean.ppgid+"&uid="+ SoftApplication.softApplication.getUserInfo().uid);
					bundle.putInt("flag",1);
					ActivitySkipUtil.skip(this, BrandActivity.class,bundle);
					}
				return;

			case R.id.tv_more_sale:
				// The more-sale address is fetched again before leaving, so an expired link is
				// detected at tap time.
				requestsecondmoresaleurl();
				return;
			case R.id.iv_go_top:
				// Both go-top buttons scroll to offset 50 rather than 0, which is the exact offset
				// at which TouchListenerImpl hides them.
				sc_content.scrollTo(0,50);
				iv_go_top.setVisibility(View.GONE);
				return;
			case R.id.iv_go_top1:
				sc_content.scrollTo(0,50);
				iv_go_top1.setVisibility(View.GONE);
				return;
			// collention reads the type field, so type is set first: "2" removes the favourite and
			// "1" adds it.
			case R.id.tv_shoucang_shi://取消收藏
				type = "2";
				collention();
				return;
			case R.id.tv_shoucang_kong:
				type = "1";
				collention();
				return;
			case R.id.btn_shouqing:
				showToast("该商品剩余库存不足，请联系卖家补足库存");
				return;
			case R.id.pop_del2:
				popupWindow2.dismiss();
				return;
			case R.id.pop_makesure:
				// Confirm button in the second popup. Early returns on a missing spec, a quantity
				// below 1 or too little counted stock keep the popup open so the choice can be
				// corrected; otherwise popupWindow2 is dismissed at the end of this case.
				if(whichFlag == NOW_BUY){
					if(checkProduct() == 1){
						if(checkProduct() == 1){
							if(!StringUtil.isNotNull(color)){
								showToast("请选择商品规格");
								return;
							} else {
								if(buyCount >= 1 ){
									// Stock is checked only for specs with counted stock
									// (flag_kucun 1). Unlimited specs accept any quantity, apart
									// from the promotion cap the number picker applies.
									if(flag_kucun ==1) {
										if (buyCount > Integer.parseInt(kucun)) {
											showToast("库存不足，请重新选择购买数量");
											return;
										}
									}
									Bundle bundle = new Bundle();
									List<NativeShops> nativeShops = new ArrayList<NativeShops>();
									List<NativeGoods> goods = new ArrayList<NativeGoods>();
									NativeShops shops = new NativeShops();
									shops.type = "1";
									NativeGoods product = new NativeGoods();
									product.id = bean.pid+"";
									product.color = color;
									product.count = buyCount;
									product.img = bean.asmian;
									product.price = bean.jinhuo_price+"";
									product.title = bean.title;
									product.type = "1";
									tv_colora.setText(product.color+"*"+buyCount);
									product.cheapFlag = cheapFlag;
									product.promotionInfo = bean.promotionInfo;// 促销信息
									goods.add(product);
									shops.goods = goods ;
									String totalPrice;
									if(bean.promotionInfo != null && bean.promotionInfo.status == 2 && cheapFlag.equals("1")){
										totalPrice = mul2(buyCount, bean.promotionInfo.price+"");
									}else{
										totalPrice = mul2(buyCount, bean.jinhuo_price+"");
									}
									String totalPrice_orign = mul2(buyCount, bean.jinhuo_price+"");
									shops.sum = totalPrice;
									shops.counts = buyCount;
									nativeShops.add(shops);
									bundle.putString("totalPrice",new BigDecimal(totalPrice_orign).toString());
									bundle.putSerializable("nativeShops", (Serializable) nativeShops);
									bundle.putString("iszg","1");
									bundle.putString("fromFlag","1");
									ActivitySkipUtil.skip(SpecialProvisionDetailActivity.this, SpecialProvisionMakeOrderActivity.class, bundle);
								}else{
									showToast("请选择购买数量");
									return;
								}
							}
						}else if(checkProduct() == 2){
							showToast("商品已失效");
						}else if(checkProduct() == 3){
							showToast("检查商品状态失败");
						}
					}
				}
				else if(whichFlag == BUY){
					if(checkProduct()==1){
						if(!StringUtil.isNotNull(color)){
							showToast("请选择商品规格");
							return;
						} else {
							if(buyCount >= 1 ){
								if(flag_kucun ==1) {
									if (buyCount > Integer.parseInt(kucun)) {
										showToast("库存不足，请重新选择购买数量");
										return;
									}
								}
								tv_colora.setText(color+"*"+buyCount);
								addCart(pid, color, buyCount, "1");
								popupWindow.dismiss();
							}else{
								showToast("请选择购买数量");
								return;
							}
						}
					}else if(checkProduct() == 2){
						showToast("商品已失效");
					}else if(checkProduct() == 3){
						showToast("检查商品状态失败");
					}
				}
				popupWindow2.dismiss();
				return;
			case R.id.pop_add:
				// Add button in the first popup. It runs the same spec, quantity and stock checks
				// as the confirm button, then sends the cart request and closes the popup without
				// waiting for the server reply.
				if(checkProduct()==1){
					if(!StringUtil.isNotNull(color)){
						showToast("请选择商品规格");
						return;
					} else {
						if(buyCount >= 1 ){
							if(flag_kucun ==1){
							if(buyCount>Integer.parseInt(kucun)){
								showToast("库存不足，请重新选择购买数量");
								return;
							}}
							tv_colora.setText(color+"*"+buyCount);
							addCart(pid, color, buyCount, "1");
							popupWindow.dismiss();
						}else{
							showToast("请选择购买数量");
							return;
						}
					}
				}else if(checkProduct() == 2){
					showToast("商品已失效");
				}else if(checkProduct() == 3){
					showToast("检查商品状态失败");
				}
				return;
			// Buy button in the first popup. It builds the same one-product order as buy-now and
			// then falls through to the final dismiss.
			case R.id.pop_buy:
				if(checkProduct()==1){
					if(!StringUtil.isNotNull(color)){
						showToast("请选择商品规格");
						return;
					} else {
						if(buyCount >= 1 ){
							if(flag_kucun ==1){
								if(buyCount>Integer.parseInt(kucun)){
									showToast("库存不足，请重新选择购买数量");
									return;
								}
							}
							Bundle bundle = new Bundle();
							List<NativeShops> nativeShops = new ArrayList<NativeShops>();
							List<NativeGoods> goods = new ArrayList<NativeGoods>();
							NativeShops shops = new NativeShops();
							shops.type = "1";
							NativeGoods product = new NativeGoods();
							product.id = bean.pid+"";
							product.color = color;
							product.count = buyCount;
							product.img = bean.asmian;
							product.price = bean.jinhuo_price+"";
							product.title = bean.title;
							product.type = "1";
							product.cheapFlag = cheapFlag;
							product.promotionInfo = bean.promotionInfo;// 促销信息
							tv_colora.setText(product.color+"*"+buyCount);
							goods.add(product);
							shops.goods = goods ;
							String totalPrice;
							if(bean.promotionInfo != null && bean.promotionInfo.status == 2 && cheapFlag.equals("1")){
								totalPrice = mul2(buyCount, bean.promotionInfo.price+"");
							}else{
								totalPrice = mul2(buyCount, bean.jinhuo_price+"");
							}
							String totalPrice_orign = mul2(buyCount, bean.jinhuo_price+"");
							shops.sum = totalPrice;
							shops.counts = buyCount;
							nativeShops.add(shops);
							bundle.putString("totalPrice",new BigDecimal(totalPrice_orign).toString());
							bundle.putSerializable("nativeShops", (Serializable) nativeShops);
							bundle.putString("iszg","1");
							bundle.putString("fromFlag","1");
							ActivitySkipUtil.skip(SpecialProvisionDetailActivity.this, SpecialProvisionMakeOrderActivity.class, bundle);
						}else{
							showToast("请选择购买数量");
							return;
						}
					}
				}else if(checkProduct() == 2){
					showToast("商品已失效");
				}else if(checkProduct() == 3){
					showToast("检查商品状态失败");
				}
				break;
			default:
				return;
		}
		popupWindow.dismiss();
	}

	/**
	 * flag_pop is 1 when the details report quantityFlag "0", which blocks ll_color from opening
	 * the spec popup, and 0 otherwise.
	 */
	private int flag_pop =0;
	/**
	 * 判断促销限购是否还可以买
	 */
	private void getcheapflag() {
		// The request covers the current user and this product with a fixed type of 4. The
		// response's cheapFlag is stored as is, while cheapNum is only updated when the flag is
		// "1".
		Request request = RequestMaker.getInstance().getcheapflag( SoftApplication.softApplication.getUserInfo().uid, pid,4);

		getNetWorkData(request, new AbstractOnCompleteListener<CheapFlagResponse>(this) {
			@Override
			protected void complete(CheapFlagResponse result) {
				cheapFlag = result.cheapFlag;
				if (cheapFlag.equals("1")) {
					cheapNum = result.cheapNum;
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

		});
	}

	/**
	 * Sends a product-status request and returns flag as it stands when this method returns. The
	 * callbacks set flag to 1 on success, 2 for server code 1, and 3 for a network failure or any
	 * other code except -102, which leaves it unchanged.
	 */
	private Integer checkProduct() {
		Request request = RequestMaker.getInstance().getcheckProduct(pid,4);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void complete(SubBaseResponse result) {
				flag = 1;
			}

			@Override
			protected void closeLoading() {

			}

			@Override
			public void showError(SubBaseResponse result, int code, String msg) {
				if(code==-102){
				}else if(code==1){
					flag = 2;
				}else{
					flag = 3;
					showToast("服务器异常");
				}
			}

			@Override
			public void showNetworkFailure() {
				super.showNetworkFailure();
				flag = 3;
			}
		});
		return flag;
	}

	/**
	 * Multiplies a whole count by a decimal string with BigDecimal, so the result keeps the scale
	 * of d2 and avoids binary rounding: mul2(3, "9.90") returns "29.70". A d2 that is not a valid
	 * number throws NumberFormatException.
	 */
	public   String mul2(int d1,String d2){
		BigDecimal bd1=new BigDecimal(d1+"");
		BigDecimal bd2=new BigDecimal(d2);
		return bd1.multiply(bd2).toString();
	}

	/**
	 * Refreshes the cart badge. A count of "100" shows "99+", "0" or an empty value hides the
	 * badge, and any other value, such as "7", is shown as received.
	 */
	private void getNativeCartNum() {
		Request request = RequestMaker.getInstance().getNativeCartNum(SoftApplication.softApplication.getUserInfo().uid + "");
		getNetWorkData(request, new AbstractOnCompleteListener<NativeCartNumResponse>(this) {
			@Override
			protected void complete(NativeCartNumResponse result) {
				cartCount = result.count;
				if (StringUtil.isNotNull(cartCount)) {
					tv_cart_num.setVisibility(View.VISIBLE);
					if(cartCount.equals("100")){
						tv_cart_num.setText("99+");
					}else if(cartCount.equals("0")){
						tv_cart_num.setVisibility(View.GONE);
					}else{
						tv_cart_num.setVisibility(View.VISIBLE);
						tv_cart_num.setText(cartCount);
					}
				} else {
					tv_cart_num.setVisibility(View.GONE);
				}
			}

			@Override
			protected void closeLoading() {
			}
		});
	}

	/**
	 * addFlag is set once an add-to-cart succeeds, and closing the screen then returns RESULT_OK.
	 */
	private boolean addFlag=false;

	/**
	 * 加入购物车
	 *
	 * @param pid   商品id
	 * @param color 颜色标签
	 * @param count 加入购物车的数量
	 * @param type  商品类型
	 */
	private void addCart(int pid, String color, int count, String type) {
		// Sends the cart request for the current user. On success the screen records the addition
		// for its result and flies a dot from tv_gouwudonghua toward the cart badge, and the badge
		// count is refreshed only when that animation ends.
		Request request = RequestMaker.getInstance().addCart(pid + "", color, count + "", SoftApplication.softApplication
				.getUserInfo().uid + "", type);

		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void complete(SubBaseResponse result) {
				addFlag = true;
				int[] start_location = new int[2];
				tv_gouwudonghua.getLocationInWindow(start_location);

				final View animview = LayoutInflater.from(SpecialProvisionDetailActivity.this).inflate(R.layout.anim_cart,
						null);

				setAnim(animview, start_location);// 开始执行动画
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
	/**
	 * 收藏商品
	 * type 为 1 时收藏，为 2 时取消收藏
	 */
	private void collention() {
		// Uses the type field set by the favourite buttons. On success it reloads the whole
		// product so the filled or empty favourite icon follows the server's issc value.
		Request request = RequestMaker.getInstance().collection(pid + "", SoftApplication.softApplication
				.getUserInfo().uid + "", type);


		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void complete(SubBaseResponse result) {
				if(type.equals("2")){
					showToast("取消收藏");
				}else if( type.equals("1")){
					showToast("收藏成功");
				}
				getSpecialProdetail();
			}
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * 设置添加商品动画
	 */
	private void setAnim(final View v, int[] start_location) {

		// Each call adds a new full-screen transparent layer to the decor view and places the dot
		// at the start point with margins, so the start coordinates and the window coordinates
		// line up.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];// 结束位置的坐标
		tv_cart_num.getLocationInWindow(end_location);// tv_cart_num在窗口中的绝对位置坐标

		// 计算位移
		int endX = 0 - start_location[0] + end_location[0];// 动画位移的X坐标
		// Offsets are end minus start in window coordinates. Example: a start of (100, 1500) and a
		// badge at (60, 1700) give endX -40 and endY 200.
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		// X accelerates while Y moves linearly, so the dot follows a curve rather than a straight
		// line.
		translateAnimationX.setInterpolator(new AccelerateInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY.setInterpolator(new LinearInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationX);
		set.addAnimation(translateAnimationY);
		// The set's 800 ms duration applies to both child animations, and the view is hidden in
		// onAnimationEnd once they finish.
		set.setDuration(800);// 动画的执行时间


		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
				// Refreshing the badge here, after the flight, keeps the new count from appearing
				// before the dot arrives.
				getNativeCartNum();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * Only user type 1 has a visible cart, so only that type refreshes the badge when the screen
	 * comes back to the foreground.
	 */
	@Override
	protected void onResume() {
		if(usertype == 1){
			getNativeCartNum();
		}

		super.onResume();
	}

	/**
	 * 创建动画层
	 *
	 * @return
	 */
	private ViewGroup createAnimLayout() {
		// Adds a MATCH_PARENT transparent LinearLayout to the decor view so the dot can move above
		// all content, with Integer.MAX_VALUE as its view id.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 将小球添加到动画层
	 *
	 * @param vg 动画层
	 * @param view 小球
	 * @param location 小球的坐标
	 * @return
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
		// Turns the window x and y into left and top margins, which places the view correctly
		// because the layer fills the window from its top-left corner.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	private void getEvaluateList() {
		// Requests this product's comments with a page size of 100000 and currentPage. A null list
		// shows a toast and is still passed to the adapter.
		Request request = RequestMaker.getInstance().getEvaluateList(pid, 100000, currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<SpecialCommendListResponse>(this) {
			@Override
			protected void complete(SpecialCommendListResponse result) {
				commentList = result.commentList;
				if (commentList != null) {
					adapter.setList(commentList);
				}else{
					showToast("尚未有评价");
					adapter.setList(commentList);
				}
				adapter.notifyDataSetChanged();

			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
	private View pop_bg;

	// 弹出产品规格选择 及 数量选择 弹窗
	private void showColorAndCountSelectPop(View v, int popIndex) {
		// popIndex 1 shows the first popup, with its buy and add buttons; any other value shows
		// the second popup, with its single confirm button.
		showAsDropDown(v, popIndex);
	}

	/**
	 * 初始化pop
	 */
	private void initPopWindow() {
		// Builds colorSelectBeans from the details only while the list is empty. Later detail
		// reloads, such as after a favourite change, keep the specs and stock read the first time,
		// and initPopWindow2 shares the same list.
		if(colorSelectBeans==null|| colorSelectBeans.size()<=0){
			for(int i=0;i<bean.stockQuantitys.size();i++){
				ColorSelectBean selectBean=new ColorSelectBean();
				selectBean.color=bean.stockQuantitys.get(i).color;
				selectBean.stockQuantity=bean.stockQuantitys.get(i).stockQuantity;
				selectBean.stockLimit=bean.stockQuantitys.get(i).stockLimit;
				selectBean.clickableflag=false;
				colorSelectBeans.add(selectBean);
			}
		}
		View view = LayoutInflater.from(this).inflate(R.layout.special_select_popwindow, null);

		LinearLayout ll_popall =(LinearLayout)view.findViewById(R.id.ll_popall);
		// Only on Android N is the layout measured up front. showAsDropDown uses this height to
		// place the popup by hand instead of with bottom gravity.
		if(Build.VERSION.SDK_INT==Build.VERSION_CODES.N){
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			ll_popall.measure(w, h);

			popH = ll_popall.getMeasuredHeight();
		}
		pop_buy =(Button)view.findViewById(R.id.pop_buy);
	    pop_add =(Button)view.findViewById(R.id.pop_add);
		tv_xiangou = (TextView)view.findViewById(R.id.tv_xiangou);
		final TextView tv_kucun = (TextView)view.findViewById(R.id.tv_kucun);
		pop_buy.setOnClickListener(this);
		pop_add.setOnClickListener(this);

		// Only user type 1 gets the buy and add buttons, and the go-top buttons are set for that
		// type here as well.
		if(usertype == 1){
			iv_go_top.setVisibility(View.VISIBLE);
			iv_go_top1.setVisibility(View.GONE);
			pop_buy.setVisibility(View.VISIBLE);
			pop_add.setVisibility(View.VISIBLE);
		}else{
			iv_go_top.setVisibility(View.GONE);
			iv_go_top1.setVisibility(View.VISIBLE);
			pop_buy.setVisibility(View.GONE);
			pop_add.setVisibility(View.GONE);
		}

		view.findViewById(R.id.pop_del).setOnClickListener(this);
		pop_num = (NumSetDevice) view.findViewById(R.id.pop_num);
		tv_name = (TextView)view.findViewById(R.id.tv_name_xx);
		tv_price = (TextView)view.findViewById(R.id.tv_price);

		// When the promotion cap applies (cheapFlag "1"), the number picker is given the remaining
		// cap cheapNum.
		if(StringUtil.isNotNull(cheapNum)){
			if(cheapNum!=null && cheapFlag.equals("1")){
				pop_num.setsaleNum(Integer.parseInt(cheapNum));
			}
		}
		// Quantities of 2 or more are kept and anything lower becomes 1; the minimum is 1 in both
		// branches.
		if (buyCount > 1) {
			pop_num.setLeastNum(1);
			} else {
			pop_num.setLeastNum(1);
			buyCount = 1;
			}

		// Checks each edit. An empty field or a value below 1 sets tag2 to 0 and shows a toast. A
		// value above the promotion cap, such as 5 with cheapNum "3", is replaced by "3".
		pop_num.setOnEditContent(new NumSetDevice.EditContent() {
			@Override
			public void editContent(EditText editText) {
				if (editText.getText().toString().length() > 0) {
					buyCount = Integer.parseInt(editText.getText().toString().trim());

					if(buyCount<1){
						tag2 = 0;//标识输入的数字是否小于1
						showToast("最少选择1件商品");
					}else{
						tag2 = 1;
					}
					if(cheapNum!=null&&StringUtil.isNotNull(cheapNum)){
						if(cheapFlag.equals("1")){
						if(buyCount>Integer.parseInt(cheapNum)){
							showToast("剩余最大限购数为"+cheapNum);
							editText.setText(cheapNum);
						}
						}
					}
				} else {
					showToast("请输入数量");
					tag2 = 0;
				}
			}
		});
		iv_adapter_grid_pic = (ImageView) view.findViewById(R.id.iv_adapter_grid_pic);
		spec_tagview = (SpecTagListViewSearch)view.findViewById(R.id.spec_tagview);

		// With exactly one spec, or exactly one buyable spec (unlimited, or counted with stock
		// above 0), that spec becomes the selection with quantity 1. Example: A counted at 0, B
		// counted at 4 and C counted at 0 select B, with kucun "4" and flag_kucun 1. Otherwise
		// nothing is selected and the stock text is cleared.
		if (colorSelectBeans != null) {
			if(colorSelectBeans.size()==1){
				ColorSelectBean temp = colorSelectBeans.get(0);
				color = temp.color;
				kucun = temp.stockQuantity;
				buy_color = temp.color;
				buy_kucun = temp.stockQuantity;
				temp.selected=true;
				temp.clickableflag=true;
				colorSelectBean.color = temp.color;
				colorSelectBean.stockQuantity = temp.stockQuantity;
				buyCount=1;
				// stockLimit "1" means the spec has counted stock. Any other value is shown as
				// ample supply and sets flag_kucun to 2.
				if(temp.stockLimit.equals("1")){
					flag_kucun = 1;
					if(Integer.parseInt(temp.stockQuantity)>0){
						tv_kucun.setText("库存："+temp.stockQuantity);
					}else{
						tv_kucun.setText("");
					}
				}else{
					flag_kucun = 2;
					tv_kucun.setText("货源充足");
				}
			}else {
				List<ColorSelectBean> list_color = new ArrayList<ColorSelectBean>();
				for (int i = 0; i < colorSelectBeans.size(); i++) {
					if (colorSelectBeans.get(i).stockLimit.equals("1")) {
						if (Integer.parseInt(colorSelectBeans.get(i).stockQuantity) > 0) {
							list_color.add(colorSelectBeans.get(i));
							stockgood = colorSelectBeans.get(i);
						}
					} else {
						list_color.add(colorSelectBeans.get(i));
						stockgood = colorSelectBeans.get(i);
					}
				}
				if (list_color.size() == 1) {
					color = stockgood.color;
					kucun = stockgood.stockQuantity;
					buy_color = stockgood.color;
					buy_kucun = stockgood.stockQuantity;
					stockgood.selected = true;
					stockgood.clickableflag = true;
					colorSelectBean.color = stockgood.color;
					colorSelectBean.stockQuantity = stockgood.stockQuantity;
					buyCount = 1;
					if(stockgood.stockLimit.equals("1")){
						flag_kucun = 1;
						if(Integer.parseInt(stockgood.stockQuantity)>0){
							tv_kucun.setText("库存："+stockgood.stockQuantity);
						}else{
							tv_kucun.setText("");
						}
					}else{
						flag_kucun = 2;
						tv_kucun.setText("货源充足");
					}
				} else {
					tv_kucun.setText("");
				}
			}
		}
		final ArrayList<Tag> mTags = new ArrayList<Tag>();

		// 重新初始化时先清空上次的规格，避免重复
		tempcolorslonglist.clear();
		tempcolorsshortlist.clear();
		for(int i=0;i<colorSelectBeans.size();i++){
			// Example of the ordering: specs "Red", "Large gift box set" (18 characters) and
			// "Blue" end up as "Large gift box set", "Red", "Blue".
			if(colorSelectBeans.get(i).color.length()>10){
				tempcolorslonglist.add(colorSelectBeans.get(i));
			}else{
				tempcolorsshortlist.add(colorSelectBeans.get(i));
			}
		}
		tempcolorslonglist.addAll(tempcolorsshortlist);

		// With several specs, every tag starts unchecked, uses its list index as its id and stores
		// stockLimit as its tag. Counted specs with no stock get clickable "0" and quantity "0".
		if(tempcolorslonglist.size()>1){
			for (int i = 0; i < tempcolorslonglist.size(); i++) {
				Tag tag = new Tag();
				tag.setId(i);
				tag.setChecked(false);
				tag.setTitle(tempcolorslonglist.get(i).color);
				tag.setTag(tempcolorslonglist.get(i).stockLimit);
					if(tempcolorslonglist.get(i).stockLimit.equals("1")){
						tv_kucun.setVisibility(View.VISIBLE);
						if(Integer.parseInt(tempcolorslonglist.get(i).stockQuantity)>0){
						tag.setclickable("1");
							tag.setQuanty(tempcolorslonglist.get(i).stockQuantity);
						}else {
							tag.setQuanty("0");
							tag.setclickable("0");
						}
					}else {
						tag.setclickable("1");
					}
					mTags.add(tag);
			}
		}else {
			// A single spec is shown checked and becomes the selection, and the summary line
			// reads, for example, "Red*1".
			Tag tag = new Tag();
			tag.setId(0);
			tag.setChecked(true);
			tag.setTitle(tempcolorslonglist.get(0).color);
			color=tempcolorslonglist.get(0).color;
			tv_colora.setText(color+"*1");
			if(tempcolorslonglist.get(0).stockLimit.equals("1")){
				tv_kucun.setVisibility(View.VISIBLE);
				if(Integer.parseInt(tempcolorslonglist.get(0).stockQuantity)>0){
				tag.setclickable("1");
					tag.setQuanty(tempcolorslonglist.get(0).stockQuantity);
				}else {
					tag.setQuanty("0");
					tag.setclickable("0");
				}
			}else {
				tag.setclickable("1");
			}
				mTags.add(tag);
		}
		spec_tagview.setTags(mTags);

		// A tag tap selects its title and checks only the tapped tag. Stock rules come from the
		// stored stockLimit: counted specs set flag_kucun to 1 and kucun to the tag's quantity,
		// and others set flag_kucun to 2. The tags are set again to redraw the checked state, and
		// the summary shows, for example, "Red*2".
		spec_tagview.setOnTagClickListener(new SpecTagListViewSearch.OnTagClickListener() {
			@Override
			public void onTagClick(TagViewSearch tagView, Tag tag) {
				color = tag.getTitle();
					for(int i=0;i<tempcolorslonglist.size();i++){
							if(tag.getId()==mTags.get(i).getId()){
								mTags.get(i).setChecked(true);
								if (mTags.get(i).getTag().equals("1")) {
									tv_kucun.setVisibility(View.VISIBLE);
									if(Integer.parseInt(mTags.get(i).getQuanty())>0){
									tv_kucun.setText("库存："+mTags.get(i).getQuanty());
									}else{
										tv_kucun.setText("");
									}
									flag_kucun = 1;
									kucun = mTags.get(i).getQuanty();
								}else{
									tv_kucun.setText("货源充足");
									flag_kucun = 2;
								}
					}else{
						mTags.get(i).setChecked(false);
					}
				}
				spec_tagview.setTags(mTags);
				tv_colora.setText(color+"*"+buyCount);
			}
		});

		// The popup is full width and content height with a transparent background. This
		// activity's onDismiss hides the dim layer pop_bg when it closes.
		popupWindow = new PopupWindow(view,
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(this);

	}


	/**
	 * 初始化pop2
	 */
	private void initPopWindow2() {
		// Builds the second popup, the one the buy-now and add buttons open, in the same way as
		// initPopWindow. It uses the same spec list, auto-selection and ordering, and writes the
		// same color, kucun, flag_kucun and buyCount fields. Its only action button is
		// pop_makesure, shown only for user type 1.
		if(colorSelectBeans==null|| colorSelectBeans.size()<=0){
			for(int i=0;i<bean.stockQuantitys.size();i++){
				ColorSelectBean selectBean=new ColorSelectBean();
				selectBean.color=bean.stockQuantitys.get(i).color;
				selectBean.stockQuantity=bean.stockQuantitys.get(i).stockQuantity;
				selectBean.stockLimit=bean.stockQuantitys.get(i).stockLimit;
				selectBean.clickableflag=false;
				colorSelectBeans.add(selectBean);
			}
		}

		View view = LayoutInflater.from(this).inflate(R.layout.special_select2_popwindow, null);
		LinearLayout ll_popall =(LinearLayout)view.findViewById(R.id.ll_popall);
		if(Build.VERSION.SDK_INT==Build.VERSION_CODES.N){
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			ll_popall.measure(w, h);

			popH2 = ll_popall.getMeasuredHeight();
		}
		pop_makesure =(Button)view.findViewById(R.id.pop_makesure);
		pop_makesure.setOnClickListener(this);

		if(usertype == 1){
			iv_go_top.setVisibility(View.VISIBLE);
			iv_go_top1.setVisibility(View.GONE);
			pop_makesure.setVisibility(View.VISIBLE);
		}else{
			iv_go_top.setVisibility(View.GONE);
			iv_go_top1.setVisibility(View.VISIBLE);
			pop_makesure.setVisibility(View.GONE);
		}
		view.findViewById(R.id.pop_del2).setOnClickListener(this);
		// The picker is looked up by the same id as in the first popup, but inside this popup's
		// own layout.
		pop_num2 = (NumSetDevice) view.findViewById(R.id.pop_num);
		tv_name2 = (TextView)view.findViewById(R.id.tv_name_xx);
		tv_xiangou1 = (TextView)view.findViewById(R.id.tv_xiangou1);
		final TextView tv_kucun =  (TextView)view.findViewById(R.id.tv_kucun);
		tv_price2 = (TextView)view.findViewById(R.id.tv_price);


		if(StringUtil.isNotNull(cheapNum)&&cheapFlag.equals("1")){
				pop_num2.setsaleNum(Integer.parseInt(cheapNum));
		}
		// Same rule as the first popup: quantities below 2 are reset to 1.
		if (buyCount > 1) {
			pop_num2.setLeastNum(1);
		} else {
			pop_num2.setLeastNum(1);
			buyCount = 1;
		}

		pop_num2.setOnEditContent(new NumSetDevice.EditContent() {
			@Override
			public void editContent(EditText editText) {
				if (editText.getText().toString().length() > 0) {
					buyCount = Integer.parseInt(editText.getText().toString().trim());

					if(buyCount<1){
						tag2 = 0;//标识输入的数字是否小于1
						showToast("最少选择1件商品");
					}else{
						tag2 = 1;
					}
					if(cheapNum!=null&&StringUtil.isNotNull(cheapNum)){
						if(cheapFlag.equals("1")){
							if(buyCount>Integer.parseInt(cheapNum)){
								showToast("剩余最大限购数为"+cheapNum);
								editText.setText(cheapNum);
							}
						}
					}
				} else {
					showToast("请输入数量");
					tag2 = 0;
				}
			}
		});
		iv_adapter_grid_pic2 = (ImageView) view.findViewById(R.id.iv_adapter_grid_pic);
		spec_tagview1 = (SpecTagListViewSearch)view.findViewById(R.id.spec_tagview);

		// In the one-buyable-spec case, flag_kucun is first set to 1, and the stockLimit check
		// below then decides its final value.
		if (colorSelectBeans != null) {
			if(colorSelectBeans.size()==1){
				ColorSelectBean temp = colorSelectBeans.get(0);
				color = temp.color;
				kucun = temp.stockQuantity;
				buy_color = temp.color;
				buy_kucun = temp.stockQuantity;
				temp.selected=true;
				colorSelectBean.color = temp.color;
				colorSelectBean.stockQuantity = temp.stockQuantity;
				if(temp.stockLimit.equals("1")){
					flag_kucun = 1;
					tv_kucun.setVisibility(View.VISIBLE);
					if(Integer.parseInt(temp.stockQuantity)>0){
						tv_kucun.setText("库存："+temp.stockQuantity);
					}else{
						tv_kucun.setText("");
					}
				}else{
					flag_kucun = 2;
					tv_kucun.setText("货源充足");
				}
				buyCount=1;
			}else {
				List<ColorSelectBean> list_color = new ArrayList<ColorSelectBean>();
				for (int i = 0; i < colorSelectBeans.size(); i++) {
					if (colorSelectBeans.get(i).stockLimit.equals("1")) {
						if (Integer.parseInt(colorSelectBeans.get(i).stockQuantity) > 0) {
							list_color.add(colorSelectBeans.get(i));
							stockgood = colorSelectBeans.get(i);
						}
					} else {
						list_color.add(colorSelectBeans.get(i));
						stockgood = colorSelectBeans.get(i);
					}
				}
				if (list_color.size() == 1) {
					flag_kucun = 1;
					color = stockgood.color;
					kucun = stockgood.stockQuantity;
					buy_color = stockgood.color;
					buy_kucun = stockgood.stockQuantity;
					stockgood.selected = true;
					stockgood.clickableflag = true;
					colorSelectBean.color = stockgood.color;
					colorSelectBean.stockQuantity = stockgood.stockQuantity;
					buyCount = 1;
					if(stockgood.stockLimit.equals("1")){
						flag_kucun = 1;
						if(Integer.parseInt(stockgood.stockQuantity)>0){
							tv_kucun.setText("库存："+stockgood.stockQuantity);
						}else{
							tv_kucun.setText("");
						}
					}else{
						flag_kucun = 2;
						tv_kucun.setText("货源充足");
					}
				} else {
					tv_kucun.setText("");
				}
			}
		}
		final ArrayList<Tag> mTags1 = new ArrayList<Tag>();

		// 重新初始化时先清空上次的规格，避免重复
		tempcolorslonglist1.clear();
		tempcolorsshortlist1.clear();
		for(int i=0;i<colorSelectBeans.size();i++){
			if(colorSelectBeans.get(i).color.length()>10){
				tempcolorslonglist1.add(colorSelectBeans.get(i));
			}else{
				tempcolorsshortlist1.add(colorSelectBeans.get(i));
			}
		}
		tempcolorslonglist1.addAll(tempcolorsshortlist1);

		// Tags follow the same rules as in the first popup, but the single-spec branch shows the
		// current buyCount in the summary instead of a fixed 1.
		if(tempcolorslonglist1.size()>1){
			for (int i = 0; i < tempcolorslonglist1.size(); i++) {
				Tag tag = new Tag();
				tag.setId(i);
				tag.setChecked(false);
				tag.setTitle(tempcolorslonglist1.get(i).color);
				tag.setTag(tempcolorslonglist1.get(i).stockLimit);
				if(tempcolorslonglist1.get(i).stockLimit.equals("1")){
					tv_kucun.setVisibility(View.VISIBLE);
					if(Integer.parseInt(tempcolorslonglist1.get(i).stockQuantity)>0){
						tag.setclickable("1");
						tag.setQuanty(tempcolorslonglist1.get(i).stockQuantity);
					}else {
						tag.setQuanty("0");
						tag.setclickable("0");
					}
				}else {
					tag.setclickable("1");
				}
				mTags1.add(tag);
			}
		}else {
			Tag tag = new Tag();
			tag.setId(0);
			tag.setChecked(true);
			tag.setTitle(tempcolorslonglist1.get(0).color);
			color=tempcolorslonglist1.get(0).color;
			tv_colora.setText(color+"*"+buyCount);

			if(tempcolorslonglist1.get(0).stockLimit.equals("1")){
				tv_kucun.setVisibility(View.VISIBLE);
				if(Integer.parseInt(tempcolorslonglist1.get(0).stockQuantity)>0){
					tag.setclickable("1");
					tag.setQuanty(tempcolorslonglist1.get(0).stockQuantity);
				}else {
					tag.setQuanty("0");
					tag.setclickable("0");
				}
			}else {
				tag.setclickable("1");
			}
			mTags1.add(tag);
		}
		spec_tagview1.setTags(mTags1);

		// Tap handling matches the first popup's, acting on this popup's tag list and stock label.
		spec_tagview1.setOnTagClickListener(new SpecTagListViewSearch.OnTagClickListener() {
			@Override
			public void onTagClick(TagViewSearch tagView, Tag tag) {
				color = tag.getTitle();

				for(int i=0;i<tempcolorslonglist1.size();i++){
					if(tag.getId()==mTags1.get(i).getId()){
						mTags1.get(i).setChecked(true);
						if (mTags1.get(i).getTag().equals("1")) {
							tv_kucun.setVisibility(View.VISIBLE);
							if(Integer.parseInt(mTags1.get(i).getQuanty())>0){
								tv_kucun.setText("库存："+mTags1.get(i).getQuanty());
							}else{
								tv_kucun.setText("");
							}
							flag_kucun = 1;
							kucun = mTags1.get(i).getQuanty();

						}else{
							tv_kucun.setText("货源充足");
							flag_kucun = 2;
						}
					}else{
						mTags1.get(i).setChecked(false);
					}
				}
				spec_tagview1.setTags(mTags1);
				tv_colora.setText(color+"*"+buyCount);
			}
		});

		popupWindow2 = new PopupWindow(view,
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		popupWindow2.setAnimationStyle(R.style.popWindow_anim_style);
		popupWindow2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow2.setOnDismissListener(this);

	}

	/**
	 * Loads the product under a progress dialog. With a non-null bean it records the owner uid and
	 * whether a promotion is running, asks for the seller's contact, and builds both popups before
	 * setData, because setData writes names, prices and limits into popup views. A null bean
	 * leaves the page unchanged.
	 */
	private void getSpecialProdetail() {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getSpecialProdetail(pid + "", SoftApplication.softApplication
				.getUserInfo().uid + "");
		getNetWorkData(request, new AbstractOnCompleteListener<SpecialProdetailResponse>(this) {
			@Override
			protected void complete(SpecialProdetailResponse result) {
				bean = result.bean;
				if(bean!=null){
					uid = bean.uid;
					if(bean.promotionInfo != null && bean.promotionInfo.status == 2){
						status = 2;
					}
					getmobile();
					initPopWindow();
					initPopWindow2();
					setData();
				}
			}
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	protected void getmobile(){
		// Fetches the user behind the product's uid and keeps their uid, phone, chat id, avatar
		// and name for the call and chat buttons. The user is also written to the chat history
		// table, with the DAO created if needed, and a DbException is ignored.
		Request request = RequestMaker.getInstance().getmobile(bean.uid);
		getNetWorkData(request, new AbstractOnCompleteListener<MomentUserBeanResponse>(this) {
			@Override
			protected void complete(MomentUserBeanResponse result) {
				if(result.user!=null){
					uid = result.user.uid;
					mobile=result.user.phone;
					chatmobile = result.user.mobile;
					avatar = result.user.avatar;
					username = result.user.username;
					if (chatHistoryUserDao != null) {
						try {
							chatHistoryUserDao.insertToDB(result.user);
						} catch (DbException e) {

						}
					} else {
						chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(SpecialProvisionDetailActivity.this);
						try {
							chatHistoryUserDao.insertToDB(result.user);
						} catch (DbException e) {

						}
					}
				}
			}

			@Override
			protected void closeLoading() {

			}
		});
	}

	/**
	 * Renders the loaded bean: stock state, brand link, favourite state and texts, then one of
	 * three price layouts (no promotion, status 1 or status 2). Any other promotion status leaves
	 * the price blocks as they were. It then loads the image pager, the popup pictures and the
	 * HTML description and detail.
	 */
	private void setData() {
		// quantityFlag "0" shows the sold-out button and blocks the spec popup. Any other value
		// shows the cart and buy controls and makes them clickable.
		if (bean.quantityFlag.equals("0")) {
			btn_shouqing.setVisibility(View.VISIBLE);
			flag_pop =1;
		}else{
			flag_pop =0;
			rl_cart_botom.setVisibility(View.VISIBLE);
			btn_buy.setVisibility(View.VISIBLE);
			ll_color.setClickable(true);
			btn_buy.setClickable(true);
		}

		// isppg "1" shows the brand link ll_more with its divider and "0" hides them; other values
		// leave them unchanged.
		if (bean.isppg.equals("1")) {
			ll_more.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}else if(bean.isppg.equals("0")){
			ll_more.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}

		// issc "0" shows the empty favourite icon and "1" the filled one.
		if(StringUtil.isNotNull(bean.issc)) {
			if (bean.issc.equals("0")) {
				tv_shoucang_kong.setVisibility(View.VISIBLE);
				tv_shoucang_shi.setVisibility(View.GONE);
			} else if (bean.issc.equals("1")) {
				tv_shoucang_kong.setVisibility(View.GONE);
				tv_shoucang_shi.setVisibility(View.VISIBLE);
			}
		}


		tv_detail_title1.setText(bean.title);
		tv_detail.setText(bean.jianjie);
		tv_yuanchandi.setText(bean.address);

		if(bean.promotionInfo != null){
			ll_yuan.setVisibility(View.GONE);

			tv_title.setText(bean.promotionInfo.title);
			if(StringUtil.isNotNull(bean.promotionInfo.playbillImg) || StringUtil.isNotNull(bean.promotionInfo.playbillDesc)){
				rl_haibao.setVisibility(View.VISIBLE);
				if(StringUtil.isNotNull(bean.promotionInfo.playbillImg)){
					LoaderImageView.loadimage(bean.promotionInfo.playbillImg, iv_haibao, SoftApplication.imageLoaderBannerOptions);
				}
				if(StringUtil.isNotNull(bean.promotionInfo.playbillDesc)){
					tv_haibao.setText(bean.promotionInfo.playbillDesc);
				}
			}else{
				rl_haibao.setVisibility(View.GONE);
			}
			tv_name.setText(bean.promotionInfo.title);
			tv_name2.setText(bean.promotionInfo.title);
			// Status 1 shows the regular price together with a preview of the promotion price, its
			// tag and the expected start time, and no purchase-limit text.
			if(bean.promotionInfo.status == 1){
				ll_sale.setVisibility(View.GONE);
				ll_sale_on.setVisibility(View.VISIBLE);
				ll_sale_on0.setVisibility(View.VISIBLE);
				tv_price.setText("¥"+bean.jinhuo_price+"/"+bean.units);
				tv_price2.setText("¥"+bean.jinhuo_price+"/"+bean.units);
				tv_xiangou.setText("");
				tv_xiangou1.setText("");
				tv_xianjia.setText("¥"+bean.jinhuo_price);

				// The start time string is parsed and formatted with the same "yyyy-MM-dd HH:mm"
				// pattern before being placed in the expected-start text.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm" );
				tv_start_time.setText("预计"+sdf.format(DateUtil.strToDate(bean.promotionInfo.startTime,
						new SimpleDateFormat("yyyy-MM-dd HH:mm")))+"开始");

				tv_sale_on_price.setText("¥"+bean.promotionInfo.price);
				tv_sale_on_state.setText(bean.promotionInfo.tag);
				tv_more_sale.setVisibility(View.GONE);
				line_sale.setVisibility(View.GONE);
				// Promotion types 1 to 6 choose the badge icon and corner colour. Type 1 has no
				// icon, and other values keep whatever was set before.
				switch(bean.promotionInfo.type){
					case 1:
						iv_sale_on_icon.setVisibility(View.GONE);
						ll_corner_bg.setBackgroundResource(R.drawable.mark_red_round_corner_bg);
						break;
					case 2:
						iv_sale_on_icon.setVisibility(View.VISIBLE);
						iv_sale_on_icon.setImageResource(R.drawable.ic_mark005);
						ll_corner_bg.setBackgroundResource(R.drawable.mark_pink_round_corner_bg);
						break;
					case 3:
						iv_sale_on_icon.setVisibility(View.VISIBLE);
						iv_sale_on_icon.setImageResource(R.drawable.ic_mark006);
						ll_corner_bg.setBackgroundResource(R.drawable.mark_blue_round_corner_bg);
						break;
					case 4:
						iv_sale_on_icon.setVisibility(View.VISIBLE);
						iv_sale_on_icon.setImageResource(R.drawable.ic_mark004);
						ll_corner_bg.setBackgroundResource(R.drawable.mark_yellow_round_corner_bg);
						break;
					case 5:
						iv_sale_on_icon.setVisibility(View.VISIBLE);
						iv_sale_on_icon.setImageResource(R.drawable.ic_mark003);
						ll_corner_bg.setBackgroundResource(R.drawable.mark_green_round_corner_bg);
						break;
					case 6:
						iv_sale_on_icon.setVisibility(View.VISIBLE);
						iv_sale_on_icon.setImageResource(R.drawable.ic_mark002);
						ll_corner_bg.setBackgroundResource(R.drawable.mark_red_round_corner_bg);
						break;
				}
			}else if(bean.promotionInfo.status == 2){
				ll_sale.setVisibility(View.VISIBLE);
				ll_sale_on.setVisibility(View.GONE);
				ll_sale_on0.setVisibility(View.GONE);
				tv_more_sale.setVisibility(View.VISIBLE);
				line_sale.setVisibility(View.VISIBLE);
				if(bean.promotionInfo != null){
					if(cheapFlag.equals("1")){
						tv_price.setText("¥"+bean.promotionInfo.price+"/"+bean.units);
						tv_price2.setText("¥"+bean.promotionInfo.price+"/"+bean.units);
					}else{
						tv_price.setText("¥"+bean.jinhuo_price+"/"+bean.units);
						tv_price2.setText("¥"+bean.jinhuo_price+"/"+bean.units);
					}
				}else{
					tv_price.setText("¥"+bean.jinhuo_price+"/"+bean.units);
					tv_price2.setText("¥"+bean.jinhuo_price+"/"+bean.units);
				}

				tv_sale_price.setText(bean.promotionInfo.price);
				tv_old_price.setText("原价 ¥"+bean.jinhuo_price);
				tv_sale_state.setText(bean.promotionInfo.tag);
				if(StringUtil.isNotNull(cheapNum)){
					if(cheapNum!=null&&cheapFlag.equals("1")){
						tv_xiangou.setText("(促销价限购"+cheapNum+bean.units+")");
						tv_xiangou1.setText("(促销价限购"+cheapNum+bean.units+")");
					}
				}

				if(StringUtil.isNotNull(bean.promotionInfo.endTime)){
					ll_daojishi.setVisibility(View.VISIBLE);
					// The countdown length is the gap DateUtil.getbetween computes between endTime
					// and the nowTime sent with the details, and setConvertDaysToHours folds days
					// into the hour field.
					long between = DateUtil.getbetween(bean.promotionInfo.endTime,bean.promotionInfo.nowTime);
					DynamicConfig.Builder builder = new DynamicConfig.Builder();
					builder.setConvertDaysToHours(true);
					cv_time.dynamicShow(builder.build());
					cv_time.start(between);
				}else{
					ll_daojishi.setVisibility(View.GONE);
				}
				switch(bean.promotionInfo.type){
					case 1:
						iv_sale_icon.setVisibility(View.GONE);

						break;
					case 2:
						iv_sale_icon.setVisibility(View.VISIBLE);
						iv_sale_icon.setImageResource(R.drawable.ic_mark05);
						break;
					case 3:
						iv_sale_icon.setVisibility(View.VISIBLE);
						iv_sale_icon.setImageResource(R.drawable.ic_mark06);
						break;
					case 4:
						iv_sale_icon.setVisibility(View.VISIBLE);
						iv_sale_icon.setImageResource(R.drawable.ic_mark04);
						break;
					case 5:
						iv_sale_icon.setVisibility(View.VISIBLE);
						iv_sale_icon.setImageResource(R.drawable.ic_mark03);
						break;
					case 6:
						iv_sale_icon.setVisibility(View.VISIBLE);
						iv_sale_icon.setImageResource(R.drawable.ic_mark02);
						break;
				}
			}
		}else{
			// Without a promotion, the original price is shown struck through beside jinhuo_price
			// and the sales count. The popups show the product title and regular price with no
			// limit text.
			ll_yuan.setVisibility(View.VISIBLE);
			ll_sale.setVisibility(View.GONE);
			ll_sale_on.setVisibility(View.GONE);
			ll_sale_on0.setVisibility(View.GONE);
			tv_more_sale.setVisibility(View.GONE);
			line_sale.setVisibility(View.GONE);
			tv_title.setText(bean.title);
			tv_xianjia_y.setText("¥"+bean.jinhuo_price+"/"+bean.units);
			tv_yuanjia_y.setText("¥"+bean.price+"/"+bean.units);
			tv_yishou_y.setText("已售"+bean.sales);

			// The strike-through flag is OR-ed into the existing paint flags so the other flags
			// are kept.
			tv_yuanjia_y.getPaint().setFlags(tv_yuanjia_y.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			tv_name.setText(bean.title);
			tv_name2.setText(bean.title);
			tv_price.setText("¥"+bean.jinhuo_price+"/"+bean.units);
			tv_price2.setText("¥"+bean.jinhuo_price+"/"+bean.units);
			tv_xiangou.setText("");
			tv_xiangou1.setText("");

		}

				// bean.img is a comma-separated list. For example, "a.jpg,b.jpg" gives two pager
				// pages with scrolling and auto-scroll, while a single name gives one page without
				// auto-scroll.
				if (StringUtil.isNotNull(bean.img)) {
					if (bean.img.contains(",")) {
						String[] split = bean.img.split(",");
						pic_paths = new ArrayList<String>();
						for (int i = 0; i < split.length; i++) {
							pic_paths.add(split[i]);
						}
						// The first image becomes the share thumbnail (firstPicPath) and the picture shown
						// in both popups (asmian).
						firstPicPath= pic_paths.get(0);
						asmian = pic_paths.get(0);
						pager.setData(pic_paths);
						pager.setCanScroll(true);
						pager.startScroll();
						pager.setVisibility(View.VISIBLE);
					} else {
						pic_paths = new ArrayList<String>();
						pic_paths.add(bean.img);
						firstPicPath=bean.img;
						asmian = bean.img;
						pager.setData(pic_paths);
						pager.setVisibility(View.VISIBLE);
					}
					pager.setClickable(true);
				}
				// Without an image, asmian keeps its earlier value, null on first load, and is
				// passed to the loader as is.
				LoaderImageView.loadimage(asmian, iv_adapter_grid_pic, SoftApplication.imageLoaderOptions);
				LoaderImageView.loadimage(asmian,iv_adapter_grid_pic2,SoftApplication.imageLoaderOptions);


		 // content and detail are HTML. LinkMovementMethod makes their links tappable, and an
		 // empty value hides its block.
		 if(!StringUtil.isNotNull(bean.content)){
			 tv_detail_title.setVisibility(View.GONE);
		 }else {
			 tv_detail_title.setVisibility(View.VISIBLE);
			 tv_detail_title.setText(Html.fromHtml(bean.content));
			 tv_detail_title.setMovementMethod(LinkMovementMethod.getInstance());
		 }
		if(!StringUtil.isNotNull(bean.detail)){
			tv_detail_jieshao.setVisibility(View.GONE);
		}else{
			tv_detail_jieshao.setVisibility(View.VISIBLE);
			tv_detail_jieshao.setText(Html.fromHtml(bean.detail));
			tv_detail_jieshao.setMovementMethod(LinkMovementMethod.getInstance());
		}
		}


	private int status = 0; // 商品促销状态为 2 时记为 2
	/**
	 * Asks whether a more-sale page exists for this product. A URL that is empty or the literal
	 * text "null" hides the link; otherwise the address is cached in more_sale_url and the link is
	 * shown.
	 */
	private void getspecialmoresale(){
		Request request = RequestMaker.getInstance().getspecialmoresale(pid+"",4);
		getNetWorkData(request, new AbstractOnCompleteListener<MoreSaleResponse>(this) {
			@Override
			protected void complete(MoreSaleResponse result) {
				if (StringUtil.isNotNull(result.url)&&!"null".equals(result.url)) {
					more_sale_url = result.url;
					tv_more_sale.setVisibility(View.VISIBLE);
					line_sale.setVisibility(View.VISIBLE);
					}else{
					tv_more_sale.setVisibility(View.GONE);
					line_sale.setVisibility(View.GONE);
					}
			}
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
	/**
	 * Checks the more-sale page again when it is tapped. If it still exists, SpHActivity opens
	 * with the address cached by getspecialmoresale, not the one just returned. If not, the link
	 * is hidden and a dialog offers to reload the details.
	 */
	private  void requestsecondmoresaleurl(){
		Request request = RequestMaker.getInstance().getspecialmoresale(pid+"",4);
		getNetWorkData(request, new AbstractOnCompleteListener<MoreSaleResponse>(this) {
			@Override
			protected void complete(MoreSaleResponse result) {
				if(!TextUtils.isEmpty(result.url)&&!"null".equals(result.url)) {
					Bundle bundle = new Bundle();
					bundle.putString("url", more_sale_url);
					ActivitySkipUtil.skip(SpecialProvisionDetailActivity.this, SpHActivity.class, bundle);
				}else{
					showTipDialog("该页面已失效，点击确认刷新详情页");
					tv_more_sale.setVisibility(View.GONE);
					line_sale.setVisibility(View.GONE);
				}
			}
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * The dialog's confirm button reloads the whole product through getSpecialProdetail.
	 */
	private void showTipDialog(String value){
		TipSureDialog dialog = new TipSureDialog(SpecialProvisionDetailActivity.this,value,new TipSureDialog.HintCallback(){

			@Override
			public void sure() {
				getSpecialProdetail();
			}

		});
		dialog.show();
	}
	/**
	 * Opens popup 1, or the second popup for any other index, at the bottom of the screen. On
	 * Android N it is placed explicitly at y = screen height minus the measured popup height, for
	 * example 1920 - 800 = 1120. Focus and outside touch are set after showing, so update()
	 * applies them, and the dim layer pop_bg is shown.
	 */
	private void showAsDropDown(View v,int popIndex) {

		if(popIndex==1) {
			if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.N){
				popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}else{
				int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
				popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0,screenHeight-popH);
			}
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();

			pop_bg.setVisibility(View.VISIBLE);

			if (buyCount > 1) {
				pop_num.setLeastNum(1);
				} else {
				pop_num.setLeastNum(1);
				buyCount = 1;
				}
		}else{

			if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.N){
				popupWindow2.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}else{
				int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
				popupWindow2.showAtLocation(v, Gravity.NO_GRAVITY, 0,screenHeight-popH2);
			}
			popupWindow2.setFocusable(true);
			popupWindow2.setOutsideTouchable(true);
			popupWindow2.update();

			pop_bg.setVisibility(View.VISIBLE);

			if (buyCount > 1) {
				pop_num2.setLeastNum(1);
			} else {
				pop_num2.setLeastNum(1);
				buyCount = 1;
			}

		}
	}

	/**
	 * Both popups use this listener, so closing either one hides the dim layer.
	 */
	@Override
	public void onDismiss() {
		pop_bg.setVisibility(View.GONE);

	}

	/**
	 * Opens the share board with Sina, QQ, Qzone, WeChat and WeChat Moments. The link comes from
	 * the shareUrl field that askShareUrl sets.
	 */
	private void showShare(boolean silent, String platform, String shareUrl) {
		new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(shareBoardlistener).open();
	}

	/**
	 * Requests the share link for this product, user type and area. User type 4 sends its region
	 * id as vid and other types send their village id, and the share board only opens after the
	 * link arrives.
	 */
	private void askShareUrl(){
		Request request;
		if(SoftApplication.softApplication.getUserInfo().type!=4){
			request = RequestMaker.getInstance().askShareUrl(2, 1, "pid=" + pid + "&type=" + SoftApplication.softApplication.getUserInfo().type + "&isShare=1&vid=" + SoftApplication.softApplication.getMyVillage().vid);
		}else{
			request = RequestMaker.getInstance().askShareUrl(2, 1, "pid=" + pid + "&type=" + SoftApplication.softApplication.getUserInfo().type + "&isShare=1&vid=" + SoftApplication.softApplication.getMyVillage().regionid);
		}
		getNetWorkData(request, new AbstractOnCompleteListener<ShareUrlResponse>(this) {
			@Override
			protected void complete(ShareUrlResponse result) {
				shareUrl = result.shareUrl;
				showShare(false, null, shareUrl);
			}
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * Runs when a platform is picked on the board. It builds a web share with the promotion or
	 * product title, a fixed description and a thumbnail from the first product image, or a
	 * default image when there is none, and sends it with umShareListener. bean must already be
	 * loaded.
	 */
	ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			if (share_media != null) {
				if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN
						|| share_media == SHARE_MEDIA.QZONE || share_media == SHARE_MEDIA.QQ
						|| share_media == SHARE_MEDIA.SINA){
						String imgUrl;
						if(StringUtil.isNotNull(firstPicPath)){
						 imgUrl = "https://cdn.shop.example/"+firstPicPath+"?x-oss-process=style/sharestyle-android";
					}else{
						imgUrl = "http://static.shop.example/oss-test-dir/e213ad294df344d99f9d86ac5f7728fe.png";
					}
					UMWeb web = new UMWeb(shareUrl);
					if(bean.promotionInfo!=null){
						web.setTitle(bean.promotionInfo.title);
					}else {
						web.setTitle(bean.title);
					}
					web.setThumb(new UMImage(SpecialProvisionDetailActivity.this,imgUrl));
					web.setDescription("我在示例商城发现了一个不错的商品，快来看看吧！\n\n@示例商城");
					new ShareAction(SpecialProvisionDetailActivity.this).setPlatform(share_media).withMedia(web).setCallback(umShareListener).share();
				}
			}
		}
	};

	/**
	 * Any offset above 0 shows the go-top button for the current user type, and back at the top
	 * both buttons are hidden.
	 */
	@Override
	public void onScroll(int scrollY) {
		if(scrollY>0) {
			if (usertype == 1) {
				iv_go_top.setVisibility(View.VISIBLE);
			} else {
				iv_go_top1.setVisibility(View.VISIBLE);
			}
		}else{
			iv_go_top.setVisibility(View.GONE);
			iv_go_top1.setVisibility(View.GONE);
		}
	}
}
