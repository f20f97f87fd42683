/*
 * Builds the home screen for users of type 3 or 4: a pull-to-refresh list whose header holds an
 * earnings pager, the top two ranking entries and a grid of management buttons, with a layout
 * chosen by user type. initView wires the views and reads stored URL items for a reading-guide
 * base URL and an icon flag. It then requests the dashboard data; the response fills profit,
 * rankingList and settled, which setProvision renders into the header. A multi-step first-use
 * guide is drawn over the hosting activity: onResume shows its first step unless the stored state
 * marks it as seen, and each tap handled in onclickEvent hides one step and places the next.
 * Festival icons, when enabled, are built in an AsyncTask and applied to the buttons, and list
 * scrolling toggles the title shape.
 */
package com.brameria.intelligentCommunity.nearby.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.activity.AreaManagerActivity;
import com.brameria.intelligentCommunity.circle.response.NewMessageCountResponse;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.Constants;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.ActivityManagementActivity;
import com.brameria.intelligentCommunity.nearby.activity.BroadcastActivity;
import com.brameria.intelligentCommunity.nearby.activity.CaptureActivity;
import com.brameria.intelligentCommunity.nearby.activity.CommissionertRankListActivity;
import com.brameria.intelligentCommunity.nearby.activity.HomeManagementActivity;
import com.brameria.intelligentCommunity.nearby.activity.InsurancePresidentActivity;
import com.brameria.intelligentCommunity.nearby.activity.ManagerGropActivity;
import com.brameria.intelligentCommunity.nearby.activity.ManagerOrderFragmentActivity;
import com.brameria.intelligentCommunity.nearby.activity.NoviceReadingWebViewActivity;
import com.brameria.intelligentCommunity.nearby.activity.PickOrderManagerActivity;
import com.brameria.intelligentCommunity.nearby.activity.PresidentActivity;
import com.brameria.intelligentCommunity.nearby.activity.PresidentRankListActivity;
import com.brameria.intelligentCommunity.nearby.activity.SelectedManagementActivity;
import com.brameria.intelligentCommunity.nearby.adapter.RankingListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.FestivalIcon;
import com.brameria.intelligentCommunity.nearby.bean.Profit;
import com.brameria.intelligentCommunity.nearby.bean.RankingList;
import com.brameria.intelligentCommunity.nearby.bean.Settled;
import com.brameria.intelligentCommunity.nearby.response.FestivalIconResponse;
import com.brameria.intelligentCommunity.nearby.response.PresidentDateResponse;
import com.brameria.intelligentCommunity.nearby.view.MyFragmentPagerAdapter;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.HXlogin;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.SelectorUtils;
import com.brameria.intelligentCommunity.util.SharePreLoginIsF;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Views register this object with setOnClickListener(this), and the onclickEvent switch handles
 * their ids. The page-change callbacks keep the two indicator labels in step with the header
 * pager.
 */
public class PresidentFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener {

	private TextView titleBar;
	private LinearLayout ll_address;
	private XListView xListView;
	/**
	 * Replaced as a whole by each dashboard response; setProvision reads only entries 0 and 1.
	 */
	protected List<RankingList> rankingList = new ArrayList<RankingList>();
	/**
	 * Passed with profit into a new MyFragmentPagerAdapter each time data arrives.
	 */
	protected List<com.brameria.intelligentCommunity.nearby.bean.Settled> settled = new ArrayList<com.brameria.intelligentCommunity.nearby.bean.Settled>();
	/**
	 * Stays null until the first dashboard response is applied.
	 */
	protected Profit profit;
	private RankingListAdapter adapter;
	private ViewPager president_pager;
	/**
	 * setProvision fills the month widgets from rankingList entry 1 and the week widgets from
	 * entry 0.
	 */
	private TextView tv_month_name, tv_week_name;
	private TextView tv_month_profit, tv_week_profit;
	/** when the first tab chosen ,set the position to 0 */
    public static final int PAGE_ONE = 0;
    
    /** when the second tab chosen ,set the position to 1 */
    public static final int PAGE_TWO = 1;
	/**
	 * Indicator labels: the red background marks the pager page currently shown and the grey one
	 * marks the other page.
	 */
	private TextView tv_profit, tv_num;
	/**
	 * Recreated by every setProvision call rather than updated in place.
	 */
	private MyFragmentPagerAdapter mAdapter;
	private ImageView iv_month_rank, iv_month_image;
	private ImageView iv_week_rank, iv_week_image;
	private ImageView iv_paihang;// 排行榜
	private Button bt_shezhangmingpian, bt_guangbo, bt_yiguangbo, bt_huodongguanli,
			bt_tuangouguanli, bt_manager, bt_manager1, bt_order1,bt_order,bt_sygl;// 设置社长名片
	private Button jingxuanguanli, bt_pick_order_manager;
	private Button bt_baoxian;// 保险管理
	private ImageView shape;
	private RelativeLayout rl_title;
	private Button bt_saoyisao;// 扫一扫
	/** 在第一个layout上显示新手必读 */
	private ImageView iv_xinshou, iv_xinshou1;
	/**
	 * Used as a base URL; onclickEvent appends "newRead/index.html", so it must end with a path
	 * separator.
	 */
	private String xinshou;
	/**
	 * getState returning true skips the guide in onResume; setState is called only when the last
	 * guide step is dismissed.
	 */
	private SharePreLoginIsF sp_f;
	/**
	 * Guide overlays live in the activity layout, not in this fragment's view, so initView finds
	 * them through the activity.
	 */
	private ImageView iv_step1, iv_step1_zy, iv_step2, iv_step3, iv_step4, iv_step_know;
	/**
	 * Backdrop shown behind the guide images while the guide runs.
	 */
	private TextView tv_bg;
	/**
	 * Fades from transparent to opaque; the same instance is restarted on each guide step as it
	 * appears.
	 */
	private Animation mAnimation = new AlphaAnimation(0, 1);
	/**
	 * Read once in initView. 3 selects the layout with the scan button and village title, and 4
	 * selects the layout with the city title; other values keep the inflated layout.
	 */
	private int type;
	/** 节日动画需要的栏目节点图标 */
	private List<FestivalIcon> icon_list;
	/**
	 * Stored item with code "26"; only the value "1" triggers getIcon.
	 */
	private String pic_flag;
	/**
	 * Indexed by festival icon kind 1 to 9; an isdefault of "0" fills the normal URL and any other
	 * value fills the pressed URL.
	 */
	private String normalURL1, normalURL2, normalURL3, normalURL4, normalURL5, normalURL6, normalURL7,
			normalURL8, normalURL9;
	private String pressedURL1, pressedURL2, pressedURL3, pressedURL4, pressedURL5, pressedURL6, pressedURL7,
			pressedURL8, pressedURL9;
	/**
	 * drawable77 is built from the same kind-7 URLs as drawable7, so both broadcast buttons get
	 * their own drawable instance.
	 */
	private StateListDrawable drawable, drawable2, drawable3, drawable4, drawable5, drawable6, drawable7,
			drawable77, drawable8, drawable9;
	/**
	 * Scroll thresholds: screenHeigh1 is 0.24242425 of the screen height and screenHeigh2 is 67%
	 * of that, e.g. 1920 px gives about 465.45 and 311.85.
	 */
	private float screenHeigh1;
	private double screenHeigh2;
	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the base class is handed this view to attach.
		View view = inflater.inflate(R.layout.activity_frist, null);
		// Must run before SharedPreUtil.getInstance() is used in initView.
		SharedPreUtil.initSharedPreference(context);
		sp_f = new SharePreLoginIsF(getActivity());
		return view;
	}
	@Override
	protected void initView(View view) {
		// The cast requires this fragment to be hosted by MainActivtiy, whose layout supplies
		// tv_bg and the guide step images.
		MainActivtiy mactivtiy = (MainActivtiy) getActivity();
		tv_bg = (TextView) mactivtiy.findViewById(R.id.tv_bg);
		tv_bg.setOnClickListener(this);
		// 新手引导的各步图片
		iv_step1 = (ImageView) mactivtiy.findViewById(R.id.iv_step1);
		iv_step1_zy = (ImageView) mactivtiy.findViewById(R.id.iv_step1_zy);
		iv_step2 = (ImageView) mactivtiy.findViewById(R.id.iv_step2);
		iv_step3 = (ImageView) mactivtiy.findViewById(R.id.iv_step3);
		iv_step4 = (ImageView) mactivtiy.findViewById(R.id.iv_step4);
		iv_step_know = (ImageView) mactivtiy.findViewById(R.id.iv_step_know);
		iv_step1.setOnClickListener(this);
		iv_step1_zy.setOnClickListener(this);
		iv_step2.setOnClickListener(this);
		iv_step3.setOnClickListener(this);
		iv_step4.setOnClickListener(this);
		iv_step_know.setOnClickListener(this);
		type = SoftApplication.softApplication.getUserInfo().type;
		// Scans the stored URL items for code "5" (guide base URL) and code "26" (icon flag); a
		// later match overwrites an earlier one, and each itemCode must be non-null since equals
		// is called on it.
		List<UrlItem> urllist = SharedPreUtil.getInstance().getUrlItem();
		for (int i = 0; i < urllist.size(); i++) {
			UrlItem item = urllist.get(i);
			if(item.itemCode.equals("5")) {
				UrlItem u1 = urllist.get(i);
				xinshou = u1.itemValue;
			}else if(item.itemCode.equals("26")) {
				UrlItem u1 = urllist.get(i);
				pic_flag = u1.itemValue;
			}
			
		}
		// If no xinshou URL came from the stored list, the application is asked to fetch the URL
		// list and the address it returns is used.
		if (!StringUtil.isNotNull(xinshou)) {
			xinshou = SoftApplication.softApplication.getUrl();
		}

		shape = (ImageView) view.findViewById(R.id.shape);
		screenHeigh1 = DensityUtil.getHeight(context) * 0.24242425f;
		screenHeigh2 = screenHeigh1 * 0.67;
		rl_title = (RelativeLayout) view.findViewById(R.id.title);
		titleBar = (TextView) view.findViewById(R.id.tv_biaoti);
		ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
		xListView = (XListView) view.findViewById(R.id.xlistview);
		// Only pull-to-refresh is used; loading more pages is switched off.
		xListView.setPullLoadEnable(false);
		View header = LayoutInflater.from(getActivity()).inflate(
				R.layout.headerview_main_president, null);
		// The header is added before any adapter is set, as older Android versions require; with a
		// null adapter the header is the list's only content.
		xListView.addHeaderView(header);
		xListView.setAdapter(null);
		president_pager = (ViewPager) header.findViewById(R.id.president_pager);
		iv_week_rank = (ImageView) header.findViewById(R.id.iv_week_rank);
		iv_month_rank = (ImageView) header.findViewById(R.id.iv_month_rank);
		iv_month_image = (ImageView) header.findViewById(R.id.iv_month_image);
		iv_week_image = (ImageView) header.findViewById(R.id.iv_week_image);
		tv_week_name = (TextView) header.findViewById(R.id.tv_week_name);
		tv_week_profit = (TextView) header.findViewById(R.id.tv_week_profit);
		tv_month_name = (TextView) header.findViewById(R.id.tv_month_name);
		tv_month_profit = (TextView) header.findViewById(R.id.tv_month_profit);
		iv_week_rank.setOnClickListener(this);
		iv_month_rank.setOnClickListener(this);
		tv_profit = (TextView) header.findViewById(R.id.tv_profit);
		tv_num = (TextView) header.findViewById(R.id.tv_num);
		// Initial highlight matches page 0, which setCurrentItem(0) selects just below.
		tv_profit.setBackgroundResource(R.drawable.red_little_round_bg);
		tv_num.setBackgroundResource(R.drawable.grey_little_round_bg);
		president_pager.setCurrentItem(0);
		president_pager.addOnPageChangeListener(this);

		ll_shezhang1 = (LinearLayout) header.findViewById(R.id.ll_shezhang1);
		ll_shezhang2 = (LinearLayout) header.findViewById(R.id.ll_shezhang2);
		ll_zhuanyuan = (LinearLayout) header.findViewById(R.id.ll_zhuanyuan);
		iv_paihang = (ImageView) header.findViewById(R.id.iv_paihang);
		iv_paihang.setOnClickListener(this);
		bt_manager = (Button) header.findViewById(R.id.bt_manager);
		bt_manager.setOnClickListener(this);
		bt_manager1 = (Button) header.findViewById(R.id.bt_manager1);
		bt_manager1.setOnClickListener(this);
		bt_order = (Button) header.findViewById(R.id.bt_order);
		bt_order.setOnClickListener(this);
		bt_order1 = (Button) header.findViewById(R.id.bt_order1);
		bt_order1.setOnClickListener(this);
		bt_tuangouguanli = (Button) header.findViewById(R.id.bt_tuangouguanli);
		bt_tuangouguanli.setOnClickListener(this);
		bt_huodongguanli = (Button) header.findViewById(R.id.bt_huodongguanli);
		bt_huodongguanli.setOnClickListener(this);
		bt_saoyisao = (Button) view.findViewById(R.id.bt_saoyisao);
		bt_saoyisao.setOnClickListener(this);
		iv_xinshou = (ImageView) view.findViewById(R.id.iv_xinshou);
		iv_xinshou.setOnClickListener(this);
		iv_xinshou1 = (ImageView) view.findViewById(R.id.iv_xinshou1);
		iv_xinshou1.setOnClickListener(this);
		bt_baoxian = (Button) header.findViewById(R.id.bt_baoxian);
		bt_baoxian.setOnClickListener(this);
		bt_pick_order_manager = (Button) header.findViewById(R.id.bt_pick_order_manager);
		bt_pick_order_manager.setOnClickListener(this);
		jingxuanguanli = (Button) header.findViewById(R.id.jingxuanguanli);
		jingxuanguanli.setOnClickListener(this);
		bt_guangbo = (Button) header.findViewById(R.id.bt_guangbo);
		bt_guangbo.setOnClickListener(this);
		bt_yiguangbo = (Button) header.findViewById(R.id.bt_yiguangbo);
		bt_yiguangbo.setOnClickListener(this);
		header.findViewById(R.id.jingxuanguanli).setOnClickListener(this);
		bt_shezhangmingpian = (Button) header.findViewById(R.id.bt_shezhangmingpian);
		bt_sygl = (Button) header.findViewById(R.id.bt_sygl);
		bt_sygl.setOnClickListener(this);
		bt_shezhangmingpian.setOnClickListener(this);
		 // One params object; only the branch for type 3 or 4 applies it to ll_address.
		 RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
		 RelativeLayout.LayoutParams.WRAP_CONTENT,
		 RelativeLayout.LayoutParams.FILL_PARENT);
		// The guide starts hidden here; onResume decides whether to show it.
		tv_bg.setVisibility(View.INVISIBLE);
		iv_step1.setVisibility(View.INVISIBLE);
		iv_step1_zy.setVisibility(View.INVISIBLE);
		// Type 4: the address block is left-aligned with a 10 px margin, the commissioner group
		// and its guide icon are shown, and the title is the city name.
		if (type == 4) {
			rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rp.setMargins(10, 0, 0, 0);
			ll_address.setLayoutParams(rp);
			iv_xinshou1.setVisibility(View.VISIBLE);
			ll_zhuanyuan.setVisibility(View.VISIBLE);
			iv_xinshou.setVisibility(View.GONE);
			ll_shezhang1.setVisibility(View.GONE);
			ll_shezhang2.setVisibility(View.GONE);
			titleBar.setText(SoftApplication.softApplication.getMyVillage().cityName);
			bt_saoyisao.setVisibility(View.GONE);

		} else if (type == 3) {
			rp.addRule(RelativeLayout.CENTER_IN_PARENT);
			ll_address.setLayoutParams(rp);
			ll_zhuanyuan.setVisibility(View.GONE);
			iv_xinshou1.setVisibility(View.GONE);
			iv_xinshou.setVisibility(View.VISIBLE);
			ll_shezhang1.setVisibility(View.VISIBLE);
			ll_shezhang2.setVisibility(View.VISIBLE);
			titleBar.setText(SoftApplication.softApplication.getMyVillage().villageName);
			bt_saoyisao.setVisibility(View.VISIBLE);

		}
		adapter = new RankingListAdapter(this.parentActivity);
		xListView.setSelection(0);
		xListView.setSelectionAfterHeaderView();// 使xListview的listview定位在headerview处
		xListView.smoothScrollToPosition(0);
		// The first load runs with the xListViewFlag value set by the base class; complete applies
		// data only for 100 or 101.
		getPresidentDate();
		// Icons are fetched only when the stored flag is "1"; "0", any other value or a missing
		// flag leaves the layout's default button icons.
		if(StringUtil.isNotNull(pic_flag)) {
			if(pic_flag.equals("1")) {
				getIcon();
			}else if(pic_flag.equals("0")) {
			}
		}
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Sets flag 101 so the response is applied and closeLoading ends the refresh
				// animation; with no network the refresh stops at once.
				if (NetUtil.isNetDeviceAvailable(context)) {
					currentPage = 0;
					xListViewFlag = 101;
					getPresidentDate();
				} else {
					xListView.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {

			}
		});

		xListView.setOnScrollListener(new XListView.OnXScrollListener() {
			// Maps list position to the last seen height and top of that position's first visible
			// child, so getScrollY can add up rows that have scrolled away.
			private SparseArray recordSp = new SparseArray(0);
			private int mCurrentfirstVisibleItem = 0;

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			public void onScroll(AbsListView absListView,
					int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mCurrentfirstVisibleItem = firstVisibleItem;
				View firstView = absListView.getChildAt(0);
				if (null != firstView) {
					ItemRecod itemRecod = (ItemRecod) recordSp
							.get(firstVisibleItem);
					if (null == itemRecod) {
						itemRecod = new ItemRecod();
					}
					itemRecod.height = firstView.getHeight();
					itemRecod.top = firstView.getTop();
					// append replaces any existing record for the same position, so each position
					// keeps its latest measurement.
					recordSp.append(firstVisibleItem, itemRecod);
					int h= getScrollY();// 滚动距离
					// Below 81 px the shape is hidden; above it, the shape shows only when h /
					// screenHeigh2 exceeds 0.99, e.g. h above about 308.7 when screenHeigh2 is
					// 311.85.
					if(h>80){
						if(Double.valueOf(h/screenHeigh2)>0){
							if(Double.valueOf(h/screenHeigh2)>0.99) {
								shape.setVisibility(View.VISIBLE);
							}else {
								int i = h * 255 / (int) screenHeigh1;
								shape.setVisibility(View.GONE);
							}
						}
					}else{
						shape.setVisibility(View.GONE);
					}
				}
			}

			// Estimates the list's vertical scroll by summing the recorded heights of the rows
			// above the first visible one and subtracting that row's top, which is zero or
			// negative. Example: row 0 recorded at 500 px and row 1 visible with top -40 gives
			// 540. Unrecorded rows count as zero.
			private int getScrollY() {
				int height = 0;
				for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
					ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
					if (null != itemRecod) {
						height += itemRecod.height;
					}
				}
				ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
				if (null == itemRecod) {
					itemRecod = new ItemRecod();
				}
				return height - itemRecod.top;
			}

			// Plain holder for one row's height and top offset, both in pixels.
			class ItemRecod {
				int height = 0;
				int top = 0;
			}

			@Override
			public void onXScrolling(View arg0) {
			}
		});
		// Runs only while Constants.isLogin is set.
		if(Constants.isLogin){
			HXlogin.main();
		}
	}
	/**
	 * 获得状态栏的高度
	 *
	 * @param context
	 * @return
	 */
	private int getStatusBarHeight(Context context) {

		int statusHeight = 0;

		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

		if (resourceId > 0) {

			statusHeight = context.getResources().getDimensionPixelSize(resourceId);

		}

		return statusHeight;

	}
	/**新手必读图标定位*/
	private void setIconPosition() {
		iv_xinshou.postDelayed(new Runnable() {
			@Override
			public void run() {
				int[] loc = new int[2];
				iv_xinshou.getLocationOnScreen(loc);
				// Places step 1 half the icon's width left of the icon, shifted right by 10 px.
				iv_step1.setX(loc[0] - iv_xinshou.getWidth() / 2 + 10);
				// loc[1]是屏幕坐标，需要减去状态栏高度
				iv_step1.setY(loc[1] -getStatusBarHeight(getActivity())- iv_xinshou.getY()/2);
			}
		}, 100);
		iv_xinshou1.postDelayed(new Runnable() {
			@Override
			public void run() {
				int[] loc = new int[2];
				iv_xinshou1.getLocationOnScreen(loc);
				// iv_step1_zy.getWidth()图片原本的宽度
				iv_step1_zy.setX(loc[0] - iv_step1_zy.getWidth() + iv_xinshou1.getWidth() + 20);
				iv_step1_zy.setY(loc[1] -getStatusBarHeight(getActivity())- iv_xinshou1.getY()/2);
			}
		}, 100);
		president_pager.postDelayed(new Runnable() {
			@Override
			public void run() {
				int[] loc = new int[2];
				president_pager.getLocationOnScreen(loc);
				// Centres step 2 across the pager's width.
				iv_step2.setX(president_pager.getWidth() / 2 - iv_step2.getWidth() / 2);
				iv_step2.setY(loc[1] - president_pager.getY()/2);
			}
		}, 100);
	}
	//获取节日图标
	private void getIcon() {
		// Argument 2 is passed unchanged to the request maker as the festival image category.
		Request request = RequestMaker.getInstance().getFestivalImages(2);
		getNetWorkData(request, new AbstractOnCompleteListener<FestivalIconResponse>(getActivity()) {

			@Override
			protected void complete(FestivalIconResponse result) {
				// A null or empty list leaves the default icons; network failures and errors are
				// ignored by the empty overrides below.
				icon_list = result.list;
				if(icon_list!=null) {
					if(icon_list.size()>0) {
						//成功后执行
						setIcon(icon_list);
				}
				}
			}

			@Override
			protected void closeLoading() {

			}

			@Override
			public void showNetworkFailure() {
			}

			@Override
			public void showError(FestivalIconResponse result, int statusCode, String msg) {
			}
		});
	}
	/**
	 * 设置栏目节点图标
	 * @param iconlist
	 */
	private void setIcon(List<FestivalIcon>iconlist) {
		// Later entries of the same kind and state overwrite earlier URLs; kinds outside "1" to
		// "9" are ignored. kind and isdefault must be non-null because equals is called on them.
		for(int i=0;i<iconlist.size();i++) {
			FestivalIcon icon2 = iconlist.get(i);
			if(icon2.kind.equals("1")) {
				if(icon2.isdefault.equals("0")) {
					normalURL1 = icon2.img;
				}else {
					pressedURL1 = icon2.img;
				}
			}else if (icon2.kind.equals("2")) {
				if(icon2.isdefault.equals("0")) {
					normalURL2 = icon2.img;
				}else {
					pressedURL2 = icon2.img;
				} 
			}else if (icon2.kind.equals("3")) {
				if(icon2.isdefault.equals("0")) {
					normalURL3 = icon2.img;
				}else {
					pressedURL3 = icon2.img;
				}
			}else if (icon2.kind.equals("4")) {
				if(icon2.isdefault.equals("0")) {
					normalURL4 = icon2.img;
				}else {
					pressedURL4 = icon2.img;
				}
			}else if (icon2.kind.equals("5")) {
				if(icon2.isdefault.equals("0")) {
					normalURL5 = icon2.img;
				}else {
					pressedURL5 = icon2.img;
				}
			}else if (icon2.kind.equals("6")) {
				if(icon2.isdefault.equals("0")) {
					normalURL6 = icon2.img;
				}else {
					pressedURL6 = icon2.img;
				}
			}else if (icon2.kind.equals("7")) {
				if(icon2.isdefault.equals("0")) {
					normalURL7 = icon2.img;
				}else {
					pressedURL7 = icon2.img;
				}
			}else if (icon2.kind.equals("8")) {
				if(icon2.isdefault.equals("0")) {
					normalURL8 = icon2.img;
				}else {
					pressedURL8 = icon2.img;
				}
			}else if (icon2.kind.equals("9")) {
				if(icon2.isdefault.equals("0")) {
					normalURL9 = icon2.img;
				}else {
					pressedURL9 = icon2.img;
				}
			}
			
		}
		// setSelector is called off the main thread; onPostExecute then applies the drawables on
		// the main thread.
		new AsyncTask<Void, Void, Drawable>() {
			@Override
			protected Drawable doInBackground(Void... params) {
				 drawable = SelectorUtils.setSelector(getActivity(),"https://cdn.community.example/"+normalURL1,"https://cdn.community.example/"+pressedURL1);
				 drawable2 = SelectorUtils.setSelector(getActivity(),"https://cdn.community.example/"+normalURL2,"https://cdn.community.example/"+pressedURL2);
				 drawable3 = SelectorUtils.setSelector(getActivity(),"https://cdn.community.example/"+normalURL3,"https://cdn.community.example/"+pressedURL3);
				 drawable4 = SelectorUtils.setSelector(getActivity(),"https://cdn.community.example/"+normalURL4,"https://cdn.community.example/"+pressedURL4);
				 drawable5 = SelectorUtils.setSelector(getActivity(),"https://cdn.community.example/"+normalURL5,"https://cdn.community.example/"+pressedURL5);
				 drawable6 = SelectorUtils.setSelector(getActivity(),"https://cdn.community.example/"+normalURL6,"https://cdn.community.example/"+pressedURL6);
				 drawable7 = SelectorUtils.setSelector(getActivity(),"https://cdn.community.example/"+normalURL7,"https://cdn.community.example/"+pressedURL7);
				 drawable77 = SelectorUtils.setSelector(getActivity(),"https://cdn.community.example/"+normalURL7,"https://cdn.community.example/"+pressedURL7);
				 drawable8 = SelectorUtils.setSelector(getActivity(),"https://cdn.community.example/"+normalURL8,"https://cdn.community.example/"+pressedURL8);
				 drawable9 = SelectorUtils.setSelector(getActivity(),"https://cdn.community.example/"+normalURL9,"https://cdn.community.example/"+pressedURL9);
				
				 // Only the first drawable travels as the task result; the rest are read from the
				 // fields in onPostExecute.
				 return drawable;
							}
			@Override
			protected void onPostExecute(Drawable result) {
				super.onPostExecute(result);
					// Bounds are required because setCompoundDrawables, unlike its
					// WithIntrinsicBounds variant, draws with the bounds already set, here 140 by
					// 140 px.
					result.setBounds(0, 0, 140, 140);
					drawable2.setBounds(0, 0, 140, 140);
					drawable3.setBounds(0, 0, 140, 140);
					drawable4.setBounds(0, 0, 140, 140);
					drawable5.setBounds(0, 0, 140, 140);
					drawable6.setBounds(0, 0, 140, 140);
					drawable7.setBounds(0, 0, 140, 140);
					drawable77.setBounds(0, 0, 140, 140);
					drawable8.setBounds(0, 0, 140, 140);
					drawable9.setBounds(0, 0, 140, 140);
				// Kinds map to buttons as follows: 1 area manager, 2 orders, 3 group buy, 4
				// activity management, 5 selected, 6 business card, 7 both broadcast buttons, 8
				// insurance, 9 home management. bt_manager1, bt_order1 and bt_pick_order_manager
				// keep their icons.
				bt_manager.setCompoundDrawables(null, result, null, null);//设置上下左右的位置
				bt_order.setCompoundDrawables(null, drawable2, null, null);
				bt_tuangouguanli.setCompoundDrawables(null, drawable3, null, null);
				bt_huodongguanli.setCompoundDrawables(null, drawable4, null, null);
				jingxuanguanli.setCompoundDrawables(null, drawable5, null, null);
				bt_shezhangmingpian.setCompoundDrawables(null, drawable6, null, null);
				bt_yiguangbo.setCompoundDrawables(null, drawable7, null, null);
				bt_guangbo.setCompoundDrawables(null, drawable77, null, null);
				bt_baoxian.setCompoundDrawables(null, drawable8, null, null);
				bt_sygl.setCompoundDrawables(null, drawable9, null, null);

			                }
            }.execute();
	}

	@Override
	protected void onclickEvent(View v) {
		switch (v.getId()) {
		// Both guide icons open the same reading page with fromFlag 2; only one of them is visible
		// for a given user type.
		case R.id.iv_xinshou: {
			Bundle bundle = new Bundle();
			bundle.putString("title", "新手必读");
			bundle.putInt("fromFlag", 2);
			// xinshou is used as a base URL with the page path appended.
			bundle.putString("link", xinshou + "newRead/index.html");
			ActivitySkipUtil.skip(context, NoviceReadingWebViewActivity.class, bundle);
		}
			break;
		case R.id.bt_saoyisao: {
			Bundle bundle1 = new Bundle();
			bundle1.putInt("fromFlag", 1);
			ActivitySkipUtil.skip(context, CaptureActivity.class, bundle1);
		}
			break;
		case R.id.iv_xinshou1: {
			Bundle bundle = new Bundle();
			bundle.putString("title", "新手必读");
			bundle.putInt("fromFlag", 2);
			bundle.putString("link", xinshou + "newRead/index.html");
			ActivitySkipUtil.skip(context, NoviceReadingWebViewActivity.class, bundle);
		}
			break;
		// Step 1 belongs to type 3 and step1_zy to type 4; each leads to step 2.
		case R.id.iv_step1: {
			iv_step1.setVisibility(View.GONE);
			iv_step2.setVisibility(View.VISIBLE);
			iv_step2.startAnimation(mAnimation);
		}
			break;
		case R.id.iv_step1_zy: {
			iv_step1_zy.setVisibility(View.GONE);
			iv_step2.setVisibility(View.VISIBLE);
			iv_step2.startAnimation(mAnimation);

		}
			break;
		// Scrolls the list by the pager's height so the ranking icon comes into view, then places
		// step 3 100 ms later, after the scroll has been laid out.
		case R.id.iv_step2: {
			
			iv_step2.setVisibility(View.GONE);
			xListView.scrollTo(0, president_pager.getHeight());
			iv_paihang.postDelayed(new Runnable() {
				@Override
				public void run() {
					int[] loc = new int[2];
					iv_paihang.getLocationOnScreen(loc);
					iv_step3.setX(iv_paihang.getWidth() / 2 - iv_step3.getWidth() / 2);
					iv_step3.setY(loc[1]);
					iv_step3.startAnimation(mAnimation);
					iv_step3.setVisibility(View.VISIBLE);
				}
			}, 100);
		}
			break;
		// Type 3 gets step 4 beside the first president group and the final button under the
		// second group; other types get only the final button under the commissioner group.
		case R.id.iv_step3: {
			
			iv_step3.setVisibility(View.GONE);
			if (SoftApplication.softApplication.getUserInfo().type == 3) {
				xListView.scrollTo(0, president_pager.getHeight() + iv_paihang.getHeight() + iv_week_rank.getHeight());
				ll_shezhang1.postDelayed(new Runnable() {
					@Override
					public void run() {
						int[] loc = new int[2];
						ll_shezhang1.getLocationOnScreen(loc);
						iv_step4.setX(loc[0]);
						iv_step4.setY(loc[1] + ll_shezhang1.getHeight() / 2);
						iv_step4.startAnimation(mAnimation);
						iv_step4.setVisibility(View.VISIBLE);
					}
				}, 100);
				ll_shezhang2.postDelayed(new Runnable() {
					@Override
					public void run() {
						int[] loc = new int[2];
						ll_shezhang2.getLocationOnScreen(loc);
						iv_step_know.setX(president_pager.getWidth() / 2 - iv_step_know.getWidth() / 2);
						iv_step_know.setY(loc[1] + ll_shezhang2.getHeight() - 20);
						iv_step_know.startAnimation(mAnimation);
						iv_step_know.setVisibility(View.VISIBLE);
					}
				}, 100);
			}else {
				// Other types scroll half as far (half the pager plus half the ranking icon),
				// since their commissioner group sits higher in the header.
				xListView.scrollTo(0, president_pager.getHeight()/2+iv_paihang.getHeight()/2);
				ll_zhuanyuan.postDelayed(new Runnable() {
					@Override
					public void run() {
						int[] loc = new int[2];
						ll_zhuanyuan.getLocationOnScreen(loc);
						iv_step_know.setX(president_pager.getWidth() / 2 - iv_step_know.getWidth() / 2);
						iv_step_know.setY(loc[1] + ll_zhuanyuan.getHeight() - 20);
						iv_step_know.startAnimation(mAnimation);
						iv_step_know.setVisibility(View.VISIBLE);
					}
				}, 100);

			}
		}
			break;

		// Persisting the state here is what stops onResume from showing the guide again.
		case R.id.iv_step_know: {
			iv_step4.setVisibility(View.GONE);
			iv_step_know.setVisibility(View.GONE);
			tv_bg.setVisibility(View.GONE);
			sp_f.setState();
		}
			break;
           // 跳往社长排行榜
		case R.id.iv_paihang:
		{
			Bundle bundle = new Bundle();
			bundle.putInt("fromFlag", 0);
			if (type == 3) {
				ActivitySkipUtil.skip(context, PresidentRankListActivity.class, bundle);
			} else {
				ActivitySkipUtil.skip(context, CommissionertRankListActivity.class, bundle);
			}
			
		}

			break;
		// 跳往社长排行榜周榜
		case R.id.iv_week_rank:
		{
			Bundle bundle_week = new Bundle();
			bundle_week.putInt("fromFlag", 1);
			if (type == 3) {
				ActivitySkipUtil.skip(context, PresidentRankListActivity.class, bundle_week);
			} else {
				ActivitySkipUtil.skip(context, CommissionertRankListActivity.class, bundle_week);
			}
		}
			break;
		// 跳往社长排行榜月榜
		case R.id.iv_month_rank:
		{
			Bundle bundle_month = new Bundle();
			bundle_month.putInt("fromFlag", 2);
			if (type == 3) {
				ActivitySkipUtil.skip(context, PresidentRankListActivity.class, bundle_month);
			} else {
				ActivitySkipUtil.skip(context, CommissionertRankListActivity.class, bundle_month);
			}
		}

			break;
		// 区域经理管理
		case R.id.bt_manager:
			ActivitySkipUtil.skip(context, AreaManagerActivity.class);
			break;
			// 设置社长名片
		case R.id.bt_shezhangmingpian:
			ActivitySkipUtil.skip(context, PresidentActivity.class);
			break;
		// 管理团购活动
		case R.id.bt_huodongguanli:
		{
			Bundle bundle4 = new Bundle();
			bundle4.putInt("actFlag", 1);
			ActivitySkipUtil.skip(context, ActivityManagementActivity.class, bundle4);
		}
			break;
		// 社区广报
		case R.id.bt_guangbo:
			 ActivitySkipUtil.skip(context, BroadcastActivity.class);
			break;
		// 保险管理
		case R.id.bt_baoxian:
			ActivitySkipUtil.skip(context, InsurancePresidentActivity.class);
			break;

		// 跳往 本地宝佣金和订单
		case R.id.bt_order:
		{
			 Bundle bundle5=new Bundle();
			 bundle5.putInt("businessType", 3);
			 ActivitySkipUtil.skip(context, ManagerOrderFragmentActivity.class, bundle5);
		}
			break;
		// 团购管理
		case R.id.bt_tuangouguanli:
		{
			Bundle bundle6 = new Bundle();
			bundle6.putInt("actFlag", 1);
			ActivitySkipUtil.skip(context, ManagerGropActivity.class, bundle6);
		}
			break;
		// 首页管理
		case R.id.bt_sygl:
			ActivitySkipUtil.skip(context, HomeManagementActivity.class);
			break;
		// 精选管理
		case R.id.jingxuanguanli: {
			Bundle bundle8 = new Bundle();
			bundle8.putInt("actFlag", 1);
			ActivitySkipUtil.skip(context, SelectedManagementActivity.class, bundle8);

		}
			break;
		
		// 自提订单管理
		case R.id.bt_pick_order_manager:
			askhaspickadd();
			break;
		
		case R.id.bt_manager1:
			ActivitySkipUtil.skip(context, AreaManagerActivity.class);
			break;

		// 本地宝，订单
		case R.id.bt_order1:
		{
			Bundle bundl = new Bundle();
			bundl.putInt("businessType", 3);
			ActivitySkipUtil.skip(context, ManagerOrderFragmentActivity.class, bundl);
		}
			break;

		// 已管理广报
		case R.id.bt_yiguangbo:
			ActivitySkipUtil.skip(context, BroadcastActivity.class);
			break;

		default:
			break;
		}

	}

	/**
	 * A number of "0" shows a toast and "1" opens pickup order management; any other value does
	 * nothing. number must be non-null.
	 */
	private void askhaspickadd() {
		Request request = RequestMaker.getInstance()
				.gethaspickadd(SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<NewMessageCountResponse>(getActivity()) {

			@Override
			protected void complete(NewMessageCountResponse result) {
				if (result.number.equals("0")) {
					showToast("您还没有自提点，暂时无法查看");
				} else if(result.number.equals("1")){
					ActivitySkipUtil.skip(context, PickOrderManagerActivity.class);
				}

			}

			@Override
			protected void closeLoading() {
			}

			@Override
			public void showNetworkFailure() {
				super.showNetworkFailure();
			}

			@Override
			public void showError(NewMessageCountResponse result, int statusCode, String msg) {
				super.showError(result, statusCode, msg);
			}
		});

	}

	/**
	 * Requests page 1 of the dashboard for the current uid; the progress dialog is dismissed in
	 * closeLoading, which also ends a pull refresh.
	 */
	private void getPresidentDate() {

		showProgressDialog();
		Request request = RequestMaker.getInstance()
				.getPresidentDate(SoftApplication.softApplication.getUserInfo().uid, 1);
		getNetWorkData(request, new AbstractOnCompleteListener<PresidentDateResponse>(getActivity()) {

			@Override
			protected void complete(PresidentDateResponse result) {
				// Data is applied only when xListViewFlag is 100 or 101; any other value discards
				// the response.
				if (xListViewFlag == 100) {
					profit = result.profit;
					rankingList = result.rankingList;
					settled = result.settled;
					setProvision();
				} else if (xListViewFlag == 101) {
					profit = result.profit;
					rankingList = result.rankingList;
					settled = result.settled;
					setProvision();
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				}
			}
		});
	}

	private LinearLayout ll_shezhang1;
	private LinearLayout ll_shezhang2;
	private LinearLayout ll_zhuanyuan;

	/**
	 * With one ranking entry only the week widgets change and the month widgets keep their
	 * previous content; with none, only the pager is rebuilt.
	 */
	private void setProvision() {
		if (rankingList.size() > 0) {
			LoaderImageView.loadimage(rankingList.get(0).imgUrl, iv_week_image,
					SoftApplication.imageLoaderRoundOptions);
			tv_week_name.setText(rankingList.get(0).username);
			tv_week_profit.setText("¥ " + rankingList.get(0).sum);
			if (rankingList.size() > 1) {
				LoaderImageView.loadimage(rankingList.get(1).imgUrl, iv_month_image,
						SoftApplication.imageLoaderRoundOptions);
				tv_month_name.setText(rankingList.get(1).username);
				tv_month_profit.setText("¥ " + rankingList.get(1).sum);
			}
		}
		// The response can arrive after the fragment has left its activity, and the fragment
		// manager is needed to build the pager adapter.
		if (getActivity() != null) {
			mAdapter = new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager(), settled, profit);
			president_pager.setAdapter(mAdapter);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	/**
	 * The argument is the scroll state despite its name; 2 is ViewPager.SCROLL_STATE_SETTLING,
	 * when getCurrentItem already reports the target page, so the highlight switches as the swipe
	 * settles. Pages above 1 leave it unchanged.
	 */
	@Override
	public void onPageScrollStateChanged(int position) {
		if (position == 2) {
			switch (president_pager.getCurrentItem()) {
			case 0:
				tv_profit.setBackgroundResource(R.drawable.red_little_round_bg);
				tv_num.setBackgroundResource(R.drawable.grey_little_round_bg);
				break;
			case 1:
				tv_profit.setBackgroundResource(R.drawable.grey_little_round_bg);
				tv_num.setBackgroundResource(R.drawable.red_little_round_bg);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Hides the guide, then shows step 1 (type 3) or step1_zy (type 4) until the guide has been
	 * completed. setIconPosition runs whenever the guide is not completed, whatever the user type.
	 */
	@Override
	public void onResume() {
		super.onResume();
		tv_bg.setVisibility(View.INVISIBLE);
		iv_step1.setVisibility(View.INVISIBLE);
		iv_step1_zy.setVisibility(View.INVISIBLE);
		if (sp_f.getState()) {
			// 新手引导已看过，不再显示
		} else {
			if (SoftApplication.softApplication.getUserInfo().type == 3) {
				tv_bg.setVisibility(View.VISIBLE);
				iv_step1.setVisibility(View.VISIBLE);
				iv_step1.startAnimation(mAnimation);
				iv_step1_zy.setVisibility(View.INVISIBLE);
			} else if (SoftApplication.softApplication.getUserInfo().type == 4) {
				tv_bg.setVisibility(View.VISIBLE);
				iv_step1_zy.setVisibility(View.VISIBLE);
				iv_step1_zy.startAnimation(mAnimation);
				iv_step1.setVisibility(View.INVISIBLE);
			}
			setIconPosition();
		}

	}
}
