/*
 * Shows the current village's neighbourhood feed in a paged pull-to-refresh list and lets the user
 * publish only once their entry state allows it. The list is loaded by getNeighborhoodMoments, or
 * by getNeighborhoodTagMoments after a category is picked in the search popup. Both read the
 * shared fields currentPage and xListViewFlag: 100 replaces the list, 101 is a pull refresh and
 * 102 appends the next page. The first full-list load chains into getState, which sets state and
 * clears firstFlag. Category data from getPubTags and the phone from showrefundDialog feed the
 * publish popup and the call dialog.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.bean.FenleiFather;
import com.brameria.intelligentCommunity.areamanager.response.FenleiResponse;
import com.brameria.intelligentCommunity.areamanager.response.MomentUserBeanResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.NeighborhoodAdapter;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;
import com.brameria.intelligentCommunity.nearby.bean.NeighborhooMoment;
import com.brameria.intelligentCommunity.nearby.response.ApplyStateResponse;
import com.brameria.intelligentCommunity.nearby.response.NeighborhooMomentResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 附近
 */
public class NeighborhoodActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	private TextView tv_phone;// 电话
	/**
	 * Dim overlay shown behind the publish popup; it is made visible in showAsDropDown and hidden
	 * again by the popup's dismiss listener.
	 */
	private View pop_bg;
	private ImageButton iv_publish;
	private XListView xListview;
	private PopupWindow popPublish;
	private NeighborhoodAdapter adapter;
	/**
	 * List handed to the adapter; a load-more response is appended to this same list in place,
	 * while other loads replace it.
	 */
	protected List<NeighborhooMoment> managerMoment;
	private ImageView iv_search;
	private PopupWindow searchPop;
	private int tagtype;// 1-闲物,2-淘宝
	/**
	 * Stays -1 until getState receives a non-null mv; onClickEvent treats 1 as allowed to publish,
	 * 0 as needing to apply for entry, and anything else as still loading.
	 */
	protected int state = -1;
	private int stateFlag = 0;// 0-全部，1-按类别
	/**
	 * True until the first getState response arrives; while true, getState skips showing a
	 * progress dialog and getNeighborhoodMoments leaves its dialog open so one dialog covers both
	 * requests.
	 */
	private boolean firstFlag = true;
	protected MyVillage mv;
	protected String phone;
	private int type;
	/**
	 * Null until getPubTags completes; the three publish buttons read indexes 0, 1 and 2, so the
	 * server list needs at least three entries.
	 */
	protected List<FenleiFather> fenleiFathers;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_neighborhood);
	}

	@Override
	public void dealLogicBeforeInitView() {
		TextView tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		tv_header_title.setText(SoftApplication.softApplication.getMyVillage().villageName);
		type = SoftApplication.softApplication.getUserInfo().type;
	}

	@Override
	public void initView() {
		iv_publish = (ImageButton) findViewById(R.id.iv_publish);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		findViewById(R.id.btn_header_back).setOnClickListener(this);
		iv_publish.setOnClickListener(this);
		tv_phone.setOnClickListener(this);
		iv_search.setOnClickListener(this);

		xListview = (XListView) findViewById(R.id.xlistview);
		xListview.setPullLoadEnable(false);
		adapter = new NeighborhoodAdapter(this);
		xListview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListview.stopRefresh();
				} else {
					// A refresh restarts at page 0 with flag 101, so the fetch replaces the list
					// and closeLoading stops the refresh header; the entry state is fetched again
					// as well.
					currentPage = 0;
					xListViewFlag = 101;
					if (stateFlag == 1) {
						getNeighborhoodTagMoments();
						getState();
					} else if (stateFlag == 0) {
						getNeighborhoodMoments();
						getState();
					}
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListview.stopLoadMore();
				} else {
					// Flag 102 makes the fetch request currentPage + 1 and append the result;
					// currentPage itself is left unchanged until the response succeeds.
					xListViewFlag = 102;
					if (stateFlag == 1) {
						getNeighborhoodTagMoments();
					} else if (stateFlag == 0) {
						getNeighborhoodMoments();
					}
				}
			}
		});
		adapter.setOnHeadClickListener(new NeighborhoodAdapter.OnHeadClickListener() {

			@Override
			public void onHeadClick(NeighborhooMoment moment) {
				if (moment.user != null) {
					Bundle bundle = new Bundle();
					// The detail screen receives the author's mobile and uid along with flag 1; a
					// moment without a user object cannot be opened.
					bundle.putString("mobile", moment.user.mobile);
					bundle.putInt("uid", moment.uid);
					bundle.putInt("flag", 1);
					ActivitySkipUtil.skip(NeighborhoodActivity.this, NeighborhoodDetailActivity.class, bundle);
				} else {
					showToast("获取用户信息失败");
				}
			}
		});
		xListview.setAdapter(adapter);
		xListview.setOnScrollListener(this);
		pop_bg = findViewById(R.id.pop_bg);
		pop_bg.setOnClickListener(this);
		initPop();
		initSearchPop();
	}

	// 加载逻辑data
	@Override
	public void dealLogicAfterInitView() {
		// This relies on initView having already created adapter and xListview, since the response
		// handler writes to both.
		getNeighborhoodMoments();
		getPubTags();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The manager phone is fetched on every resume, so the call dialog reflects the latest
		// value.
		showrefundDialog();
		// After the first load, the state is fetched again on each resume until it reaches 1, so a
		// user returning from the apply screen sees the new state without refreshing.
		if (!firstFlag && state != 1) {
			getState();
		}
	}

	/**
	 * 获取申请入住状态
	 */
	private void getState() {
		if (!firstFlag) {
			showProgressDialog();
		}
		Request request = RequestMaker.getInstance().getState(
				SoftApplication.softApplication.getMyVillage().mvid);
		getNetWorkData(request, new AbstractOnCompleteListener<ApplyStateResponse>(NeighborhoodActivity.this) {

			@Override
			protected void complete(ApplyStateResponse result) {
				// mv is kept even when null, but state is only overwritten from a non-null mv, so
				// a missing record leaves the previous state, -1 at start, in place.
				mv = result.mv;
				if (mv != null) {
					state = mv.state;
				}
				// Clearing the flag here lets later getState calls show their own progress dialog
				// and makes onResume start polling.
				firstFlag = false;
				dismissProgressDialog();
			}

			protected void closeLoading() {
				dismissProgressDialog();
			};
		});
	}

	protected void showrefundDialog() {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getmanmobile(
				SoftApplication.softApplication.getMyVillage().vid);
		getNetWorkData(request, new AbstractOnCompleteListener<MomentUserBeanResponse>(NeighborhoodActivity.this) {
			@Override
			protected void complete(MomentUserBeanResponse result) {
				// phone keeps its old value when the response has no user; showNumberDialog then
				// shows the not-found text if it was never set.
				if (result.user != null) {
					phone = result.user.phone;
				}
			}

			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.iv_publish:
			// Publishing is gated on state: 1 opens the category popup, 0 offers the apply-entry
			// dialog, and -1 or any other value only shows a wait message.
			if (state == 1) {
				showAsDropDown(v);
			} else if (state == 0) {
				showApplyEntryDialog();
			} else {
				showToast("正在获取入驻信息，请稍后或刷新后重试");
			}
			break;
		case R.id.iv_search:// 搜索框
			showSearchPop();
			break;
		case R.id.tv_phone:// 弹出电话号码
			showNumberDialog();
			break;
		case R.id.iv_publish_cancel:
			popPublish.dismiss();
			break;
		case R.id.bt_gy:
			popPublish.dismiss();
			// Each category button breaks out early when the categories have not arrived yet,
			// after the popup has already been dismissed.
			if (fenleiFathers == null) {
				showToast("正在获取分类信息，请稍后重试");
				break;
			}
			Bundle extra = new Bundle();
			// Button position maps to category: bt_gy uses index 0 with type 1, bt_zg index 1 with
			// type 2, and bt_other index 2 with type 3. The result returns to onActivityResult
			// with request code 0.
			FenleiFather fenleiFather = fenleiFathers.get(0);
			extra.putSerializable("fenleiFather", fenleiFather);
			extra.putInt("type", 1);
			ActivitySkipUtil.skipForResult(this, NeighborhoodPublishActivity.class,
					extra, 0);
			break;
		case R.id.bt_zg:
			popPublish.dismiss();
			if (fenleiFathers == null) {
				showToast("正在获取分类信息，请稍后重试");
				break;
			}
			Bundle extra1 = new Bundle();
			FenleiFather fenleiFather1 = fenleiFathers.get(1);
			extra1.putSerializable("fenleiFather", fenleiFather1);
			extra1.putInt("type", 2);
			ActivitySkipUtil.skipForResult(this, NeighborhoodPublishActivity.class,
					extra1, 0);
			break;
		case R.id.bt_other:
			popPublish.dismiss();
			if (fenleiFathers == null) {
				showToast("正在获取分类信息，请稍后重试");
				break;
			}
			Bundle extra2 = new Bundle();
			FenleiFather fenleiFather2 = fenleiFathers.get(2);
			extra2.putSerializable("fenleiFather", fenleiFather2);
			extra2.putInt("type", 3);
			ActivitySkipUtil.skipForResult(this, NeighborhoodPublishActivity.class,
					extra2, 0);
			break;
		default:
			break;
		}
	}

	protected void showApplyEntryDialog() {
		final CustomDialog showNumberDialog = new CustomDialog(this,
				R.layout.applyenter_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog
				.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog
				.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming only opens the application screen; the new state is picked up later
				// by onResume calling getState.
				ActivitySkipUtil.skip(NeighborhoodActivity.this, ApplyEntryActivity.class);
				showNumberDialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNumberDialog.dismiss();
			}
		});
		showNumberDialog.show();
	}

	protected void showNumberDialog() {
		final CustomDialog showNumberDialog = new CustomDialog(this,
				R.layout.zonephonecall_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog
				.findViewById(R.id.btn_confirm);
		TextView tv_phone = (TextView) showNumberDialog
				.findViewById(R.id.tv_phone);
		Button btn_cancel = (Button) showNumberDialog
				.findViewById(R.id.btn_cancel);
		if (StringUtil.isNotNull(phone)) {
			tv_phone.setText(phone);
		} else {
			tv_phone.setText("没有查询到相关号码");
		}
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone is checked again at click time because the dialog may have been built
				// before showrefundDialog returned.
				if (!StringUtil.isNotNull(phone)) {
					showToast("没有查询到相关号码");
					showNumberDialog.dismiss();
					return;
				}
				// ACTION_CALL places the call directly rather than opening the dialer with the
				// number filled in.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phone));
				startActivity(intent);
				showNumberDialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNumberDialog.dismiss();
			}
		});
		showNumberDialog.show();
	}

	private void initPop() {
		View publishPopView = View.inflate(this, R.layout.neighborhoopublish_pop, null);
		publishPopView.findViewById(R.id.bt_gy).setOnClickListener(this);
		publishPopView.findViewById(R.id.bt_zg).setOnClickListener(this);
		publishPopView.findViewById(R.id.bt_other).setOnClickListener(this);
		publishPopView.findViewById(R.id.iv_publish_cancel).setOnClickListener(
				this);
		popPublish = new PopupWindow(publishPopView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popPublish.setAnimationStyle(R.style.popWindow_anim_style);
		// A background drawable is set so that outside touches can dismiss the popup; the dismiss
		// listener then hides pop_bg.
		popPublish.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popPublish.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				// 关闭蒙层
				pop_bg.setVisibility(View.GONE);
			}
		});
	}

	private void showAsDropDown(View parent) {
		// Despite its name, this method shows the popup at the bottom of the window; focus and
		// outside-touch are set after showing, so update() is called to apply them.
		popPublish.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popPublish.setFocusable(true);
		popPublish.setOutsideTouchable(true);
		popPublish.update();
		pop_bg.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化搜索apop
	 */
	private void initSearchPop() {
		View popView = View.inflate(this, R.layout.pop_neighborsearch, null);
		
		popView.findViewById(R.id.tv_xianwupop).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Picking a category switches the list into tag mode (stateFlag 1) and
						// reloads page 0 with flag 100, so the old items are replaced. Later
						// refreshes and load-mores stay in this mode.
						tagtype = 1;
						currentPage = 0;
						xListViewFlag = 100;
						stateFlag = 1;
						getNeighborhoodTagMoments();
						searchPop.dismiss();
					}
				});
		popView.findViewById(R.id.tv_taobaopop).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tagtype = 2;
						currentPage = 0;
						xListViewFlag = 100;
						stateFlag = 1;
						getNeighborhoodTagMoments();
						searchPop.dismiss();
					}
				});
		popView.findViewById(R.id.tv_quanbu).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Returns to the full list; tagtype keeps its last value but is unused
						// while stateFlag is 0.
						stateFlag = 0;
						currentPage = 0;
						xListViewFlag = 100;
						getNeighborhoodMoments();
						searchPop.dismiss();
					}
				});
		searchPop = new PopupWindow(popView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background is required for setOutsideTouchable to dismiss this popup on touches
		// outside it.
		searchPop.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 获取分类展示
	 */
	protected void getNeighborhoodTagMoments() {
		showProgressDialog();
		// Example: with currentPage 2, a load-more (102) requests page 3 while any other flag
		// requests page 2. If the request fails, currentPage stays 2, so the next load-more asks
		// for page 3 again.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getNeighborhoodTagMoments(
				tagtype, SoftApplication.softApplication.getMyVillage().vid, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<NeighborhooMomentResponse>(
				NeighborhoodActivity.this) {

			@Override
			protected void complete(NeighborhooMomentResponse result) {
				// The page counter is committed only on success, keeping it in step with what the
				// list actually holds.
				currentPage = page;
				if (xListViewFlag == 100) {
					managerMoment = result.managerMoment;
				} else if (xListViewFlag == 101) {
					managerMoment = result.managerMoment;
				} else if (xListViewFlag == 102) {
					managerMoment.addAll(result.managerMoment);
				}

				adapter.setList(managerMoment);
				adapter.notifyDataSetChanged();

				
				// Pages are 10 items, so a short page means the end was reached and pull-to-load
				// is turned off; a full page of exactly 10 keeps it on, even if the next page is
				// empty.
				if (result.managerMoment.size() < 10) {
					xListview.setPullLoadEnable(false);
				} else {
					xListview.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				// Only the gesture that started the load is stopped; for flag 100 neither header
				// nor footer is active.
				if (xListViewFlag == 101) {
					xListview.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListview.stopLoadMore();
				}
				dismissProgressDialog();
			}
		});
	}
	private void showSearchPop() {
		searchPop.setOutsideTouchable(true);
		searchPop.setFocusable(true);
		searchPop.setTouchable(true);
		// The popup drops down anchored below the search icon.
		searchPop.showAsDropDown(iv_search);

	}

	/**
	 * 获取邻家动态列表
	 */
	private void getNeighborhoodMoments() {
		showProgressDialog();
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getNeighborhoodMoments(
				SoftApplication.softApplication.getMyVillage().vid, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<NeighborhooMomentResponse>(NeighborhoodActivity.this) {

			@Override
			protected void complete(NeighborhooMomentResponse result) {
				currentPage = page;
				// On the first load, the entry state is fetched straight after the list arrives,
				// so state stays -1 until then.
				if (firstFlag) {
					getState();
				}
				if (xListViewFlag == 100) {
					managerMoment = result.managerMoment;
				} else if (xListViewFlag == 101) {
					managerMoment = result.managerMoment;
				} else if (xListViewFlag == 102) {
					managerMoment.addAll(result.managerMoment);
				}
				adapter.setList(managerMoment);
				adapter.notifyDataSetChanged();
				if (result.managerMoment.size() < 10) {
					xListview.setPullLoadEnable(false);
				} else {
					xListview.setPullLoadEnable(true);
				}
			}

			protected void closeLoading() {
				if (xListViewFlag == 101) {
					xListview.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListview.stopLoadMore();
				}
				// While firstFlag is still true, the progress dialog is left open for the chained
				// getState call, which dismisses it itself.
				if (!firstFlag) {
					dismissProgressDialog();
				}
			};
		});
	}

	/**
	 * 获取标签
	 */
	private void getPubTags() {
		Request request = RequestMaker.getInstance().getPubTags();
		getNetWorkData(request, new AbstractOnCompleteListener<FenleiResponse>(
				NeighborhoodActivity.this) {

			@Override
			protected void complete(FenleiResponse result) {
				// Stored without checks; a null list here keeps the publish buttons showing the
				// wait message.
				fenleiFathers = result.fenleiFathers;
			}

			protected void closeLoading() {
				dismissProgressDialog();
			};
		});
	}

	/**
	 * 滚动状态监听
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The publish button is hidden while the list is being dragged or flung and shown again
		// once scrolling stops.
		if (iv_publish != null) {
			// 正在飞滑
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				iv_publish.setVisibility(View.GONE);
				// 停止滚动
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				iv_publish.setVisibility(View.VISIBLE);
				// 手指正在触摸屏幕滚动
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				iv_publish.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 from the publish screen resets to the full list at page 0 with a
		// replacing load, even if a category filter was active.
		if (resultCode == 100) {
			currentPage = 0;
			xListViewFlag = 100;
			stateFlag = 0;
			getNeighborhoodMoments();
		}
	}
}
