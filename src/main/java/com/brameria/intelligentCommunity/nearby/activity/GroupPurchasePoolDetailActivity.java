/*
 * Shows one pool item fetched from the server by the id in the launching intent, and lets the user
 * list it in their community, call or chat with its publisher, view comments and images, or choose
 * a spec and quantity and go on to the order screen. The page address is set in
 * dealLogicBeforeInitView before initView loads it into the bridge web view. When the detail
 * request completes, groupBuy, userList and commList are stored, the publisher contact is saved,
 * the spec popup is built, and only then are the views filled, since setData writes into popup
 * views. The click handlers and the popup read groupBuy, so they expect that load to have
 * succeeded.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.ChatHistoryUser_DetailBeanDao;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.activity.PhotoZoomActivtiy;
import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.message.activity.PersonalActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.PurEvalutionAdapter;
import com.brameria.intelligentCommunity.nearby.adapter.PurPoolInAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ColorSelectBean;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchaseDetail;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.response.GroupPurchasePoolDetailResponse;
import com.brameria.intelligentCommunity.nearby.view.MyViewPager;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.CustomListView;
import com.brameria.intelligentCommunity.widget.NumSetDevice;
import com.brameria.intelligentCommunity.widget.myviewpager.BaseViewPager;
import com.brameria.intelligentCommunity.widget.tagview.SpecTagListViewSearch;
import com.brameria.intelligentCommunity.widget.tagview.Tag;
import com.brameria.intelligentCommunity.widget.tagview.TagViewSearch;
import com.lidroid.xutils.exception.DbException;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社团详情
 */
public class GroupPurchasePoolDetailActivity extends BaseActivity implements PopupWindow.OnDismissListener {

	/**
	 * Prefix of the embedded page address, taken from the URL items or the application default;
	 * "id=" is appended to it directly, so it must already end with whatever separator the query
	 * needs.
	 */
	private String url;

	/**
	 * Full-screen backdrop made visible in showAsDropDown and hidden again in onDismiss while the
	 * spec popup is open.
	 */
	private View pop_bg;

	/**
	 * Quantity control inside the popup; it stays null until initPopWindow runs after the first
	 * successful load.
	 */
	private NumSetDevice pop_num;

	private Button pop_ok;

	/**
	 * Spec and quantity popup, built in initPopWindow; null until the detail has loaded, and every
	 * show or dismiss call depends on that.
	 */
	private PopupWindow popupWindow;

	private MyViewPager pager;

	/**
	 * Feeds listView with the users in userList, capped at six entries in setData.
	 */
	private PurPoolInAdapter adapter;

	/**
	 * Feeds lv_pool2 with comments; setData only attaches it when commList has at least one entry,
	 * and keeps at most six.
	 */
	private PurEvalutionAdapter adapter2;

	private TextView tv_title, tv_xianjia, tv_yuanjia, tv_yishou, tv_colora, tv_count,tv_publishcontent,tv_publisher,tv_shuoming, tv_yf;

	private LinearLayout ll_count,ll_yf,ll_yfshuoming;

	private ImageView iv_adapter_grid_pic, iv_phone, iv_chat;

	private ListView listView;

	private CustomListView lv_pool2;

	private LinearLayout rl_color;

	/**
	 * Cache file path written by initImagePath; set to null when creating the file fails.
	 */
	public String TEST_IMAGE;
	private TextView tv_name_xx; // 弹出窗口上的 标题

	/**
	 * Detail returned by the server; null until getGroupPurchasePooldetail completes.
	 */
	protected GroupPurchasePool groupBuy;

	/**
	 * Users returned with the detail; the full list goes to PoolEvListActivity, while the adapter
	 * shows at most six.
	 */
	private List<MomentUserBean> userList;

	private MomentUserBean userList2;

	protected List<GroupPurchaseDetail> commList;

	/**
	 * Chosen quantity; setData resets it to groupBuy.mini_num on every load, and the popup input
	 * and its buttons overwrite it.
	 */
	private int buyCount;

	/**
	 * Chosen spec text; set by a tag tap or automatically when only one spec exists, and both
	 * order paths refuse to continue while it is empty.
	 */
	private String color;

	private TextView tv_pool_description,tv_yfshuoming, tv_pool_evaluate, tv_pool_reddescription, tv_pool_redevaluate, tv_pool_detail_jieshao,
			tv_pool_detail_title1, tv_qidingliang, tv_pool_detail_title;

	private SpecTagListViewSearch spec_tagview;

	private LinearLayout ll_pool_details, ll_pool_shangpin;

	/**
	 * Publisher uid from groupBuy, passed to the chat screen.
	 */
	private int uid;

	private int sign;

	/**
	 * Publisher contact data filled by getmobile: chatmobile, avatar and username go to the chat
	 * screen, and mobile holds the phone number used for calling.
	 */
	protected String chatmobile,avatar,username,mobile;

	private Button btn_buy, btn_makeorder;

	/**
	 * Natural height of the popup content, measured only on API 24, where showAsDropDown uses it
	 * to place the popup.
	 */
	private int popH;

	private BridgeWebView wb;

	/**
	 * Callback from the older openFileChooser path, answered and cleared in onActivityResult.
	 */
	ValueCallback<Uri> mUploadMessage;
	/**
	 * Callback from onShowFileChooser, answered with an array of one Uri or null in
	 * onActivityResult.
	 */
	ValueCallback<Uri[]> mUploadCallbackAboveFive;
	private LinearLayout ll_qgby;
	private LinearLayout ll_qtwl;
	/**
	 * Last values received through the "turn" bridge handler; a failed parse leaves the previous
	 * values in place.
	 */
	private String mobileh;
	private String uidh;

	@Override
	public void setContentLayout() {
		// Without extras, id keeps its initial -1; with extras but no "id" key, Bundle.getInt
		// yields 0.
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			id = extra.getInt("id");
		}

		setContentView(R.layout.activity_grouppurchasepool_detail);
		// Initialised here because dealLogicBeforeInitView reads the URL items through
		// SharedPreUtil.getInstance.
		SharedPreUtil.initSharedPreference(this);

	}

	@Override
	public void dealLogicBeforeInitView() {
		List<UrlItem> urllist = SharedPreUtil.getInstance().getUrlItem();
		// The loop does not stop at a match, so when several items carry code "13" the last one's
		// value wins.
		for (int i = 0; i < urllist.size(); i++) {
			UrlItem item = urllist.get(i);
			if (item.itemCode.equals("13")) {
				UrlItem item2 = urllist.get(i);
				url = item2.itemValue;
			}
		}
		// This is the fallback when no item with code "13" exists.
		if (!StringUtil.isNotNull(url)) {
			url = SoftApplication.softApplication.getUrl();
		}
	}

	@Override
	public void initView() {
		pop_bg = findViewById(R.id.pop_bg);
		buyview = findViewById(R.id.buyview);
		pager = (MyViewPager) findViewById(R.id.pager);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_xianjia = (TextView) findViewById(R.id.tv_xianjia);
		tv_yuanjia = (TextView) findViewById(R.id.tv_yuanjia);
		tv_yishou = (TextView) findViewById(R.id.tv_yishou);
		tv_colora = (TextView) findViewById(R.id.tv_colora);
		iv_phone = (ImageView) findViewById(R.id.iv_phone);
		iv_phone.setOnClickListener(this);
		iv_chat = (ImageView) findViewById(R.id.iv_chat);
		iv_chat.setOnClickListener(this);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_publishcontent=(TextView) findViewById(R.id.tv_publishcontent);
		tv_publisher =(TextView) findViewById(R.id.tv_publisher);

		ll_count = (LinearLayout) findViewById(R.id.ll_count);
		tv_shuoming = (TextView) findViewById(R.id.tv_shuoming);
		listView = (ListView) findViewById(R.id.lv_act);
		ll_qgby = (LinearLayout) findViewById(R.id.ll_qgby);
		ll_qtwl = (LinearLayout) findViewById(R.id.ll_qtwl);
		ll_yf = (LinearLayout) findViewById(R.id.ll_yf);
		tv_yf = (TextView) findViewById(R.id.tv_yf);
		ll_yfshuoming = (LinearLayout) findViewById(R.id.ll_yfshuoming);
		tv_yfshuoming = (TextView) findViewById(R.id.tv_yfshuoming);

		tv_qidingliang = (TextView) findViewById(R.id.tv_qidingliang1);

		tv_pool_description = (TextView) findViewById(R.id.tv_pool_description);
		tv_pool_reddescription = (TextView) findViewById(R.id.tv_pool_reddescription);
		tv_pool_evaluate = (TextView) findViewById(R.id.tv_pool_evaluate);
		tv_pool_redevaluate = (TextView) findViewById(R.id.tv_pool_redevaluate);
		ll_pool_details = (LinearLayout) findViewById(R.id.ll_pool_details);
		tv_pool_detail_jieshao = (TextView) findViewById(R.id.tv_pool_detail_jieshao);
		tv_pool_detail_title1 = (TextView) findViewById(R.id.tv_pool_detail_title1);
		tv_pool_detail_title = (TextView) findViewById(R.id.tv_pool_detail_title);
		lv_pool2 = (CustomListView) findViewById(R.id.lv_pool2);
		rl_color = (LinearLayout) findViewById(R.id.rl_color);
		ll_pool_shangpin = (LinearLayout) findViewById(R.id.ll_pool_shangpin);
		rl_color.setOnClickListener(this);

		// adapter is bound now, while adapter2 is attached later in setData, and only when
		// comments exist.
		adapter = new PurPoolInAdapter(this);
		adapter2 = new PurEvalutionAdapter(this);
		listView.setAdapter(adapter);
		tv_pool_description.setOnClickListener(this);
		tv_pool_evaluate.setOnClickListener(this);
		ll_count.setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);
		findViewById(R.id.iv_share).setVisibility(View.INVISIBLE);
		findViewById(R.id.tv_color).setOnClickListener(this);
		findViewById(R.id.tv_description).setOnClickListener(this);
		btn_buy = (Button) findViewById(R.id.btn_buy);
		btn_buy.setOnClickListener(this);
		btn_makeorder = (Button) findViewById(R.id.btn_makeorder);
		btn_makeorder.setOnClickListener(this);
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		// Created once per activity; initPopWindow fills colorSelectBeans only while it is empty,
		// so a reload after listing does not duplicate the specs.
		colorSelectBean = new ColorSelectBean();
		colorSelectBeans = new ArrayList<ColorSelectBean>();


		wb = (BridgeWebView) findViewById(R.id.wb);
		wb.getSettings().setJavaScriptEnabled(true);
		// Appends the item id and the current user's uid to the prefix; with a prefix P, id 12 and
		// uid 5 the page loaded is "Pid=12&uid=5".
		wb.loadUrl(url + "id="+id+"&uid="+SoftApplication.softApplication.getUserInfo().uid);
		// Handles bridge messages from the page that name no registered handler.
		wb.setDefaultHandler(new DefaultHandler());

		// The openFileChooser overloads carry no @Override because they match hidden methods that
		// older WebView versions call; onShowFileChooser is the public entry from Android 5.0.
		// Both store their callback and open the image picker.
		wb.setWebChromeClient(new WebChromeClient() {
			// 网页上传文件时选择图片
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				pickFile();
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				mUploadCallbackAboveFive = filePathCallback;
				pickFile();
				// Returning true tells the WebView the app will answer filePathCallback, which
				// onActivityResult does, with null when the user cancels.
				return true;
			}
		});
		// 需要传给网页的信息
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("uid", SoftApplication.softApplication.getUserInfo().uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		wb.send(jsonObj.toString());

		 
		// The page sends JSON carrying "mobile" and "uid" strings and the user's profile screen is
		// opened with them.
		wb.registerHandler("turn", new BridgeHandler() {//前往用户中心
			
			@Override
			public void handler(String data, CallBackFunction function) {
				JSONObject obj;
				try {
					obj = new JSONObject(data);
					mobileh = obj.getString("mobile");
					uidh = obj.getString("uid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ToPersonal(uidh, mobileh);
			}
		});
		
	}

	/**
	 * Opens any app that can return an image; the request code RESULT_CODE routes the answer to
	 * the upload branch of onActivityResult.
	 */
	public void pickFile() {
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.setType("image/*");
		startActivityForResult(chooserIntent,RESULT_CODE);
	}
	/**
	 * uid must be a decimal integer string, otherwise Integer.parseInt throws
	 * NumberFormatException before any navigation happens.
	 */
	@JavascriptInterface
	public void ToPersonal( String uid,String mobile) {

		
		Bundle bundle = new Bundle();
		bundle.putInt("uid", Integer.parseInt(uid));
		bundle.putString("userid", mobile);
		ActivitySkipUtil.skip(GroupPurchasePoolDetailActivity.this, PersonalActivity.class, bundle);

	}

	@Override
	public void dealLogicAfterInitView() {
		/*
		 * 实例化
		 */
		chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(this);

		// User type 3 shows the listing button; type 4 hides it and buyview and restyles the order
		// button in red with white text; other types keep the layout as inflated.
		int type = SoftApplication.softApplication.getUserInfo().type;

		if (type == 3) {
			btn_buy.setVisibility(View.VISIBLE);
		} else if (type == 4) {
			btn_buy.setVisibility(View.GONE);
			buyview.setVisibility(View.GONE);
			btn_makeorder.setBackgroundResource(R.color.common_red_color_normal);
			btn_makeorder.setTextColor(getResources().getColor(R.color.white));
		}

		// Keeps the nested lists from taking focus away from the enclosing scroll view.
		ll_pool_shangpin.setFocusable(false);
		lv_pool2.setFocusable(false);

		// clickFlag starts at 0, so the description tab is shown first, with the same visibility
		// set the tab handlers apply.
		if (clickFlag == 0) {
			tv_pool_reddescription.setVisibility(View.VISIBLE);
			tv_pool_redevaluate.setVisibility(View.INVISIBLE);
			ll_pool_details.setVisibility(View.VISIBLE);
			ll_pool_shangpin.setVisibility(View.VISIBLE);
			lv_pool2.setVisibility(View.GONE);
		} else {
			tv_pool_reddescription.setVisibility(View.INVISIBLE);
			tv_pool_redevaluate.setVisibility(View.VISIBLE);
			ll_pool_details.setVisibility(View.GONE);
			ll_pool_shangpin.setVisibility(View.GONE);
			lv_pool2.setVisibility(View.VISIBLE);
		}

		getGroupPurchasePooldetail(true);
		listView.setFocusable(false);

		final ScrollView scrollView = (ScrollView) findViewById(R.id.sc_content);

		scrollView.smoothScrollTo(0, 20);

		// Opens the profile of the commenter at the tapped row; positions outside adapter2's range
		// are ignored.
		lv_pool2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter2.getCount();
				if (position < 0 || position >= count) {
					return;
				}
				GroupPurchaseDetail clicktempuser = (GroupPurchaseDetail) adapter2
						.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putInt("uid", clicktempuser.uid);
				bundle.putString("userid", clicktempuser.mobile);
				ActivitySkipUtil.skip(GroupPurchasePoolDetailActivity.this, PersonalActivity.class, bundle);
			}
		});
		// Opens the zoom screen with every image path and the index of the tapped one.
		pager.setOnImgClickListener(new BaseViewPager.OnImgClickListener() {
			@Override
			public void onImgClick(int position) {
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putStringArrayList("imgs", pic_paths);
				ActivitySkipUtil.skip(GroupPurchasePoolDetailActivity.this, PhotoZoomActivtiy.class, bundle);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

	};

	@Override
	public void onClickEvent(View v) {

		switch (v.getId()) {
		case R.id.iv_header_back:
			finish();
			break;

		// Closes the popup only when the quantity meets the minimum; with mini_num 5 and an entry
		// of 3 the toast appears and the popup stays open.
		case R.id.pop_del:

			buyCount = pop_num.getCurrentShowNum();
			if (!"".equals(buyCount)) {
				if (buyCount < groupBuy.mini_num) {
					showToast("最少选择" + groupBuy.mini_num + "件商品");
				} else if (buyCount >= groupBuy.mini_num) {
					popupWindow.dismiss();
				}
			} else {
				buyCount = groupBuy.mini_num;
			}
			break;

		// Requires a spec; a quantity below mini_num shows the toast and the break skips the
		// order. Otherwise, with spec "red" and quantity 6, tv_colora reads "red*6" and the order
		// screen receives the item, spec, count and shipping data.
		case R.id.pop_ok:
			if (!StringUtil.isNotNull(color)) {
				showToast("请选择商品规格");
			} else {
				buyCount = pop_num.getCurrentShowNum();
				if (!"".equals(buyCount)) {
					if (buyCount < groupBuy.mini_num) {
						showToast("最少选择" + groupBuy.mini_num + "件商品");
						break;
					} else if (buyCount >= groupBuy.mini_num) {
						popupWindow.dismiss();
					}
				}
				tv_colora.setText(color + "*" + buyCount);

				Bundle bundleg1 = new Bundle();
				bundleg1.putString("title", groupBuy.title);
				bundleg1.putSerializable("groupBuy", groupBuy);
				bundleg1.putString("color", color);
				bundleg1.putInt("buyCount", buyCount);
				bundleg1.putInt("shipping_type", groupBuy.shipping_type);
				bundleg1.putString("shipping_type_detail", groupBuy.shipping_type_detail);
				bundleg1.putString("asmian", groupBuy.asmian);
				ActivitySkipUtil.skip(GroupPurchasePoolDetailActivity.this, GroupPoolMakeorderActivity.class, bundleg1);
				popupWindow.dismiss();
			}
			break;

		// Passes the whole userList, not the six shown, to the list screen.
		case R.id.ll_count:
			Bundle bundle = new Bundle();
			bundle.putInt("fromFlag", 1);
			bundle.putSerializable("userList", (Serializable) userList);
			ActivitySkipUtil
					.skip(GroupPurchasePoolDetailActivity.this, PoolEvListActivity.class, bundle);
			break;
		case R.id.tv_description:

			Bundle descriptionbundle = new Bundle();
			descriptionbundle.putString("detail", groupBuy.detail);
			ActivitySkipUtil.skip(GroupPurchasePoolDetailActivity.this, DescriptionActivity.class, descriptionbundle);
			break;
		// Only isforward == 1 opens the listing screen, started for result with UP_REQUESTCODE so
		// a successful listing can trigger a reload; any other value shows a toast. "size" is the
		// user count, or 0 when the list is null.
		case R.id.btn_buy:
			if (groupBuy.isforward == 1) {
				Bundle bundle2 = new Bundle();
				bundle2.putString("asmian", groupBuy.asmian);
				bundle2.putString("title", groupBuy.title);
				bundle2.putDouble("newprice", groupBuy.newprice);
				bundle2.putDouble("oldprice", groupBuy.oldprice);
				bundle2.putDouble("costPrice", groupBuy.costPrice);
				bundle2.putInt("size", userList == null ? 0 : userList.size());
				bundle2.putInt("gid", groupBuy.gid);
				bundle2.putInt("fromFlag", 1);
				bundle2.putInt("mini_num", groupBuy.mini_num);
				bundle2.putInt("price_range", groupBuy.price_range);
				bundle2.putString("price_range_detail", groupBuy.price_range_detail);
				bundle2.putInt("fromFlag", 1);
				ActivitySkipUtil.skipForResult(GroupPurchasePoolDetailActivity.this, UpGroupPurchaseActivity.class,
						bundle2, UP_REQUESTCODE);
			} else {
				showToast("您已上架过该商品");
			}

			break;
		case R.id.iv_phone:
			// A null, empty or whitespace-only number gives a toast instead of a call.
			if (mobile == null || "".equals(mobile.trim())) {
				showToast("号码为空");
			} else if (StringUtil.isNotNull(mobile)) {
				PhoneUtil.callThePhone(GroupPurchasePoolDetailActivity.this, mobile);
			}
			break;
		case R.id.iv_chat:
			// Chat uses the publisher data collected in getmobile; those fields stay null if the
			// detail carried no user.
			startActivity(new Intent(GroupPurchasePoolDetailActivity.this, ChatActivity.class)
					.putExtra("uid", uid).putExtra("userId", chatmobile)
					.putExtra("avatar", avatar).putExtra("userName", username)
					.putExtra("chatType", 1));
			break;

		case R.id.rl_color:
			showColorAndCountSelectPop(v);

			break;
		// Switches to the description tab: red title, red marker under it, and the comment list
		// hidden.
		case R.id.tv_pool_description:
			clickFlag = 0;
			tv_pool_description.setTextColor(getResources().getColorStateList(R.color.common_red_color_normal));
			tv_pool_evaluate.setTextColor(getResources().getColorStateList(R.color.text_color1));
			tv_pool_reddescription.setVisibility(View.VISIBLE);
			tv_pool_redevaluate.setVisibility(View.INVISIBLE);
			lv_pool2.setVisibility(View.GONE);
			ll_pool_details.setVisibility(View.VISIBLE);
			ll_pool_shangpin.setVisibility(View.VISIBLE);
			break;
		// Switches to the comments tab, mirroring the description case.
		case R.id.tv_pool_evaluate:
			clickFlag = 1;
			tv_pool_description.setTextColor(getResources().getColorStateList(R.color.text_color1));
			tv_pool_evaluate.setTextColor(getResources().getColorStateList(R.color.common_red_color_normal));
			tv_pool_reddescription.setVisibility(View.INVISIBLE);
			tv_pool_redevaluate.setVisibility(View.VISIBLE);
			lv_pool2.setVisibility(View.VISIBLE);
			ll_pool_details.setVisibility(View.GONE);
			ll_pool_shangpin.setVisibility(View.GONE);

			break;
		// Without a spec the popup opens; a quantity of exactly 1 prompts for a quantity and opens
		// the popup; any other quantity goes straight to the order screen. Because setData sets
		// buyCount to mini_num, an item whose minimum is 1 sends the user through the popup first.
		case R.id.btn_makeorder:
			if (!StringUtil.isNotNull(color)) {
				showColorAndCountSelectPop(v);
			} else if (buyCount == 1) {

				showToast("请选择购买数量");
				showColorAndCountSelectPop(v);
			} else {

				tv_colora.setText(color + "*" + buyCount);
				Bundle bundleg = new Bundle();
				bundleg.putString("title", groupBuy.title);
				bundleg.putSerializable("groupBuy", groupBuy);
				bundleg.putString("color", color);
				bundleg.putInt("buyCount", buyCount);
				bundleg.putInt("shipping_type", groupBuy.shipping_type);
				bundleg.putString("shipping_type_detail", groupBuy.shipping_type_detail);
				bundleg.putString("asmian", groupBuy.asmian);
				ActivitySkipUtil.skip(GroupPurchasePoolDetailActivity.this, GroupPoolMakeorderActivity.class, bundleg);
				popupWindow.dismiss();
			}
			break;

		default:
			break;
		}
	}

	private void showColorAndCountSelectPop(View v) {
		showAsDropDown(v);
	}

	/**
	 * Splits groupBuy.color on commas into spec beans, then orders specs longer than ten
	 * characters before the shorter ones, each group keeping its original order, and turns them
	 * into tags whose ids are their indexes in that order. For "red,a very long spec name" the
	 * long spec becomes tag 0 and "red" becomes tag 1.
	 */
	private void initPopWindow() {
		String[] colors = groupBuy.color.split(",");
		if (colorSelectBeans == null || colorSelectBeans.size() <= 0) {
			for (int i = 0; i < colors.length; i++) {
				ColorSelectBean temp = new ColorSelectBean(colors[i]);
				colorSelectBeans.add(temp);
			}
		}
		View view = LayoutInflater.from(this).inflate(R.layout.activiter_select_fl_popwindow, null);
		LinearLayout ll_popall = (LinearLayout) view.findViewById(R.id.ll_popall);
		// On API 24 only, the content is measured with UNSPECIFIED specs to get its natural height
		// before it is shown.
		if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N) {
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			ll_popall.measure(w, h);
			popH = ll_popall.getMeasuredHeight(); // 取 popHeight的值.
		}
		pop_ok = (Button) view.findViewById(R.id.pop_ok);
		pop_ok.setOnClickListener(this);
		view.findViewById(R.id.pop_del).setOnClickListener(this);
		pop_num = (NumSetDevice) view.findViewById(R.id.pop_num);
		tv_name_xx = (TextView) view.findViewById(R.id.tv_name_xx);
		iv_adapter_grid_pic = (ImageView) view.findViewById(R.id.iv_adapter_grid_pic);
		spec_tagview = (SpecTagListViewSearch) view.findViewById(R.id.spec_tagview);
		final ArrayList<Tag> mTags = new ArrayList<Tag>();
		// Cleared first because initPopWindow runs again after every reload.
		tempcolorslonglist.clear();
		tempcolorsshortlist.clear();
		for (int i = 0; i < colorSelectBeans.size(); i++) {
			if (colorSelectBeans.get(i).color.length() > 10) {
				tempcolorslonglist.add(colorSelectBeans.get(i));
			} else {
				tempcolorsshortlist.add(colorSelectBeans.get(i));
			}
		}
		// tempcolorslonglist now holds the combined order, and tag ids index into it.
		tempcolorslonglist.addAll(tempcolorsshortlist);
		// With several specs all tags start unchecked; with a single one it is checked, becomes
		// the chosen spec, and tv_colora shows it with the minimum, such as "red*5".
		if (tempcolorslonglist.size() > 1) {
			for (int i = 0; i < tempcolorslonglist.size(); i++) {
				Tag tag = new Tag();
				tag.setId(i);
				tag.setChecked(false);
				tag.setclickable("1");
				tag.setTitle(tempcolorslonglist.get(i).color);
				mTags.add(tag);
			}
		} else {
			Tag tag = new Tag();
			tag.setId(0);
			tag.setChecked(true);
			tag.setTitle(tempcolorslonglist.get(0).color);

			color = tempcolorslonglist.get(0).color;
			tag.setclickable("1");
			tv_colora.setText(color + "*" + groupBuy.mini_num);
			mTags.add(tag);
		}
		spec_tagview.setTags(mTags);
		// 点击事件
		spec_tagview.setOnTagClickListener(new SpecTagListViewSearch.OnTagClickListener() {
			@Override
			public void onTagClick(TagViewSearch tagView, Tag tag) {
				color = tag.getTitle();
				for (int i = 0; i < tempcolorslonglist.size(); i++) {
					if (tag.getId() == mTags.get(i).getId()) {
						mTags.get(i).setChecked(true);
					} else {
						mTags.get(i).setChecked(false);
					}
				}
				spec_tagview.setTags(mTags);
			}
		});

		// NumSetDevice hands over its EditText; on each change the text is parsed into buyCount, a
		// toast appears when it is below mini_num, and tag2 records 1 when the minimum is met, 0
		// when it is not or the field is empty.
		pop_num.setOnEditContent(new NumSetDevice.EditContent() {
			@Override
			public void editContent(final EditText editText) {
				editText.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						if (!TextUtils.isEmpty(s)) {
							if (editText.getText().toString().length() > 0) {
								buyCount = Integer.parseInt(editText.getText().toString().toString());
								if (!"".equals(buyCount)) {

									if (buyCount < groupBuy.mini_num) {
										tag2 = 0;
										showToast("最少选择" + groupBuy.mini_num + "件商品");
									} else if (buyCount >= groupBuy.mini_num) {
										tag2 = 1;
									}
								}
							}
						} else {
							tag2 = 0;
						}
					}
				});
				// This empty check runs once, when the hook is called, not on later edits.
				if (TextUtils.isEmpty(editText.getText().toString())) {
					showToast("数量不能为空");
					tag2 = 0;
				}
			}
		});
		// With one spec, the bean is marked selected and its text copied into colorSelectBean as
		// well as color.
		if (colorSelectBeans != null && colorSelectBeans.size() == 1) {
			ColorSelectBean temp = colorSelectBeans.get(0);
			color = temp.color;
			temp.selected = true;
			colorSelectBean.color = temp.color;
		}
		// Full-width popup sized to its content; the background drawable is what lets older
		// platform versions dismiss it on outside touches.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(this);
	}

	/**
	 * Loads the item detail for id and the current user; a missing groupBuy or a network failure
	 * closes the screen with a toast.
	 */
	private void getGroupPurchasePooldetail(boolean isShowDialog) {
		if (isShowDialog) {
			showProgressDialog();
		}
		 
		Request request = RequestMaker.getInstance().getGroupPurchasePoolDetail(id, SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<GroupPurchasePoolDetailResponse>(this) {

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(GroupPurchasePoolDetailResponse result) {
				groupBuy = result.groupBuy;
				userList = result.userList;
				commList = result.commList;

				// getmobile and initPopWindow must run before setData, since setData writes into
				// popup views such as pop_num and tv_name_xx.
				if (groupBuy != null) {
					uid = groupBuy.uid;
					getmobile(groupBuy);
					initPopWindow();
					setData(isShowDialog);
				} else {
					showToast("获取商品信息失败");
					finish();
				}
			}

			@Override
			public void showNetworkFailure() {
				finish();
				showToast("连接服务器失败");
			}

		});
	}

	/**
	 * Runs only when the detail includes its publisher: the phone number is kept for calling, the
	 * chat id, avatar and name for chat, and the same data is saved to chat history. A DbException
	 * is ignored, so a failed save does not stop the page.
	 */
	protected void getmobile(GroupPurchasePool groupBuy) {
		if (groupBuy.user != null) {
			uid = groupBuy.uid;
			mobile = groupBuy.user.phone;
			/*
			 * 环信
			 */
			chatmobile = groupBuy.user.mobile;
			avatar = groupBuy.user.avatar;
			username = groupBuy.user.username;

			MomentUserBean chatUser = new MomentUserBean();
			chatUser.mobile = chatmobile;
			chatUser.avatar = avatar;
			chatUser.username = username;

			if (chatHistoryUserDao != null) {
				try {
					chatHistoryUserDao.insertToDB(chatUser);
				} catch (DbException e) {
				}
			} else {
				chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(this);
				try {
					chatHistoryUserDao.insertToDB(chatUser);
				} catch (DbException e) {
				}
			}

		}

	}

	/**
	 * Fills the page from groupBuy; the flag parameter is not read. Each optional section is shown
	 * or hidden depending on whether its field is present.
	 */
	private void setData(boolean falg) {
		pop_num.setLeastNum(groupBuy.mini_num);
		buyCount = groupBuy.mini_num;
		LoaderImageView.loadimage(groupBuy.asmian, iv_adapter_grid_pic, SoftApplication.imageLoaderOptions);

		if (StringUtil.isNotNull(groupBuy.title)) {
			tv_title.setText(groupBuy.title);
			tv_name_xx.setText(groupBuy.title);
			tv_pool_detail_title1.setText(groupBuy.title);
		}
		tv_qidingliang.setText(groupBuy.mini_num + "");
		if(StringUtil.isNotNull(groupBuy.shipping_note)){
			ll_yfshuoming.setVisibility(View.VISIBLE);
			tv_yfshuoming.setText(groupBuy.shipping_note);
		}else{
			ll_yfshuoming.setVisibility(View.GONE);
			
		}
		// Shipping types 0 and 2 reveal fixed notes; type 1 expects four "|"-separated numbers:
		// "3|5|2|4" reads "3件以内5元 每加2件收4元".
		if (groupBuy.shipping_type == 0) {
			ll_qgby.setVisibility(View.VISIBLE);
		} else if (groupBuy.shipping_type == 1) {
			ll_yf.setVisibility(View.VISIBLE);
			String[] post = groupBuy.shipping_type_detail.split("\\|");
			tv_yf.setText(post[0] + "件以内" + post[1] + "元 " + "每加" + post[2] + "件收" + post[3] + "元");
		} else if (groupBuy.shipping_type == 2) {
			ll_qtwl.setVisibility(View.VISIBLE);
		}

		// Shows costPrice with its unit; 12.5 and "box" give "¥12.5/box".
		tv_xianjia.setText("¥" + groupBuy.costPrice + "/" + groupBuy.units);

		/*
		 * 原产地
		 */
		if (StringUtil.isNotNull(groupBuy.address)) {
			tv_yishou.setVisibility(View.VISIBLE);
			tv_yishou.setText("原产地： " + groupBuy.address);
		} else {
			tv_yishou.setVisibility(View.GONE);
		}
		if (StringUtil.isNotNull(groupBuy.note)) {
			tv_publishcontent.setText("货源说明："+groupBuy.note);
		}
		//人员显示
		if (groupBuy.user != null) {
			tv_publisher.setText("发布者： "+groupBuy.user.username+" ("+groupBuy.user.userAddress+groupBuy.villageName+")");
		} else {
			tv_publisher.setText("信息错误");
		}

		// Several comma-separated images make the pager scroll automatically; a single image is
		// shown without scrolling. firstPicPath ends up as the first path either way.
		if (StringUtil.isNotNull(groupBuy.img)) {
			if (groupBuy.img.contains(",")) {
				String[] split = groupBuy.img.split(",");
				pic_paths = new ArrayList<String>();
				for (int i = 0; i < split.length; i++) {
					pic_paths.add(split[i]);
					firstPicPath = pic_paths.get(0);

				}
				pager.setData(pic_paths);
				pager.setCanScroll(true);// 设置是否自动滚动，自动滚动是传true
				pager.startScroll();
				pager.setVisibility(View.VISIBLE);
			} else {
				pic_paths = new ArrayList<String>();
				pic_paths.add(groupBuy.img);
				firstPicPath = pic_paths.get(0);
				pager.setData(pic_paths);
				pager.setVisibility(View.VISIBLE);
			}
			pager.setClickable(true);
		}

		if (!StringUtil.isNotNull(groupBuy.product_detail)) {
			tv_pool_detail_title.setVisibility(View.GONE);
		} else {
			tv_pool_detail_title.setVisibility(View.VISIBLE);
			tv_pool_detail_title.setText(Html.fromHtml(groupBuy.product_detail));
			tv_pool_detail_title.setMovementMethod(LinkMovementMethod.getInstance());
		}

		if (!StringUtil.isNotNull(groupBuy.detail)) {
			tv_pool_detail_jieshao.setVisibility(View.GONE);
		} else {
			tv_pool_detail_jieshao.setVisibility(View.VISIBLE);
			tv_pool_detail_jieshao.setText(Html.fromHtml(groupBuy.detail));
			tv_pool_detail_jieshao.setMovementMethod(LinkMovementMethod.getInstance());
		}
		// The label counts every comment, while the list below shows at most six through a subList
		// view.
		tv_pool_evaluate.setText("用户评价(" + (commList == null ? 0 : commList.size()) + "条" + ")");
		if (commList != null && commList.size() > 0) {
			tv_pool_redevaluate.setText(commList.size() + "");
			lv_pool2.setAdapter(adapter2);
			if (commList.size() > 6) {
				adapter2.setList(commList.subList(0, 6));
			} else {
				adapter2.setList(commList);
			}
			adapter.notifyDataSetChanged();
		}

		
		// isforward 1 styles the button as an active listing action, 2 as already listed; other
		// values leave it as inflated.
		switch (groupBuy.isforward) {
		case 1:
			btn_buy.setClickable(true);
			btn_buy.setText("上架到我的社区");
			btn_buy.setTextColor(getResources().getColor(R.color.white));
			btn_buy.setBackgroundResource(R.drawable.common_red_btn_z);
			break;
		case 2:
			btn_buy.setClickable(true);
			btn_buy.setText("已上架");
			btn_buy.setTextColor(getResources().getColor(R.color.white));
			btn_buy.setBackgroundResource(R.color.btn_deep);
			break;
		default:
			break;
		}
		// Shows the number of users who listed the item and at most six of them; with none,
		// ll_count keeps its inflated visibility.
		if (userList != null && userList.size() > 0) {
			tv_count.setText("已有" + userList.size() + "位社长上架");
			if (userList.size() > 6) {
				adapter.setList(userList.subList(0, 6));
			} else {
				adapter.setList(userList);
			}
			ll_count.setVisibility(View.VISIBLE);
		} else {
			tv_count.setText("尚无社长上架");

		}

	}

	/**
	 * Shows the popup at the bottom of the screen. On API 24 it instead sets the top edge to
	 * screen height minus popH, so with a 1920-pixel screen and an 800-pixel popup it is drawn at
	 * y 1120.
	 */
	private void showAsDropDown(View v) {
		if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.N) {
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		} else {
			int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, screenHeight - popH);
		}
		// Made focusable after showing and applied by update(), so the quantity field can take
		// keyboard input and outside touches close the popup.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		pop_bg.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the backdrop whichever way the popup closes.
	 */
	@Override
	public void onDismiss() {
		pop_bg.setVisibility(View.GONE);
	}

	/**
	 * 
	 * 初始化要分享的图片文件
	 */
	private void initImagePath() {
		// Writes the launcher icon as a JPEG at quality 100 into the cache directory once; an
		// existing file is reused, and any failure leaves TEST_IMAGE null.
		try {
			String cachePath = com.mob.tools.utils.R.getCachePath(this, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
		Log.i("TEST_IMAGE path ==>>>", TEST_IMAGE);
	}

	private void showShare(boolean silent, String platform) {

	}

	/**
	 * Item id from the intent; -1 until setContentLayout reads the extras.
	 */
	private int id = -1;

	private ColorSelectBean colorSelectBean;

	private List<ColorSelectBean> colorSelectBeans;

	private View buyview;

	/** 上架请求码 */
	private final int UP_REQUESTCODE = 1133;

	private String firstPicPath;
	private ArrayList<String> pic_paths;

	private final String FILE_NAME = "cjsq.jpg";

	private ChatHistoryUser_DetailBeanDao chatHistoryUserDao;

	/**
	 * Reused working lists for spec ordering, cleared each time initPopWindow runs.
	 */
	private List<ColorSelectBean> tempcolorslonglist = new ArrayList<ColorSelectBean>();

	private List<ColorSelectBean> tempcolorsshortlist = new ArrayList<ColorSelectBean>();
	/**
	 * Selected tab: 0 for the description, 1 for the comments.
	 */
	private int clickFlag = 0;

	private int tag1 = 0, tag2 = 1;

	/**
	 * Request code for the image picker opened by pickFile.
	 */
	int RESULT_CODE = 0;// 选择文件的请求码

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful listing the detail is reloaded with the progress dialog, which also
		// rebuilds the popup; data must carry extras here.
		if (requestCode == UP_REQUESTCODE && resultCode == RESULT_OK) {

			boolean falg = data.getExtras().getBoolean("refresh");
			if (falg) {
				getGroupPurchasePooldetail(falg);
			}
		}

		// A cancelled or empty pick delivers null; each callback is answered at most once and
		// cleared so the page can ask again.
		if (requestCode == RESULT_CODE) {
			Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
			if (mUploadCallbackAboveFive != null) {
				mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[]{result});
				mUploadCallbackAboveFive = null;
			}
			if (null == mUploadMessage) {
				return;
			}
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	//分享
		UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
	}

	@SuppressWarnings("deprecation")
	private void showgroupDialog() {

		final CustomDialog showNumberDialog = new CustomDialog(this, R.layout.submitsuccessfully_dialog,
				R.style.Theme_dialog);

		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);

		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNumberDialog.dismiss();
			}

		});
		showNumberDialog.show();
	}

}
