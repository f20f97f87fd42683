/*
 * Lets the user withdraw money to a bank card. After the views are built, the card-picker popup is
 * prepared and the user's bank cards are fetched from the server into its list. Tapping the bank
 * row drops the popup below it. Picking an entry stores that card in temp and writes its bank name
 * into tv_yinhang. The withdraw button reads the bank name, card number, name and amount, and
 * stops with a toast at the first empty field. Otherwise it sends the user id, the chosen card's
 * id, the amount and the bank name in a withdrawal request.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.adapter.BankCardAdapter;
import com.brameria.intelligentCommunity.mine.bean.BankCardBean;
import com.brameria.intelligentCommunity.mine.response.BankCardResponse;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.HttpRequestAsyncTask;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 提现
 */
public class WithdrawCashActivity extends BaseActivity implements PopupWindow.OnDismissListener {

	private LinearLayout ll_xuanzeyinhang;
	private TextView tv_yinhang;
	private EditText ed_kahao;
	private EditText ed_xingming;
	private EditText ed_jine;
	/**
	 * Bank name and amount are kept in fields because the button handler fills them and
	 * getWithdrawCash sends them afterwards.
	 */
	private String yinhang;
	private String jine;

	private PopupWindow popupWindow;
	private XListView xlistview;
	private BankCardAdapter adapter;

	/**
	 * Card chosen in the popup. Its id goes into the withdrawal request.
	 */
	protected BankCardBean temp;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_cash);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("提现");
	}

	@Override
	public void initView() {
		ll_xuanzeyinhang = (LinearLayout) findViewById(R.id.ll_xuanzeyinhang);
		tv_yinhang = (TextView) findViewById(R.id.tv_yinhang);
		ed_xingming = (EditText) findViewById(R.id.ed_xingming);
		ed_kahao = (EditText) findViewById(R.id.ed_kahao);
		ed_jine = (EditText) findViewById(R.id.ed_jine);
		findViewById(R.id.bt_lijitixian).setOnClickListener(this);
		ll_xuanzeyinhang.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// The popup and its adapter must exist before getBankCard runs, since the response handler
		// fills that adapter.
		initPopWindow();
		getBankCard();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_xuanzeyinhang:
			showAsDropDown(v);
			break;
		case R.id.bt_lijitixian:
			yinhang = tv_yinhang.getText().toString().trim();
			String kahao = ed_kahao.getText().toString().trim();
			String xingming = ed_xingming.getText().toString().trim();
			jine = ed_jine.getText().toString().trim();
			// The checks run in the order bank, card number, name, amount, and only the first
			// empty field is reported.
			if (!StringUtil.isNotNull(yinhang)) {
				showToast("请选择银行卡！");
				return;
			}

			if (!StringUtil.isNotNull(kahao)) {
				showToast("请输入卡号！");
				return;
			}

			if (!StringUtil.isNotNull(xingming)) {
				showToast("请输入姓名！");
				return;
			}

			if (!StringUtil.isNotNull(jine)) {
				showToast("请输入金额！");
				return;
			}

			getWithdrawCash();
			break;

		default:
			break;
		}
	}

	private void initPopWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.select_bankcard_popwindow, null);
		// The width is MATCH_PARENT, and the height is fixed at 600 pixels.
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, 600);
		xlistview = (XListView) view.findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		xlistview.setPullRefreshEnable(false);
		adapter = new BankCardAdapter(this);
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions include the header row, so position 1 maps to adapter item 0 and
				// the last card sits at position count. Anything outside 1..count, such as a
				// footer, is ignored.
				int count = adapter.getCount();
				// 位置 0 是列表头部
				if (position > 0 && position <= count) {
					temp = (BankCardBean) adapter.getItem(position - 1);
					tv_yinhang.setText(temp.bankname);
					popupWindow.dismiss();
				}

			}
		});

		// Giving the popup a background drawable lets outside touches and the back key close it on
		// platform versions that need a background for that.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(this);
	}

	protected List<BankCardBean> bankCardBean;

	/**
	 * A progress dialog stays up until the response arrives. On errCode 0 the returned banks
	 * become the popup's list. Otherwise the server message, or a connection-failure toast for a
	 * null result, is shown.
	 */
	private void getBankCard() {
		showProgressDialog("正在获取数据");
		Request request = RequestMaker.getInstance().getBankCard();
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<BankCardResponse>() {

			@Override
			public void onComplete(BankCardResponse result) {
				dismissProgressDialog();
				if (result != null) {
					if (result.errCode == 0) {
						bankCardBean = result.banks;
						adapter.setList(bankCardBean);
					} else {
						showToast(result.msg);
					}
				} else {
					showToast("连接服务器失败");
				}

			}
		});
	}

	/**
	 * Sends the withdrawal for the logged-in user's uid and the card selected in the popup.
	 * Success only shows a toast and leaves the screen open.
	 */
	private void getWithdrawCash() {
		showProgressDialog("提现中···");
		Request request = RequestMaker.getInstance().getWithdrawCash(SoftApplication.softApplication.getUserInfo().uid,
				temp.id, jine, yinhang);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<BaseResponse>() {

			@Override
			public void onComplete(BaseResponse result) {
				dismissProgressDialog();
				if (result != null) {
					if (result.errCode == 0) {
						showToast("提现成功");
					} else {
						showToast(result.msg);
					}
				} else {
					showToast("连接服务器失败");
				}

			}
		});
	}

	private void showAsDropDown(View view) {
		popupWindow.showAsDropDown(ll_xuanzeyinhang, 0, 0);
		// Focus and outside-touch are set after the popup is shown, so update() is called to apply
		// them to the already visible window.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	@Override
	public void onDismiss() {
	}
}
