/*
 * Lets the user withdraw part of the available balance to a bank card. The balance and an optional
 * bound card arrive as intent extras and are shown at once; the balance is then fetched again from
 * the server and redrawn. Tapping the card row asks the card list for another card. The withdraw
 * button checks the card, the amount's format and the limit, then asks for the pay password in a
 * bottom dialog and sends the withdrawal with the password's MD5. On success it opens the
 * completion screen with the card's last four digits, the bank and the amount, and closes itself.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.AddBankCard;
import com.brameria.intelligentCommunity.mine.bean.BingCard;
import com.brameria.intelligentCommunity.mine.payui.DialogWidget;
import com.brameria.intelligentCommunity.mine.payui.SetPasswordView;
import com.brameria.intelligentCommunity.mine.response.CanUseMoneyResponse;
import com.brameria.intelligentCommunity.mine.response.CancelBindCardResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.CrcUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

import java.math.BigDecimal;

/**
 * Withdraws money to a bank card. The available amount ("money") and the bound card ("bindCard",
 * a BingCard, null when none is bound yet) come from the bill screen; the amount is fetched again
 * on opening. The card row opens the card list (ChooseBanksActivity), which answers with
 * "selectBankCard". The amount may not exceed the available money; the pay password is asked in
 * a {@link DialogWidget} and sent as its MD5. A withdrawal accepted by the server opens
 * CompleteWithdrawalsActivity.
 */
public class WithdrawalsActivity extends BaseActivity {

	/**
	 * Request code that onActivityResult matches against the card list's answer.
	 */
	private static final int REQUEST_CHOOSE_CARD = 2601;

	private TextView tv_bankname;
	private TextView tv_cardnum;
	private TextView tv_keyong;
	private EditText ed_jine;
	private Button bt_tixian;

	/**
	 * Available balance: it starts from the extra, is replaced by the server value and caps the
	 * amount.
	 */
	private double money;
	/**
	 * The card fields stay 0 and null until a card is bound or chosen; showCard and the withdraw
	 * check both key off cardnum.
	 */
	private int cardId;
	private String bankname;
	private String cardnum;
	/**
	 * Amount as typed and trimmed, kept after validation so that withdraw and the completion
	 * screen use the same string.
	 */
	private String jine;
	private DialogWidget mDialogWidget;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_withdrawals);
		// Extras are read here, before the views exist, because dealLogicAfterInitView draws them.
		// Without extras, money stays 0 and no card is set.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			money = extras.getDouble("money");
			BingCard bindCard = (BingCard) extras.getSerializable("bindCard");
			if (bindCard != null) {
				cardId = bindCard.id;
				bankname = bindCard.bankname;
				cardnum = bindCard.cardnum;
			}
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("提现");
	}

	@Override
	public void initView() {
		tv_bankname = (TextView) findViewById(R.id.tv_bankname);
		tv_cardnum = (TextView) findViewById(R.id.tv_cardnum);
		tv_keyong = (TextView) findViewById(R.id.tv_keyong);
		ed_jine = (EditText) findViewById(R.id.ed_jine);
		bt_tixian = (Button) findViewById(R.id.bt_tixian);
		findViewById(R.id.rl_card).setOnClickListener(this);
		findViewById(R.id.tv_all).setOnClickListener(this);
		bt_tixian.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		showCard();
		showMoney();
		getCanUseMoney();
	}

	private void showCard() {
		if (StringUtil.isNotNull(cardnum)) {
			tv_bankname.setText(bankname);
			tv_cardnum.setText("尾号" + lastFour(cardnum));
		} else {
			tv_bankname.setText("请选择银行卡");
			tv_cardnum.setText("");
		}
	}

	private void showMoney() {
		tv_keyong.setText("可提现金额：¥" + StringUtil.get2BitsDoubleValue(money));
	}

	/**
	 * Keeps the last four characters, e.g. 6222020412345678 gives 5678; strings of four or fewer
	 * characters come back whole.
	 */
	private static String lastFour(String num) {
		return num.length() > 4 ? num.substring(num.length() - 4) : num;
	}

	private void getCanUseMoney() {
		Request request = RequestMaker.getInstance().getCanUseMoney(SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<CanUseMoneyResponse>(this) {

			@Override
			protected void complete(CanUseMoneyResponse result) {
				// An empty or unparsable value leaves the balance from the extra in place.
				if (StringUtil.isNotNull(result.money)) {
					try {
						money = Double.parseDouble(result.money);
						showMoney();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}

			// No progress dialog was opened for this fetch, so there is nothing to close.
			@Override
			protected void closeLoading() {
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.rl_card:
			ActivitySkipUtil.skipForResult(this, ChooseBanksActivity.class, REQUEST_CHOOSE_CARD);
			break;
		case R.id.tv_all:
			// Fills in the whole balance with two decimals and puts the cursor at the end.
			ed_jine.setText(StringUtil.get2BitsDoubleValue(money));
			ed_jine.setSelection(ed_jine.getText().length());
			break;
		case R.id.bt_tixian:
			jine = ed_jine.getText().toString().trim();
			if (!StringUtil.isNotNull(cardnum)) {
				showToast("请选择银行卡");
				return;
			}
			if (!StringUtil.isNotNull(jine)) {
				showToast("请输入提现金额");
				return;
			}
			BigDecimal amount;
			try {
				amount = new BigDecimal(jine);
			} catch (NumberFormatException e) {
				showToast("请输入正确的金额");
				return;
			}
			// Rejects zero, negatives and more than two decimals: 0, -5 and 1.005 fail, while 1.5
			// and 1.50 pass.
			if (amount.signum() <= 0 || amount.scale() > 2) {
				showToast("请输入正确的金额");
				return;
			}
			// Compared as BigDecimal, so 100.00 against a balance of 100.0 counts as equal and
			// passes.
			if (amount.compareTo(BigDecimal.valueOf(money)) > 0) {
				showToast("提现金额不能大于可提现金额");
				return;
			}
			mDialogWidget = new DialogWidget(this, passwordView());
			mDialogWidget.show();
			break;
		default:
			break;
		}
	}

	private View passwordView() {
		return SetPasswordView.getInstance("请输入支付密码", this, new SetPasswordView.OnSetListener() {

			@Override
			public void onSureSet(String password) {
				// The dialog is closed and dropped before the request. If hashing throws, the
				// error is only printed and nothing is sent.
				mDialogWidget.dismiss();
				mDialogWidget = null;
				try {
					withdraw(CrcUtil.MD5(password));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancelPay() {
				mDialogWidget.dismiss();
				mDialogWidget = null;
			}
		}).getView();
	}

	private void withdraw(String pswMd5) {
		// The listener's closeLoading below dismisses this dialog; with no network, getNetWorkData
		// dismisses it itself.
		showProgressDialog("提现中···");
		Request request = RequestMaker.getInstance().getWithdrawCash(SoftApplication.softApplication.getUserInfo().uid,
				cardId, jine, pswMd5);
		getNetWorkData(request, new AbstractOnCompleteListener<CancelBindCardResponse>(this) {

			@Override
			protected void complete(CancelBindCardResponse result) {
				Bundle bundle = new Bundle();
				bundle.putString("cardnum", lastFour(cardnum));
				bundle.putString("bankname", bankname);
				bundle.putString("jine", jine);
				ActivitySkipUtil.skip(WithdrawalsActivity.this, CompleteWithdrawalsActivity.class, bundle);
				// Closing this screen means back does not return to the finished form.
				finish();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled choice or missing data keeps the current card.
		if (requestCode == REQUEST_CHOOSE_CARD && resultCode == RESULT_OK && data != null) {
			AddBankCard card = (AddBankCard) data.getSerializableExtra("selectBankCard");
			// A card without an id is ignored; the id arrives as a string and is stored as an int
			// for the request.
			if (card != null && StringUtil.isNotNull(card.id)) {
				cardId = Integer.parseInt(card.id);
				bankname = card.bankname;
				cardnum = card.cardnum;
				showCard();
			}
		}
	}
}
