/*
 * Shows one group-purchase deal: it reads the deal id and display mode from the launching intent,
 * loads a bridged web page for that id, and fetches the deal details over the network. When the
 * details arrive, the completion callback builds the spec-and-quantity popup, fills the views,
 * starts the end-time countdown and records the seller in chat history. Clicks that read the
 * response or the popup depend on that fetch having completed, so the buy button stays unclickable
 * until then. Sharing first requests a share URL, then opens a platform board. A broadcast with
 * the action "grouppurchasedetailfinish" closes the screen.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.brameria.intelligentCommunity.nearby.bean.ColorSelectBean;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchaseDetail;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.response.GroupPurchaseDetailresponse;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;
import com.brameria.intelligentCommunity.nearby.view.MyViewPager;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.NumSetDevice;
import com.brameria.intelligentCommunity.widget.RushBuyCountDownTimerView;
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

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团购详情
 */
public class GroupPurchaseDetailActivity extends BaseActivity implements PopupWindow.OnDismissListener {
	private LinearLayout ll_endtime,ll_timer,ll_ziti,ll_evaluate, ll_details,ll_shangpin, ll_send;
	private TextView tv_description,tv_reddescription, tv_redevaluate, tv_evaluate,tv_title,tv_addre,
			tv_xianjia,tv_yuanjia, tv_yishou, tv_yujidaohuo,tv_colora,tv_chajiajian,tv_mantuan;
	private ImageView tv_phone, tv_chat, iv_adapter_grid_pic,iv_songhuoshangmen,iv_ziti;
	private Button btn_buy;// 立即购买
	private GroupPurchaseDetailresponse groupPurchaseDetailresponse;
	/**
	 * id stays -1 when no extras arrive; clickFlag is 0 for the description tab and 1 for the
	 * evaluation tab; the quantity editor sets tag2 to 1 for a count of at least one and to 0
	 * otherwise.
	 */
	private int id = -1, clickFlag = 0, tag1 = 0,tag2=1,sign;
	/**
	 * firstPicPath is set by setData from the first carousel image and becomes the share
	 * thumbnail; shareUrl is filled by the askShareUrl response before the share board opens.
	 */
	private String firstPicPath,shareUrl;
	private MyViewPager pager;
	/**
	 * Built by setData from the comma-separated image field, then handed to the photo zoom screen
	 * when a carousel image is tapped; it is null until the details arrive.
	 */
	private ArrayList<String> pic_paths;
	/**
	 * Value 3 keeps the buy button visible but starts it unclickable; the popup hides its confirm
	 * button for both 2 and 3.
	 */
	private int fromFlag = 1;// 来源标识，2时隐藏购买按钮
	private RushBuyCountDownTimerView timerView;// 倒计时
	// 传给下单页的团购实体类
	private GroupPurchasePool groupPurchases;
	private View view;

	private PopupWindow popupWindow;
	private View pop_bg;
	private Button pop_ok;
	private TextView tv_name, tv_price;
	/**
	 * Measured only on API level N (24) in initPopWindow, and used there by showAsDropDown to
	 * place the popup by a vertical offset.
	 */
	private int popH;
	private NumSetDevice pop_num;
	/**
	 * Reset to 1 each time the popup is built, then overwritten by the quantity editor's callback.
	 */
	private int buyCount;//购买商品数量
	/**
	 * Title of the chosen spec; it stays empty until the user taps a tag, or is set automatically
	 * when the deal offers only one spec.
	 */
	private String color;
	private ColorSelectBean colorSelectBean;// 商品颜色
	/**
	 * Filled by initPopWindow with one bean per comma-separated entry of the deal's color field.
	 */
	private List<ColorSelectBean> colorSelectBeans;// 商品颜色
	private List<GroupPurchaseDetail> purchaseDetails;
	private ListView listView;// 评价表
	private PurEvalutionAdapter adapter;// 适配器
	private BridgeWebView wb;
	private String mobileh,uidh;
	/**
	 * Exactly one of these two callbacks is set per pick: the single-Uri one by the
	 * openFileChooser overloads, the array one by onShowFileChooser; onActivityResult completes
	 * and clears whichever is set.
	 */
	ValueCallback<Uri> mUploadMessage;
	ValueCallback<Uri[]> mUploadCallbackAboveFive;
	private TextView tv_detail_title,tv_detail_jieshao,tv_detail_title1,tv_count;//商品其他详细信息
	/**
	 * Base address of the embedded page; initView appends "gid=" and the deal id directly, so the
	 * stored value must already end with its query separator.
	 */
	private String url;
	private TextView tv_address;

	private int batch = 0;// 团购批次id
	/**
	 * Seller uid from the response, forwarded to the chat screen; it stays 0 until getmobile runs.
	 */
	private int uid;
	protected String mobile;// 商家电话
	protected String chatmobile;// 商家聊天账号
	protected String avatar;// 商家头像
	protected String username;// 商家昵称
	private ChatHistoryUser_DetailBeanDao chatHistoryUserDao;
	private SpecTagListViewSearch spec_tagview;
	/**
	 * Specs with titles longer than 10 characters go to the long list and the rest to the short
	 * list; the short list is then appended to the long one, which becomes the display order.
	 */
	private List<ColorSelectBean> tempcolorslonglist = new ArrayList<ColorSelectBean>();
	private List<ColorSelectBean> tempcolorsshortlist = new ArrayList<ColorSelectBean>();


	/**
	 * Reads the extras with defaults (batch 0, fromFlag 1) and initializes SharedPreUtil so that
	 * dealLogicBeforeInitView can read the stored URL items from it.
	 */
	@Override
	public void setContentLayout() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getInt("id");
			batch = bundle.getInt("batch", 0);//传过来的批次id
			fromFlag = bundle.getInt("fromFlag", 1);
		}
		setContentView(R.layout.activity_grouppurchase);
		// 共享参数初始化
		SharedPreUtil.initSharedPreference(this);
	}

	/**
	 * Scans every stored URL item; one with code "12" supplies the page URL, and if several match,
	 * the last one wins. When none match or the value fails StringUtil.isNotNull, the
	 * application-wide URL is used.
	 */
	@Override
	public void dealLogicBeforeInitView() {
		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
		for (int i = 0; i < urlItem.size(); i++) {
			if((urlItem.get(i).itemCode.equals("12"))){
				url = urlItem.get(i).itemValue;
			}
		}
		if(!StringUtil.isNotNull(url)){
			url = SoftApplication.softApplication.getUrl();
		}
	}

	/**
	 * Binds views and click listeners, then prepares the bridged WebView: it loads the page for
	 * this deal, routes file-chooser requests to pickFile, sends the current user's uid to the
	 * page and registers the "turn" handler.
	 */
	@Override
	public void initView() {
		iv_ziti = (ImageView) findViewById(R.id.iv_ziti);
		iv_songhuoshangmen=(ImageView) findViewById(R.id.iv_songhuoshangmen);
		tv_address = (TextView) findViewById(R.id.tv_address);
		timerView=(RushBuyCountDownTimerView) findViewById(R.id.timerView);
		ll_timer=(LinearLayout) findViewById(R.id.ll_timer);
		ll_endtime=(LinearLayout) findViewById(R.id.ll_endtime);
		pop_bg = findViewById(R.id.pop_bg);
		pager = (MyViewPager) findViewById(R.id.pager);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_addre=(TextView) findViewById(R.id.tv_addre);
		tv_mantuan=(TextView) findViewById(R.id.tv_mantuan);
		tv_chajiajian=(TextView) findViewById(R.id.tv_chajiajian);
		view = findViewById(R.id.view);
		ll_evaluate = (LinearLayout) findViewById(R.id.ll_evaluate);
		tv_evaluate = (TextView) findViewById(R.id.tv_evaluate);
		tv_redevaluate = (TextView) findViewById(R.id.tv_redevaluate);
		ll_evaluate.setOnClickListener(this);
		tv_description = (TextView) findViewById(R.id.tv_description);
		tv_reddescription=(TextView) findViewById(R.id.tv_reddescription);
		tv_description.setOnClickListener(this);
		ll_details = (LinearLayout) findViewById(R.id.ll_details);
		ll_shangpin = (LinearLayout) findViewById(R.id.ll_shangpin);
		tv_detail_title1 = (TextView) findViewById(R.id.tv_detail_title1);
		tv_detail_title = (TextView) findViewById(R.id.tv_detail_title);
		tv_detail_jieshao = (TextView) findViewById(R.id.tv_detail_jieshao);
		tv_xianjia=(TextView) findViewById(R.id.tv_xianjia);
		tv_yuanjia = (TextView) findViewById(R.id.tv_yuanjia);
		tv_yishou=(TextView) findViewById(R.id.tv_yishou);
		tv_yujidaohuo = (TextView) findViewById(R.id.tv_yujidaohuo);
		tv_count=(TextView) findViewById(R.id.tv_count);
		tv_colora=(TextView) findViewById(R.id.tv_colora);
		tv_phone = (ImageView) findViewById(R.id.tv_phone);
		tv_phone.setOnClickListener(this);
		tv_chat = (ImageView) findViewById(R.id.tv_chat);
		tv_chat.setOnClickListener(this);
		ll_send = (LinearLayout) findViewById(R.id.ll_send);
		ll_ziti = (LinearLayout) findViewById(R.id.ll_ziti);
		listView = (ListView) findViewById(R.id.lv_act);
		adapter = new PurEvalutionAdapter(this);
		listView.setAdapter(adapter);
		colorSelectBean = new ColorSelectBean();
		colorSelectBeans = new ArrayList<ColorSelectBean>();

		findViewById(R.id.iv_share).setOnClickListener(this);
		findViewById(R.id.ll_color).setOnClickListener(this);
		findViewById(R.id.tv_description).setOnClickListener(this);
		btn_buy = (Button) findViewById(R.id.btn_buy);
		btn_buy.setOnClickListener(this);
		// Kept unclickable because the buy branch of onClickEvent reads
		// groupPurchaseDetailresponse, which only exists after the detail request completes;
		// setData re-enables it.
		btn_buy.setClickable(false);
		findViewById(R.id.iv_header_back).setOnClickListener(this);

		wb = (BridgeWebView) findViewById(R.id.wb);
		WebSettings settings = wb.getSettings();
		settings.setJavaScriptEnabled(true);
		wb.loadUrl(url+"gid="+id);
		wb.setDefaultHandler(new DefaultHandler());
		// The three openFileChooser overloads carry no @Override and all funnel into the
		// one-argument form; onShowFileChooser returns true to tell the WebView that the app will
		// deliver the result through the stored callback.
		wb.setWebChromeClient(new WebChromeClient() {

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
				// 三个参数的上传图片方法
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
				// 两个参数的上传图片方法
				openFileChooser(uploadMsg);
			}

			// 网页中文件选择事件的捕获
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				pickFile();
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				mUploadCallbackAboveFive = filePathCallback;
				pickFile();
				return true;
			}
		});
		// If putting the uid fails, the exception is only printed and an empty JSON object is sent
		// instead.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("uid", SoftApplication.softApplication.getUserInfo().uid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		wb.send(jsonObj.toString());	// 将当前用户的uid传送到js
		// The page sends JSON with "mobile" and "uid"; after a parse error the fields keep their
		// previous values and are still passed to ToPersonal.
		wb.registerHandler("turn", new BridgeHandler() {
			// 接收js传来的数据并跳转到个人主页，turn为约定的key值
			@Override
			public void handler(String data, CallBackFunction function) {
				try {
					JSONObject obj = new JSONObject(data);
					mobileh = obj.getString("mobile");
					uidh = obj.getString("uid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ToPersonal(uidh,mobileh);
			}

		});
	}
	/**
	 * Request code for the image picker; onActivityResult matches it before feeding a picked file
	 * back to the page.
	 */
	int RESULT_CODE = 0;

	// 打开系统文件选择器选择图片
	public void pickFile() {

		// ACTION_GET_CONTENT limited to images lets any installed picker return a single content
		// Uri.
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.setType("image/*");
		startActivityForResult(chooserIntent, RESULT_CODE);
	}
	/**
	 * 跳转到js传递过来的用户的个人主页
	 * @param uid
	 * @param mobile
	 */
	@JavascriptInterface
	public void ToPersonal(String uid, String mobile) {
		// Integer.parseInt requires uid to be a decimal integer string; the mobile value becomes
		// the "userid" extra read by the personal page.
		Bundle bundle = new Bundle();
		bundle.putInt("uid", Integer.parseInt(uid));
		bundle.putString("userid", mobile);
		ActivitySkipUtil.skip(this, PersonalActivity.class, bundle);//跳转到个人主页
	}

	/**
	 * Creates the chat-history DAO, applies the fromFlag button rules and the initial tab, starts
	 * the detail request, and wires carousel taps to the zoom screen and evaluation rows to the
	 * reviewer's personal page.
	 */
	@Override
	public void dealLogicAfterInitView() {
		chatHistoryUserDao=new ChatHistoryUser_DetailBeanDao(this);
		listView.setFocusable(false);

		// 1 shows a usable buy button, 2 hides it, and 3 shows it but unclickable; any other value
		// leaves the default set in initView.
		if (fromFlag == 2) {
			btn_buy.setVisibility(View.GONE);
		} else if (fromFlag == 1) {
			btn_buy.setVisibility(View.VISIBLE);
		} else if (fromFlag == 3) {
			btn_buy.setVisibility(View.VISIBLE);
			btn_buy.setClickable(false);
		}
		// clickFlag is still 0 on a fresh screen, so the description tab shows first and the
		// evaluation list stays hidden.
		if (clickFlag==0) {
			tv_reddescription.setVisibility(View.VISIBLE);
			tv_redevaluate.setVisibility(View.INVISIBLE);
			ll_details.setVisibility(View.VISIBLE);
			ll_shangpin.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else {
			tv_reddescription.setVisibility(View.INVISIBLE);
			tv_redevaluate.setVisibility(View.VISIBLE);
			ll_details.setVisibility(View.GONE);
			ll_shangpin.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		getGroupPurchasedetail();

		pager.setOnImgClickListener(new BaseViewPager.OnImgClickListener() {
			@Override
			public void onImgClick(int position) {
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putStringArrayList("imgs", pic_paths);
				ActivitySkipUtil.skip(GroupPurchaseDetailActivity.this, PhotoZoomActivtiy.class, bundle);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only positions inside the adapter's range are used, so taps on rows outside the
				// adapter's items are ignored.
				int count = adapter.getCount();
				if (position >= 0 && position < count) {
					GroupPurchaseDetail child = (GroupPurchaseDetail) adapter.getItem(position);
					Bundle bundle = new Bundle();
					bundle.putInt("uid", child.uid);
					bundle.putString("userid", child.mobile);
					ActivitySkipUtil.skip(GroupPurchaseDetailActivity.this, PersonalActivity.class,bundle);
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.pop_del:
			popupWindow.dismiss();
			break;
		// Confirming requires a chosen spec and a count of at least one; while the deal is on sale
		// it shows a summary such as "Red*3" and opens the order screen with the deal, spec, count
		// and EMS value; otherwise nothing happens.
		case R.id.pop_ok:
			if (!StringUtil.isNotNull(color)) {
				showToast("请选择商品规格");
			} else if (buyCount < 1) {
				showToast("请选择购买数量");
			} else {
				if (groupPurchaseDetailresponse.groupPurchase.isOnstore==1) {
					tv_colora.setText(color+"*"+buyCount);
					groupPurchases=groupPurchaseDetailresponse.groupPurchase;
					Bundle bundle = new Bundle();
					bundle.putSerializable("groupPurchases", groupPurchases);
					bundle.putString("color", color);
					bundle.putInt("buyCount", buyCount);
					bundle.putInt("EMS", groupPurchaseDetailresponse.groupPurchase.EMS);
					ActivitySkipUtil.skip(GroupPurchaseDetailActivity.this, GroupPurchaseMakeOrderActivity.class,bundle);
					popupWindow.dismiss();
				}
			}
			break;
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.iv_share:
			askShareUrl();
			break;

		// Switches to the description tab: it colors the label red, shows its underline marker and
		// the detail sections, and hides the evaluation list.
		case R.id.tv_description:
			clickFlag = 0;
			tv_description.setTextColor(getResources().getColorStateList(R.color.common_red_color_normal));
			tv_evaluate.setTextColor(getResources().getColorStateList(R.color.text_color1));
			tv_reddescription.setVisibility(View.VISIBLE);
			tv_redevaluate.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.GONE);
			ll_details.setVisibility(View.VISIBLE);
			ll_shangpin.setVisibility(View.VISIBLE);
			tv_count.setTextColor(getResources().getColorStateList(R.color.text_color1));
			break;
			
		// While the deal is on sale, a missing spec or a count still at 1 reopens the popup;
		// otherwise the order screen opens directly. For example, after choosing 3 and closing the
		// popup, one tap on buy goes straight to ordering with buyCount 3.
		case R.id.btn_buy:
			if (groupPurchaseDetailresponse.groupPurchase.isOnstore==1) {
				if (!StringUtil.isNotNull(color)) {
					showColorAndCountSelectPop(v);
				} else {
					if (buyCount==1) {
						showColorAndCountSelectPop(v);
					}else {
						groupPurchases=groupPurchaseDetailresponse.groupPurchase;
						Bundle bundle = new Bundle();
						bundle.putSerializable("groupPurchases", groupPurchases);
						bundle.putString("color", color);
						bundle.putInt("buyCount", buyCount);
						bundle.putInt("EMS", groupPurchaseDetailresponse.groupPurchase.EMS);
						ActivitySkipUtil.skip(GroupPurchaseDetailActivity.this, GroupPurchaseMakeOrderActivity.class,bundle);
					}
				}
			}else {
				showToast("团购已结束");
			}
			break;
		case R.id.tv_phone:
			// A null or blank number only shows a toast; otherwise the dialer helper is handed the
			// seller's number.
			if(mobile==null || "".equals(mobile.trim())){
				showToast("号码为空");
			}else if(StringUtil.isNotNull(mobile)){
				PhoneUtil.callThePhone(GroupPurchaseDetailActivity.this, mobile);
			}
			break;
			
		case R.id.tv_chat:
			// Seller fields are null until getmobile has copied them from the response.
			startActivity(new Intent(this, ChatActivity.class).putExtra("uid", uid).putExtra("userId", chatmobile)
					.putExtra("avatar", avatar).putExtra("userName", username).putExtra("chatType", 1));
			break;

		case R.id.ll_color:
			showColorAndCountSelectPop(v);
			break;

		// Mirror of the description-tab case: it shows the evaluation list and marker and hides
		// both detail sections.
		case R.id.ll_evaluate:
			clickFlag = 1;
			tv_description.setTextColor(getResources().getColorStateList(R.color.text_color1));
			tv_evaluate.setTextColor(getResources().getColorStateList(R.color.common_red_color_normal));
			tv_count.setTextColor(getResources().getColorStateList(R.color.common_red_color_normal));
			tv_reddescription.setVisibility(View.INVISIBLE);
			tv_redevaluate.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			ll_details.setVisibility(View.GONE);
			ll_shangpin.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}


	/**
	 * Builds a query from the deal id, isShare=1, the user's type and the current village id; on
	 * success the returned URL is stored in shareUrl, which the share-board listener then reads.
	 */
	private void askShareUrl() {
		Request request = RequestMaker.getInstance().askShareUrl(1, 1, "gid=" + id + "&isShare=1"+"&type="+SoftApplication.softApplication.getUserInfo().type+"&vid="+SoftApplication.softApplication.getMyVillage().vid);
		getNetWorkData(request, new AbstractOnCompleteListener<ShareUrlResponse>(this) {
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(ShareUrlResponse result) {
				shareUrl = result.shareUrl;
				showShare(false, null, shareUrl);
			}
		});
	}

	/**
	 * 显示颜色选择框
	 * 
	 * @param parent
	 */
	private void showColorAndCountSelectPop(View parent) {
		showAsDropDown(parent);
	}

	/**
	 * Builds the spec-and-quantity popup from the response; it must run after
	 * groupPurchaseDetailresponse is set. The color field is split on commas, so for example
	 * "Red,Blue" yields two beans, which are appended to the existing lists without clearing them.
	 */
	private void initPopWindow() {
		String[] arrays = groupPurchaseDetailresponse.groupPurchase.color.split(",");
	    for (int i = 0; i < arrays.length; i++) {
	    	ColorSelectBean temp = new ColorSelectBean(arrays[i]);
	    	colorSelectBeans.add(temp);
		}
		View view = LayoutInflater.from(this).inflate(R.layout.activiter_select_fl_popwindow, null);
		LinearLayout ll_popall=(LinearLayout) view.findViewById(R.id.ll_popall);
		// Only on API level N is the content measured unconstrained, so that showAsDropDown can
		// position the popup using popH.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			ll_popall.measure(w, h);
			popH = ll_popall.getMeasuredHeight();
		}
		pop_ok = (Button) view.findViewById(R.id.pop_ok);
		pop_ok.setOnClickListener(this);
		// For modes 2 and 3 the popup is view-only: spec and count can be changed but not
		// confirmed.
		if (fromFlag==2||fromFlag==3) {
			pop_ok.setVisibility(View.GONE);
		}else {
			pop_ok.setVisibility(View.VISIBLE);
		}
		view.findViewById(R.id.pop_del).setOnClickListener(this);

		pop_num = (NumSetDevice) view.findViewById(R.id.pop_num);
		tv_name = (TextView) view.findViewById(R.id.tv_name_xx);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		// The editor's minimum is 1 and buyCount starts at 1, matching the editor's starting
		// value.
		pop_num.setLeastNum(1);
		buyCount = 1;
		pop_num.setOnEditContent(new NumSetDevice.EditContent() {
			@Override
			public void editContent(EditText show_num) {
				// An empty field shows a toast and sets tag2 to 0; a count below one is still
				// stored in buyCount, but pop_ok refuses it.
				if (show_num.getText().toString().length() > 0) {
					buyCount = Integer.parseInt(show_num.getText().toString().trim());
					if (buyCount < 1) {
						tag2 = 0;
						showToast("最少选择1件商品");
					} else {
						tag2 = 1;
					}
				} else {
					showToast("请输入数量");
					tag2 = 0;
				}
			}
		});
		iv_adapter_grid_pic = (ImageView) view.findViewById(R.id.iv_adapter_grid_pic);
        spec_tagview = (SpecTagListViewSearch) view.findViewById(R.id.spec_tagview);

    final ArrayList<Tag> mTags = new ArrayList<>();
		// 名称较长的规格排在前面
		for (int i = 0; i < colorSelectBeans.size(); i++) {
			// For example, "Family pack, large size" (23 characters) is placed before "Red"
			// because it is longer than 10 characters.
			if(colorSelectBeans.get(i).color.length()>(10)){
				tempcolorslonglist.add(colorSelectBeans.get(i));
			}else{
				tempcolorsshortlist.add(colorSelectBeans.get(i));
			}
		}
		tempcolorslonglist.addAll(tempcolorsshortlist);
		// With several specs every tag starts unchecked and the user must pick one; with a single
		// spec it is pre-checked, becomes color and shows as "title*1".
		if(tempcolorslonglist.size()>1){
			for (int i = 0; i < tempcolorslonglist.size(); i++) {
				Tag tag = new Tag();
				tag.setId(i);
				tag.setChecked(false);
				tag.setclickable("1");
				tag.setTitle(tempcolorslonglist.get(i).color);
				mTags.add(tag);
			}
		}else{
			Tag tag = new Tag();
			tag.setId(0);
			tag.setChecked(true);
			tag.setclickable("1");
			tag.setTitle(tempcolorslonglist.get(0).color);
			color = tempcolorslonglist.get(0).color;
			tv_colora.setText(color+"*"+1);
			mTags.add(tag);
		}



		spec_tagview.setTags(mTags);
		spec_tagview.setOnTagClickListener(new SpecTagListViewSearch.OnTagClickListener() {
			@Override
			public void onTagClick(TagViewSearch view, Tag tag) {
				// Tag ids equal their list indices, so comparing ids leaves exactly the tapped tag
				// checked before the list is redrawn.
				color=tag.getTitle();
				for(int i = 0;i<tempcolorslonglist.size();i++){

					if(tag.getId()==(mTags.get(i).getId())){
						mTags.get(i).setChecked(true);
					}else{
						mTags.get(i).setChecked(false);
					}
				}

				spec_tagview.setTags(mTags);
			}
		});

		// Full width and content height; a transparent background drawable is set so that outside
		// touches can dismiss the popup, and onDismiss hides the dim overlay.
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOnDismissListener(this);
	}
	
	/**
	 * 获取团购详情
	 */
	private void getGroupPurchasedetail() {
			// The progress dialog is closed through closeLoading. On success, initPopWindow must
			// run before setData, because setData writes to the popup's name, price and image
			// views, which exist only after the popup is inflated.
			showProgressDialog();
			Request request = RequestMaker.getInstance().getGroupPurchaseDetails(id);
			getNetWorkData(request, new AbstractOnCompleteListener<GroupPurchaseDetailresponse>(this) {
				@Override
				protected void closeLoading() {
					dismissProgressDialog();
				}

				@Override
				protected void complete(GroupPurchaseDetailresponse result) {
					groupPurchaseDetailresponse = result;
					uid=result.groupPurchase.uid;
					initPopWindow();// groupPurchaseDetailresponse能够赋值了才能展示底部弹出视图，否则视图为空
					setData();
					getmobile(result);
				}
			});
	}
	/**
	 * 获取号码
	 * @param result
	 */
	protected void getmobile(GroupPurchaseDetailresponse result) {
		// Copies the seller's uid, phone, chat account, avatar and nickname for the phone and chat
		// buttons, then saves them as a chat-history entry; a DbException is swallowed, so a
		// failed insert does not affect the screen.
		uid=result.groupPurchase.uid;
		mobile=result.groupPurchase.sphone;
		chatmobile=result.groupPurchase.smoblie;//商家聊天账号
		avatar=result.groupPurchase.simg;
		username=result.groupPurchase.seller;//商家昵称
		
		MomentUserBean momentUserBean=new MomentUserBean();
		momentUserBean.mobile=chatmobile;
		momentUserBean.avatar=avatar;
		momentUserBean.username=username;
		if (chatHistoryUserDao!=null) {
			try {
				chatHistoryUserDao.insertToDB(momentUserBean);
			} catch (DbException e) {
			}
		}else {
			chatHistoryUserDao=new ChatHistoryUser_DetailBeanDao(this);
			try {
				chatHistoryUserDao.insertToDB(momentUserBean);
			} catch (DbException e) {
			}
		}


	}

	/**
	 * Returns min_group_num minus sales; for example 10 and 7 give 3, shown as "差3件", while 10 and
	 * 12 give -2, shown as "已满件".
	 */
	private int sub(int value1,int value2){
		BigDecimal b1 = new BigDecimal(value1);
		BigDecimal b2 = new BigDecimal(value2);
		return b1.subtract(b2).intValue();
	}


	private void setData() {
		// Enables the buy button; a deal on sale gets the red background, any other state gets the
		// deep button color, while the text stays white in both cases.
		btn_buy.setClickable(true);
		if (groupPurchaseDetailresponse.groupPurchase.isOnstore==1) {
			btn_buy.setTextColor(getResources().getColor(R.color.white));
			btn_buy.setBackgroundResource(R.drawable.red_btn);
		}else{
			btn_buy.setTextColor(getResources().getColor(R.color.white));
			btn_buy.setBackgroundResource(R.color.btn_deep);
		}
		LoaderImageView.loadimage(groupPurchaseDetailresponse.groupPurchase.asmian, iv_adapter_grid_pic,SoftApplication.imageLoaderOptions);
		tv_detail_title1.setText(groupPurchaseDetailresponse.groupPurchase.title);

		tv_mantuan.setText(groupPurchaseDetailresponse.groupPurchase.min_group_num+"件成团");
		int sub = sub(groupPurchaseDetailresponse.groupPurchase.min_group_num,groupPurchaseDetailresponse.groupPurchase.sales);
		// sendType 0 hides the home-delivery icon; any other value shows it.
		if(groupPurchaseDetailresponse.groupPurchase.sendType==0){//为0时不显示送货上门

			iv_songhuoshangmen.setVisibility(View.GONE);

		}else{

			iv_songhuoshangmen.setVisibility(View.VISIBLE);

		}
		// Without a pickup location both the pickup icon and the address line are hidden.
		if (!StringUtil.isNotNull(groupPurchaseDetailresponse.groupPurchase.location)) {
			iv_ziti.setVisibility(View.GONE);
			tv_address.setVisibility(View.GONE);
		}else {
			iv_ziti.setVisibility(View.VISIBLE);
			tv_address.setVisibility(View.VISIBLE);
			tv_address.setText("自提地点："+groupPurchaseDetailresponse.groupPurchase.location);
		}
		if (StringUtil.isNotNull(groupPurchaseDetailresponse.groupPurchase.title)) {
			tv_name.setText(groupPurchaseDetailresponse.groupPurchase.title);
		}
		tv_price.setText("¥" + groupPurchaseDetailresponse.groupPurchase.newprice+"/"+groupPurchaseDetailresponse.groupPurchase.units);
		tv_title.setText(groupPurchaseDetailresponse.groupPurchase.title);
		tv_xianjia.setText("¥"+groupPurchaseDetailresponse.groupPurchase.newprice+"/"+groupPurchaseDetailresponse.groupPurchase.units);
		tv_yuanjia.setText("¥"+groupPurchaseDetailresponse.groupPurchase.oldprice+"/"+groupPurchaseDetailresponse.groupPurchase.units);
		// Strike-through marks the original price.
		tv_yuanjia.getPaint().setFlags(tv_yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
		tv_yishou.setText("已售"+groupPurchaseDetailresponse.groupPurchase.sales);
		tv_yujidaohuo.setText(groupPurchaseDetailresponse.groupPurchase.jsTime);


		// The shortfall text and the countdown apply only while isOnstore is 1; every other value
		// is treated as ended.
		if(groupPurchaseDetailresponse.groupPurchase.isOnstore==1){
			if (sub>0) {
				tv_chajiajian.setText("差"+sub+"件");

			}else {
				tv_chajiajian.setText("已满件");

			}

			// The countdown uses the server's current time (dqTime), not the device clock. If
			// parsing fails, the calendar keeps the device's current time and the exception is
			// only printed.
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String endTime=groupPurchaseDetailresponse.groupPurchase.endTime;
			String nowtime=groupPurchaseDetailresponse.groupPurchase.dqTime;
			Calendar c1 = Calendar.getInstance(); 
			Calendar c2 = Calendar.getInstance(); 
			try {
				c1.setTime(df.parse(endTime));
				c2.setTime(df.parse(nowtime));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			// A positive comparison means the end time is still in the future; an equal or earlier
			// end time shows the ended layout.
			int result=c1.compareTo(c2);
			if (result>0) {
				try {
					Date now = df.parse(nowtime); 
					Date endtime = df.parse(endTime);
					// Splits the remaining milliseconds into days, hours, minutes and seconds; for
					// example 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second.
					long l=endtime.getTime()-now.getTime();
					long day=l/(24*60*60*1000);
					long hour=(l/(60*60*1000)-day*24);
					long min=((l/(60*1000))-day*24*60-hour*60);
					long s=(l/1000-day*24*60*60-hour*60*60-min*60);

					int dayint=Integer.parseInt(day+"");
					int hourint=Integer.parseInt(hour+"");
					int minint=Integer.parseInt(min+"");
					int sint=Integer.parseInt(s+"");

					timerView.setTime(dayint, hourint, minint, sint);
					timerView.start();
					// When the countdown reaches zero, the timer row is swapped for the ended row.
					timerView.setStopListener(new RushBuyCountDownTimerView.OnStopListener() {
						@Override
						public void onStopListener() {
							ll_timer.setVisibility(View.GONE);
							ll_endtime.setVisibility(View.VISIBLE);
						}
					});
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else {
				ll_timer.setVisibility(View.GONE);
				ll_endtime.setVisibility(View.VISIBLE);	 
			}
		}else {
			tv_chajiajian.setText("已结束");
			ll_timer.setVisibility(View.GONE);
			ll_endtime.setVisibility(View.VISIBLE);

		}
	
		
		//轮播图片处理
		if (StringUtil.isNotNull(groupPurchaseDetailresponse.groupPurchase.img)) {
			// img holds a comma-separated list of paths. Several images auto-scroll; a single
			// image is shown without scrolling. The first image is kept in firstPicPath as the share
			// thumbnail.
			if (groupPurchaseDetailresponse.groupPurchase.img.contains(",")) {
				String[] split = groupPurchaseDetailresponse.groupPurchase.img.split(",");
				pic_paths = new ArrayList<String>();
				for (int i = 0; i < split.length; i++) {
					pic_paths.add(split[i]);
				}
				firstPicPath=pic_paths.get(0);
				pager.setData(pic_paths);
				pager.setCanScroll(true);
				pager.startScroll();
				pager.setVisibility(View.VISIBLE);
			} else {
				pic_paths = new ArrayList<>();
				pic_paths.add(groupPurchaseDetailresponse.groupPurchase.img);
				firstPicPath=pic_paths.get(0);
				pager.setData(pic_paths);
				pager.setVisibility(View.VISIBLE);
			}
			pager.setClickable(true);
		}
		// The evaluation list and the count label, such as "（5）", are filled only when the
		// response has at least one entry.
		if (groupPurchaseDetailresponse.purchaseDetails!=null&&groupPurchaseDetailresponse.purchaseDetails.size()>0) {
			purchaseDetails = groupPurchaseDetailresponse.purchaseDetails;
			tv_count.setText("（"+groupPurchaseDetailresponse.purchaseDetails.size()+"）");
			adapter.setList(groupPurchaseDetailresponse.purchaseDetails);
		}
		
		 
		// product_detail and detail are rendered as HTML with LinkMovementMethod so that their
		// links respond to taps; an empty value hides its view.
		if (!StringUtil.isNotNull(groupPurchaseDetailresponse.groupPurchase.product_detail)) {
			tv_detail_title.setVisibility(View.GONE);
		}else {
			tv_detail_title.setVisibility(View.VISIBLE);
			tv_detail_title.setText(Html.fromHtml(groupPurchaseDetailresponse.groupPurchase.product_detail));
			tv_detail_title.setMovementMethod(LinkMovementMethod.getInstance());
		}
		 
		
		if (!StringUtil.isNotNull(groupPurchaseDetailresponse.groupPurchase.detail)) {
			tv_detail_jieshao.setVisibility(View.GONE);
		}else {
			tv_detail_jieshao.setVisibility(View.VISIBLE);
			tv_detail_jieshao.setText(Html.fromHtml(groupPurchaseDetailresponse.groupPurchase.detail));
			tv_detail_jieshao.setMovementMethod(LinkMovementMethod.getInstance());
		}

	}

	/**
	 * Outside API level N the popup is anchored to the bottom; on N it is placed at the screen
	 * height minus popH, so a 1920-pixel screen and a popH of 800 give a y of 1120. The dim
	 * overlay is shown until onDismiss hides it.
	 */
	private void showAsDropDown(View parent) {
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, screenHeight - popH);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		pop_bg.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDismiss() {
		pop_bg.setVisibility(View.GONE);
	}
	 /**
	  * A success toast is shown for each platform except the one excluded by name; errors show a
	  * failure toast and log the message when there is one.
	  */
	 private UMShareListener umShareListener = new UMShareListener() {

	        @Override
	        public void onStart(SHARE_MEDIA share_media) {
	       

	        }

	        @Override
	        public void onResult(SHARE_MEDIA share_media) {
		        Log.d("plat", "platform"+share_media);
		        if(!share_media.name().equals("WEIXIN_FAVORITE")){
	            Toast.makeText(GroupPurchaseDetailActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
		        }
	        }
	        @Override
	        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
	            Toast.makeText(GroupPurchaseDetailActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
	            if(throwable!=null){
	                Log.d("throw","throw:"+throwable.getMessage());
	            }
	        }
	 
	        @Override
	        public void onCancel(SHARE_MEDIA share_media) {
	        }
	    };
	/**
	 * Handles only the five platforms offered in showShare, building a web link from shareUrl with
	 * the deal title, a fixed description and a thumbnail taken from the first carousel image when
	 * there is one, or a fixed image otherwise.
	 */
	ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			if (share_media != null) {
				if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.QZONE || share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.SINA) {
					String imgurl;
					// The thumbnail uses the first carousel image (firstPicPath) when there is one, and a
					// fixed image otherwise.
					if(StringUtil.isNotNull(firstPicPath)){
						imgurl="https://cdn.community.example/"+firstPicPath+"?x-oss-process=style/sharestyle-android";
					}else{
						imgurl="http://media-test.community.example/oss-test-dir/e213ad294df344d99f9d86ac5f7728fe.png";
					}
					UMWeb web = new UMWeb(shareUrl);
					web.setTitle(groupPurchaseDetailresponse.groupPurchase.title);//标题
					web.setThumb(new UMImage(GroupPurchaseDetailActivity.this, imgurl));  //缩略图
					web.setDescription("我在超级社区发现了一个不错的商品，快来看看吧！"+"\n"+"\n"+"@超级社区");//描述
					new ShareAction(GroupPurchaseDetailActivity.this)
							.setPlatform(share_media)
							.withMedia(web)
							.setCallback(umShareListener)
							.share();
				}
			}
		}
	};
	/**
	 * The silent, platform and url parameters are not read; the board callback uses the shareUrl
	 * field instead.
	 */
	private void showShare(boolean silent, String platform, String url) {
		new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
				.setShareboardclickCallback(shareBoardlistener).open();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
		timerView.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("grouppurchasedetailfinish");// 添加行为
		registerReceiver(broadcastReceiver, filter);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() { // 广播的内部类
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		if (requestCode == RESULT_CODE && mUploadMessage != null) {
			Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
		if (requestCode == RESULT_CODE && mUploadCallbackAboveFive != null) {
			Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
			mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[]{result});
			mUploadCallbackAboveFive = null;
		}
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
