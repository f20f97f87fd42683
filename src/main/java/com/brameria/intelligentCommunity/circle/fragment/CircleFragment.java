/*
 * Shows the neighbourhood circle feed: a header with a strip of circle types, up to three current
 * activities and an unread-message bar, then a list of posts where each post can be praised or
 * commented on inline. gettypelist, getCircleList and getActiviterList fill the adapters when the
 * view is built and on pull-to-refresh. xListViewFlag decides whether a page replaces or extends
 * the list and which spinner to stop, and currentPage and date carry paging state between
 * requests. A floating plus button, driven by a click state stored in the host MainActivtiy, opens
 * a popup grid of types for publishing. onResume merges post edits queued in ChangeCircleList and
 * reloads when the village has changed.
 */
package com.brameria.intelligentCommunity.circle.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.circle.activity.PersonalCommunityCircleDetailActivity;
import com.brameria.intelligentCommunity.circle.activity.TypeCircleListActivity;
import com.brameria.intelligentCommunity.circle.adapter.CircleImgGridViewAdapter;
import com.brameria.intelligentCommunity.circle.adapter.CircleTypeActivityAdapter;
import com.brameria.intelligentCommunity.circle.adapter.CircleTypeTopAdapter;
import com.brameria.intelligentCommunity.circle.adapter.PublishCircleTypeAdapter;
import com.brameria.intelligentCommunity.circle.bean.CircleCommentList;
import com.brameria.intelligentCommunity.circle.bean.CircleList;
import com.brameria.intelligentCommunity.circle.bean.CircleType;
import com.brameria.intelligentCommunity.circle.db.ChangeCircleList;
import com.brameria.intelligentCommunity.circle.response.CircleListResponse;
import com.brameria.intelligentCommunity.circle.response.CirclePraiseResponse;
import com.brameria.intelligentCommunity.circle.response.CircleTypeListResponse;
import com.brameria.intelligentCommunity.circle.response.NewMessageCountResponse;
import com.brameria.intelligentCommunity.login.bean.UserInfo;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.message.activity.PersonalActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.ActiviterDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.NeighborhoodPublishActivity;
import com.brameria.intelligentCommunity.nearby.activity.UserPresidentActivity;
import com.brameria.intelligentCommunity.nearby.bean.Activiter;
import com.brameria.intelligentCommunity.nearby.bean.PraiseList;
import com.brameria.intelligentCommunity.nearby.response.ActiviterResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.DateUtil;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommentView.CommentTextView;
import com.brameria.intelligentCommunity.widget.CommentView.TextBlankClickListener;
import com.brameria.intelligentCommunity.widget.CustomGridView;
import com.brameria.intelligentCommunity.widget.CustomListView;
import com.brameria.intelligentCommunity.widget.HorizontialListView;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子
 */
public class CircleFragment extends BaseFragment {
	/**
	 * 圈子列表
	 */
	public List<CircleList> circlelist;

	/**
	 * Pull-to-refresh list; the header view is added in initView before the adapter is set, so the
	 * header sits above every post row.
	 */
	private XListView xListView;
	private CustomGridView tag_list;
	private CircleTypeTopAdapter adapter_top;
	private PublishCircleTypeAdapter adapter_top8;
	private TextView tv_title, tv_praise, tv_new_message;
	private RelativeLayout rl_newmessage;
	/**
	 * Full "listtop" type list from the type response, shown in the publish popup grid; it stays
	 * null until gettypelist has completed once.
	 */
	private List<CircleType> list_top8;
	/**
	 * Complete type list from the same response; only its first ten entries reach the header
	 * strip.
	 */
	private List<CircleType> list_top;
	private ImageView iv_circle, iv_circle_1;
	private TextView tv_circle;
	/**
	 * Rebuilt on every showAsDropDown call, so listeners and adapter are attached fresh each time
	 * the popup opens.
	 */
	private PopupWindow popPublish;
	private View publishPopView;
	private LinearLayout ll_popall, ll_activity;
	private MainActivtiy mainparentActivity;
	/**
	 * Snapshot of the host activity's plus-button state, read on each click: 1, 2 and 3 select the
	 * branches in the iv_circle listener.
	 */
	private int circleClick;
	private HorizontialListView mHLv_type, mHLv_activity;
	private CircleListAdapter circlelistAdapter;
	/**
	 * Timestamp from the first page's response, sent with every later page request so that paging
	 * stays anchored to the first load.
	 */
	private String date;
	private LinearLayout ll_send;
	private EditText et_send;
	private TextView tv_send;
	private CircleTypeActivityAdapter adapter_activity;
	private int circleHeight;
	/**
	 * Request code for the post detail screen opened from comments and praise lists;
	 * onActivityResult does not act on it.
	 */
	private final int CIRCLEDETAIL = 320;
	private int selectedPosition = -1;
	private int stateFlag = 0;
	private RelativeLayout rl_pop;
	private int popH;
	private int popW;
	/**
	 * Request code shared by the type-list and publish screens; an OK result from either one
	 * reloads the feed from page 0.
	 */
	private int RESULT_PUBLISH = 321;
	/**
	 * Type filter sent with every feed request; this class never changes it, since the popup's
	 * local typeid only shadows it.
	 */
	private int typeid = 0;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_circle, container,
				false);
		return view;
	}

	@Override
	protected void initView(View container) {
		// The plus-button views belong to the host activity's layout, not the fragment's, so they
		// are looked up through getActivity().
		iv_circle = (ImageView) getActivity().findViewById(R.id.iv_circle);
		iv_circle_1 = (ImageView) getActivity().findViewById(R.id.iv_circle_1);
		// 加号
		tv_circle = (TextView) getActivity().findViewById(R.id.tv_circle);
		rl_pop = (RelativeLayout) getActivity().findViewById(R.id.rl_pop);
		initPop();
		circlelistAdapter = new CircleListAdapter(getActivity());
		// The cast requires the host to be MainActivtiy; any other host throws ClassCastException
		// here.
		mainparentActivity = (MainActivtiy) getActivity();
		circleHeight = iv_circle.getHeight();
		iv_circle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// State 1 asks the activity to switch to this fragment and arms state 2. State 2
				// hides the button, shows the rl_pop overlay, rotates the second icon and opens
				// the popup, then moves to state 3. While the popup is open, state 3 ignores
				// clicks.
				circleClick = mainparentActivity.getCircleClick();
				if (circleClick == 1) {
					// 可点击
					mainparentActivity.setClickcircleFragment();
					// 恢复可点击
					mainparentActivity.setCircleClick(2);
				} else if (circleClick == 2) {
					iv_circle.setVisibility(View.INVISIBLE);
					rl_pop.setVisibility(View.VISIBLE);
					// Rotates 0 to 135 degrees around the icon's centre over 300 ms; fillAfter
					// keeps the icon at 135 degrees until the reverse animation runs.
					RotateAnimation rotate = new RotateAnimation(0, 135,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					LinearInterpolator lin = new LinearInterpolator();
					rotate.setInterpolator(lin);
					rotate.setDuration(300);
					rotate.setRepeatCount(0);
					rotate.setFillAfter(true);
					rotate.setStartOffset(0);
					iv_circle_1.startAnimation(rotate);
					showAsDropDown(container);
					mainparentActivity.setCircleClick(3);
				} else if (circleClick == 3) {
					// 忙

				}

			}
		});
		// 加号
		iv_circle_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reverse rotation: the popup is dismissed when the animation starts, and the
				// overlay is hidden and the state returned to 2 only when it ends.
				RotateAnimation rotate = new RotateAnimation(135, 0,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				LinearInterpolator lin = new LinearInterpolator();
				rotate.setInterpolator(lin);
				rotate.setDuration(300);
				rotate.setRepeatCount(0);
				rotate.setFillAfter(true);
				rotate.setStartOffset(0);
				iv_circle_1.startAnimation(rotate);
				rotate.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						popPublish.dismiss();
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						rl_pop.setVisibility(View.GONE);
						iv_circle.setVisibility(View.VISIBLE);
						mainparentActivity.setCircleClick(2);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
			}
		});
		xListView = (XListView) container.findViewById(R.id.xlistview);
		tv_title = (TextView) container.findViewById(R.id.tv_title);
		ll_send = (LinearLayout) container.findViewById(R.id.ll_send);
		et_send = (EditText) container.findViewById(R.id.et_send);
		tv_send = (TextView) container.findViewById(R.id.tv_send);
		// 失去焦点
		et_send.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(et_send,
							InputMethodManager.SHOW_FORCED);
					imm.hideSoftInputFromWindow(et_send.getWindowToken(), 0);
				}
			}
		});
		// Inflated with no parent and added before setAdapter, because older ListView versions
		// accept header views only before an adapter is attached.
		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.circle_header, null);
		xListView.addHeaderView(headerView);
		mHLv_type = (HorizontialListView) headerView.findViewById(R.id.hlv_type);
		ll_activity = (LinearLayout) headerView.findViewById(R.id.ll_activity);
		tv_praise = (TextView) headerView.findViewById(R.id.tv_praise);
		rl_newmessage = (RelativeLayout) headerView
				.findViewById(R.id.rl_newmessage);
		tv_new_message = (TextView) headerView
				.findViewById(R.id.tv_new_message);
		mHLv_activity = (HorizontialListView) headerView
				.findViewById(R.id.hlv_activity);
		adapter_top = new CircleTypeTopAdapter(getActivity());
		mHLv_type.setAdapter(adapter_top);
		// Load-more stays off until a feed response returns a full page of ten posts.
		xListView.setPullLoadEnable(false);
		// Any change of scroll state hides the comment input bar and closes the keyboard, so a
		// half-typed comment is dropped from view while the user scrolls.
		xListView.setOnScrollListener(new XListView.OnXScrollListener() {
			@Override
			public void onXScrolling(View view) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				ll_send.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(et_send,
						InputMethodManager.SHOW_FORCED);
				imm.hideSoftInputFromWindow(et_send.getWindowToken(), 0);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// With no network, the spinner is stopped at once. Otherwise the page is reset to
				// 0, flag 101 is set so the feed is replaced, and types and activities are
				// reloaded too.
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) { // 判断有无网络
					// 没有网络停止刷新
					xListView.stopRefresh();
				} else {
					currentPage = 0;
					xListViewFlag = 101;
					getCircleList(); // 刷新
					gettypelist();
					getActiviterList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) { // 判断有无网络
					// 没有网络停止加载
					xListView.stopLoadMore();
				} else {
					// Flag 102 makes getCircleList request currentPage + 1 and append the result.
					xListViewFlag = 102;
					getCircleList(); // 加载更多
				}
			}
		});
		xListView.setAdapter(circlelistAdapter);
		gettypelist();
		getCircleList();
		getActiviterList();
		mHLv_activity
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only positions before the adapter's last one open a detail screen: with
						// a count of 3, positions 0 and 1 navigate and position 2 does nothing.
						int count = adapter_activity.getCount();
						if (position < count - 1) {
							Activiter activiter = (Activiter) adapter_activity
									.getItem(position);
							Bundle extras = new Bundle();
							extras.putInt("id", activiter.aid);
							extras.putInt("fromFlag", 1);
							ActivitySkipUtil.skip(getActivity(),
									ActiviterDetailActivity.class, extras);
						}
					}
				});
		// 顶部分类点击
		mHLv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An empty id shows an error toast. The id "-2" opens UserPresidentActivity, and
				// any other id opens that type's post list for a result.
				CircleType circleType = (CircleType) adapter_top
						.getItem(position);
				if (StringUtil.isNotNull(circleType.id)) {
					if (!circleType.id.equals("-2")) {
						Intent intent = new Intent(getActivity(),
								TypeCircleListActivity.class);
						intent.putExtra("typeid", circleType.id);
						intent.putExtra("name", circleType.name);
						startActivityForResult(intent, RESULT_PUBLISH);
					} else {
						Bundle bundle = new Bundle();
						bundle.putInt("fromFlag", 1);
						ActivitySkipUtil.skip(context,
								UserPresidentActivity.class, bundle);
					}
				} else {
					showToast("获取数据错误");
				}
			}
		});
		rl_newmessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle extras = new Bundle();
				// Opens the type list screen with the fixed typeid "-328" and the title 消息.
				extras.putString("typeid", "-328");
				extras.putString("name", "消息");
				ActivitySkipUtil.skip(getActivity(),
						TypeCircleListActivity.class, extras);
			}
		});
	}

	private void initPop() {
	}

	private void showAsDropDown(View parent) {
		// The content view is inflated only once and reused, while the PopupWindow around it is
		// rebuilt on every call.
		if (publishPopView == null) {
			// 设置contentView
			publishPopView = View.inflate(context,
					R.layout.publish_state_pop, null);
		}
		ll_popall = (LinearLayout) publishPopView.findViewById(R.id.ll_popall);
		tag_list = (CustomGridView) publishPopView.findViewById(R.id.tag_list);
		// A transparent selector hides the grid's pressed highlight.
		tag_list.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// 方式 1
		popPublish = new PopupWindow(publishPopView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// 设置动画
		popPublish.setAnimationStyle(R.style.popWindow_anim_style_400);

		// 设置PopupWindow外部区域是否可触摸，需要设置PopupWindow的背景才有效
		popPublish.setBackgroundDrawable(new ColorDrawable());
		adapter_top8 = new PublishCircleTypeAdapter(getActivity());
		tag_list.setAdapter(adapter_top8);
		// Passes whatever list_top8 holds at this moment, which is null if the type request has
		// not yet completed.
		adapter_top8.setList(list_top8);
		adapter_top8.notifyDataSetChanged();
		tag_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the publish screen for the tapped type, using RESULT_PUBLISH so that a
				// successful post reloads the feed, then closes the popup.
				CircleType ct = (CircleType) adapter_top8.getItem(position);
				String typeid = ct.id;
				String title = ct.name;
				Intent intent = new Intent(getActivity(),
						NeighborhoodPublishActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("typeid", typeid);
				startActivityForResult(intent, RESULT_PUBLISH);
				popPublish.dismiss();
			}
		});

		// Runs on every dismissal (item tap, outside touch, back key): it rotates the icon back,
		// hides the overlay, shows the plus button and returns the state to 2.
		popPublish.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				RotateAnimation rotate = new RotateAnimation(135, 0,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				LinearInterpolator lin = new LinearInterpolator();
				rotate.setInterpolator(lin);
				rotate.setDuration(300);
				rotate.setRepeatCount(0);
				rotate.setFillAfter(true);
				rotate.setStartOffset(0);
				iv_circle_1.startAnimation(rotate);
				rotate.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						rl_pop.setVisibility(View.GONE);
						iv_circle.setVisibility(View.VISIBLE);
						mainparentActivity.setCircleClick(2);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
			}
		});
		// 1、得到按钮在屏幕上的位置
		int[] location = new int[2];
		// Measuring with UNSPECIFIED gives the content's natural height before it is shown. The
		// popup is then placed at y = button top − popH − 20dp: with the button top at 1600 px,
		// popH at 500 and 20dp at 60 px, y is 1040.
		iv_circle.getLocationOnScreen(location);

		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		publishPopView.measure(w, h);
		popH = publishPopView.getMeasuredHeight();
		int aa = DensityUtil.dip2px(context, 20);
		// 获取屏幕宽度
		double dw2 = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth() * 0.05;
		// Side margin equal to 5% of the screen width; on a 1080 px screen that is 54 px on each
		// side.
		int marw = (int) (dw2);
		// 方式2，显示在某个view的上面
		// showAtLocation(View parent,int gravity,int x,int y) 将PopupWindow显示在指定的位置
		popPublish.showAtLocation(iv_circle, Gravity.NO_GRAVITY, 0,
				location[1] - popH - aa);
		// 设置获得焦点
		popPublish.setFocusable(true);
		// 设置允许在外部点击消失
		popPublish.setOutsideTouchable(true);
		// 刷新状态
		popPublish.update();
		// The cast assumes the popup placed the content inside a FrameLayout parent; any other
		// parent throws ClassCastException.
		FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) publishPopView
				.getLayoutParams();

		linearParams.setMargins(marw, 0, marw, 0); // 左右留出屏幕宽度5%的边距
		publishPopView.setLayoutParams(linearParams);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results for RESULT_PUBLISH reload the feed. Flag 100 replaces the list without
		// stopping a pull spinner, and the list jumps back to the top.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == RESULT_PUBLISH) {
				xListViewFlag = 100;
				xListView.setSelection(0);
				currentPage = 0;
				getCircleList(); // 刷新
			}
		}
	}

	/**
	 * 话题
	 *
	 */
	public void getActiviterList() {
		// Requests up to ten activities for the current village at currentPage, which is 0
		// whenever the call comes from a refresh.
		Request request = RequestMaker.getInstance().getUserAllActivity(1,
				SoftApplication.softApplication.getMyVillage().vid, 10, currentPage);
		getNetWorkData(request,
				new AbstractOnCompleteListener<ActiviterResponse>(getActivity()) {
					@Override
					protected void complete(ActiviterResponse result) {
						List<Activiter> list = new ArrayList<Activiter>();
						// Five results show the first three, two results are shown as they are,
						// and zero results hide the whole activity row.
						if (result.activiters.size() >= 3) {
							mHLv_activity.setVisibility(View.VISIBLE);
							ll_activity.setVisibility(View.VISIBLE);
							list.add(result.activiters.get(0));
							list.add(result.activiters.get(1));
							list.add(result.activiters.get(2));
							adapter_activity = new CircleTypeActivityAdapter(
									getActivity(), list);
							mHLv_activity.setAdapter(adapter_activity);
							adapter_activity.notifyDataSetChanged();
						} else {
							if (result.activiters.size() > 0) {
								// 当活动数量少于3时
								mHLv_activity.setVisibility(View.VISIBLE);
								ll_activity.setVisibility(View.VISIBLE);
								list = result.activiters;
								adapter_activity = new CircleTypeActivityAdapter(
										getActivity(), list);
								mHLv_activity.setAdapter(adapter_activity);
								adapter_activity.notifyDataSetChanged();
							} else {
								mHLv_activity.setVisibility(View.GONE);
								ll_activity.setVisibility(View.GONE);
							}
						}
					}

					@Override
					protected void closeLoading() {
					}
				});
	}

	/**
	 * 圈子列表
	 */
	private void getCircleList() {
		// Load-more asks for the next page and anything else repeats currentPage: with currentPage
		// at 2, load-more requests page 3. currentPage changes only on success, so a failed
		// load-more retries the same page.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getCirclerList(date,
				SoftApplication.softApplication.getUserInfo().uid,
				SoftApplication.softApplication.getMyVillage().vid, typeid, 1, 10,
				page);
		getNetWorkData(request,
				new AbstractOnCompleteListener<CircleListResponse>(getActivity()) {
					@Override
					protected void complete(CircleListResponse result) {
						currentPage = page;
						// The first page's date is kept and sent with later page requests.
						if (currentPage == 0) {
							date = result.date;
						}
						// Flags 100 and 101 replace the list with the response, and 102 appends
						// it, which needs circlelist to already hold a list.
						if (xListViewFlag == 100) {
							circlelist = result.list;
						} else if (xListViewFlag == 101) {
							circlelist = result.list;
						} else if (xListViewFlag == 102) {
							circlelist.addAll(result.list);
						}
						circlelistAdapter.setcirclelist(circlelist);
						circlelistAdapter.notifyDataSetChanged();
						if (result.list != null && result.list.size() > 0) {

						}
						// Ten is the requested page size, so a shorter page is taken as the last
						// one and load-more is switched off.
						if (result.list.size() < 10) {
							xListView.setPullLoadEnable(false);
						} else {
							xListView.setPullLoadEnable(true);
						}
					}

					@Override
					protected void closeLoading() {
						// Stops only the spinner that matches the flag; for flag 100 only the
						// progress dialog is dismissed.
						if (xListViewFlag == 101) {
							xListView.stopRefresh();
						} else if (xListViewFlag == 102) {
							xListView.stopLoadMore();
						}
						dismissProgressDialog();
					}
				});
	}
	/**
	 * 获取最新消息条数
	 */
	public void getnewMessageCount(){
		// Called on every onResume to refresh the unread count in the header.
		Request request=RequestMaker.getInstance().getnewmessagecount(SoftApplication.softApplication.getUserInfo().uid,SoftApplication.softApplication.getMyVillage().vid);
		getNetWorkData(request,new AbstractOnCompleteListener<NewMessageCountResponse>(getActivity()) {
			@Override
			protected void complete(NewMessageCountResponse result) {
				// A trimmed count that is neither empty nor "0" shows the bar, for example
				// "3条动态有未读消息"; any other value hides it.
				if(StringUtil.isNotNull(result.number.trim())&&!result.number.trim().equals("0")){
					rl_newmessage.setVisibility(View.VISIBLE);
					tv_new_message.setText(result.number.trim()+"条动态有未读消息");
				}else{
					rl_newmessage.setVisibility(View.GONE);
				}
			}

			@Override
			public void showNetworkFailure() {
				super.showNetworkFailure();
			}

			@Override
			public void showError(NewMessageCountResponse result, int code, String msg) {
				super.showError(result, code, msg);
			}

			@Override
			protected void closeLoading() {

			}
		});
	}
	/**
	 * 圈子分类,mHLv_type,tag_list
	 */
	private void gettypelist() {
		Request request = RequestMaker.getInstance().gettypelist();
		getNetWorkData(request, new AbstractOnCompleteListener<CircleTypeListResponse>(
				getActivity()) {
			@Override
			protected void complete(CircleTypeListResponse result) {
				// listtop goes to the publish popup, while list feeds the header strip, capped at
				// ten entries: 14 types show the first 10, and 7 types pass through as the same
				// list object.
				list_top8 = result.listtop;
				list_top = result.list;
				List<CircleType> list_top_temp = new ArrayList<>();
				if (list_top.size() > 10) {
					for (int i = 0; i < 10; i++) {
						list_top_temp.add(list_top.get(i));
					}
				} else {
					list_top_temp = list_top;
				}
				adapter_top.setList(list_top_temp);
				adapter_top.notifyDataSetChanged();
			}

			@Override
			public void showNetworkFailure() {
				super.showNetworkFailure();
			}

			@Override
			public void showError(CircleTypeListResponse result,
								  int code, String msg) {
				super.showError(result, code, msg);
			}

			@Override
			protected void closeLoading() {

			}
		});
	}

	/**
	 * 圈子
	 */
	private class CircleListAdapter extends BaseAdapter {

		/**
		 * Starts empty; setcirclelist swaps in the fragment's own list object, so appends to
		 * circlelist show up after the next notify.
		 */
		private List<CircleList> mcirclelist = new ArrayList<>();
		private Context context;

		public List<CircleList> getMcirclelist() {
			return mcirclelist;
		}

		public void setcirclelist(List<CircleList> circlelist) {
			mcirclelist = circlelist;
			notifyDataSetChanged();
		}

		public CircleListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Returns 0 for a null list, so a response with no list leaves the view empty instead
			// of failing.
			return mcirclelist != null ? mcirclelist.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mcirclelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses rows through a ViewHolder stored in the view's tag; the holder field is
		 * reassigned on every call, so it is valid only inside this method.
		 */
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.item_circle, null);
				holder = new ViewHolder();
				holder.nv_header = (ImageView) convertView
						.findViewById(R.id.nv_header);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.item_imgs = (GridView) convertView.findViewById(R.id.item_imgs);
				holder.tv_from = (TextView) convertView.findViewById(R.id.tv_from);
				holder.iv_praise_comment = (ImageView) convertView
						.findViewById(R.id.iv_praise_comment);
				holder.iv_praise = (ImageView) convertView.findViewById(R.id.iv_praise);
				holder.view_com = convertView.findViewById(R.id.view_com);
				holder.item_comments = (CustomListView) convertView
						.findViewById(R.id.item_comments);
				holder.tv_more_comment = (TextView) convertView
						.findViewById(R.id.tv_more_comment);
				holder.ll_praise = (LinearLayout) convertView
						.findViewById(R.id.ll_praise);
				holder.ll_all = (LinearLayout) convertView.findViewById(R.id.ll_all);
				holder.tv_praise_list =(TextView)convertView.findViewById(R.id.tv_praise_list);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final CircleList list = mcirclelist.get(position);
			if (list.user != null) {
				holder.tv_name.setText(list.user.name);
				LoaderImageView.loadimage(list.user.img, holder.nv_header,
						SoftApplication.imageLoaderRoundOptions);
			}
			holder.tv_name.getPaint().setFakeBoldText(true);
			// postTime is formatted for display by DateUtil.circleTimeLogic.
			holder.tv_time.setText(DateUtil.circleTimeLogic(list.communityCircle.postTime));
			holder.tv_content.setText(list.communityCircle.content);
			holder.tv_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle extras = new Bundle();
					// The post id is parsed as an int; a non-numeric id throws
					// NumberFormatException when the text is tapped.
					extras.putInt("cid", Integer.parseInt(list.communityCircle.id));
					ActivitySkipUtil.skip(getActivity(),PersonalCommunityCircleDetailActivity.class, extras);

				}
			});
			holder.tv_from.setText(list.communityCircle.typename);

			//点赞列表
			if (list.praiseList != null && list.praiseList.size() > 0) {
				holder.ll_praise.setVisibility(View.VISIBLE);
				setpraise(holder.tv_praise_list,list.praiseList,list.communityCircle.id);
			} else {
				holder.ll_praise.setVisibility(View.GONE);
				holder.tv_praise_list.setText("");
			}

			if (list.commentList != null) {
				// The "more comments" link appears only beyond 20 comments, matching the
				// 20-comment cap applied to the inline list below.
				if (list.commentList.size() > 20) {
					holder.tv_more_comment.setVisibility(View.VISIBLE);
				} else {
					holder.tv_more_comment.setVisibility(View.GONE);
				}
			}
			holder.tv_more_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("cid", Integer.parseInt(list.communityCircle.id));
					ActivitySkipUtil.skip(context, PersonalCommunityCircleDetailActivity.class, bundle);
				}
			});
			holder.nv_header.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("uid", Integer.parseInt(list.user.uid));
					bundle.putString("userid", list.user.mobile);
					ActivitySkipUtil.skip(context, PersonalActivity.class, bundle);
				}
			});
			holder.tv_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("uid", Integer.parseInt(list.user.uid));
					bundle.putString("userid", list.user.mobile);
					ActivitySkipUtil.skip(context, PersonalActivity.class, bundle);
				}
			});

			//点击后显示
			View popView = View.inflate(getActivity(),
					R.layout.pop_praise_comment, null);
			final PopupWindow popupWindow = new PopupWindow(popView,
					DensityUtil.dip2px(getActivity(), 120),
					DensityUtil.dip2px(getActivity(), 40));
			ImageView iv_praise = (ImageView) popView
					.findViewById(R.id.iv_praise);
			// The praise icon shows the filled state only when isPraised equals "1".
			if (list.isPraised.equals("1")) {
				iv_praise.setImageResource(R.drawable.praise_true);
			} else {
				iv_praise.setImageResource(R.drawable.praise_false);

			}
			iv_praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// The server's answer decides whether the praise is added or removed; the list
					// is then reset in sendCirclePraise.
					sendCirclePraise(iv_praise, list.communityCircle.id, list);
					circlelistAdapter.notifyDataSetChanged();
				}
			});
			//点赞的评论列表
			final CircleCommentsAdapter commentsAdapter = new CircleCommentsAdapter();
			holder.item_comments.setAdapter(commentsAdapter);
			List<CircleCommentList> list_temp = new ArrayList<>();
			if (list.commentList != null && list.commentList.size() > 0) {
				holder.item_comments.setVisibility(View.VISIBLE);
				if (list.commentList.size() > 20) {
					for (int i = 0; i < 20; i++) {
						list_temp.add(list.commentList.get(i));
					}
				}else{
					list_temp = list.commentList;
				}
			} else {
				holder.item_comments.setVisibility(View.GONE);
			}
			// The shared container shows when there are praises or comments; the divider below
			// appears only when there are both.
			if ((list.praiseList != null && list.praiseList.size() > 0) || (list.commentList!=null&&list.commentList.size()>0)){
				holder.ll_all.setVisibility(View.VISIBLE);
			}else{
				holder.ll_all.setVisibility(View.GONE);
			}
			//点赞和评论的分界线
			if ((list.praiseList != null && list.praiseList.size() > 0&& (list.commentList!=null&&list.commentList.size()>0))){
				holder.view_com.setVisibility(View.VISIBLE);
			}else{
				holder.view_com.setVisibility(View.GONE);
			}
			commentsAdapter.setcirclecommentlist(list_temp, list.id);
			commentsAdapter.notifyDataSetChanged();
			// Opens the comment bar and keyboard, then rebinds the send button to this row's post,
			// so send always targets the row whose comment button was tapped last.
			popView.findViewById(R.id.iv_comment).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
							ll_send.setVisibility(View.VISIBLE);
							et_send.requestFocus();
							et_send.setFocusableInTouchMode(true);
							et_send.setFocusable(true);
							InputMethodManager inputManager = (InputMethodManager) et_send
									.getContext()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							inputManager.toggleSoftInput(0,
									InputMethodManager.SHOW_FORCED);
							notifyDataSetChanged();
							tv_send.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String sendContent = et_send.getText()
											.toString().trim();
									// Trimmed empty text only shows a toast. Otherwise the comment
									// is sent, and the bar and keyboard close without waiting for
									// the network result.
									if (sendContent != null
											&& !sendContent.equals("")) {
										sendcircleComments(sendContent, list
														.communityCircle.id, et_send,
												commentsAdapter, list);
										ll_send.setVisibility(View.GONE);
										InputMethodManager imm = (InputMethodManager) context
												.getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.showSoftInput(et_send,
												InputMethodManager.SHOW_FORCED);
										imm.hideSoftInputFromWindow(
												et_send.getWindowToken(), 0);
										commentsAdapter.notifyDataSetChanged();
										circlelistAdapter.notifyDataSetChanged();

									} else {
										showToast("请输入评论内容");
									}
								}
							});
						}
					});
			popupWindow.setAnimationStyle(R.style.cricleBottomAnimation);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			// Places the popup left of the icon and centres it vertically: with the icon at (900,
			// 500), 60 px tall, and a 360 × 120 px popup, x = 900 − 360 − 10 = 530 and y = 500 −
			// (120 − 60) / 2 = 470.
			holder.iv_praise_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int[] location = new int[2];
					view.getLocationOnScreen(location);
					popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0]
							- popupWindow.getWidth() - 10, location[1]
							- (popupWindow.getHeight() - view.getHeight()) / 2);

				}
			});
			// The image grid is shown only when the post has a non-empty img value.
			if (StringUtil.isNotNull(list.communityCircle.img)) {
				holder.item_imgs.setAdapter(new CircleImgGridViewAdapter(context,
						list.communityCircle.img));
				holder.item_imgs.setVisibility(View.VISIBLE);
			} else {
				holder.item_imgs.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * 发布评论
		 */
		private void sendcircleComments(String sendContent, String cid,
										final EditText editText, final CircleCommentsAdapter commentsAdapter, final CircleList circle) {
			// On success, finds the post in the adapter's list and inserts a comment built from
			// the current user at index 0, so it shows first without a reload. It then resets the
			// list and clears the input.
			Request request = RequestMaker.getInstance().getsendCircleComments(
					SoftApplication.softApplication.getUserInfo().uid,
					Integer.parseInt(cid), sendContent);
			getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
					getActivity()) {
				@Override
				protected void complete(SubBaseResponse result) {
					 List<CircleList> circleLists=circlelistAdapter.getMcirclelist();
					for(int i=0;i<circleLists.size();i++){
						CircleList itemCircle=circleLists.get(i);
						if(itemCircle.id==circle.id){
							CircleCommentList comment=new CircleCommentList();
							comment.content=sendContent;
							comment.name=SoftApplication.softApplication.getUserInfo().username;
							comment.uid=SoftApplication.softApplication.getUserInfo().uid+"";
							comment.mobile=SoftApplication.softApplication.getUserInfo().mobile;
							itemCircle.commentList.add(0, comment);
							break;
						}
					}
					circlelistAdapter.setcirclelist(circleLists);
					editText.setText("");
				}
				@Override
				protected void closeLoading() {

				}
			});
		}

		/**
		 * 发布点赞
		 */
		private void sendCirclePraise(final ImageView iv_praise, final String cid, final CircleList circle) {
			// On success, the server's ispraise value decides the change: "1" marks the post as
			// praised and appends the current user. Any other value clears the flag and removes a
			// matching entry, where matching depends on PraiseList equality.
			Request request = RequestMaker.getInstance().sendcirclepraise(SoftApplication.softApplication.getUserInfo().uid, cid);
			getNetWorkData(request, new AbstractOnCompleteListener<CirclePraiseResponse>(
					getActivity()) {
				@Override
				protected void complete(CirclePraiseResponse result) {
					List<CircleList> circleLists=circlelistAdapter.getMcirclelist();
					for(int i=0;i<circleLists.size();i++){
						CircleList itemCircle=circleLists.get(i);
						if(itemCircle.id==circle.id){
							PraiseList praise=new PraiseList();
							UserInfo praiseuser=	SoftApplication.softApplication.getUserInfo();
							praise.userName=praiseuser.username;
							praise.uid=praiseuser.uid+"";
							praise.mobile=praiseuser.mobile;
							praise.img=praiseuser.avatar;
							if (result.ispraise.equals("1")) {
								itemCircle.isPraised = "1";
								itemCircle.praiseList.add(praise);
							} else {
								itemCircle.isPraised = "0";
								if(itemCircle.praiseList.contains(praise)){
									itemCircle.praiseList.remove(praise);
								}
							}
							break;
						}
					}
					circlelistAdapter.setcirclelist(circleLists);

				}

				@Override
				protected void closeLoading() {

				}
			});
		}

		private class ViewHolder {
			ImageView nv_header, iv_praise_comment, iv_praise;
			TextView tv_name, tv_time, tv_content, tv_from,tv_praise_list,tv_more_comment;
			GridView item_imgs;
			CustomListView item_comments;
			LinearLayout ll_praise_list,ll_praise,ll_all;
			View view_com;
		}

		ViewHolder holder;
	}

	/**
	 * Binds one post's comments; id is the post id, used when a comment's content is tapped to
	 * open the post detail.
	 */
	private class CircleCommentsAdapter extends BaseAdapter {
		@Override
		public Object getItem(int position) {
			return commentLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		ViewHolder holder;
		public List<CircleCommentList> commentLists;
		private String id;

		public void setcirclecommentlist(List<CircleCommentList> commentlist, String id) {
			this.commentLists = commentlist;
			this.id = id;
			notifyDataSetChanged();

		}

		public List<CircleCommentList> getcirclecommentlist() {
			return commentLists;
		}

		@Override
		public int getCount() {
			return commentLists != null ? commentLists.size() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.item_circle_comment, null);
				holder = new ViewHolder();
				holder.commentTextView = (CommentTextView) convertView
						.findViewById(R.id.commentTextView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final CircleCommentList comment = commentLists.get(position);
			// Tapping a comment's content opens the post detail under CIRCLEDETAIL, and tapping
			// the name opens that commenter's profile.
			holder.commentTextView.setReply(comment);
			holder.commentTextView.setLongClickable(false);
			holder.commentTextView.setListener(new TextBlankClickListener() {

				@Override
				public void onContentClick(View view) {
					Bundle extras = new Bundle();
					extras.putInt("cid", Integer.parseInt(id));
					ActivitySkipUtil.skipForResult(getActivity(),PersonalCommunityCircleDetailActivity.class, extras, CIRCLEDETAIL);

				}

				@Override
				public void onNameClick(View view) {
					Bundle bundle = new Bundle();
					bundle.putInt("uid", Integer.parseInt(comment.uid));
					bundle.putString("userid", comment.mobile);
					ActivitySkipUtil.skip(getActivity(),PersonalActivity.class, bundle);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			CommentTextView commentTextView;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Applies edits queued by other screens: a queued post with the same id and deleteFlage 0
		// replaces the entry at the same index, and any other flag removes it. For example, a
		// change to post "7" at index 4 with flag 0 puts the new object at index 4.
		if (ChangeCircleList.changeCircleList != null
				&& ChangeCircleList.changeCircleList.size() > 0 && circlelist != null) {
			for (int i = 0; i < ChangeCircleList.changeCircleList.size(); i++) {
				CircleList changeCircle = ChangeCircleList.changeCircleList.get(i);
				for (int j = 0; j < circlelist.size(); j++) {
					CircleList circleitem = circlelist.get(j);
					if (changeCircle.id.equals(circleitem.id)) {
						if (changeCircle.deleteFlage == 0) {
							circlelist.remove(circleitem);
							circlelist.add(j, changeCircle);
						} else {
							circlelist.remove(circleitem);
						}
						circlelistAdapter.notifyDataSetChanged();
					}
				}
			}
		}
		// Empties the queue so each change is applied only once.
		ChangeCircleList.changeCircleList.clear();
		tv_title.setText(SoftApplication.softApplication.getMyVillage().villageName);
		// If the village changed elsewhere, the feed reloads from page 0 with flag 100. The
		// changed flag is then reset so the next resume does not reload again.
		if (SoftApplication.softApplication.isChangedVillageCircle()) {
			xListViewFlag = 100;
			xListView.setSelection(0);
			currentPage = 0;
			getCircleList(); // 刷新
		}
		SoftApplication.softApplication.setChangedVillageCircle(false);
		getnewMessageCount();
	}

	@Override
	protected void onclickEvent(View view) {
		switch (view.getId()) {

		}
	}

	/**
	 * 点赞列表拼凑
	 */
	private void setpraise(TextView tv_praise, List<PraiseList> praiseList,String pcid) {
		// Joins at most 20 praiser names with "、" and drops the last separator: A, B and C become
		// "A、B、C". It needs at least one entry, which the caller checks. Taps outside a name open
		// the post detail.
		StringBuilder sbBuilder=new StringBuilder();
		List<PraiseList> praisetemp=new ArrayList<>();
		if(praiseList.size()<20){
			praisetemp=praiseList;
		}else{
			for (int i = 0; i <20 ; i++) {
				praisetemp.add(praiseList.get(i));
			}
		}
		for(int i=0;i<praisetemp.size();i++){
			sbBuilder.append(praiseList.get(i).userName+"、");
		}
		String likeUsers=sbBuilder.substring(0, sbBuilder.lastIndexOf("、")).toString();
		tv_praise.setMovementMethod(LinkMovementMethod.getInstance());
		tv_praise.setText(addClickablePart(likeUsers,praiseList,pcid), TextView.BufferType.SPANNABLE);
		tv_praise.setHighlightColor(getResources().getColor(R.color.btn_deep));
		tv_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle extras = new Bundle();
				extras.putInt("cid", Integer.parseInt(pcid));
				ActivitySkipUtil.skipForResult(getActivity(),PersonalCommunityCircleDetailActivity.class, extras, CIRCLEDETAIL);
			}
		});
	}

	/**
	 * 点赞列表具体拼凑
	 */
	private SpannableStringBuilder addClickablePart(String str, final List<PraiseList> praiseList, final String cid) {
		// spanStr is empty, so span offsets equal positions in str. Each name is searched from the
		// end of the previous match, so a repeated name gets its own span: in "Ann、Bo", Ann covers
		// 0–3 and Bo covers 4–6.
		SpannableString spanStr = new SpannableString("");

		SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);

		ssb.append(str);
		String[] likeUsers = str.split("、");
		if (likeUsers.length > 0) {
			int tempindex = 0;
			for (int i = 0; i < likeUsers.length; i++) {
				final String  name = likeUsers[i];
				// The i-th name in the text is paired with the i-th praise entry for the profile
				// link's uid and mobile.
				final String uid = praiseList.get(i).uid;
				final String mobile=praiseList.get(i).mobile;
				int start = str.indexOf(name, tempindex) + spanStr.length();
				int end = start + name.length();
				ClickableSpan clickableSpan = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						Bundle bundle = new Bundle();
						bundle.putInt("uid", Integer.parseInt(uid));
						bundle.putString("userid", mobile);
						ActivitySkipUtil.skip(context, PersonalActivity.class, bundle);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(getResources().getColor(R.color.circle_textcolor));
						ds.setFakeBoldText(true);
						ds.setUnderlineText(false);
					}
				};
				ssb.setSpan(clickableSpan, start, end, 0);
				tempindex=end;
			}

		}
		// Above 20 praises, a count suffix is added: 25 praises append "等25人点赞".
		if (praiseList.size()> 20) {
			ssb = ssb.append("等"+praiseList.size()+"人点赞");
		}
		return ssb;
	}

}
