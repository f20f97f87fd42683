/*
 * Builds a home screen as a pull-to-refresh list of nearby shops under one large header. The
 * header holds an advert pager, four affair tiles, two horizontal provision grids, a notice
 * flipper and a bridge web view. initView reads URL prefixes from stored UrlItems, wires the views
 * and bridge handlers, then starts separate network requests, and each callback fills its own
 * header section. Pull-to-refresh repeats those requests, and onResume repeats most of them when
 * the village has changed. The inherited xListViewFlag (100, 101, 102) tells the shop callback
 * whether to replace or append. File-chooser callbacks wait in fields until onActivityResult
 * answers them.
 */
package com.brameria.intelligentCommunity.nearby.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.auction.activity.AuctionActivity;
import com.brameria.intelligentCommunity.login.bean.GroupInfo;
import com.brameria.intelligentCommunity.login.response.GroupResponse;
import com.brameria.intelligentCommunity.mine.activity.CLifeOrderToDetailActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.Constants;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.ActiviterListActivity;
import com.brameria.intelligentCommunity.nearby.activity.AllNearbyShopActivity;
import com.brameria.intelligentCommunity.nearby.activity.BrandNewActivity;
import com.brameria.intelligentCommunity.nearby.activity.BroadcastActivity;
import com.brameria.intelligentCommunity.nearby.activity.CommunityAffairActivity;
import com.brameria.intelligentCommunity.nearby.activity.CustomizedLifeDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.GroupPurchaseDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.GroupPurchaseListActivity;
import com.brameria.intelligentCommunity.nearby.activity.InsuranceUserActivity;
import com.brameria.intelligentCommunity.nearby.activity.MyVillageActivity;
import com.brameria.intelligentCommunity.nearby.activity.NearByShopActivity;
import com.brameria.intelligentCommunity.nearby.activity.NearbySearchActivity;
import com.brameria.intelligentCommunity.nearby.activity.PromotionActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpHActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpecialListActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpecialProvisionDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.SupermarketActivity;
import com.brameria.intelligentCommunity.nearby.activity.UserCustomizedLifeActivity;
import com.brameria.intelligentCommunity.nearby.activity.UserCustomizedLifeTypeActivity;
import com.brameria.intelligentCommunity.nearby.activity.UserPresidentActivity;
import com.brameria.intelligentCommunity.nearby.activity.WelfareActivity;
import com.brameria.intelligentCommunity.nearby.adapter.HomeNearbyShopAdapter;
import com.brameria.intelligentCommunity.nearby.adapter.HomePageGroupAdapter;
import com.brameria.intelligentCommunity.nearby.adapter.HomePagespecialAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Advertisement;
import com.brameria.intelligentCommunity.nearby.bean.CommHomeList;
import com.brameria.intelligentCommunity.nearby.bean.FestivalIcon;
import com.brameria.intelligentCommunity.nearby.bean.HomeBroadCastList;
import com.brameria.intelligentCommunity.nearby.bean.HomeSpecialProvisionList;
import com.brameria.intelligentCommunity.nearby.bean.LocationList;
import com.brameria.intelligentCommunity.nearby.bean.NearbyShop;
import com.brameria.intelligentCommunity.nearby.response.AdvertisementResponse;
import com.brameria.intelligentCommunity.nearby.response.CommHomeListResponse;
import com.brameria.intelligentCommunity.nearby.response.FestivalIconResponse;
import com.brameria.intelligentCommunity.nearby.response.HomeBroadCastResponse;
import com.brameria.intelligentCommunity.nearby.response.HomeSpecialProvisionResponse;
import com.brameria.intelligentCommunity.nearby.response.LocationResponse;
import com.brameria.intelligentCommunity.nearby.response.NearbyShopResponse;
import com.brameria.intelligentCommunity.nearby.view.MyViewPager;
import com.brameria.intelligentCommunity.square.activity.BottledWaterActivity;
import com.brameria.intelligentCommunity.square.fragment.SquareFragment;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.HXlogin;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.SelectorUtils;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;
import com.brameria.intelligentCommunity.widget.myviewpager.BaseViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近
 */
public class NearbyFragment extends BaseFragment {
	private XListView xListView;
	private HomeNearbyShopAdapter adapter;
	/**
	 * Shop rows shown by adapter. It is replaced on first load and refresh and appended to on
	 * load-more, so adapter.setList must follow every change.
	 */
	private List<NearbyShop> mList = new ArrayList<NearbyShop>();
	/**
	 * True until the first onResume finishes. It makes the first loads show a progress dialog, and
	 * it stops onResume from reloading data that initView has just requested.
	 */
	private boolean isFirst = true;
	/**
	 * Never reassigned in this class, so the promotion-area click always hands -1 to setMid.
	 */
	private int mid = -1;
	private Button tv_customizedlife;
	private ImageView iv_jiantou;
	private ImageView iv_location;
	private ImageView iv_search;
	private ImageView shape;
	private TextView tv_biaoti;
	private TextView tv_more;
	private TextView tv_grouppurchase_count;
	private TextView tv_activiter_count;
	private Button tv_special;
	private int type;
	/**
	 * The String fields from here to auctionfirst are URL prefixes or flags copied from stored
	 * UrlItems by item code. Callers append query text directly, so each prefix must already end
	 * in a way that accepts "pid=", "id=" or "uid=".
	 */
	private String xuetang;
	private String gongyi;
	private String supermarketsurl;
	private String dingzhishenghuo;
	private String detailurl;
	private String pic_flag;
	private GroupInfo groupInfo;
	private LinearLayout ll_groupprovision;
	private String auctiondetail;
	private String auctionspecial;
	private String auctionfirst;
	private TextView group_more;
	private TextView group_title;
	private ImageView iv_groupimg;
	private Button tv_grouppurchase;
	private SquareFragment contactFragment;
	private int clicktype1;
	private int clicktype2;
	private int clicktype3;
	private int clicktype4;
	private int windowheight;

	private Button tv_auction;
	private Button tv_zbsj;
	private LinearLayout rl_title;
	private BridgeWebView webView;
	private HomePagespecialAdapter adapter2;
	private MyViewPager advertpager;
	/**
	 * Adverts in pager order. onImgClick indexes this list by page position, so it must stay the
	 * same list last given to advertpager.setAdvertData.
	 */
	protected List<Advertisement> rgeList = new ArrayList<Advertisement>();
	/**
	 * Banner height in pixels, 0.24242425 of the screen height. It also divides the scroll
	 * distance when the title-bar alpha is computed.
	 */
	private float screenHeigh1;
	/**
	 * Scroll distance, 0.67 of the banner height, at which the title bar turns fully opaque with
	 * gray icons.
	 */
	private double screenHeigh2;
	private TextView tv_atitle2;
	private TextView tv_atitle1;
	private TextView tv_atitle3;
	private TextView tv_atitle4;
	private TextView tv_adecribe1;
	private TextView tv_adecribe2;
	private TextView tv_adecribe3;
	private TextView tv_adecribe4;
	private ImageView nv_aproduct1;
	private ImageView nv_aproduct3;
	private ImageView nv_aproduct2;
	private ImageView nv_aproduct4;
	private LinearLayout ll_affair1;
	private LinearLayout ll_affair2;
	private LinearLayout ll_affair3;
	private LinearLayout ll_affair4;
	private ViewFlipper notice_vf;
	private LinearLayout ll_mainnotice;

	private LinearLayout shenghuo;
	private View huodong;
	private GridView gridview;
	protected List<HomeSpecialProvisionList> specialprovisionlist;
	private String specialtype;
	private GridView gridview_group;
	private LinearLayout ll_specialprovision;
	private LinearLayout ll_nearby_shop;
	private HomePageGroupAdapter adapter3;
	private TextView tv_specail_more;
	private TextView specail_title;
	private ImageView iv_specail_img;

	private int spid = 0;
	/**
	 * Sort arguments for the shop request. onResume resets them to 1 and 0 when the village
	 * changes, and refresh reuses whatever they hold.
	 */
	protected int sortId = 1;
	protected int sortType = 0;
	private HorizontalScrollView sc_content;

	private LinearLayout ll_notice;

	/**
	 * Notice entries from the last broadcast request. setBroadCastDate reads them.
	 */
	private List<HomeBroadCastList> list;

	/**
	 * 图标
	 */
	private StateListDrawable drawable1;
	/**
	 * Pressed and normal selectors built from festival icon URLs on a background thread. The
	 * buttons read them only in onPostExecute.
	 */
	private StateListDrawable drawable7;
	private StateListDrawable drawable5;
	private StateListDrawable drawable6;
	/**
	 * Festival icon URLs: "normal" holds entries whose isdefault is "0" and "pressed" holds every
	 * other entry of the same kind.
	 */
	private String pressedURL1;
	private String normalURL6;
	private String normalURL7;
	private String normalURL5;
	private String normalURL8;
	private String pressedURL6;
	private String pressedURL7;
	private String pressedURL5;
	private String pressedURL8;
	private String normalURL1;
	private ImageView iv_unread1;
	private ImageView iv_unread3;
	private ImageView iv_unread4;
	private ImageView iv_unread2;
	private List<FestivalIcon> icon_list;
	/**
	 * Result of the location request. Only its first element decides whether the bridge web view
	 * is shown and which page it loads.
	 */
	private List<LocationList> listlocation;
	private HorizontalScrollView scrollView_group;
	private View view_wb;
	private String locationlinkurl;
	private String jumpkind;
	private View noticeview;
	/**
	 * Group provision items. They are also given to adapter3, and setGroupProvision uses their
	 * count to size the grid.
	 */
	private List<HomeSpecialProvisionList> groupprovisionlist;

	/**
	 * Inflates the root layout without attaching it. It passes the context to
	 * SharedPreUtil.initSharedPreference, and initView later reads URL items through
	 * SharedPreUtil.getInstance().
	 */
	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nearby, container, false);
		SharedPreUtil.initSharedPreference(context);
		return view;
	}

	@Override
	protected void initView(View container) {
		// Each UrlItem pairs a numeric itemCode string with a value. Codes 5, 7, 11, 26, 28, 39,
		// 45, 46 and 50 are copied into fields and other codes are ignored. If a code repeats, the
		// later entry wins.
		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
		for (int i = 0; i < urlItem.size(); i++) {
			UrlItem uric = urlItem.get(i);
			if (uric.itemCode.equals("5")) {
				UrlItem urlItem2 = urlItem.get(i);
				xuetang = urlItem2.itemValue;
			} else if (uric.itemCode.equals("7")) {
				UrlItem urlItem2 = urlItem.get(i);
				gongyi = urlItem2.itemValue;
			} else if (uric.itemCode.equals("11")) {
				UrlItem urlItem2 = urlItem.get(i);
				dingzhishenghuo = urlItem2.itemValue;
			} else if (uric.itemCode.equals("26")) {
				UrlItem urlItem2 = urlItem.get(i);
				pic_flag = urlItem2.itemValue;
			} else if (uric.itemCode.equals("28")) {
				UrlItem urlItem2 = urlItem.get(i);
				supermarketsurl = urlItem2.itemValue;
			} else if (uric.itemCode.equals("39")) {
				UrlItem urlItem2 = urlItem.get(i);
				detailurl = urlItem2.itemValue;
			} else if (uric.itemCode.equals("45")) {
				UrlItem urlItem2 = urlItem.get(i);
				auctiondetail = urlItem2.itemValue;
			} else if (uric.itemCode.equals("46")) {
				UrlItem urlItem2 = urlItem.get(i);
				auctionspecial = urlItem2.itemValue;
			} else if (uric.itemCode.equals("50")) {
				UrlItem urlItem2 = urlItem.get(i);
				auctionfirst = urlItem2.itemValue;
			}
		}
		// An empty code-5 value makes the application fetch the URLs again. No field here is
		// refilled after that call.
		if (!StringUtil.isNotNull(xuetang)) {
			SoftApplication.softApplication.getUrl();
		}
		// If either auction prefix is empty, getUrl is called and the same urlItem list is scanned
		// again for a subset of codes. Codes 5, 7 and 50 are not re-read in this pass.
		if (!StringUtil.isNotNull(auctiondetail)
				|| !StringUtil.isNotNull(auctionspecial)) {
			SoftApplication.softApplication.getUrl();
			for (int i = 0; i < urlItem.size(); i++) {
				UrlItem uric = urlItem.get(i);
				if (uric.itemCode.equals("11")) {
					UrlItem urlItem2 = urlItem.get(i);
					dingzhishenghuo = urlItem2.itemValue;
				} else if (uric.itemCode.equals("26")) {
					UrlItem urlItem2 = urlItem.get(i);
					pic_flag = urlItem2.itemValue;
				} else if (uric.itemCode.equals("28")) {
					UrlItem urlItem2 = urlItem.get(i);
					supermarketsurl = urlItem2.itemValue;
				} else if (uric.itemCode.equals("39")) {
					UrlItem urlItem2 = urlItem.get(i);
					detailurl = urlItem2.itemValue;
				} else if (uric.itemCode.equals("45")) {
					UrlItem urlItem2 = urlItem.get(i);
					auctiondetail = urlItem2.itemValue;
				} else if (uric.itemCode.equals("46")) {
					UrlItem urlItem2 = urlItem.get(i);
					auctionspecial = urlItem2.itemValue;
				}
			}
		}
		// The title bar, location icon and list belong to the fragment layout. Almost everything
		// else belongs to the header inflated below.
		rl_title = (LinearLayout) container.findViewById(R.id.title);
		tv_biaoti = (TextView) container.findViewById(R.id.tv_biaoti);
		iv_location = (ImageView) container.findViewById(R.id.iv_location);
		tv_biaoti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivitySkipUtil.skip(getActivity(), MyVillageActivity.class);
			}
		});
		// Header and footer are inflated with no parent because XListView adopts them through
		// addHeaderView and addFooterView.
		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.headerview_nearby, null);
		View footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.nearby_footer, null);
		// Listeners set to this are handled by view id in onclickEvent.
		headerView.findViewById(R.id.rl_cuxiaoqu).setOnClickListener(this);
		tv_atitle1 = (TextView) headerView.findViewById(R.id.tv_atitle1);
		view_wb = headerView.findViewById(R.id.view_wb);
		tv_atitle2 = (TextView) headerView.findViewById(R.id.tv_atitle2);
		tv_atitle3 = (TextView) headerView.findViewById(R.id.tv_atitle3);
		tv_atitle4 = (TextView) headerView.findViewById(R.id.tv_atitle4);
		tv_adecribe1 = (TextView) headerView.findViewById(R.id.tv_adecribe1);
		tv_adecribe2 = (TextView) headerView.findViewById(R.id.tv_adecribe2);
		tv_adecribe3 = (TextView) headerView.findViewById(R.id.tv_adecribe3);
		tv_adecribe4 = (TextView) headerView.findViewById(R.id.tv_adecribe4);
		nv_aproduct1 = (ImageView) headerView.findViewById(R.id.nv_aproduct1);
		nv_aproduct2 = (ImageView) headerView.findViewById(R.id.nv_aproduct2);
		nv_aproduct3 = (ImageView) headerView.findViewById(R.id.nv_aproduct3);
		iv_unread1 = (ImageView) headerView.findViewById(R.id.iv_unread1);
		iv_unread2 = (ImageView) headerView.findViewById(R.id.iv_unread2);
		iv_unread3 = (ImageView) headerView.findViewById(R.id.iv_unread3);
		iv_unread4 = (ImageView) headerView.findViewById(R.id.iv_unread4);
		nv_aproduct4 = (ImageView) headerView.findViewById(R.id.nv_aproduct4);
		ll_affair1 = (LinearLayout) headerView.findViewById(R.id.ll_affair1);
		ll_affair2 = (LinearLayout) headerView.findViewById(R.id.ll_affair2);
		ll_affair3 = (LinearLayout) headerView.findViewById(R.id.ll_affair3);
		ll_affair4 = (LinearLayout) headerView.findViewById(R.id.ll_affair4);
		shenghuo = (LinearLayout) headerView.findViewById(R.id.shenghuo);
		// These listeners are replaced with per-tile listeners in setHomeCommDate once affair data
		// arrives. Until then a tap reaches onclickEvent, which has no case for these ids and does
		// nothing.
		ll_affair1.setOnClickListener(this);
		ll_affair2.setOnClickListener(this);
		ll_affair3.setOnClickListener(this);
		ll_affair4.setOnClickListener(this);
		ll_notice = (LinearLayout) headerView.findViewById(R.id.ll_notice);
		webView = (BridgeWebView) headerView
				.findViewById(R.id.wb);
		noticeview = headerView.findViewById(R.id.noticeview);
		notice_vf = (ViewFlipper) headerView
				.findViewById(R.id.homepage_notice_vf);
		ll_mainnotice = (LinearLayout) headerView
				.findViewById(R.id.ll_mainnotice);
		ll_groupprovision = (LinearLayout) headerView
				.findViewById(R.id.ll_groupprovision);
		group_more = (TextView) headerView.findViewById(R.id.group_more);
		group_title = (TextView) headerView.findViewById(R.id.group_title);
		iv_groupimg = (ImageView) headerView.findViewById(R.id.iv_groupimg);
		group_more.setOnClickListener(this);
		iv_groupimg.setOnClickListener(this);
		scrollView_group = (HorizontalScrollView) headerView
				.findViewById(R.id.scrollView_group);
		gridview_group = (GridView) headerView.findViewById(R.id.gridview_group);
		huodong = headerView.findViewById(R.id.huodong);
		sc_content = (HorizontalScrollView) headerView
				.findViewById(R.id.scrollView);
		gridview = (GridView) headerView.findViewById(R.id.gridview);
		tv_specail_more = (TextView) headerView
				.findViewById(R.id.tv_specail_more);
		specail_title = (TextView) headerView.findViewById(R.id.specail_title);
		iv_specail_img = (ImageView) headerView
				.findViewById(R.id.iv_specail_img);
		tv_specail_more.setOnClickListener(this);
		iv_specail_img.setOnClickListener(this);
		ll_specialprovision = (LinearLayout) headerView
				.findViewById(R.id.ll_specialprovision);
		ll_nearby_shop = (LinearLayout) headerView
				.findViewById(R.id.ll_nearby_shop);
		advertpager = (MyViewPager) headerView.findViewById(R.id.advertpager);
		// Sizes the banner from screen height. Example: a 1920 px screen gives 465.45, so the
		// pager is 465 px tall, and screenHeigh2 becomes 311.85.
		int screenHeigh = DensityUtil.getHeight(context);
		screenHeigh1 = screenHeigh * 0.24242425f;
		ViewGroup.LayoutParams layoutParams = advertpager.getLayoutParams();
		LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
		layoutParams1.height = (int) screenHeigh1;
		screenHeigh2 = screenHeigh1 * 0.67;

		// Routes a banner tap by targetType. 0 opens a brand (firstColumn 1 or 2) or a web page
		// (3). 1 opens a special list. 2 opens a provision detail. 3 opens a web page. 4 opens a
		// customized-life type. 5 opens a customized-life detail. 6 and 7 open auction pages.
		advertpager.setOnImgClickListener(new BaseViewPager.OnImgClickListener() {

			@Override
			public void onImgClick(int position) {
				// Assumes the pager reports a position inside rgeList.
				Advertisement advertisement = rgeList.get(position);
				if (advertisement != null) {
					if (StringUtil.isNotNull(advertisement.targetType)
							&& advertisement.targetType.equals("0")) {
						if (StringUtil.isNotNull(advertisement.secondColumn)) {
							if (StringUtil.isNotNull(advertisement.firstColumn)
									&& advertisement.firstColumn.equals("1")) {
								Bundle bundle = new Bundle();
								// Integer.valueOf throws NumberFormatException if secondColumn is
								// not numeric. Nothing here catches it.
								bundle.putInt("id", Integer
										.valueOf(advertisement.secondColumn));
								// guanType 0 pairs with firstColumn "1" and guanType 1 pairs with
								// "2". The JS bridge kinds 6 and 7 use the same two values.
								bundle.putInt("guanType", 0);
								ActivitySkipUtil.skip(context,
										BrandNewActivity.class, bundle);
							} else if (StringUtil
									.isNotNull(advertisement.firstColumn)
									&& advertisement.firstColumn.equals("2")) {
								Bundle bundle = new Bundle();
								bundle.putInt("id", Integer
										.valueOf(advertisement.secondColumn));
								bundle.putInt("guanType", 1);
								ActivitySkipUtil.skip(context,
										BrandNewActivity.class, bundle);
							} else if (StringUtil
									.isNotNull(advertisement.firstColumn)
									&& advertisement.firstColumn.equals("3")) {
								Bundle bundle = new Bundle();
								bundle.putString("url",
										advertisement.secondColumn);
								ActivitySkipUtil.skip(context, SpHActivity.class, bundle);
							}
						}
					} else if (StringUtil.isNotNull(advertisement.targetType)
							&& advertisement.targetType.equals("1")) {
						// With a second-level type present, both types go with fromFlag 4. With
						// only firstColumn present, fromFlag 2 opens the first-level list.
						if (StringUtil.isNotNull(advertisement.secondColumn)) {
							Bundle bundle = new Bundle();
							bundle.putString("secondtype",
									advertisement.secondColumn);
							bundle.putString("specialtype",
									advertisement.firstColumn);
							bundle.putInt("fromFlag", 4);
							ActivitySkipUtil.skip(context,
									SpecialListActivity.class, bundle);
						} else if (StringUtil
								.isNotNull(advertisement.firstColumn)) {
							Bundle bundle = new Bundle();
							bundle.putString("specialtype",
									advertisement.firstColumn);
							bundle.putInt("fromFlag", 2);
							ActivitySkipUtil.skip(context,
									SpecialListActivity.class, bundle);
						}
					} else if (StringUtil.isNotNull(advertisement.targetType)
							&& advertisement.targetType.equals("2")) {
						if (StringUtil.isNotNull(advertisement.firstColumn)) {
							Bundle bundle = new Bundle();
							bundle.putInt("pid",
									Integer.valueOf(advertisement.firstColumn));
							bundle.putInt("fromFlag", 101);
							ActivitySkipUtil.skip(context,
									SpecialProvisionDetailActivity.class, bundle);
						}
					} else if (StringUtil.isNotNull(advertisement.targetType)
							&& advertisement.targetType.equals("3")) {
						if (StringUtil.isNotNull(advertisement.firstColumn)) {
							Bundle bundle = new Bundle();
							bundle.putString("url", advertisement.firstColumn);
							ActivitySkipUtil.skip(context, SpHActivity.class, bundle);
						}
					}else if (StringUtil.isNotNull(advertisement.targetType)
							&& advertisement.targetType.equals("4")) {
						if (StringUtil.isNotNull(advertisement.secondColumn)) {
							Bundle bundle = new Bundle();
							bundle.putString("typeid",
									advertisement.secondColumn);
							bundle.putString("typename",
									advertisement.name);
							ActivitySkipUtil.skip(context,
									UserCustomizedLifeTypeActivity.class, bundle);
						} else if (StringUtil
								.isNotNull(advertisement.firstColumn)) {

						}
					}else if (StringUtil.isNotNull(advertisement.targetType)
							&& advertisement.targetType.equals("5")) {
						if (StringUtil.isNotNull(advertisement.firstColumn)) {
							// Example: firstColumn "12", uid 3 and vid 8 give detailurl +
							// "&pid=12&uid=3&vid=8&userType=1".
							String detailUrl = detailurl
									+ "&pid="
									+ advertisement.firstColumn
									+ "&uid="
									+ SoftApplication.softApplication
											.getUserInfo().uid
									+ "&vid="
									+ SoftApplication.softApplication
											.getMyVillage().vid + "&userType=1";
							Bundle bundle = new Bundle();
							bundle.putString("url", detailUrl);
							ActivitySkipUtil.skip(context,
									CustomizedLifeDetailActivity.class, bundle);
						}
					}else if (StringUtil.isNotNull(advertisement.targetType)
							&& advertisement.targetType.equals("6")) {//拍卖活动
						// No emptiness check on firstColumn here: Java string concatenation turns
						// a null into the text "null" in the URL.
						Bundle bundle = new Bundle();
						bundle.putString("url", auctiondetail + "pid="
								+ advertisement.firstColumn + "&uid="
								+ SoftApplication.softApplication.getUserInfo().uid + "&vid="
								+ SoftApplication.softApplication.getMyVillage().vid);
						ActivitySkipUtil.skip(context, AuctionActivity.class, bundle);
						
					}else if (StringUtil.isNotNull(advertisement.targetType)
							&& advertisement.targetType.equals("7")) {//拍卖活动
						Bundle bundle = new Bundle();
						// Same shape as case 6 but with "id=" on the auction special prefix.
						// Example: firstColumn "4" gives auctionspecial + "id=4&uid=3&vid=8".
						bundle.putString("url", auctionspecial + "id=" + advertisement.firstColumn + "&uid="
								+ SoftApplication.softApplication.getUserInfo().uid + "&vid="
								+ SoftApplication.softApplication.getMyVillage().vid);
						ActivitySkipUtil.skip(context, AuctionActivity.class, bundle);
					}
				}
			}
		});

		// Buttons created here get festival icons later in setIcon, when pic_flag is "1".
		tv_zbsj = (Button) headerView.findViewById(R.id.bt_zbsj);
		tv_zbsj.setOnClickListener(this);
		tv_auction = (Button) headerView.findViewById(R.id.bt_auction);
		tv_auction.setOnClickListener(this);
		tv_customizedlife = (Button) headerView
				.findViewById(R.id.bt_customizedlife);
		tv_customizedlife.setOnClickListener(this);

		tv_special = (Button) headerView.findViewById(R.id.bt_special);
		tv_special.setOnClickListener(this);

		tv_grouppurchase_count = (TextView) headerView
				.findViewById(R.id.tv_grouppurchase_count);
		tv_activiter_count = (TextView) headerView
				.findViewById(R.id.tv_activiter_count);
		xListView = (XListView) container.findViewById(R.id.xlistview);
		iv_jiantou = (ImageView) container.findViewById(R.id.iv_jiantou);
		iv_jiantou.setOnClickListener(this);
		shape = (ImageView) container.findViewById(R.id.shape);
		tv_more = (TextView) footerView.findViewById(R.id.tv_more);
		// The footer's "more" link replaces pull-up paging. Its visibility is set by the shop-list
		// callback.
		xListView.addFooterView(footerView);
		tv_more.setOnClickListener(this);
		tv_grouppurchase = (Button) headerView.findViewById(R.id.bt_grouppurchase);
		tv_grouppurchase.setOnClickListener(this);
		// The bridge page needs JavaScript and DOM storage to run its handlers.
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// All three openFileChooser forms funnel into the one-argument form, which stores a
		// single-URI callback. onShowFileChooser stores the array callback. Both then start the
		// same image picker, and onActivityResult answers whichever callback is pending.
		webView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture)
			{
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType)
			{
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg)
			{
				mUploadMessage = uploadMsg;
				pickFile();
			}

			// Returning true tells WebView that the app will call filePathCallback itself, which
			// onActivityResult does.
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams)
			{
				mUploadCallbackAboveFive = filePathCallback;
				pickFile();
				return true;
			}
		});
		
		webView.setDefaultHandler(new DefaultHandler());
		// Page messages must be JSON carrying "type", "jumpdata" and "name". getString throws
		// JSONException if any key is missing, even one the chosen branch ignores. Types 1–4 open
		// the customized-life home, a life type, a life detail, or a web page at jumpdata.
		webView.registerHandler("homePageclick", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				JSONObject obj;
				try {
					obj = new JSONObject(data);
					String type = obj.getString("type");
					String jumpid = obj.getString("jumpdata");
					String name = obj.getString("name");
					
					if (type.equals("1")) {
						ActivitySkipUtil.skip(getActivity(), UserCustomizedLifeActivity.class);
					} else if (type.equals("2")) {
						Bundle bundle = new Bundle();
						bundle.putString("typeid", jumpid);
						bundle.putString("typename", name);
						ActivitySkipUtil.skip(getActivity(),
								UserCustomizedLifeTypeActivity.class, bundle);
					} else if (type.equals("3")) {
						Bundle bundle = new Bundle();
						// Unlike the banner path, this joins with "pid=" and no leading "&".
						// Example: jumpdata "9" gives detailurl + "pid=9&uid=3&vid=8&userType=1".
						bundle.putString(
								"url",
								detailurl
										+ "pid="
										+ jumpid
										+ "&uid="
										+ SoftApplication.softApplication
												.getUserInfo().uid
										+ "&vid="
										+ SoftApplication.softApplication
												.getMyVillage().vid + "&userType=1");
						ActivitySkipUtil.skip(getActivity(),
								CustomizedLifeDetailActivity.class, bundle);
					} else if (type.equals("4")) {
						Bundle bundle = new Bundle();
						bundle.putString("url", jumpid);
						ActivitySkipUtil.skip(getActivity(), SpHActivity.class, bundle);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		// jumpkind picks the target and "data" carries its keys. 1 uses pid (int). 2 uses pid
		// (string). 3 uses sortid. 4 uses sortid and secsortid. 5 uses secsortid and name. 6 and 7
		// use guanid. 99 uses linkurl. Unknown kinds are ignored.
		webView.registerHandler("mutualAction", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				JSONObject obj;
				try {
					obj = new JSONObject(data);
					jumpkind = obj.getString("jumpkind");
					if (jumpkind.equals("1")) {
						Bundle bundle = new Bundle();
						// Integer.parseInt throws NumberFormatException on non-numeric text. The
						// JSONException catch below does not cover that.
						bundle.putInt("pid", Integer.parseInt(obj.getJSONObject("data").getString("pid")));
						bundle.putInt("fromFlag", 101);
						ActivitySkipUtil.skip(getActivity(), SpecialProvisionDetailActivity.class, bundle);
					} else if(jumpkind.equals("2")){
						Bundle bundle = new Bundle();
						bundle.putString("pid", obj.getJSONObject("data").getString("pid"));
						bundle.putString("userType", "1");
						ActivitySkipUtil.skip(getActivity(), CLifeOrderToDetailActivity.class, bundle);
					} else if(jumpkind.equals("3")){
						Bundle bundle = new Bundle();
						bundle.putString("specialtype", obj.getJSONObject("data").getString("sortid"));
						bundle.putInt("fromFlag", 2);
						ActivitySkipUtil.skip(getActivity(), SpecialListActivity.class, bundle);
					} else if(jumpkind.equals("4")){
						Bundle bundle = new Bundle();
						bundle.putString("secondtype", obj.getJSONObject("data").getString("secsortid"));
						bundle.putString("specialtype", obj.getJSONObject("data").getString("sortid"));
						bundle.putInt("fromFlag", 4);
						ActivitySkipUtil.skip(getActivity(), SpecialListActivity.class, bundle);
					} else if(jumpkind.equals("5")){//自定义生活
						Bundle bundle = new Bundle();
						bundle.putString("typeid", obj.getJSONObject("data").getString("secsortid"));
						bundle.putString("typename", obj.getJSONObject("data").getString("name"));
						ActivitySkipUtil.skip(getActivity(), UserCustomizedLifeTypeActivity.class, bundle);
					} else if(jumpkind.equals("6")){//品牌商家
						Bundle bundle = new Bundle();
						bundle.putInt("id", Integer.parseInt(obj.getJSONObject("data").getString("guanid")));
						bundle.putInt("guanType", 1);
						ActivitySkipUtil.skip(getActivity(), BrandNewActivity.class, bundle);
					} else if(jumpkind.equals("7")){//品牌商家
						Bundle bundle = new Bundle();
						bundle.putInt("id", Integer.parseInt(obj.getJSONObject("data").getString("guanid")));
						bundle.putInt("guanType", 0);
						ActivitySkipUtil.skip(getActivity(), BrandNewActivity.class, bundle);
					} else if(jumpkind.equals("99")){//外链
						Bundle bundle = new Bundle();
						bundle.putString("url", obj.getJSONObject("data").getString("linkurl"));
						ActivitySkipUtil.skip(getActivity(), SpHActivity.class, bundle);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// Fades the title bar from the list's own scroll offset. The list reports positions, not
		// pixels, so the offset is rebuilt from recorded row heights.
		xListView.setOnScrollListener(new XListView.OnXScrollListener() {

			private int mCurrentfirstVisibleItem = 0;

			@Override
			public void onXScrolling(View view) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Stores the current first visible position for getScrollY before the distance is
				// computed.
				this.mCurrentfirstVisibleItem = firstVisibleItem;
				View firstView = view.getChildAt(0);
				if (firstView != null) {
					// Stores the height and top of the row now at the top under its list position.
					// getScrollY then adds up the heights of rows already passed.
					ItemRecod itemRecord = (ItemRecod) recordSp
							.get(firstVisibleItem);
					if (null == itemRecord) {
						itemRecord = new ItemRecod();
					}
					itemRecord.height = firstView.getHeight();
					itemRecord.top = firstView.getTop();
					recordSp.append(firstVisibleItem, itemRecord);
					int h = getScrollY();// 滚动距离
					// Up to 80 px of scroll keeps the transparent bar with white icons.
					if (h > 80) {
						// Example with screenHeigh1 465 and screenHeigh2 311.85. At h = 200 the
						// ratio is 0.64, so alpha = 200*255/465 = 109 with white icons. At h = 310
						// the ratio is 0.994, so alpha is 255 with gray icons and the shape line
						// shown.
						double ratio = h / screenHeigh2;
						if (Double.valueOf(ratio) > 0) {
							int alpha ;
							if (Double.valueOf(ratio) > 0.99) {
								alpha = 255;
								tv_biaoti.setTextColor(getResources().getColor(
										R.color.gray_normal));
								iv_jiantou
										.setImageResource(R.drawable.ic_search_gray);
								iv_location
								.setImageResource(R.drawable.ic_gray_location);
								shape.setVisibility(View.VISIBLE);
							} else {								
								alpha = h * 255 / (int) screenHeigh1;
								tv_biaoti.setTextColor(getResources().getColor(
										R.color.white));
								iv_jiantou
										.setImageResource(R.drawable.ic_search_white);
								iv_location
								.setImageResource(R.drawable.ic_white_location);
								shape.setVisibility(View.GONE);
							}
							rl_title.setBackgroundResource(R.color.white);
							// mutate() gives this view its own drawable state, so changing alpha
							// does not change other users of the same white resource.
							rl_title.getBackground().mutate().setAlpha(alpha);
						} else {
							tv_biaoti.setTextColor(getResources().getColor(
									R.color.white));
							iv_jiantou
									.setImageResource(R.drawable.ic_search_white);
							iv_location
							.setImageResource(R.drawable.ic_white_location);
							rl_title.setBackgroundResource(R.drawable.village_bg);
							rl_title.getBackground().mutate().setAlpha(255);
						}
					} else {
						tv_biaoti.setTextColor(getResources().getColor(
								R.color.white));
						iv_jiantou
								.setImageResource(R.drawable.ic_search_white);
						iv_location
						.setImageResource(R.drawable.ic_white_location);
						rl_title.setBackgroundResource(R.drawable.village_bg);
						rl_title.getBackground().mutate().setAlpha(255);
						shape.setVisibility(View.GONE);
					}
				}
			}

			// Keyed by list position, and filled only for rows that have been first visible. A
			// fast fling that skips a row leaves its entry null, and getScrollY then leaves that
			// row's height out.
			private SparseArray recordSp = new SparseArray(0);

			class ItemRecod {
				int height = 0;
				int top = 0;
			}

			/**
			 * 计算Y轴距离
			 * @return
			 */
			private int getScrollY() {
				int height = 0;
				for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
					ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
					if (null != itemRecod) {
						height += itemRecod.height;
					}
				}
				ItemRecod itemRecod = (ItemRecod) recordSp
						.get(mCurrentfirstVisibleItem);
				if (null == itemRecod) {
					itemRecod = new ItemRecod();
				}
				return height - itemRecod.top;
			}
		});
		// Only user type 1 makes the special button visible. Other types keep the visibility set
		// in the layout.
		type = SoftApplication.softApplication.getUserInfo().type;
		switch (type) {
		case 1:
			tv_special.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		adapter = new HomeNearbyShopAdapter(getActivity());
		adapter2 = new HomePagespecialAdapter(getActivity());
		adapter3 = new HomePageGroupAdapter(getActivity());

		// The header is added before setAdapter, which ListView required on older platform
		// versions.
		xListView.addHeaderView(headerView);
		// Pull-up loading is off, so more shops are reached through the footer's "more" link.
		xListView.setPullLoadEnable(false);
		xListView.setDividerHeight(0);
		xListView.setAdapter(adapter);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int count = adapter.getCount();
				// The first two list positions are treated as header rows, so adapter index =
				// position - 2. Example: with 5 shops, positions 2–6 open shops 0–4, and position
				// 7, the footer, is ignored.
				if (position > 1 && position < count + 2) {
					NearbyShop temp = (NearbyShop) adapter.getItem(position - 2);
					SoftApplication.softApplication.setMid(temp.mid);
					Bundle b = new Bundle();
					b.putInt("sid", temp.sid);
					b.putInt("stateFlag", 0);
					b.putString("img", temp.img);
					ActivitySkipUtil.skip(getActivity(),
							NearByShopActivity.class, b);
				}
			}
		});

		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// When offline, only the refresh spinner is stopped. Otherwise paging restarts at
				// 0, flag 101 makes the shop callback replace the list, and every section reloads
				// without a progress dialog.
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopRefresh();
				} else {
					currentPage = 0;
					xListViewFlag = 101;
					getAdvertisement(false);
					getAllNearbyShopList(false, sortId, sortType);
					getHomeAffair(false);
					getSpecialProvision(false);
					getGroupProvision(false);
					getRadioBroadcast();
					getyuliuLocation();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopRefresh();
				} else {
					// Flag 102 makes the shop callback append the next page to mList.
					currentPage += 1;
					xListViewFlag = 102;
					getAllNearbyShopList(false, sortId, sortType);
				}
			}
		});
		// Festival icons are fetched only when pic_flag is "1". For "0", or no flag, the buttons
		// keep their layout icons.
		if (StringUtil.isNotNull(pic_flag)) {
			if (pic_flag.equals("1")) {
				getIcon();
			} else if (pic_flag.equals("0")) {
				
			}
		}
			
		// Within the first view creation isFirst is still true, so each request shows and later
		// dismisses a progress dialog.
		getAdvertisement(isFirst);
		getAllNearbyShopList(isFirst, sortId, sortType);
		getHomeAffair(isFirst);
		getSpecialProvision(isFirst);
		getGroupProvision(isFirst);
		getRadioBroadcast();
		getyuliuLocation();
		// When logged in, HXlogin.main() runs. Otherwise the village's chat group is looked up
		// with the user's mobile and village id.
		if (Constants.isLogin) {
			HXlogin.main();
		} else {
			checkIsGroup(SoftApplication.softApplication.getUserInfo().mobile,
					SoftApplication.softApplication.getMyVillage().vid);
		}
	}

	/*
	 * 判断当前小区下有没有对应的群组
	 */
	public void checkIsGroup(String mobile, int vid) {
		// On success the group id and name are stored in shared preferences under "groupid" and
		// "groupname". Failures and error replies are ignored.
		Request request = RequestMaker.getInstance().checkIsGroup(mobile, vid);
		getNetWorkData(request,
				new AbstractOnCompleteListener<GroupResponse>(getActivity()) {

					@Override
					public void showNetworkFailure() {

					}

					@Override
					public void showError(GroupResponse result, int code, String msg) {

					}

					@Override
					protected void complete(GroupResponse result) {
						groupInfo = result.groupInfo;
						SharedPreUtil.getInstance().SaveGroupId("groupid", groupInfo.groupid);
						SharedPreUtil.getInstance().SaveGroupId("groupname", groupInfo.groupname);
					}


					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}
				});
	}

	@JavascriptInterface
	private void jumpToBrand(){
	    Bundle bundle = new Bundle();
	    bundle.putInt("id", Integer.parseInt(listlocation.get(0).id));
	    bundle.putInt("guanType", Integer.parseInt(listlocation.get(0).type));
	    ActivitySkipUtil.skip(getActivity(), BrandNewActivity.class,bundle);
	}

	
	/* 节日图标 */
	private void getIcon() {
		// Festival icons go to setIcon only when the returned list is non-empty. Errors leave the
		// layout icons in place.
		Request request = RequestMaker.getInstance().getFestivalImages(1);
		getNetWorkData(request,
				new AbstractOnCompleteListener<FestivalIconResponse>(
						getActivity()) {

					@Override
					protected void complete(FestivalIconResponse result) {
						icon_list = result.list;
						if (icon_list != null && icon_list.size() > 0) {
							setIcon(icon_list);
						}

					}

					@Override
					public void showNetworkFailure() {
						
					}

					@Override
					public void showError(FestivalIconResponse result, int code,
							String msg) {
						
					}

					@Override
					protected void closeLoading() {
						
					}

				});
	}

	private void setIcon(List<FestivalIcon> iconlist) {
		
		// Sorts icon URLs by kind (1, 5, 6, 7) and by isdefault. Other kinds are skipped. A kind
		// listed twice with the same isdefault keeps the later URL.
		for (int i = 0; i < iconlist.size(); i++) {
			FestivalIcon iconItem = iconlist.get(i);
			if (iconItem.kind.equals("1")) {
				if (iconItem.isdefault.equals("0")) {
					normalURL1 = iconItem.img;
				} else {
					pressedURL1 = iconItem.img;
				}
			} else if (iconItem.kind.equals("5")) {
				if (iconItem.isdefault.equals("0")) {
					normalURL5 = iconItem.img;
				} else {
					pressedURL5 = iconItem.img;
				}
			} else if (iconItem.kind.equals("6")) {
				if (iconItem.isdefault.equals("0")) {
					normalURL6 = iconItem.img;
				} else {
					pressedURL6 = iconItem.img;
				}
			} else if (iconItem.kind.equals("7")) {
				if (iconItem.isdefault.equals("0")) {
					normalURL7 = iconItem.img;
				} else {
					pressedURL7 = iconItem.img;
				}
			} 
		}
		
		new AsyncTask<Void, Void, Drawable>() {
			@Override
			protected Drawable doInBackground(Void... params) {
				drawable1 = SelectorUtils.setSelector(
						getActivity(),
						"https://cdn.community.example/" + normalURL1,
						"https://cdn.community.example/" + pressedURL1);
				drawable5 = SelectorUtils.setSelector(
						getActivity(),
						"https://cdn.community.example/" + normalURL5,
						"https://cdn.community.example/" + pressedURL5);
				drawable6 = SelectorUtils.setSelector(
						getActivity(),
						"https://cdn.community.example/" + normalURL6,
						"https://cdn.community.example/" + pressedURL6);
				drawable7 = SelectorUtils.setSelector(
						getActivity(),
						"https://cdn.community.example/" + normalURL7,
						"https://cdn.community.example/" + pressedURL7);
				
				return null;
			}

			@Override
			protected void onPostExecute(Drawable result) {
				super.onPostExecute(result);
				System.out.println("screen---------" + StringUtil.getScreenWidth(getActivity()));
				// setCompoundDrawables draws with the drawable's current bounds, so bounds are set
				// first: 130 px squares on a 1080-wide screen, 70 px on any other width.
				if (StringUtil.getScreenWidth(getActivity()) == 1080) {
					drawable1.setBounds(0, 0, 130, 130);
					drawable5.setBounds(0, 0, 130, 130);
					drawable6.setBounds(0, 0, 130, 130);
					drawable7.setBounds(0, 0, 130, 130);
				} else {
					drawable1.setBounds(0, 0, 70, 70);
					drawable5.setBounds(0, 0, 70, 70);
					drawable6.setBounds(0, 0, 70, 70);
					drawable7.setBounds(0, 0, 70, 70);
				}
				
				// Kind 5 goes on the special button, 6 on group purchase, 7 on the zbsj button,
				// and kind 1 on both customized life and auction, which share one drawable
				// instance.
				tv_special.setCompoundDrawables(null,
						drawable5, null, null);
				tv_grouppurchase.setCompoundDrawables(null,
						drawable6, null, null);
				tv_zbsj.setCompoundDrawables(null,
						drawable7, null, null);
				tv_customizedlife.setCompoundDrawables(null,
						drawable1, null, null);
				tv_auction.setCompoundDrawables(null,
						drawable1, null, null);
			}
		}.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows the village name, or the text after the first "-". Example: "A-B-C" shows "B".
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (SoftApplication.softApplication.getMyVillage().villageName
				.contains("-")) {
			String var[] = SoftApplication.softApplication.getMyVillage().villageName
					.split("-");
			tv_biaoti.setText(var[1]);
		} else {
			tv_biaoti
					.setText(SoftApplication.softApplication.getMyVillage().villageName);
		}

		// Skipped on the first resume, because initView has just loaded everything. After a
		// village change, sorting resets, flag 100 makes the shop callback replace the list, the
		// list scrolls to the top, and the village sections reload with progress. Adverts and the
		// location page are not requested here.
		if (!isFirst
				&& SoftApplication.softApplication
						.isChangedVillage()) {
			spid = 0;
			sortId = 1;
			sortType = 0;
			xListViewFlag = 100;
			getAllNearbyShopList(true, sortId, sortType);
			getSpecialProvision(true);
			getGroupProvision(true);
			getRadioBroadcast();
			xListView.setSelection(0);
			xListView.setSelectionAfterHeaderView();
			xListView.smoothScrollToPosition(0);
			getHomeAffair(true);
		}
		isFirst = false;
		// Cleared after every resume, so one village change triggers only one reload.
		SoftApplication.softApplication.setChangedVillage(false);
	}

	/**
	 * Single-URI callback from the older openFileChooser path. It is held until onActivityResult.
	 */
	ValueCallback<Uri> mUploadMessage;	
	/**
	 * Array callback from onShowFileChooser. It is held until onActivityResult.
	 */
	ValueCallback<Uri[]> mUploadCallbackAboveFive;
	/**
	 * Request code used by pickFile and checked by onActivityResult.
	 */
	int RESULT_CODE = 0;
	
	public void pickFile()
	{
	    // Opens any app that can return image content. The result comes back through
	    // onActivityResult with request code 0.
	    Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
	    chooserIntent.setType("image/*");
	    startActivityForResult(chooserIntent, RESULT_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Results for other request codes are left unhandled here.
		if (requestCode != RESULT_CODE) {
			return;
		}
		
		Uri uri = null;
	
		// A URI is taken only from a successful result that carries an intent. A cancel passes
		// null.
		if (intent != null && resultCode == Activity.RESULT_OK) {
			uri = intent.getData();
		}
		// Both callbacks are answered even on cancel and then cleared. The page receives its
		// reply, and the next chooser request starts with empty fields.
		if (mUploadCallbackAboveFive != null) {
			mUploadCallbackAboveFive.onReceiveValue(uri == null ? null : new Uri[] { uri });
			mUploadCallbackAboveFive = null;
		}
		if (mUploadMessage == null) {
			return;
		}
		
		mUploadMessage.onReceiveValue(uri);
		mUploadMessage = null;
	}
	
	
	@Override
	protected void onclickEvent(View v) {
		// Dispatches clicks on views whose listener is this fragment.
		switch (v.getId()) {
		case R.id.tv_more:
			ActivitySkipUtil.skip(getActivity(), AllNearbyShopActivity.class);
			break;
		case R.id.iv_jiantou:
			ActivitySkipUtil.skip(getActivity(), NearbySearchActivity.class);
			break;
		case R.id.bt_auction:
			Bundle bundle = new Bundle();
			// Example: uid 3 and vid 8 give auctionfirst + "uid=3&vid=8".
			bundle.putString("url", auctionfirst + "uid="
					+ SoftApplication.softApplication.getUserInfo().uid + "&vid="
					+ SoftApplication.softApplication.getMyVillage().vid);
			ActivitySkipUtil.skip(context, AuctionActivity.class,bundle);
			break;
		case R.id.bt_customizedlife:
			ActivitySkipUtil.skip(getActivity(), UserCustomizedLifeActivity.class);
			break;

		case R.id.bt_special:
			Bundle b7 = new Bundle();
			b7.putInt("fromFlag", 1);
			ActivitySkipUtil.skip(context, SpecialListActivity.class, b7);
			break;

		case R.id.bt_grouppurchase:
			ActivitySkipUtil.skip(getActivity(), GroupPurchaseListActivity.class);
			// Opening the group-purchase list also clears and hides its count badge.
			tv_grouppurchase_count.setText("");
			tv_grouppurchase_count.setVisibility(View.INVISIBLE);
			break;

		case R.id.bt_zbsj:
			ActivitySkipUtil.skip(context, AllNearbyShopActivity.class);
			break;
		case R.id.bt_activiter:
			ActivitySkipUtil.skip(getActivity(), ActiviterListActivity.class);
			tv_activiter_count.setText("");
			tv_activiter_count.setVisibility(View.INVISIBLE);
			break;
		case R.id.group_more:
			ActivitySkipUtil.skip(getActivity(), GroupPurchaseListActivity.class);
			break;
		case R.id.iv_groupimg:
			ActivitySkipUtil.skip(getActivity(), GroupPurchaseListActivity.class);
			break;
		case R.id.tv_specail_more:
			// specialtype comes from the last special-provision reply and stays null until that
			// request completes.
			Bundle b4 = new Bundle();
			b4.putString("specialtype", specialtype);
			b4.putInt("fromFlag", 2);
			ActivitySkipUtil.skip(getActivity(), SpecialListActivity.class,b4);
			break;
		case R.id.iv_specail_img:
			Bundle b5 = new Bundle();
			b5.putString("specialtype", specialtype);
			b5.putInt("fromFlag", 2);
			ActivitySkipUtil.skip(getActivity(), SpecialListActivity.class,b5);
			break; 
		case R.id.rl_cuxiaoqu:
			SoftApplication.softApplication.setMid(mid);
			ActivitySkipUtil.skip(getActivity(), PromotionActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the screen for an affair tile. type selects the area: 1 community services, 2 mall, 3
	 * nearby-shop category, 4 one shop, 5 brand, 6 insurance. Within type 1, sysType picks
	 * services (by service), brands (by ptype), an external link, or an auction special page.
	 */
	private void turnToActivity(CommHomeList clickCommHomeList) {
		switch (clickCommHomeList.type) {
		case 1://社区服务
			if (StringUtil.isNotNull(clickCommHomeList.sysType)&&clickCommHomeList.sysType.equals("1")) {
				if (StringUtil.isNotNull(clickCommHomeList.service)&&clickCommHomeList.service.equals("1")) {//社区总管
					Bundle b= new Bundle();
					b.putInt("fromFlag", 1);
					ActivitySkipUtil.skip(context,UserPresidentActivity.class,b);
				}else if (StringUtil.isNotNull(clickCommHomeList.service)&&clickCommHomeList.service.equals("2")) {//中管
					ActivitySkipUtil.skip(context,CommunityAffairActivity.class);
				}else if (StringUtil.isNotNull(clickCommHomeList.service)&&clickCommHomeList.service.equals("3")) {//公益
					Bundle b= new Bundle();
					b.putString("title", "快乐公益");
					b.putInt("fromFlag", 0);
					b.putString("link", gongyi);
					ActivitySkipUtil.skip(context,WelfareActivity.class,b);
				}
				
			} else if (StringUtil.isNotNull(clickCommHomeList.sysType)&&clickCommHomeList.sysType.equals("2")){//品牌商家
				if (StringUtil.isNotNull(clickCommHomeList.ptype)&&clickCommHomeList.ptype.equals("0")) {
					Bundle bundle = new Bundle();
					// Integer.valueOf throws NumberFormatException if pid is not numeric. The same
					// applies in the type-5 branch below.
					bundle.putInt("id", Integer.valueOf(clickCommHomeList.pid));
					bundle.putInt("guanType", 0);
					ActivitySkipUtil.skip(context,BrandNewActivity.class , bundle);
				}else if (StringUtil.isNotNull(clickCommHomeList.ptype)&&clickCommHomeList.ptype.equals("1")){
					Bundle bundle = new Bundle();
					bundle.putInt("id", Integer.valueOf(clickCommHomeList.pid));
					bundle.putInt("guanType", 1);
					ActivitySkipUtil.skip(context,BrandNewActivity.class , bundle);
				}else if (StringUtil.isNotNull(clickCommHomeList.ptype)&&clickCommHomeList.ptype.equals("2")){
					Bundle bundle = new Bundle();
					// Example: pid "7", uid 3 and vid 8 give supermarketsurl + "id=7&uid=3&vid=8".
					// The extra "id" value falls back to "0" when pid is empty, but the link still
					// uses pid as it stands.
					bundle.putString("link", supermarketsurl + "id=" + clickCommHomeList.pid
							+ "&uid=" + SoftApplication.softApplication.getUserInfo().uid
							+ "&vid=" + SoftApplication.softApplication.getMyVillage().vid);
					if (StringUtil.isNotNull(clickCommHomeList.pid)) {
						bundle.putString("id", clickCommHomeList.pid);
					} else {
						bundle.putString("id", "0");
					}
					ActivitySkipUtil.skip(context,SupermarketActivity.class , bundle);
					
				}else if (StringUtil.isNotNull(clickCommHomeList.ptype)&&clickCommHomeList.ptype.equals("3")){
					Bundle bundle = new Bundle();
					bundle.putString("url", clickCommHomeList.linkurl);
					ActivitySkipUtil.skip(context,SpHActivity.class , bundle);
				}
				
			}else if (StringUtil.isNotNull(clickCommHomeList.sysType)&&clickCommHomeList.sysType.equals("3")){//外网链接
				Bundle bundle = new Bundle();
				bundle.putString("url", clickCommHomeList.linkurl);
				ActivitySkipUtil.skip(context, SpHActivity.class, bundle);
			}else if (StringUtil.isNotNull(clickCommHomeList.sysType)&&clickCommHomeList.sysType.equals("4")){
				Bundle bundle7 = new Bundle();
				bundle7.putString("url",
						auctionspecial
								+ "id="
								+ clickCommHomeList.pid
								+ "&uid="
								+ SoftApplication.softApplication
										.getUserInfo().uid + "&vid="
								+ SoftApplication.softApplication
										.getMyVillage().vid);
				ActivitySkipUtil.skip(context, AuctionActivity.class,
						bundle7);
			}
			break;

		case 2://商城
			// A mall tile without square data, or without a square type, opens nothing.
			if(clickCommHomeList.square!=null){
				if (StringUtil.isNotNull(clickCommHomeList.square.type)) {
					Bundle bundle2 = new Bundle();
					bundle2.putString("name", clickCommHomeList.square.name);
					bundle2.putInt("type",
							Integer.parseInt(clickCommHomeList.square.type));
					ActivitySkipUtil.skip(context,
							BottledWaterActivity.class, bundle2);
				}
			}
			
			break;

		case 3://附近小区
			if (StringUtil.isNotNull(clickCommHomeList.stypeid)) {
				Bundle bundle3 = new Bundle();
				bundle3.putInt("stypeid",
						Integer.parseInt(clickCommHomeList.stypeid));
				ActivitySkipUtil.skip(context,
						AllNearbyShopActivity.class, bundle3);
			}
			break;

		case 4://附近商家
			Bundle bundle4 = new Bundle();
			// sid is parsed without a check, so an empty or non-numeric sid throws
			// NumberFormatException.
			bundle4.putInt("sid", Integer.parseInt(clickCommHomeList.sid));
			bundle4.putInt("stateFlag", 0);
			ActivitySkipUtil.skip(context, NearByShopActivity.class,
					bundle4);
			break;

		case 5://品牌
			// Type 5 repeats the sysType "2" brand branch: ptype 0 and 1 open brands, 2 opens the
			// supermarket page, 3 opens a web page.
			if (StringUtil.isNotNull(clickCommHomeList.ptype)&&clickCommHomeList.ptype.equals("0")) {
				Bundle bundle = new Bundle();
				bundle.putInt("id", Integer.valueOf(clickCommHomeList.pid));
				bundle.putInt("guanType", 0);
				ActivitySkipUtil.skip(context,BrandNewActivity.class , bundle);
			}else if (StringUtil.isNotNull(clickCommHomeList.ptype)&&clickCommHomeList.ptype.equals("1")){
				Bundle bundle = new Bundle();
				bundle.putInt("id", Integer.valueOf(clickCommHomeList.pid));
				bundle.putInt("guanType", 1);
				ActivitySkipUtil.skip(context,BrandNewActivity.class , bundle);
			}else if (StringUtil.isNotNull(clickCommHomeList.ptype)&&clickCommHomeList.ptype.equals("2")){
				Bundle bundle = new Bundle();
				bundle.putString("link", supermarketsurl + "id=" + clickCommHomeList.pid
						+ "&uid=" + SoftApplication.softApplication.getUserInfo().uid
						+ "&vid=" + SoftApplication.softApplication.getMyVillage().vid);
				if (StringUtil.isNotNull(clickCommHomeList.pid)) {
					bundle.putString("id", clickCommHomeList.pid);
				} else {
					bundle.putString("id", "0");
				}
				ActivitySkipUtil.skip(context,SupermarketActivity.class , bundle);
				
			}else if (StringUtil.isNotNull(clickCommHomeList.ptype)&&clickCommHomeList.ptype.equals("3")){
				Bundle bundle = new Bundle();
				bundle.putString("url", clickCommHomeList.linkurl);
				ActivitySkipUtil.skip(context,SpHActivity.class , bundle);
			}
			
			break;
		case 6://保险
			Bundle b6 = new Bundle();
			b6.putString("linkurl", clickCommHomeList.linkurl);
			ActivitySkipUtil.skip(context, InsuranceUserActivity.class, b6);
			break;
		default:
			break;
		}
	}

	private void getHomeAffair(boolean isShowProgress) {
		// The progress dialog is shown only on request and dismissed in closeLoading under the
		// same flag, so shown and dismissed calls pair up.
		if (isShowProgress) {
			showProgressDialog();
		}
		Request request = RequestMaker.getInstance().getHomeAffair(SoftApplication.softApplication.getUserInfo().uid, SoftApplication.softApplication.getMyVillage().vid);
		getNetWorkData(request, new
				AbstractOnCompleteListener<CommHomeListResponse>(getActivity()) {
					@Override
					public void showNetworkFailure() {
						super.showNetworkFailure();
					}

					@Override
					protected void complete(CommHomeListResponse result) {
						// The reply's flag goes along with the list. setHomeCommDate uses it for
						// the unread dot.
						List<CommHomeList> list = result.list;

						String flag = result.flag;
						setHomeCommDate(list,flag);

					}

					@Override
					public void showError(CommHomeListResponse result, int code, String msg) {

					}

					@Override
					protected void closeLoading() {
						if (isShowProgress) {
							dismissProgressDialog();
						}
					}

				});
	}

	private void setHomeCommDate(List<CommHomeList>list,String flag) {
		// The tiles are filled only when at least four entries arrive. Fewer entries, or a null
		// list, hide both the tile block and the divider view.
		if(list!=null&&list.size()>=4){
			shenghuo.setVisibility(View.VISIBLE);
			huodong.setVisibility(View.VISIBLE);
		for (int i = 0; i < list.size(); i++) {
			final CommHomeList commHomeList = list.get(i);

			// Position "2" fills tile 1, "1" fills tile 2, "4" fills tile 3 and "3" fills tile 4.
			// Entries with other positions are skipped, and a repeated position is overwritten by
			// the later entry.
			if (StringUtil.isNotNull(commHomeList.position) && commHomeList.position.equals("2")) {
				tv_atitle1.setText(commHomeList.maintitle);
				TextPaint tp = tv_atitle1.getPaint();
				tp.setFakeBoldText(true);
				tv_adecribe1.setText(commHomeList.subtitle);
				// A community-manager entry (type 1, sysType "1", service "1") gets the other
				// round-image options and an unread dot. Flag "0" shows the dot, any other flag
				// hides it, and an empty flag leaves it unchanged.
				if (commHomeList.type == 1&&commHomeList.sysType.equals("1")&&commHomeList.service.equals("1")) {
					LoaderImageView.loadimage(commHomeList.img, nv_aproduct1, SoftApplication.imageLoaderszRoundOptions);
					if(StringUtil.isNotNull(flag)){
						if(flag.equals("0")){
							iv_unread1.setVisibility(View.VISIBLE);
						}else{
							iv_unread1.setVisibility(View.GONE);
						}
					}
				} else {
					LoaderImageView.loadimage(commHomeList.img, nv_aproduct1, SoftApplication.imageLoaderGoodsRoundOptions);
				}
				// The captured final entry lets each tile open its own item. This replaces the
				// listener set in initView.
				ll_affair1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						turnToActivity(commHomeList);
					}
				});
			} else if (StringUtil.isNotNull(commHomeList.position) && commHomeList.position.equals("1")) {
				tv_atitle2.setText(commHomeList.maintitle);
				TextPaint tp = tv_atitle2.getPaint();
				tp.setFakeBoldText(true);
				tv_adecribe2.setText(commHomeList.subtitle);
				if (commHomeList.type == 1&&commHomeList.sysType.equals("1")&&commHomeList.service.equals("1")) {
					LoaderImageView.loadimage(commHomeList.img, nv_aproduct2, SoftApplication.imageLoaderszRoundOptions);
					if(StringUtil.isNotNull(flag)){
						if(flag.equals("0")){
							iv_unread2.setVisibility(View.VISIBLE);
						}else{
							iv_unread2.setVisibility(View.GONE);
						}
					}
				} else {
					LoaderImageView.loadimage(commHomeList.img, nv_aproduct2, SoftApplication.imageLoaderGoodsRoundOptions);
				}
				ll_affair2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						turnToActivity(commHomeList);
					}
				});
			} else if (StringUtil.isNotNull(commHomeList.position) && commHomeList.position.equals("4")) {
				tv_atitle3.setText(commHomeList.maintitle);
				TextPaint tp = tv_atitle3.getPaint();
				tp.setFakeBoldText(true);
				tv_adecribe3.setText(commHomeList.subtitle);
				if (commHomeList.type == 1&&commHomeList.sysType.equals("1")&&commHomeList.service.equals("1")) {
					LoaderImageView.loadimage(commHomeList.img, nv_aproduct3, SoftApplication.imageLoaderszRoundOptions);
					if(StringUtil.isNotNull(flag)){
						if(flag.equals("0")){
							iv_unread3.setVisibility(View.VISIBLE);
						}else{
							iv_unread3.setVisibility(View.GONE);
						}
					}
				} else {
					LoaderImageView.loadimage(commHomeList.img, nv_aproduct3, SoftApplication.imageLoaderGoodsRoundOptions);
				}
				ll_affair3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						turnToActivity(commHomeList);
					}
				});
			} else if (StringUtil.isNotNull(commHomeList.position) && commHomeList.position.equals("3")) {
				tv_atitle4.setText(commHomeList.maintitle);
				TextPaint tp = tv_atitle4.getPaint();
				tp.setFakeBoldText(true);
				tv_adecribe4.setText(commHomeList.subtitle);
				if (commHomeList.type == 1&&commHomeList.sysType.equals("1")&&commHomeList.service.equals("1")) {
					LoaderImageView.loadimage(commHomeList.img, nv_aproduct4, SoftApplication.imageLoaderszRoundOptions);
					if(StringUtil.isNotNull(flag)){
						if(flag.equals("0")){
							iv_unread4.setVisibility(View.VISIBLE);
						}else{
							iv_unread4.setVisibility(View.GONE);
						}
					}
				} else {
					LoaderImageView.loadimage(commHomeList.img, nv_aproduct4, SoftApplication.imageLoaderGoodsRoundOptions);
				}
				ll_affair4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						turnToActivity(commHomeList);
					}
				});
			}
		}
		}else{
			shenghuo.setVisibility(View.GONE);
			huodong.setVisibility(View.GONE);
		}
		}
	
	private void getGroupProvision(boolean isShowProgress) {
		// Status "0" hides the group block and any other status shows it. An empty status leaves
		// visibility as it was, and a null list hides the block.
		if (isShowProgress) {
			showProgressDialog();
		}
		Request request = RequestMaker.getInstance().getGroupProvision(SoftApplication.softApplication.getMyVillage().vid);
		getNetWorkData(request, 
				new AbstractOnCompleteListener<HomeSpecialProvisionResponse>(
						getActivity()) {

					@Override
					public void showNetworkFailure() {

					}

					@Override
					protected void complete(HomeSpecialProvisionResponse result) {
						groupprovisionlist = result.list;
						String status = result.status;
						String imgUrl = result.imgUrl;
						group_title.setText(result.title);
						if (groupprovisionlist != null) {
							if (StringUtil.isNotNull(status)) {
								if (status.equals("0")) {
									ll_groupprovision.setVisibility(View.GONE);
								} else {
									ll_groupprovision.setVisibility(View.VISIBLE);
									if (StringUtil.isNotNull(imgUrl)) {
										iv_groupimg.setVisibility(View.VISIBLE);
										LoaderImageView.loadimage(imgUrl,
												iv_groupimg, SoftApplication.imageLoaderOptions);
									} else {
										iv_groupimg.setVisibility(View.GONE);
									}
								}
							}
						}else{
							ll_groupprovision.setVisibility(View.GONE);
						}
						// Grid sizing runs before the adapter update, so the grid's width and
						// column count match the new item count.
						if (groupprovisionlist != null && groupprovisionlist.size() > 0) {
							setGroupProvision();
							adapter3.setList(groupprovisionlist);
							adapter3.notifyDataSetChanged();
						}
					}

					@Override
					public void showError(HomeSpecialProvisionResponse result, int code,
							String msg) {

					}

					@Override
					protected void closeLoading() {
						if (isShowProgress) {
							dismissProgressDialog();
						}
					}
					
				});
	}
	
	// 获取特色便民
	private void getSpecialProvision(boolean isShowProgress) {
		// Same visibility rules as group provisions. typeid is also saved in specialtype for the
		// "more" and image clicks.
		if (isShowProgress) {
			showProgressDialog();
		}
		Request request = RequestMaker.getInstance().getSpecialProvision(SoftApplication.softApplication.getMyVillage().vid);
		getNetWorkData(request, 
				new AbstractOnCompleteListener<HomeSpecialProvisionResponse>(
						getActivity()) {

					@Override
					public void showNetworkFailure() {

					}

					@Override
					protected void complete(HomeSpecialProvisionResponse result) {
						specialprovisionlist = result.list;
						String status = result.status;
						specialtype = result.typeid;
						String imgUrl = result.imgUrl;
						specail_title.setText(result.title);
						if (specialprovisionlist != null) {
							if (StringUtil.isNotNull(status)) {
								if (status.equals("0")) {
									ll_specialprovision.setVisibility(View.GONE);
								} else {
									ll_specialprovision.setVisibility(View.VISIBLE);
									if (StringUtil.isNotNull(imgUrl)) {
										iv_specail_img.setVisibility(View.VISIBLE);
										LoaderImageView.loadimage(imgUrl,
												iv_specail_img, SoftApplication.imageLoaderOptions);
									} else {
										iv_specail_img.setVisibility(View.GONE);
									}
								}
							}
						}else{
							ll_specialprovision.setVisibility(View.GONE);
						}
						if (specialprovisionlist != null && specialprovisionlist.size() > 0) {
							setSpecialProvision();
							adapter2.setList(specialprovisionlist);
							adapter2.notifyDataSetChanged();
						}
					}

					@Override
					public void showError(HomeSpecialProvisionResponse result, int code,
							String msg) {

					}

					@Override
					protected void closeLoading() {
						if (isShowProgress) {
							dismissProgressDialog();
						}
					}
					
				});
	}


	private void getAdvertisement(boolean isShowProgress) {
		if (isShowProgress) {
			showProgressDialog();
		}
		// On success rgeList becomes the reply's list, so banner taps index the new adverts.
		Request request = RequestMaker.getInstance().getAdvertisement(1,1);
		getNetWorkData(request, 
				new AbstractOnCompleteListener<AdvertisementResponse>(
						getActivity()) {

					@Override
					public void showNetworkFailure() {

					}

					@Override
					protected void complete(AdvertisementResponse result) {
						rgeList = result.list;
						if (rgeList != null && rgeList.size() >0) {
							// Clicks are disabled while new data is set and re-enabled afterwards.
							// A single advert stays still, and more than one turns on swiping and
							// auto-scroll. An empty or null list hides the pager.
							advertpager.setClickable(false);
							if (rgeList.size() == 1) {
								advertpager.setAdvertData(rgeList);
								advertpager.setVisibility(View.VISIBLE);
							} else if (rgeList.size() > 1) {
								advertpager.setAdvertData(rgeList);
								advertpager.setCanScroll(true);
								advertpager.startScroll();
								advertpager.setVisibility(View.VISIBLE);
							}
							advertpager.setClickable(true);
						} else {
							advertpager.setVisibility(View.GONE);
						}
					}

					@Override
					public void showError(AdvertisementResponse result, int code,
							String msg) {

					}

					@Override
					protected void closeLoading() {
						if (isShowProgress) {
							dismissProgressDialog();
						}
					}
					
				});
	}


	private void getyuliuLocation() {
		Request request = RequestMaker.getInstance().getlocation();
		getNetWorkData(
				request,
				new AbstractOnCompleteListener<LocationResponse>(getActivity()) {

					@Override
					public void showNetworkFailure() {

					}

					@Override
					protected void complete(LocationResponse result) {
						listlocation = result.list;
						// Only the first entry matters. Flag "0" hides the web view and its
						// divider, and "1" shows them and loads the page. Any other flag leaves
						// them as they were.
						if(listlocation.size()>0){
							if (listlocation.get(0).flag.equals("0")) {
								webView.setVisibility(View.GONE);
								view_wb.setVisibility(View.GONE);
							} else if (listlocation.get(0).flag.equals("1")) {
								webView.setVisibility(View.VISIBLE);
								view_wb.setVisibility(View.VISIBLE);
								String str = listlocation.get(0).linkurl;
								// Builds the page URL with user and village ids. Example: "page"
								// becomes "page?cjsq_uid=3&cjsq_vid=8", "page?a=1" becomes
								// "page?a=1&cjsq_uid=3&cjsq_vid=8", and a link ending in "#" is
								// used as it is. An empty link keeps the previous locationlinkurl.
								if(StringUtil.isNotNull(str)){
									if (str.substring(str.length() - 1,
											str.length()).equals("#")) {
										locationlinkurl = str;
									} else if (!str.contains("?")) {
										locationlinkurl = str
												+ "?cjsq_uid="
												+ SoftApplication.softApplication
														.getUserInfo().uid
												+ "&cjsq_vid="
												+ SoftApplication.softApplication
														.getMyVillage().vid;
									} else {
										locationlinkurl = str
												+ "&cjsq_uid="
												+ SoftApplication.softApplication
														.getUserInfo().uid
												+ "&cjsq_vid="
												+ SoftApplication.softApplication
														.getMyVillage().vid;
									}
								}
								webView.loadUrl(locationlinkurl);
							}
						}else {
							webView.setVisibility(View.GONE);
							view_wb.setVisibility(View.GONE);
						}
					}

					@Override
					protected void closeLoading() {

					}

				});
	}

	private void getRadioBroadcast() {
		Request request = RequestMaker.getInstance().getRadioBroadcast(SoftApplication.softApplication.getMyVillage().vid, 
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request,
				new AbstractOnCompleteListener<HomeBroadCastResponse>(getActivity()) {

					@Override
					public void showNetworkFailure() {

					}

					@Override
					protected void complete(HomeBroadCastResponse result) {
						// The reply list goes into the field that setBroadCastDate reads.
						list = result.list;
						setBroadCastDate();
					}

					@Override
					public void showError(HomeBroadCastResponse result, int code,
							String msg) {

					}

					@Override
					protected void closeLoading() {
					}

				});
	}

	public void getAllNearbyShopList(boolean isShowProgress, int sortId, int sortType) {
		if (isShowProgress) {
			showProgressDialog();
		}
		// Requests 20 shops per page, starting at the inherited currentPage.
		Request request = RequestMaker.getInstance().getAllNearbyShopList(SoftApplication.softApplication.getMyVillage().vid,
				SoftApplication.softApplication.getUserInfo().uid, sortId, sortType,
				20, currentPage);

		getNetWorkData(request, new AbstractOnCompleteListener<NearbyShopResponse>(getActivity()) {
			@Override
			public void showNetworkFailure() {
			}

			@Override
			protected void complete(NearbyShopResponse result) {
				// Flag 100 (village change) replaces the list. Flag 101 (refresh) first empties
				// the old list object, which the adapter still holds, and then replaces it. Flag
				// 102 (load more) appends.
				if (xListViewFlag == 100) {
					mList = result.shopList;
				} else if (xListViewFlag == 101) {
					mList.clear();
					mList = result.shopList;
				} else if (xListViewFlag == 102) {
					mList.addAll(result.shopList);
				}
				adapter.setList(mList);
				adapter.notifyDataSetChanged();
				ll_nearby_shop.setVisibility(View.VISIBLE);
				if (mList != null && mList.size() > 0) {
					// The "more" link shows only when exactly 20 shops are held. Example: one full
					// page shows it, and after an append of a second 20 there are 40 shops, so it
					// hides.
					if (mList.size() == 20) {
						tv_more.setVisibility(View.VISIBLE);
					} else {
						tv_more.setVisibility(View.GONE);
					}
				} else {
					tv_more.setVisibility(View.GONE);
				}
			}

			@Override
			protected void closeLoading() {
				// The spinner stopped matches the action that started the request. For flag 100
				// nothing stops here.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
				if (isShowProgress) {
					dismissProgressDialog();
				}
			}

			@Override
			public void showError(NearbyShopResponse result, int code, String msg) {
				super.showError(result, code, msg);
				// errCode 1 means no data. The list is swapped for the reply's list, the shop
				// block hides, and a toast appears only when a progress dialog was requested. A
				// negative code other than -110 clears the rows. Any other code leaves the rows as
				// they were.
				if (result.errCode == 1) {// 请求正常,但是没有数据
					mList = result.shopList;
					adapter.setList(mList);
					adapter.notifyDataSetChanged();
					ll_nearby_shop.setVisibility(View.GONE);
					if (isShowProgress) {
						showToast(result.msg);
					}
				} else if (result.errCode < 0 && result.errCode != -110) {// 请求错误
					mList.clear();
					adapter.setList(mList);
					adapter.notifyDataSetChanged();
					ll_nearby_shop.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Sizes the horizontal special grid: each column is a third of (screen width - 40 dp) and the
	 * grid is item count × a third of the screen wide. Example: 1080 px at density 3 gives 320 px
	 * columns, and 5 items give a 1800 px grid.
	 */
	private void setSpecialProvision() {
		int size = specialprovisionlist.size();
		new DisplayMetrics();
		int screenWidth = DensityUtil.getWidth(context);
		float img_logo_width = screenWidth
				- DensityUtil.dip2px(context, 40);
		float img_logo_height = img_logo_width * 0.33333334f;
		float real_height = screenWidth * 0.33333334f;
		int gridviewWidth = size * (int) real_height;
		int itemWidth = (int) (img_logo_height);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
				LinearLayout.LayoutParams.FILL_PARENT);
		gridview.setLayoutParams(params);
		gridview.setColumnWidth(itemWidth);
		gridview.setStretchMode(GridView.NO_STRETCH);
		gridview.setNumColumns(size);
		gridview.setAdapter(adapter2);
		gridview.setClickable(true);
		gridview.setFocusable(true);
		// Rebuilding the grid also returns the list to its top and takes focus away from it.
		xListView.setSelection(0);
		xListView.setSelectionAfterHeaderView();
		xListView.smoothScrollToPosition(0);
		xListView.setFocusable(false);
		sc_content.smoothScrollTo(0, 1);
		// Touching this row hands grid focus from the group grid to the special grid. Returning
		// false lets the scroll view still handle the touch.
		sc_content.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gridview_group.setFocusable(false);
				gridview.setFocusable(true);
				return false;
			}
		});
	}
	
	/**
	 * Same sizing as setSpecialProvision, applied to the group grid, with item taps opening
	 * group-purchase details.
	 */
	private void setGroupProvision() {
		int size = groupprovisionlist.size();
		new DisplayMetrics();
		int screenWidth = DensityUtil.getWidth(context);
		float img_logo_width = screenWidth
				- DensityUtil.dip2px(context, 40);
		float img_logo_height = img_logo_width * 0.33333334f;
		float real_height = screenWidth * 0.33333334f;
		int gridviewWidth = size * (int) real_height;
		int itemWidth = (int) (img_logo_height);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
				LinearLayout.LayoutParams.FILL_PARENT);
		gridview_group.setLayoutParams(params);
		gridview_group.setColumnWidth(itemWidth);
		gridview_group.setStretchMode(GridView.NO_STRETCH);
		gridview_group.setNumColumns(size);
		gridview_group.setAdapter(adapter3);
		gridview_group.setClickable(true);
		xListView.setSelection(0);
		xListView.setSelectionAfterHeaderView();
		xListView.smoothScrollToPosition(0);
		xListView.setFocusable(false);
		scrollView_group.smoothScrollTo(0, 1);
		// Touching the group row moves grid focus from the special grid to the group grid.
		// Returning false leaves scrolling untouched.
		scrollView_group.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gridview.setFocusable(false);
				gridview_group.setFocusable(true);
				return false;
			}
		});
		gridview_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int count = adapter3.getCount();
				// Only positions inside the adapter open a detail. The item's pid is passed as
				// "id" with fromFlag 1.
				if (position >= 0 && position<count) {
					HomeSpecialProvisionList item = (HomeSpecialProvisionList) adapter3.getItem(position);
					Bundle bundle = new Bundle();
					bundle.putInt("id", item.pid);
					bundle.putInt("fromFlag", 1);
					ActivitySkipUtil.skip(context, GroupPurchaseDetailActivity.class,
							bundle);
				}
			}
		});
		
	}

	/*
	 * 公告滚动条
	 */
	private void setBroadCastDate() {
		// Both containers are emptied first, so repeated refreshes do not stack notice views. One
		// notice goes in the static row and more than one go in the flipper, one view each. Both
		// containers open the broadcast list. An empty or null list hides the notice area and its
		// divider.
		if (list != null && list.size() > 0) {
			ll_notice.setVisibility(View.VISIBLE);
			noticeview.setVisibility(View.VISIBLE);
			notice_vf.removeAllViews();
			ll_mainnotice.removeAllViews();
			if (list.size() == 1) {
				notice_vf.setVisibility(View.GONE);
				ll_mainnotice.setVisibility(View.VISIBLE);
				View ll_content = LayoutInflater.from(getActivity())
						.inflate(R.layout.notice_item, null);
				TextView notice_tv = (TextView) ll_content
						.findViewById(R.id.notice_tv);
				TextView notice_title = (TextView) ll_content
						.findViewById(R.id.notice_title);
				notice_tv.setText(list.get(0).title);
				notice_title.setText(list.get(0).name);
				ll_mainnotice.addView(ll_content);
			} else {
				notice_vf.setVisibility(View.VISIBLE);
				ll_mainnotice.setVisibility(View.GONE);
				for (int i = 0; i < list.size(); i++) {
					View ll_content = LayoutInflater.from(getActivity())
							.inflate(R.layout.notice_item, null);
					TextView notice_tv = (TextView) ll_content
							.findViewById(R.id.notice_tv);
					TextView notice_title = (TextView) ll_content
							.findViewById(R.id.notice_title);
					notice_tv.setText(list.get(i).title);
					notice_title.setText(list.get(i).name);
					notice_vf.addView(ll_content);
				}

			}
			ll_notice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ActivitySkipUtil.skip(context, BroadcastActivity.class);
				}
			});
			ll_mainnotice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ActivitySkipUtil.skip(context, BroadcastActivity.class);
				}
			});
		} else {
			ll_notice.setVisibility(View.GONE);
			noticeview.setVisibility(View.GONE);
		}
	}

}
