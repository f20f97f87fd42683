/*
 * Shows one shop's detail page: header fields, payment rows, follow button, recent comments and an
 * embedded web page. The host activity supplies the shop id for every request. getShopDetails
 * fills all views through setData. setData also loads the web page for the shop and registers the
 * JavaScript handlers that open a user's profile or the full comment list. The follow button
 * switches between follow and unfollow requests using attentionFlag, which each response updates.
 * Web file-upload requests are routed to the system image picker and answered in onActivityResult.
 */
package com.brameria.intelligentCommunity.nearby.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.activity.PersonalActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.AllCommentsActivity;
import com.brameria.intelligentCommunity.nearby.activity.NearByShopActivity;
import com.brameria.intelligentCommunity.nearby.adapter.ShopEvalutionAdapter;
import com.brameria.intelligentCommunity.nearby.bean.CommentList;
import com.brameria.intelligentCommunity.nearby.bean.ShopDetail;
import com.brameria.intelligentCommunity.nearby.response.ShopDetailResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺fragment
 * 商家详情
 *
 */
public class ShopFragment extends BaseFragment {
	// 店家信息
	private ImageView nv_shop_logo;// 店家图标
	private TextView tv_shop_name;// 店名
	private TextView tv_timecost;// 配送时间
	private TextView tv_qisongjia;// 起送价
	private TextView tv_time;// 营业时间
	private TextView tv_address;// 店家地址
	private TextView tv_phone;// 店家电话
	// 支付方式显示问题
	private LinearLayout ll_huodaopay;// 货到付款
	private LinearLayout ll_zaixianpay;// 在线支付
	/**
	 * The cash-on-delivery views are hidden in setData for every shop.
	 */
	private View huodaopay;
	private View zaixianpay;
	// 商家评论
	private LinearLayout ll_evalution;
	private ListView listview;
	private ShopEvalutionAdapter adapter;
	private List<CommentList> commentList;
	//网址
	private String url;
	/** 商家详情bean */
	private ShopDetail shopDetails;
	/**
	 * Taken from the detail response; it builds the web page URL and is passed to the all-comments
	 * screen.
	 */
	private int sid;
	/** 商家电话 */
	private String phone;
	
	/**
	 * The host activity cast once in initView; every request reads the shop id from its getSid.
	 */
	private NearByShopActivity parentActivitys;

	/**
	 * Clicks do nothing until setData moves attentionFlag from -1 to 0 or 1; any other isAttention
	 * value leaves the button inert.
	 */
	private Button bt_guanzhu;

	/** 0是关注，1是取消关注 */
	private int attentionFlag = -1;
	public Button bt_jubao;

	/**
	 * Exactly one of these two callbacks is set per pick, depending on which WebView entry point
	 * asked for the file; onActivityResult answers it and clears it.
	 */
	ValueCallback<Uri> mUploadMessage;//上传文件的callback
	ValueCallback<Uri[]> mUploadCallbackAboveFive;
	/**
	 * Request code shared by pickFile and onActivityResult so the result can be matched to the
	 * pending upload.
	 */
	int RESULT_CODE = 0;//操作文件的标志

	private BridgeWebView wb;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop, null);
		// Gives the preference helper a context; initView then reads the URL items through
		// SharedPreUtil.getInstance.
		SharedPreUtil.initSharedPreference(context);
		return view;
	}

	@Override
	protected void initView(View container) {
		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
		for (int i = 0; i < urlItem.size(); i++) {
			UrlItem urlItem2 = urlItem.get(i);
			// If several items carry code "21", the last one wins.
			if (urlItem2.itemCode.equals("21")) {
				UrlItem urlItem3 = urlItem.get(i);
				url = urlItem3.itemValue;
			}
		}
		// When no item has code "21", or StringUtil rejects its value, the application's default
		// URL is used as the base instead.
		if (!StringUtil.isNotNull(url)) {
			url = SoftApplication.softApplication.getUrl();
		}
		// The host must be a NearByShopActivity, or this cast throws.
		parentActivitys = (NearByShopActivity) getActivity();
		//店家信息
		nv_shop_logo = (ImageView) container.findViewById(R.id.nv_shop_logo);
		tv_shop_name = (TextView) container.findViewById(R.id.tv_shop_name);
		tv_timecost = (TextView) container.findViewById(R.id.tv_timecost);
		tv_qisongjia = (TextView) container.findViewById(R.id.tv_qisongjia);
		tv_time = (TextView) container.findViewById(R.id.tv_time);
		tv_address = (TextView) container.findViewById(R.id.tv_address);
		tv_phone = (TextView) container.findViewById(R.id.tv_phone);
		container.findViewById(R.id.ll_phone).setOnClickListener(this);
		//支付方式显示问题
		huodaopay = container.findViewById(R.id.huodaopay);
		ll_huodaopay = (LinearLayout) container.findViewById(R.id.ll_huodaopay);
		zaixianpay = container.findViewById(R.id.zaixianpay);
		ll_zaixianpay = (LinearLayout) container.findViewById(R.id.ll_zaixianpay);
		// 评论
		ll_evalution = (LinearLayout) container.findViewById(R.id.ll_evalution);
		bt_guanzhu = (Button) container.findViewById(R.id.bt_guanzhu);
		bt_guanzhu.setOnClickListener(this);
		
		listview = (ListView) container.findViewById(R.id.listview);
		adapter = new ShopEvalutionAdapter(parentActivity);
		listview.setAdapter(adapter);
		// 进入页面请求网络
		getShopDetails();
		listview.setFocusable(false);
		ScrollView sc_content = (ScrollView) container.findViewById(R.id.sc_content);
		sc_content.smoothScrollTo(0, 20);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is range-checked before the cast. The commenter's mobile number is
				// passed under the key "userid", the key PersonalActivity receives here and in the
				// web handler.
				int count = adapter.getCount();
				if (position >= 0 && position < count) {
					CommentList commentList2 = (CommentList) adapter.getItem(position);
					Bundle bundle = new Bundle();
					bundle.putInt("uid", commentList2.uid);
					bundle.putString("userid", commentList2.mobile);
					ActivitySkipUtil.skip(context, PersonalActivity.class, bundle);
					
				}
			}
		});
		wb = (BridgeWebView) container.findViewById(R.id.wb);
		//首先允许使用js,否则对你网页的一些按钮函数无法使用了.
		wb.getSettings().setJavaScriptEnabled(true);
		// 设置默认的handler
		wb.setDefaultHandler(new DefaultHandler());
		// The three openFileChooser overloads all funnel into one path that stores the single-Uri
		// callback. onShowFileChooser stores the array callback and returns true, which commits
		// this client to calling that callback later.
		wb.setWebChromeClient(new WebChromeClient() {

			// 扩展浏览器上传文件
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
				return true;
			}
		});

	}

	public void pickFile() {
		// Accepts any image type; the chosen item comes back to onActivityResult under
		// RESULT_CODE.
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.setType("image/*");
		startActivityForResult(chooserIntent, RESULT_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data delivers null, which tells the WebView no file was
		// chosen. Each callback is cleared after use so a later pick cannot answer it twice.
		if (requestCode == RESULT_CODE && mUploadCallbackAboveFive != null) {
			Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
			mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[] { result });
			mUploadCallbackAboveFive = null;
		}
		if (requestCode == RESULT_CODE && mUploadMessage != null) {
			Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	@Override
	protected void onclickEvent(View view) {
		switch (view.getId()) {
		case R.id.ll_phone:
			// A null or blank number only shows a toast; otherwise the dialer helper is called
			// with it.
			if (phone == null || "".equals(phone.trim())) {
				showToast("号码为空");
			} else if (StringUtil.isNotNull(phone)) {
				PhoneUtil.callThePhone(getActivity(), phone);
			}
			break;
		case R.id.bt_guanzhu:
			if (attentionFlag == 0) {
				attentionShop();
			} else if (attentionFlag == 1) {
				cancelAttentionShop();
			}
			
			break;
		default:
			break;
		}
	}

	// 取消关注商户
	private void cancelAttentionShop() {

		showProgressDialog("取消关注");
		// The leading 2 is passed to the request as-is. On success the button flips back to the
		// follow label and icon, and attentionFlag becomes 0.
		Request request = RequestMaker.getInstance().cancelAttentionShop(2, parentActivitys.getSid(), SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(getActivity()) {

			@Override
			protected void complete(SubBaseResponse result) {
				showToast("取消关注成功");
				bt_guanzhu.setText("关注");
				// setCompoundDrawables draws using the drawable's own bounds, so the icon is sized
				// to 30 by 30 first.
				Drawable drawable = getResources().getDrawable(R.drawable.shop_add_attention);
				drawable.setBounds(0, 0, 30, 30);
				bt_guanzhu.setCompoundDrawables(drawable, null, null, null);
				attentionFlag = 0;

			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	// 关注商户
	private void attentionShop() {

		showProgressDialog("正在关注");
		// This reads shopDetails.mid, which is safe to read because attentionFlag can only be 0
		// after setData has stored shopDetails.
		Request request = RequestMaker.getInstance().getAttentionShop(SoftApplication.softApplication.getUserInfo().username, parentActivitys.getSid(), shopDetails.mid,
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(getActivity()) {

			@Override
			protected void complete(SubBaseResponse result) {
				showToast("关注成功");
				bt_guanzhu.setText("取消关注");
				bt_guanzhu.setCompoundDrawables(null, null, null, null);
				attentionFlag = 1;

			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	/** 获取店家详情 */
	private void getShopDetails() {
		showProgressDialog();
		// The result is handed to setData, which fills every view and the web page.
		Request request = RequestMaker.getInstance().getShopDetails(SoftApplication.softApplication.getUserInfo().uid, parentActivitys.getSid());
		getNetWorkData(request, new AbstractOnCompleteListener<ShopDetailResponse>(getActivity()) {
			@Override
			protected void complete(ShopDetailResponse result) {
				setData(result);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	/** 输出数据 */
	private void setData(ShopDetailResponse result) {
		//商户详情
		shopDetails = result.shopDetails;
		// The base URL is used unchanged as a prefix, so sid 12 gives the base followed directly
		// by sid=12.
		sid = result.shopDetails.sid;
		//设置加载网址
		wb.loadUrl(url + "sid=" + sid);
		//链接手机号
		phone = result.shopDetails.phone;
		//商家logo
		LoaderImageView.loadimage(result.shopDetails.img, nv_shop_logo, SoftApplication.imageLoaderGoodsRoundOptions_nys);
		tv_shop_name.setText(result.shopDetails.name);
		//配送时间
		if (result.shopDetails.timeCost <= 30) {
			// timeCost 45 skips this branch and shows 一小时内. Above 60 neither branch runs, and the
			// text stays as the layout set it.
			tv_timecost.setText("半小时内");
		} else if (30 < result.shopDetails.timeCost && result.shopDetails.timeCost <= 60 ) {
			tv_timecost.setText("一小时内");
		}
		//最低配送额
		tv_qisongjia.setText("¥" + result.shopDetails.minSendMoney);
		//营业时间
		if (StringUtil.isNotNull(result.shopDetails.serviceOntime) && StringUtil.isNotNull(result.shopDetails.serviceStoptime)) {
			// Only the hour parts are compared. "09:00" to "22:00" shows as the same day. "22:00"
			// to "02:00", or equal hours such as "08:00" to "08:30", get the next-day prefix. A
			// non-numeric hour makes Integer.parseInt throw.
			String[] timeStart = result.shopDetails.serviceOntime.split(":");
			String[] timeEnd = result.shopDetails.serviceStoptime.split(":");
			int startTime = Integer.parseInt(timeStart[0]);
			int endTime = Integer.parseInt(timeEnd[0]);
			if (startTime < endTime) {
				tv_time.setText(result.shopDetails.serviceOntime + "~" + result.shopDetails.serviceStoptime);
			} else {
				tv_time.setText(result.shopDetails.serviceOntime + "~次日" + result.shopDetails.serviceStoptime);
			}
		}
		//地址
		tv_address.setText(result.shopDetails.address);
		//电话
		tv_phone.setText(result.shopDetails.phone);
		//是否关注 0是关注，1是取消关注
		if (result.shopDetails.isAttention == 0) {
			// isAttention 0 shows follow with its icon and sets flag 0, and 1 shows unfollow
			// without an icon and sets flag 1.
			bt_guanzhu.setText("关注");
			Drawable drawable = getResources().getDrawable(R.drawable.shop_add_attention);
			drawable.setBounds(0, 0, 30, 30);
			bt_guanzhu.setCompoundDrawables(drawable, null, null, null);
			attentionFlag = 0;
		} else if (result.shopDetails.isAttention == 1) {
			bt_guanzhu.setText("取消关注 ");
			attentionFlag = 1;
			bt_guanzhu.setCompoundDrawables(null, null, null, null);
		}

		// Cash-on-delivery rows are hidden for every shop; the online-pay rows are left as the
		// layout has them.
		huodaopay.setVisibility(View.GONE);
		ll_huodaopay.setVisibility(View.GONE);
		// 评论
		commentList = shopDetails.commentList;
		// The comments section is shown only for a non-null, non-empty list.
		if (result.shopDetails.commentList != null && result.shopDetails.commentList.size() > 0) {
			ll_evalution.setVisibility(View.VISIBLE);
			adapter.setList(result.shopDetails.commentList);
		} else {
			ll_evalution.setVisibility(View.GONE);
		}
		// The web page calls this with JSON holding uid as a numeric string and mobile. A
		// JSONException is printed and nothing opens; the callback function is never invoked.
		wb.registerHandler("nearbyPersonal", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				String str = "这是html返回给java的数据:" + data;
				JSONObject obj = null;
				try {
					obj = new JSONObject(data);
					Bundle bundle = new Bundle();
					bundle.putInt("uid", Integer.parseInt(obj.getString("uid")));
					bundle.putString("userid", obj.getString("mobile"));
					ActivitySkipUtil.skip(getActivity(), PersonalActivity.class, bundle);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				

				Log.i("shop-----", "handler = submitFromWeb, data from web = " + data);
			}
		});
		// The request data is ignored; the sid from the latest setData decides which shop's
		// comments open.
		wb.registerHandler("nearbyAllCommend", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {				
				Bundle bundle = new Bundle();
				bundle.putInt("sid", sid);
				ActivitySkipUtil.skip(getActivity(), AllCommentsActivity.class, bundle);
			}
		});
	}
}
