/*
 * Shows a ranking screen whose three ViewPager pages are week, month and total. The user switches
 * between a transaction-amount ranking (type 1) and a transaction-count ranking (type 2) through a
 * popup under tv_shuju. initView reads fromFlag, wires the tabs and popup, and sends the first
 * request. Each response stores the user's own figures for the requested period, replaces the
 * pager adapter, selects the tab named by fromFlag and writes the "my rank" line through
 * setpaihang. Tab clicks, page swipes and responses all keep state_s, the tab highlight and the
 * pager page in step: state 1 is week and page 0, state 2 is month and page 1, state 0 is total
 * and page 2.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.brameria.intelligentCommunity.nearby.adapter.RankFragmentPagerAdapter;
import com.brameria.intelligentCommunity.nearby.bean.RankingList;
import com.brameria.intelligentCommunity.nearby.response.AllRankListResponse;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomProgressDialog;

import java.util.List;

public class PresidentRankListActivity extends FragmentActivity implements
		PopupWindow.OnDismissListener, View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager rank_pager;
	/**
	 * Ranking kind: 1 for amount (the default), 2 for count. It is sent with each request, passed
	 * to the pager adapter, and picks which sentence setpaihang builds.
	 */
	private int type = 1;
	private TextView  tv_month, tv_week,
			tv_sum;
	private TextView  tv_month1,
			tv_week1, tv_sum1;
	private TextView tv_shuju;
	private TextView tv_shijiana, tv_shijianb;
	private CustomProgressDialog progressDialog;
	private RankFragmentPagerAdapter pagerAdapter;
	protected List<RankingList> rankingList;
	/** 1周 2月 0总计 **/
	private int state_s = 1;
	private PopupWindow popupWindow;
	private TextView tv_wodepaiming;
	private RelativeLayout ll_wode;
	private int fromFlag;
	/**
	 * The user's own summary, filled by the getAllRankList response. Suffix z belongs to state 1
	 * (week), y to state 2 (month) and l to state 0 (total). osum feeds the amount text, ocount
	 * the count text and orownum the rank. A response sets only the trio for its own state; the
	 * other trios keep their earlier values.
	 */
	public String osum_z;
	public String osum_y;
	public String osum_l;
	public int orownum_l;
	public int orownum_y;
	public int orownum_z;
	public String ocount_l;
	public String ocount_y;
	public String ocount_z;
	/**
	 * Offset sent with every rank request. Nothing in this class changes it, so it stays 0.
	 */
	private int firstResult=0;
	private int currentPage=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_president_ranklist);
		initView();
	}

	public void initView() {
		// Picks the tab shown after loading (1 week, 2 month, 0 total), defaulting to 1 when the
		// key is absent. It is also passed as the state of the first request, so the summary
		// fields that get filled match the tab that complete selects.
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

		// User type 3 shows the "my rank" bar and type 4 hides it. Any other type leaves the
		// visibility the layout gives it.
		if (SoftApplication.softApplication.getUserInfo().type == 3) {
			ll_wode.setVisibility(View.VISIBLE);

		} else if (SoftApplication.softApplication.getUserInfo().type == 4) {
			ll_wode.setVisibility(View.GONE);
		}

		tv_shuju.setOnClickListener(this);
		getAllRankList(type, fromFlag);
		// Runs while type is still 1, so the popup first highlights tv_shijianb, the amount
		// option.
		initPopWindow();
		rank_pager.setOnPageChangeListener(this);
		// A limit of 2 keeps all three period pages alive, whichever one is selected.
		rank_pager.setOffscreenPageLimit(2);
	}

	/**
	 * Clears the highlight and indicator of all three tabs. Callers then highlight exactly one
	 * tab.
	 */
	private void resetTabBtn() {
		tv_week.setTextColor(getResources().getColor(R.color.content_color));
		tv_month.setTextColor(getResources().getColor(R.color.content_color));
		tv_sum.setTextColor(getResources().getColor(R.color.content_color));

		tv_week1.setVisibility(View.INVISIBLE);
		tv_month1.setVisibility(View.INVISIBLE);
		tv_sum1.setVisibility(View.INVISIBLE);
	}

	protected void onResume() {
		super.onResume();
	}

	private void initPopWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.rank_select_popwindow, null);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tv_shijiana = (TextView) view.findViewById(R.id.tv_shijiana);
		tv_shijianb = (TextView) view.findViewById(R.id.tv_shijianb);
		// The option in common_red_color_pressed marks the active kind: tv_shijianb for type 1,
		// tv_shijiana otherwise.
		if (type == 1) {
			tv_shijiana.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_shijianb.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
		} else {
			tv_shijiana.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			tv_shijianb.setTextColor(getResources()
					.getColor(R.color.text_color1));
		}
		tv_shijiana.setOnClickListener(this);
		tv_shijianb.setOnClickListener(this);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(this);
	}

	/**
	 * Sends the request through the application object, but only when NetUtil reports a usable
	 * connection.
	 */
	public void getNetWorkData(Request request,
			HttpRequestAsyncTask.OnCompleteListener mOnCompleteListener) {
		// With no network a toast is shown and the loading dialog is closed; the listener is never called.
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			SoftApplication.softApplication.requestNetWork(request,
					mOnCompleteListener);
		} else {
			Toast.makeText(this, R.string.network_is_not_available,
					Toast.LENGTH_SHORT).show();
			dismissProgressDialog();
		}

	}

	public void showProgressDialog() {
		// Any dialog still showing is dismissed first, so progressDialog only ever refers to the
		// latest one.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("加载中···");
		try {
			progressDialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests 10 rows starting at firstResult for the user's uid, the given kind and the given
	 * state. state decides which summary trio is filled, and it is also what setpaihang displays
	 * at the end.
	 */
	private void getAllRankList(final int type, final int state) {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getAllRankList(
				SoftApplication.softApplication.getUserInfo().uid, type, state,
				10, firstResult);
		getNetWorkData(request,
				new AbstractOnCompleteListener<AllRankListResponse>(this) {

					@Override
					protected void complete(AllRankListResponse result) {
						rankingList = result.rankingList;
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
						// Each response swaps in a new adapter built with this type, so the pages
						// follow the chosen ranking kind.
						pagerAdapter = new RankFragmentPagerAdapter(
								getSupportFragmentManager(), type);
						rank_pager.setAdapter(pagerAdapter);
						
						// fromFlag, not the request state, chooses the tab. Example: a kind switch
						// sets fromFlag 1 and requests state 1, so complete selects the week tab
						// (page 0) and setpaihang(1, type) shows the orownum_z it just stored.
						if(fromFlag==1){
							state_s=1;
							resetTabBtn();
							tv_week.setTextColor(getResources().getColor(R.color.red_text));
							rank_pager.setCurrentItem(0);
							tv_week1.setVisibility(View.VISIBLE);
						}else if(fromFlag==2){
							state_s=2;
							resetTabBtn();
							tv_month.setTextColor(getResources().getColor(R.color.red_text));
							rank_pager.setCurrentItem(1);
							tv_month1.setVisibility(View.VISIBLE);
						}else if(fromFlag==0){
							state_s=0;
							resetTabBtn();
							tv_sum.setTextColor(getResources().getColor(R.color.red_text));
							rank_pager.setCurrentItem(2);
							tv_sum1.setVisibility(View.VISIBLE);
						}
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

	private void showAsDropDown(View parent) {
		// The argument is ignored; the popup is always anchored below tv_shuju. Focusable and
		// outside-touchable are set after showing, and update() applies them to the open window.
		popupWindow.showAsDropDown(tv_shuju, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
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
		// Same period mapping as onPageSelected. If setCurrentItem changes the page,
		// onPageSelected repeats this highlighting, which gives the same result.
		case R.id.tv_week:
			state_s = 1;
			resetTabBtn();
			tv_week.setTextColor(getResources().getColor(R.color.red_text));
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
			// 切换为成交笔数排行榜
			type = 2;
			// Resetting fromFlag and state_s to 1 makes the reload land on the week tab and fill
			// the weekly summary for the new kind.
			fromFlag = 1;
			state_s = 1;
			currentPage = 0;
			rank_pager.setCurrentItem(currentPage);
			getAllRankList(type, state_s);
			tv_shijiana.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			tv_shijianb.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_shuju.setText("成交笔数排行榜");
			popupWindow.dismiss();

			break;
		case R.id.tv_shijianb:
			// 切换为成交金额排行榜
			type = 1;
			// The mirror of the count case: type 1 reloads the amount ranking, again landing on
			// the week tab.
			fromFlag = 1;
			state_s = 1;
			currentPage = 0;
			rank_pager.setCurrentItem(currentPage);
			getAllRankList(type, state_s);
			tv_shijiana
					.setTextColor(getResources().getColor(R.color.text_color1));
			tv_shijianb.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			tv_shuju.setText("成交金额排行榜");
			popupWindow.dismiss();

			break;
		}
	}

	/**
	 * Builds the "my rank" sentence. Type 1 formats the stored amount with StringUtil.getmoney;
	 * any other type prints the raw count. state_s2 picks the period trio. Example: type 2 with
	 * state 2 gives "您本月的成交笔数" + ocount_y + ",排名：" + orownum_y. A state other than 0, 1 or 2
	 * leaves the text unchanged.
	 */
	private void setpaihang(int state_s2, int type2) {
		if (type2 == 1) {
			if (state_s2 == 1) {
				tv_wodepaiming.setText("您本周的成交额¥"
						+ StringUtil.getmoney(osum_z) + ",排名：" + orownum_z);
			} else if (state_s2 == 2) {
				tv_wodepaiming.setText("您本月的成交额¥"
						+ StringUtil.getmoney(osum_y) + ",排名：" + orownum_y);
			} else if (state_s2 == 0) {
				tv_wodepaiming.setText("您累计的成交额¥"
						+ StringUtil.getmoney(osum_l) + ",排名：" + orownum_l);
			}
		} else {
			if (state_s2 == 1) {
				tv_wodepaiming.setText("您本周的成交笔数" + ocount_z + ",排名："
						+ orownum_z);
			} else if (state_s2 == 2) {
				tv_wodepaiming.setText("您本月的成交笔数" + ocount_y + ",排名："
						+ orownum_y);
			} else if (state_s2 == 0) {
				tv_wodepaiming.setText("您累计的成交笔数" + ocount_l + ",排名："
						+ orownum_l);
			}
		}
	}

	@Override
	public void onDismiss() {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	/**
	 * Keeps the tabs, state_s and the rank line in step when the user swipes. Page 0 maps to state
	 * 1, page 1 to state 2, page 2 to state 0.
	 */
	@Override
	public void onPageSelected(int position) {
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

		default:
			break;
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}


}
