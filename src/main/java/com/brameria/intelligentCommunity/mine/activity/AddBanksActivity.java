/*
 * Collects the details of a new bank card (bank, opening city, branch, account number and
 * cardholder name) and hands them to the password check screen. Once the views are set up, two
 * popups are built and then the bank list and the user's cardholder names are fetched. Picking a
 * bank in the first popup fills tv_yinhang and bankid. The holder result decides whether the name
 * row is fixed, selectable from two names, or left blank. Renaming a holder opens a screen for
 * result 2333, after which the holders are reloaded, and an "addbanksfinsh" broadcast closes this
 * screen.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.adapter.BankCardAdapter;
import com.brameria.intelligentCommunity.mine.bean.BankCardBean;
import com.brameria.intelligentCommunity.mine.bean.CardHolder;
import com.brameria.intelligentCommunity.mine.payui.DialogWidget;
import com.brameria.intelligentCommunity.mine.response.BankCardResponse;
import com.brameria.intelligentCommunity.mine.response.CardHoldersResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 添加银行卡
 */

public class AddBanksActivity extends BaseActivity implements PopupWindow.OnDismissListener {

	private LinearLayout ll_xuanzeyinhang;
	private PopupWindow popupWindow;
	private PopupWindow popupWindow2;
	private EditText ed_city, ed_kaihu, ed_kahao;
	/**
	 * Banks from the last getBankCard response, handed as-is to the popup adapter.
	 */
	protected List<BankCardBean> bankCardBean;
	private TextView tv_yinhang;
	private String city;
	private String kaihu;
	private String kahao;
	/**
	 * Id of the bank last picked in the popup; it stays 0 until a pick is made and is sent under
	 * "bankid".
	 */
	protected int bankid;
	private BankCardAdapter adapter;
	private XListView xlistview;
	protected BankCardBean temp;
	private RelativeLayout ll_chikaren;
	private TextView tv_shezhi;
	private ImageView iv_xuanzechikaren;
	private ImageView iv_tishi;
	private TextView tv_mingzi;
	private String xingming;
	private String yinhang;
	private DialogWidget mDialogWidget;

	/**
	 * Finishes this screen on any broadcast it receives; it is registered in onResume for the
	 * "addbanksfinsh" action.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			AddBanksActivity.this.finish();
		}
	};
	/**
	 * Rows of the holder popup, filled with the two names when exactly two holders come back.
	 */
	private TextView tv_one;
	private TextView tv_two;
	/** 持卡人 */
	private List<CardHolder> list;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_addbankscard);
	}

	@Override
	public void dealLogicBeforeInitView() {
		((CommonTitleBar) findViewById(R.id.titleBar)).setTitle("添加银行卡");
	}

	@Override
	public void initView() {
		ll_chikaren = (RelativeLayout) findViewById(R.id.ll_chikaren);
		tv_mingzi = (TextView) findViewById(R.id.tv_mingzi);
		iv_xuanzechikaren = (ImageView) findViewById(R.id.iv_xuanzechikaren);
		tv_shezhi = (TextView) findViewById(R.id.tv_shezhi);
		iv_tishi = (ImageView) findViewById(R.id.iv_tishi);
		ll_chikaren.setOnClickListener(this);
		iv_tishi.setOnClickListener(this);
		tv_shezhi.setOnClickListener(this);

		ll_xuanzeyinhang = (LinearLayout) findViewById(R.id.ll_xuanzeyinhang);
		tv_yinhang = (TextView) findViewById(R.id.tv_yinhang);
		ed_city = (EditText) findViewById(R.id.ed_city);
		ed_kaihu = (EditText) findViewById(R.id.ed_kaihu);
		ed_kahao = (EditText) findViewById(R.id.ed_kahao);

		findViewById(R.id.bt_lijitixian).setOnClickListener(this);

		ll_xuanzeyinhang.setOnClickListener(this);

		// When focus leaves the account field, its length is checked and a warning is shown only.
		// Nothing is blocked. Lengths 10 to 30 pass, so 9 digits warns and 19 does not.
		ed_kahao.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					kahao = ed_kahao.getText().toString().trim();
					int length = kahao.length();
					if (length < 10) {
						showToast("账号长度不正确");
					} else if (length > 30) {
						showToast("账号长度不正确");
					}
				}
			}
		});

	}

	@Override
	public void dealLogicAfterInitView() {
		// The popups are built before the requests start because the completion callbacks use
		// adapter, tv_one and tv_two, which are created there.
		initPopWindow();
		initHolderPopWindow();
		getBankCard();
		getCardHolder();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_shezhi:
			// Acts only after holders have loaded and the list is non-empty, and sends the first
			// holder's name as "name". Request code 2333 is matched in onActivityResult.
			if (list != null && list.size() > 0) {
				// 跳转姓名设置界面
				Bundle b = new Bundle();
				b.putString("name", list.get(0).cardname);
				ActivitySkipUtil.skipForResult(AddBanksActivity.this, SetCardholderNameActivity.class, b, 2333);
			}
			break;
		case R.id.iv_tishi:
			showUserTipsDialog();
			break;
		case R.id.ll_chikaren:
			showAsDropDown2(v);
			break;
		case R.id.ll_xuanzeyinhang:
			// 银行
			showAsDropDown(v);
			break;
		case R.id.bt_lijitixian:
			// 名字
			xingming = tv_mingzi.getText().toString().trim();
			// 银行
			yinhang = tv_yinhang.getText().toString().trim();
			// 账号
			kahao = ed_kahao.getText().toString().trim();
			// 开卡城市
			city = ed_city.getText().toString().trim();
			// 开户行
			kaihu = ed_kaihu.getText().toString().trim();

			// The length is taken before the emptiness check, so an empty account gives 0 and is
			// already rejected one branch earlier.
			int length = kahao.length();
			// The checks run in order and only the first failure is shown. For example, with a
			// bank chosen and the city blank, only the city prompt appears.
			if (!StringUtil.isNotNull(yinhang)) {
				showToast("请选择银行卡！");
			} else if (!StringUtil.isNotNull(city)) {
				showToast("请输入开卡城市！");
			} else if (!StringUtil.isNotNull(kaihu)) {
				showToast("请输入开户行！");
			} else if (!StringUtil.isNotNull(kahao)) {
				showToast("账号长度不正确！");
			} else if (length < 10) {
				showToast("账号长度不正确！");
			} else if (length > 30) {
				showToast("账号长度不正确！");
			} else if (!StringUtil.isNotNull(xingming)) {
				showToast("请输入姓名！");
			} else {
				// The keys here must match what CheckPasswordActvity reads. fromFlag tells that
				// screen the request comes from adding a card.
				Bundle bundle = new Bundle();

				bundle.putString("xingming", xingming);
				bundle.putString("yinhang", yinhang);
				bundle.putString("kahao", kahao);
				bundle.putString("city", city);
				bundle.putString("kaihu", kaihu);
				bundle.putInt("bankid", bankid);
				bundle.putInt("fromFlag", CheckPasswordActvity.FROM_ADD);

				ActivitySkipUtil.skip(AddBanksActivity.this, CheckPasswordActvity.class, bundle);
			}
			break;
		// Rows of the holder popup: each copies its holder's name into tv_mingzi and closes the
		// popup.
		case R.id.tv_one:
			tv_mingzi.setText(list.get(0).cardname);
			popupWindow2.dismiss();
			break;
		case R.id.tv_two:
			tv_mingzi.setText(list.get(1).cardname);
			popupWindow2.dismiss();
			break;
		}
	}

	// 提示弹出框
	@SuppressLint("NewApi")
	private void showUserTipsDialog() {
		// Outside touches don't close the dialog, but the back key does.
		final AlertDialog builder = new AlertDialog.Builder(this, R.style.MyDialogStyle1).create();
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);
		builder.show();
		// The content view is replaced after show(), and btn_know is looked up only afterwards,
		// because the button exists only in usertips_dialog.
		builder.getWindow().setContentView(R.layout.usertips_dialog);

		Button btn_know = (Button) builder.findViewById(R.id.btn_know);
		btn_know.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});

		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				builder.dismiss();
			}
		});
	}

	private void initPopWindow() {

		View view = LayoutInflater.from(this).inflate(R.layout.select_bankcard_popwindow, null);
		// Full width and a fixed height of 600 pixels.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, 600);

		xlistview = (XListView) view.findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		xlistview.setPullRefreshEnable(false);
		adapter = new BankCardAdapter(this);
		xlistview.setAdapter(adapter);

		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				int count = adapter.getCount();

				// Positions are handled as one-based. Position 0 is ignored and position p maps to
				// adapter item p-1, so with 3 banks positions 1 to 3 are accepted and 4 is
				// rejected.
				if (position <= 0 || position > count) {
					return;
				}

				temp = (BankCardBean) adapter.getItem(position - 1);
				tv_yinhang.setText(temp.bankname);
				bankid = temp.id;
				popupWindow.dismiss();
			}
		});

		// A background drawable is set so that touching outside the popup, or pressing back, can
		// dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		popupWindow.setOnDismissListener(this);
	}

	@Override
	public void onDismiss() {

	}

	private void getBankCard() {
		// The progress dialog is closed in closeLoading.
		showProgressDialog("正在获取数据");
		Request request = RequestMaker.getInstance().getBankCard();
		getNetWorkData(request, new AbstractOnCompleteListener<BankCardResponse>(this) {

			@Override
			protected void complete(BankCardResponse result) {

				bankCardBean = result.banks;
				adapter.setList(bankCardBean);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	// 获取持卡人姓名
	private void getCardHolder() {
		showProgressDialog();
		// Fetches the holders of the currently signed-in user's uid. It is also re-run after the
		// name screen returns RESULT_OK.
		Request request = RequestMaker.getInstance().getCardHolder(SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<CardHoldersResponse>(this) {

			@Override
			protected void complete(CardHoldersResponse result) {
				list = result.list;
				// One holder fixes the name and shows the set-name link. Two holders make the row
				// a dropdown with the first name preselected. A null or empty list disables the
				// row and hides the link. Other sizes change nothing.
				if (list != null && list.size() > 0) {
					if (list.size() == 1) {// 设置名字
						ll_chikaren.setBackgroundResource(R.color.white);
						ll_chikaren.setClickable(false);
						iv_xuanzechikaren.setVisibility(View.GONE);

						tv_shezhi.setVisibility(View.VISIBLE);
						tv_shezhi.setClickable(true);

						tv_mingzi.setText(list.get(0).cardname);
					} else if (list.size() == 2) {// 选择名字
						ll_chikaren.setBackgroundResource(R.drawable.edit_bg);
						ll_chikaren.setClickable(true);
						iv_xuanzechikaren.setVisibility(View.VISIBLE);
						tv_mingzi.setText(list.get(0).cardname);
						tv_one.setText(list.get(0).cardname);
						tv_two.setText(list.get(1).cardname);
						tv_shezhi.setVisibility(View.INVISIBLE);
						tv_shezhi.setClickable(false);
					}
				} else {
					ll_chikaren.setBackgroundResource(R.color.white);
					ll_chikaren.setClickable(false);
					iv_xuanzechikaren.setVisibility(View.GONE);

					tv_shezhi.setVisibility(View.INVISIBLE);
					tv_shezhi.setClickable(false);
				}
			}

			// On a network failure or an error response the holder row stays unclickable, so the
			// empty popup can't be opened.
			@Override
			public void showNetworkFailure() {
				super.showNetworkFailure();
				ll_chikaren.setClickable(false);
			}

			@Override
			public void showError(CardHoldersResponse result, int errorCode, String error) {
				super.showError(result, errorCode, error);
				ll_chikaren.setClickable(false);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	private void showAsDropDown(View v) {
		// The popup is shown first, and then it is made focusable and closable by outside touches;
		// update() applies those flags to the already-showing window.
		popupWindow.showAsDropDown(ll_xuanzeyinhang, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	private void initHolderPopWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.holder_select_popwindow, null);
		// Fixed width of 390 pixels, height fitted to the two rows.
		popupWindow2 = new PopupWindow(view, 390, ViewGroup.LayoutParams.WRAP_CONTENT);

		tv_one = (TextView) view.findViewById(R.id.tv_one);
		tv_two = (TextView) view.findViewById(R.id.tv_two);

		tv_one.setOnClickListener(this);
		tv_two.setOnClickListener(this);

		popupWindow2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		popupWindow2.setOnDismissListener(this);
	}

	private void showAsDropDown2(View v) {
		popupWindow2.showAsDropDown(ll_chikaren, 0, 0);
		popupWindow2.setFocusable(true);
		popupWindow2.setOutsideTouchable(true);
		popupWindow2.update();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the name screen's request code triggers a holder reload, and only when it reports
		// RESULT_OK.
		if (requestCode == 2333) {
			if (resultCode == RESULT_OK) {
				// 刷新数据
				getCardHolder();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The receiver is registered each time the screen resumes and unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("addbanksfinsh");
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

}
