/*
 * Shows a sales leaderboard in three ViewPager pages (week, month, all time) plus the current
 * user's own figure and rank. getAllRankList fetches one period for the chosen measure; its
 * callback stores the figures in the per-period fields, rebuilds the pager adapter for that
 * measure, selects the tab given by fromFlag and writes the user's line through setpaihang. Tab
 * taps and swipes only move the highlight and rewrite that line from stored fields, while the
 * popup switches between amount (type 1) and count (type 2) and requests again. Period codes are 0
 * all time, 1 week, 2 month; pager positions are 0 week, 1 month, 2 all time.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.HttpRequestAsyncTask;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.ComimissionFragmentPagerAdapter;
import com.brameria.intelligentCommunity.nearby.bean.RankingList;
import com.brameria.intelligentCommunity.nearby.response.AllRankListResponse;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CustomProgressDialog;

import java.util.List;

public class CommissionertRankListActivity extends FragmentActivity implements PopupWindow.OnDismissListener,
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPager rank_pager;
	/**
	 * Measure shown: 1 ranks by amount, 2 by count; it starts at 1 and only the popup items change
	 * it.
	 */
	private int type = 1;
	private int fromFlag;// 1 本周 表示type 2 本月 表示type 0 总榜表示type
	private int state_s = 1;// 支持type state:0 总榜 1 本周 2 本月
	private TextView tv_week;
	private TextView tv_month;
	private TextView tv_sum;
	private TextView tv_week1;
	private TextView tv_month1;
	private TextView tv_sum1;
	/**
	 * The _z, _y and _l groups hold week, month and all-time figures. A group is filled only by a
	 * response to a request for that period, so until then its strings are null and its rank is 0.
	 */
	public String ocount_z;// 周成交笔数
	public int orownum_z;// 周成交排名
	public String osum_z;// 周成交总额
	public String ocount_y;// 月成交笔数
	public int orownum_y;// 月成交排名
	public String osum_y;// 月成交总额
	public String ocount_l;// 总榜成交笔数
	public int orownum_l;// 总榜成交排名
	public String osum_l;// 总榜成交总额
	private TextView tv_wodepaiming;
	private RelativeLayout ll_wode;

	private PopupWindow popupWindow;
	private TextView tv_shuju;
	private TextView tv_shijiana;
	private TextView tv_shijianb;

	/**
	 * Replaced by a new adapter on each response, built with the type of that request.
	 */
	private ComimissionFragmentPagerAdapter pagerAdapter;

	/**
	 * Offset sent with each request; nothing here changes it from 0, so only the first page of 10
	 * entries is fetched.
	 */
	private int firstResult = 0;

	private int currentPage = 0;

	private CustomProgressDialog progressDialog;
	/**
	 * Entries of the latest response; each response replaces the whole list.
	 */
	protected List<RankingList> rankingList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_president_ranklist);

		initView();
	}

	public void initView() {
		// Requires the launching intent to carry extras; a missing fromFlag defaults to 1, the
		// week tab. fromFlag uses the same codes as state, which is why it is passed as the period
		// to the first request.
		fromFlag = getIntent().getExtras().getInt("fromFlag", 1);

		findViewById(R.id.iv_header_back).setOnClickListener(this);

		rank_pager = (ViewPager) findViewById(R.id.rank_pager);

		tv_week = (TextView) findViewById(R.id.tv_week);
		tv_month = (TextView) findViewById(R.id.tv_month);
		tv_sum = (TextView) findViewById(R.id.tv_sum);

		tv_week1 = (TextView) findViewById(R.id.tv_week1);
		tv_month1 = (TextView) findViewById(R.id.tv_month1);
		tv_sum1 = (TextView) findViewById(R.id.tv_sum1);

		tv_week.setOnClickListener(this);
		tv_month.setOnClickListener(this);
		tv_sum.setOnClickListener(this);

		tv_wodepaiming = (TextView) findViewById(R.id.tv_wodepaiming);
		ll_wode = (RelativeLayout) findViewById(R.id.ll_wode);

		tv_shuju = (TextView) findViewById(R.id.tv_shuju);

		findViewById(R.id.iv_header_back).setOnClickListener(this);

		// User type 3 shows the personal ranking row and type 4 hides it; any other type keeps the
		// layout's own visibility.
		if (SoftApplication.softApplication.getUserInfo().type == 3) {
			ll_wode.setVisibility(View.VISIBLE);
		} else if (SoftApplication.softApplication.getUserInfo().type == 4) {
			ll_wode.setVisibility(View.GONE);
		}

		tv_shuju.setOnClickListener(this);
		getAllRankList(type, fromFlag);
		initPopWindow();

		rank_pager.setOnPageChangeListener(this);
		// With three pages, a limit of 2 keeps all of them retained, so switching tabs does not
		// destroy any page.
		rank_pager.setOffscreenPageLimit(2);
	}

	/**
	 * Returns every tab to the normal colour and hides all three underlines; each caller then
	 * highlights exactly one tab.
	 */
	private void resetTabBtn() {
		tv_week.setTextColor(getResources().getColor(R.color.content_color));
		tv_month.setTextColor(getResources().getColor(R.color.content_color));
		tv_sum.setTextColor(getResources().getColor(R.color.content_color));

		tv_week1.setVisibility(View.INVISIBLE);
		tv_month1.setVisibility(View.INVISIBLE);
		tv_sum1.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds the measure menu once; type is still 1 here, so the amount item (tv_shijianb) starts
	 * highlighted. A background drawable is set because PopupWindow needs one for outside touches
	 * and the back key to dismiss it.
	 */
	private void initPopWindow() {
		View popView = LayoutInflater.from(this).inflate(R.layout.rank_select_popwindow, null);
		int width = ViewGroup.LayoutParams.WRAP_CONTENT;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		popupWindow = new PopupWindow(popView, width, height);

		tv_shijiana = (TextView) popView.findViewById(R.id.tv_shijiana);
		tv_shijianb = (TextView) popView.findViewById(R.id.tv_shijianb);
		if (type == 1) {
			tv_shijiana.setTextColor(getResources().getColor(R.color.text_color1));
			tv_shijianb.setTextColor(getResources().getColor(R.color.common_red_color_pressed));
		} else {
			tv_shijiana.setTextColor(getResources().getColor(R.color.common_red_color_pressed));
			tv_shijianb.setTextColor(getResources().getColor(R.color.text_color1));
		}

		tv_shijiana.setOnClickListener(this);
		tv_shijianb.setOnClickListener(this);

		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);

		popupWindow.setOnDismissListener(this);
	}

	public void getNetWorkData(Request request, HttpRequestAsyncTask.OnCompleteListener listener) {
		// With no network nothing is requested, so closeLoading never runs; the dialog is
		// dismissed here instead and the screen keeps its previous data.
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			SoftApplication.softApplication.requestNetWork(request, listener);
		} else {
			Toast.makeText(this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
			dismissProgressDialog();
		}
	}

	public void showProgressDialog() {
		// A dialog still showing is dismissed before the field is replaced, so at most one dialog
		// is held at a time.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("加载中···");
		// show() throws BadTokenException when the activity's window token is no longer valid, for
		// example while it is finishing; loading then continues without a dialog.
		try {
			progressDialog.show();
		} catch (WindowManager.BadTokenException e) {

			e.printStackTrace();
		}
	}

	/**
	 * The parameters shadow the fields, so the callback uses the values this request was made
	 * with, not the current fields. It requests page size 10 at page index firstResult.
	 */
	private void getAllRankList(final int type, final int state) {

		showProgressDialog();
		Request request = RequestMaker.getInstance().getAllRankList(SoftApplication.softApplication.getUserInfo().uid,
				type, state, 10, firstResult);

		getNetWorkData(request, new AbstractOnCompleteListener<AllRankListResponse>(this) {

			@Override
			protected void complete(AllRankListResponse result) {
				rankingList = result.rankingList;
				// state is the period this request was made for, not state_s. For example a week
				// request (state 1) fills ocount_z, orownum_z and osum_z and leaves the month and
				// all-time fields as they were.
				if (state == 0) {
					ocount_l = result.ocount;
					orownum_l = result.orownum;
					osum_l = result.osum;
				} else if (state == 1) {
					ocount_z = result.ocount;
					orownum_z = result.orownum;
					osum_z = result.osum;
				} else if (state == 2) {
					ocount_y = result.ocount;
					orownum_y = result.orownum;
					osum_y = result.osum;
				}
				pagerAdapter = new ComimissionFragmentPagerAdapter(getSupportFragmentManager(), type);
				rank_pager.setAdapter(pagerAdapter);

				// The tab comes from fromFlag, not from state; both popup items set fromFlag to 1
				// before requesting, so after a measure switch the week tab and page 0 are
				// selected.
				if (fromFlag == 1) {
					state_s = 1;
					resetTabBtn();
					tv_week.setTextColor(getResources().getColor(R.color.red_text));
					rank_pager.setCurrentItem(0);
					tv_week1.setVisibility(View.VISIBLE);
				} else if (fromFlag == 2) {
					state_s = 2;
					resetTabBtn();
					tv_month.setTextColor(getResources().getColor(R.color.red_text));
					rank_pager.setCurrentItem(1);
					tv_month1.setVisibility(View.VISIBLE);
				} else if (fromFlag == 0) {
					state_s = 0;
					resetTabBtn();
					tv_sum.setTextColor(getResources().getColor(R.color.red_text));
					rank_pager.setCurrentItem(2);
					tv_sum1.setVisibility(View.VISIBLE);
				}
				// Uses the request's own state and type, matching the fields just written above.
				setpaihang(state, type);

			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});

	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 显示下拉菜单
	 */
	private void showAsDropDown(View parent) {
		// Anchors under tv_shuju whatever parent is passed. Focus and outside touch are set after
		// showing, and update() applies them to the window already on screen.
		popupWindow.showAsDropDown(tv_shuju, 0, 0);
		popupWindow.setFocusable(true);// 使其聚焦
		popupWindow.setOutsideTouchable(true);// 设置允许在外点击消失
		popupWindow.update();// 刷新状态
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.tv_shuju:
			showAsDropDown(v);
			break;
		case R.id.tv_week:
			state_s = 1;
			resetTabBtn();
			tv_week.setTextColor(getResources().getColor(R.color.red_text));
			// setCurrentItem fires onPageSelected only when the page actually changes, which
			// repeats this highlighting; doing it here too covers a tap on the tab already shown.
			rank_pager.setCurrentItem(0);
			tv_week1.setVisibility(View.VISIBLE);
			setpaihang(state_s, type);
			break;
		case R.id.tv_month:
			state_s = 2;
			resetTabBtn();
			tv_month.setTextColor(getResources().getColor(R.color.red_text));
			rank_pager.setCurrentItem(1);
			tv_month1.setVisibility(View.VISIBLE);
			setpaihang(state_s, type);
			break;
		case R.id.tv_sum:
			state_s = 0;
			resetTabBtn();
			tv_sum.setTextColor(getResources().getColor(R.color.red_text));
			rank_pager.setCurrentItem(2);
			tv_sum1.setVisibility(View.VISIBLE);
			setpaihang(state_s, type);
			break;
		case R.id.tv_shijiana:
			// Count measure: reset to the week tab and page 0, request again, then swap the item
			// colours and the title to mark count as chosen.
			type = 2;
			fromFlag = 1;
			state_s = 1;
			currentPage = 0;
			rank_pager.setCurrentItem(currentPage);
			getAllRankList(type, state_s);
			tv_shijiana.setTextColor(getResources().getColor(R.color.common_red_color_pressed));
			tv_shijianb.setTextColor(getResources().getColor(R.color.text_color1));
			tv_shuju.setText("成交笔数排行榜");
			popupWindow.dismiss();
			break;
		case R.id.tv_shijianb:
			// Amount measure, mirroring the count item above.
			type = 1;
			fromFlag = 1;
			state_s = 1;
			currentPage = 0;
			rank_pager.setCurrentItem(currentPage);
			getAllRankList(type, state_s);
			tv_shijiana.setTextColor(getResources().getColor(R.color.text_color1));
			tv_shijianb.setTextColor(getResources().getColor(R.color.common_red_color_pressed));
			tv_shuju.setText("成交金额排行榜");
			popupWindow.dismiss();
			break;
		}
	}

	/**
	 * Parameters shadow the fields. Type 1 shows the stored sum, any other type the stored count,
	 * each with the rank; a state outside 0 to 2 leaves the text unchanged. Example: type 2 with
	 * state 2 writes ocount_y and orownum_y.
	 */
	private void setpaihang(int state_s, int type) {
		if (type == 1) {// 成交金额
			if (state_s == 1) {
				tv_wodepaiming.setText("您本周的成交额¥" + osum_z + ",排名：" + orownum_z);
			} else if (state_s == 2) {
				tv_wodepaiming.setText("您本月的成交额¥" + osum_y + ",排名：" + orownum_y);
			} else if (state_s == 0) {
				tv_wodepaiming.setText("您累计的成交额¥" + osum_l + ",排名：" + orownum_l);
			}
		} else {// 成交笔数
			if (state_s == 1) {
				tv_wodepaiming.setText("您本周的成交笔数" + ocount_z + ",排名：" + orownum_z);
			} else if (state_s == 2) {
				tv_wodepaiming.setText("您本月的成交笔数" + ocount_y + ",排名：" + orownum_y);
			} else if (state_s == 0) {
				tv_wodepaiming.setText("您累计的成交笔数" + ocount_l + ",排名：" + orownum_l);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps state_s and the highlight in step with swipes, using position 0 week, 1 month, 2
		// all time.
		resetTabBtn();
		switch (position) {
		case 0:
			state_s = 1;
			tv_week.setTextColor(getResources().getColor(R.color.red_text));
			tv_week1.setVisibility(View.VISIBLE);
			setpaihang(state_s, type);
			break;
		case 1:
			state_s = 2;
			tv_month.setTextColor(getResources().getColor(R.color.red_text));
			tv_month1.setVisibility(View.VISIBLE);
			setpaihang(state_s, type);
			break;
		case 2:
			state_s = 0;
			tv_sum.setTextColor(getResources().getColor(R.color.red_text));
			tv_sum1.setVisibility(View.VISIBLE);
			setpaihang(state_s, type);
			break;
		}
	}

	@Override
	public void onDismiss() {

	}
}
