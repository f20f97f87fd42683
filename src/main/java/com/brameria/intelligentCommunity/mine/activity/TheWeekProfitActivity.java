/*
 * Shows a shop owner's or community manager's earnings for one period, split into group-buying,
 * platform, merchant and recommendation amounts, plus the month total. The period code comes from
 * the launching intent: 1 is the week, 2 is all time and 3 is today. It can be changed from a
 * drop-down popup under the period label, and each choice reruns getWeekBills or getZoneWeekBills,
 * depending on the user type. The response handlers store the four amounts in fields, and
 * onClickEvent forwards the matching amount with the current period to a detail screen. The popup
 * must be built by initPopWindow before the period label can open it.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.response.WeekProfitResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.PresidentProfitShareManagementActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;

/**
 * 本周收益
 */
public class TheWeekProfitActivity extends BaseActivity implements PopupWindow.OnDismissListener {
	private TextView tv_shijian, tv_benyueshouyi, tv_pingtai, tv_tuangou, tv_tuijian, tv_shangjia;
	private PopupWindow popupWindow;
	private TextView tv_shijiana, tv_shijianb, tv_shijianc;
	private ImageView iv_jiantou;
	/**
	 * state is the period code from the intent. type is the logged-in user's type: 3 is a shop
	 * owner and 4 is a community manager, and any other type loads nothing.
	 */
	private int state, type;
	/**
	 * Tracks the period currently shown. It starts as state and is overwritten by each popup
	 * choice, then sent to every detail screen so that screen opens on the same period.
	 */
	private int popState;
	/**
	 * The four amounts hold the last response's values. Until a response arrives they are 0.0,
	 * which is what a detail screen receives if opened early.
	 */
	protected double merchant;
	protected double group;
	private int gone;
	private double recommend;
	protected double platform;
	/**
	 * fromflag 0 makes the back button open MyBillActivity before closing. This is also the value
	 * when no extras were passed.
	 */
	private int fromflag;
	private LinearLayout ll_profit_tip;//入驻费收益

	@Override
	public void setContentLayout() {
		// Without extras, state, fromflag and gone stay 0, so no branch sets the label text, but a
		// request still goes out with period 0.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			state = extras.getInt("state");
			fromflag = extras.getInt("fromflag");
			popState = state;
			gone = extras.getInt("gone");// 100不能点击 0能点击

		}
		// Cached once here and used by the period handlers, while initView and the fencheng click
		// read the user type again.
		type = SoftApplication.softApplication.getUserInfo().type;
		setContentView(R.layout.activity_weekprofit);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		findViewById(R.id.tv_headerback).setOnClickListener(this);
		findViewById(R.id.ll_pingtai).setOnClickListener(this);
		findViewById(R.id.ll_fencheng).setOnClickListener(this);
		findViewById(R.id.ll_tuangou).setOnClickListener(this);
		findViewById(R.id.ll_tuijian).setOnClickListener(this);
		tv_benyueshouyi = (TextView) findViewById(R.id.tv_benyueshouyi);
		tv_pingtai = (TextView) findViewById(R.id.tv_pingtai);
		tv_shangjia = (TextView) findViewById(R.id.tv_shangjia);
		tv_tuijian = (TextView) findViewById(R.id.tv_tuijian);
		iv_jiantou = (ImageView) findViewById(R.id.iv_jiantou);
		tv_tuangou = (TextView) findViewById(R.id.tv_tuangou);
		tv_shijian = (TextView) findViewById(R.id.tv_shijian);
		ll_profit_tip = (LinearLayout) findViewById(R.id.ll_profit_tip);
		tv_shijian.setOnClickListener(this);
		// Only shop owners see the entry-fee earnings row.
		if (SoftApplication.softApplication.getUserInfo().type==3) {
			ll_profit_tip.setVisibility(View.VISIBLE);
		}else{
			ll_profit_tip.setVisibility(View.GONE);
		}

		// This runs after setOnClickListener, which makes the view clickable, so
		// setClickable(false) here is what disables the period picker; the arrow is hidden to
		// match.
		if (gone == 100) {
			tv_shijian.setClickable(false);
			iv_jiantou.setVisibility(View.GONE);
		}
		// Loads the initial period. Users of other types get no request, and the amount views keep
		// their layout text.
		if (type == 3) {// 店主
			getWeekBills(state);
		} else if (type == 4) {// 小区经理
			getZoneWeekBills(state);
		}
	}

	/**
	 * 获取小区经理 本周收益
	 * 
	 * @param state
	 */
	private void getZoneWeekBills(int state) {
		// The label is set before the request so it names the requested period while loading. An
		// unknown code leaves the previous text.
		switch (state) {
		case 1:
			tv_shijian.setText("本周收益  ");
			break;
		case 2:
			tv_shijian.setText("全部收益  ");
			break;
		case 3:
			tv_shijian.setText("今日收益  ");
			break;
		default:
			break;
		}
		showProgressDialog("正在获取数据");
		// Same flow as getWeekBills but through the manager endpoint, which also takes a fixed
		// argument of 1.
		Request request = RequestMaker.getInstance().getZoneWeekBills(SoftApplication.softApplication.getUserInfo().uid, state, 1);
		getNetWorkData(request, new AbstractOnCompleteListener<WeekProfitResponse>(this) {

			@Override
			protected void complete(WeekProfitResponse result) {
				// Fields are set before the views so later clicks forward these exact values. The
				// doubles print through string concatenation, so 12.5 shows as "+12.5" and zero as
				// "+0.0".
				group = result.weekProfitBean.group;
				platform = result.weekProfitBean.platform;
				merchant = result.weekProfitBean.merchant;
				recommend = result.weekProfitBean.recommend;
				tv_tuangou.setText("+" + group);
				tv_shangjia.setText("+" + merchant);
				tv_pingtai.setText("+" + platform);
				tv_tuijian.setText("+" + recommend);
				tv_benyueshouyi.setText("本月总收益（元）：" + result.weekProfitBean.month);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

		});
	}

	@Override
	public void dealLogicAfterInitView() {
		// popupWindow stays null until this runs, and showAsDropDown depends on it.
		initPopWindow();
	}

	/**
	 * 获取本周收益
	 * 
	 * @param state
	 */
	private void getWeekBills(int state) {
		switch (state) {
		case 1:
			tv_shijian.setText("本周收益  ");
			break;
		case 2:
			tv_shijian.setText("全部收益  ");
			break;
		case 3:
			tv_shijian.setText("今日收益  ");
			break;
		default:
			break;
		}
		showProgressDialog("正在获取数据");
		// The owner endpoint takes only the user id and period code.
		Request request = RequestMaker.getInstance().getWeekBills(SoftApplication.softApplication.getUserInfo().uid, state);
		getNetWorkData(request, new AbstractOnCompleteListener<WeekProfitResponse>(this) {

			@Override
			protected void complete(WeekProfitResponse result) {
				group = result.weekProfitBean.group;
				platform = result.weekProfitBean.platform;
				merchant = result.weekProfitBean.merchant;
				recommend = result.weekProfitBean.recommend;
				tv_tuangou.setText("+" + group);
				tv_shangjia.setText("+" + merchant);
				tv_pingtai.setText("+" + platform);
				tv_tuijian.setText("+" + recommend);
				tv_benyueshouyi.setText("本月总收益（元）：" + result.weekProfitBean.month);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * Builds one popup that is reused for every later showing. Its three options are routed to
	 * onClickEvent.
	 */
	private void initPopWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.profittime_select_popwindow, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tv_shijiana = (TextView) view.findViewById(R.id.tv_shijiana);
		tv_shijianc = (TextView) view.findViewById(R.id.tv_shijianc);
		tv_shijianb = (TextView) view.findViewById(R.id.tv_shijianb);

		tv_shijiana.setOnClickListener(this);
		tv_shijianb.setOnClickListener(this);
		tv_shijianc.setOnClickListener(this);

		// A non-null background lets the popup respond to touches outside it, which showAsDropDown
		// turns on.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(this);

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// pop_bg and the back button reach the dismiss call after the switch; every other case
		// returns before it.
		case R.id.pop_bg:
			break;
		case R.id.tv_shijian:
			showAsDropDown(v);
			return;
		case R.id.tv_headerback:
			if (fromflag == 0) {
				ActivitySkipUtil.skip(TheWeekProfitActivity.this, MyBillActivity.class);
				finish();
			} else {

				finish();
			}

			break;
		case R.id.ll_pingtai:
			// The detail categories are type 1 group, 2 platform, 3 merchant and 4 recommendation,
			// each sent with its amount as totalPrice.
			Bundle bundle2 = new Bundle();
			bundle2.putInt("popState", popState);
			bundle2.putInt("type", 2);
			bundle2.putInt("actFlag", 1);
			bundle2.putDouble("totalPrice", platform);
			ActivitySkipUtil.skip(this, ClassifiedIncomeActivity.class, bundle2);
			return;
		case R.id.ll_fencheng:
			Bundle bundleFencheng = new Bundle();
			bundleFencheng.putInt("popState", popState);

			// Shop owners go to share management with no amount, and managers see merchant income
			// as category 3. Other user types get no navigation.
			if (SoftApplication.softApplication.getUserInfo().type==3) {//如果是店主
				bundleFencheng.putInt("actFlag", 1);
				ActivitySkipUtil.skip(this, PresidentProfitShareManagementActivity.class, bundleFencheng);
			}else if(SoftApplication.softApplication.getUserInfo().type==4){//如果是小区经理
				bundleFencheng.putInt("type", 3);
				bundleFencheng.putDouble("totalPrice", merchant);
				ActivitySkipUtil.skip(this, ClassifiedIncomeActivity.class, bundleFencheng);
			}

			return;
		case R.id.ll_tuijian:
			Bundle bundle4 = new Bundle();
			bundle4.putInt("popState", popState);
			bundle4.putInt("type", 4);
			bundle4.putInt("actFlag", 1);
			bundle4.putDouble("totalPrice", recommend);
			ActivitySkipUtil.skip(this, ClassifiedIncomeActivity.class, bundle4);
			return;
		case R.id.ll_tuangou:
			Bundle bundle = new Bundle();
			bundle.putInt("popState", popState);
			bundle.putInt("type", 1);
			bundle.putDouble("totalPrice", group);
			bundle.putInt("actFlag", 1);
			ActivitySkipUtil.skip(this, ClassifiedIncomeActivity.class, bundle);
			return;
		// Each option records popState, reloads with its code (today 3, week 1, all 2) and closes
		// the popup.
		case R.id.tv_shijiana:// 今日
			popState = 3;
			if (type == 3) {
				getWeekBills(3);
			} else if (type == 4) {
				getZoneWeekBills(3);
			}
			popupWindow.dismiss();
			return;
		case R.id.tv_shijianb:// 本周
			if (type == 3) {
				getWeekBills(1);
			} else if (type == 4) {
				getZoneWeekBills(1);
			}
			popState = 1;
			popupWindow.dismiss();

			return;
		case R.id.tv_shijianc:// 全部
			popState = 2;
			if (type == 3) {
				getWeekBills(2);
			} else if (type == 4) {
				getZoneWeekBills(2);
			}
			popupWindow.dismiss();
			return;

		default:
			return;
		}
		popupWindow.dismiss();
	}

	private void showAsDropDown(View v) {
		// Always anchors under the period label, whatever view was passed. Focus and outside touch
		// are set after showing, and update() applies them to the visible popup.
		popupWindow.showAsDropDown(tv_shijian, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	@Override
	public void onDismiss() {

	}

}
