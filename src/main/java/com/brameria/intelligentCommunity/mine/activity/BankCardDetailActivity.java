/*
 * Shows the details of one bank card and lets the user edit or unbind it. The card arrives as an
 * intent extra, and only its id is used to fetch the full detail from the server. The detail is
 * fetched once after the views are set up and again on every resume, and the masked card number
 * and other fields are shown. `flag` and `bankDetail` record whether that fetch has succeeded. The
 * popup opened from the bind icon reads them to offer an update screen or an unbind confirmation,
 * which leads on to a password check. Any broadcast with action "bankcarddetailfinsh" closes the
 * screen.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.AddBankCard;
import com.brameria.intelligentCommunity.mine.payui.DialogWidget;
import com.brameria.intelligentCommunity.mine.response.BankCardDetailResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.widget.TipBindDialog;

public class BankCardDetailActivity extends BaseActivity {

	private TextView tv_card_state,tv_card_bank,tv_card_owner,tv_card_open_city,tv_card_open_bank,tv_card_num;
	private ImageView iv_back,iv_bind,iv_state_tip,iv_card_owner_tip;
	/**
	 * Card passed in by the caller; only its id is read, to build the detail request.
	 */
	private AddBankCard bankCard;
	/**
	 * Server-side detail from the last successful fetch; the update and unbind actions read it, so
	 * it must be loaded before they run.
	 */
	private AddBankCard bankDetail;
	/**
	 * Holds the status from the most recent detail response.
	 */
	private String state = "0";
	/**
	 * Starts as "0" and becomes "1" once a detail response arrives; `showPopwindow` uses it to
	 * decide whether to show the update and unbind buttons.
	 */
	private String flag = "0";
	private PopupWindow popupWindow;
	private DialogWidget mDialogWidget;
	private String passerror_num;
	

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_bank_card_detail);
	}

	@Override
	public void dealLogicBeforeInitView() {
		 // The launching intent must carry extras with an `AddBankCard` under "bankcard",
		 // otherwise this throws; its id must be a decimal integer string because
		 // `getBankCardDetail` parses it.
		 bankCard= (AddBankCard) getIntent().getExtras().getSerializable("bankcard");

	}

	@Override
	public void initView() {
		tv_card_state = (TextView) findViewById(R.id.tv_card_state);
		tv_card_bank= (TextView) findViewById(R.id.tv_card_bank);
		tv_card_owner = (TextView) findViewById(R.id.tv_card_owner);
		tv_card_open_city = (TextView) findViewById(R.id.tv_card_open_city);
		tv_card_open_bank = (TextView) findViewById(R.id.tv_card_open_bank);
		tv_card_num = (TextView) findViewById(R.id.tv_card_num);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_bind = (ImageView) findViewById(R.id.iv_bind);
		iv_state_tip = (ImageView) findViewById(R.id.iv_state_tip);
		iv_card_owner_tip= (ImageView) findViewById(R.id.iv_card_owner_tip);
			
		tv_card_state = (TextView) findViewById(R.id.tv_card_state);
		tv_card_owner = (TextView) findViewById(R.id.tv_card_owner);
		tv_card_open_city = (TextView) findViewById(R.id.tv_card_open_city);
		tv_card_open_bank = (TextView) findViewById(R.id.tv_card_open_bank);
		tv_card_num = (TextView) findViewById(R.id.tv_card_num);
		
		iv_back.setOnClickListener(this);
		iv_bind.setOnClickListener(this);
		iv_state_tip.setOnClickListener(this);
		iv_card_owner_tip.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		getBankCardDetail();
	}
	
	
	private void getBankCardDetail() {
		// The request carries the logged-in user's uid and the card id as an int; a non-numeric id
		// throws `NumberFormatException` here before any request is sent.
		Request request =RequestMaker.getInstance().getbankinfo(SoftApplication.softApplication.getUserInfo().uid, Integer.parseInt(bankCard.id));
		getNetWorkData(request, new AbstractOnCompleteListener<BankCardDetailResponse>(this) {

			@Override
			protected void complete(BankCardDetailResponse result) {
				// `flag` is set together with `bankDetail`, so the popup only offers its actions
				// when there is a detail object to pass on.
				bankDetail = result.ResMyBankDTO;
				flag = "1";
				state = bankDetail.status;
				tv_card_owner.setText(bankDetail.cardname);
				tv_card_open_city.setText(bankDetail.city);
				tv_card_open_bank.setText(bankDetail.openbank);
				tv_card_bank.setText(bankDetail.bankname);
				// The number is trimmed before masking so surrounding spaces do not end up among
				// the four digits kept at each end.
				tv_card_num.setText(ChangeUserNum(bankDetail.cardnum.trim()));
				
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
	
	// Masks the card number, keeping only the first and last four digits
	private String ChangeUserNum(String cardNum){
		// Null input gives null; otherwise "6222021234567890" becomes "6222********7890", always
		// with eight asterisks whatever the true length.
		String userNum = null;
		if(cardNum!=null){
			String num = cardNum.substring(0, 4);
			String num1 = cardNum.substring(cardNum.length()-4);
			userNum = num+"********"+num1;
		}
		return userNum;
	}

	@Override
	public void onClickEvent(View view) {
		// Each icon opens its own UI; the back icon just finishes the activity.
		switch (view.getId()) {
		case R.id.iv_back://返回
			finish();
			break;
		case R.id.iv_bind:
			showPopwindow(view);
			break;
		case R.id.iv_state_tip:
			showStateDialog(view);
			break;
		case R.id.iv_card_owner_tip:
			showCardOwnerDialog(view);
			break;
		}
	}
	
	private void showStateDialog(View v){
		// The dialog is shown before its window content is replaced, so `setContentView` swaps in
		// the custom layout and `findViewById` then finds `btn_know` inside it.
		final AlertDialog builder = new AlertDialog.Builder(BankCardDetailActivity.this, R.style.MyDialogStyle1).create();
		builder.setCanceledOnTouchOutside(false);//点击窗口以外区域不消失
		builder.setCancelable(true);//点击返回键dialog消失
		builder.show();
		builder.getWindow().setContentView(R.layout.card_state_dialog);
		Button btn_know = (Button) builder.findViewById(R.id.btn_know);
		
		btn_know.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				builder.dismiss();
			}
		});
	}
	
	private void showCardOwnerDialog(View v){
		// Same pattern as `showStateDialog`, but with the card-owner tip layout.
		final AlertDialog builder = new AlertDialog.Builder(BankCardDetailActivity.this, R.style.MyDialogStyle1).create();
		builder.setCanceledOnTouchOutside(false);//点击窗口以外区域不消失
		builder.setCancelable(true);//点击返回键dialog消失
		builder.show();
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
			public void onDismiss(DialogInterface arg0) {
				builder.dismiss();
			}
		});
	}
	
	
	private void showPopwindow(View v) {
		View popupWindowView = LayoutInflater.from(this).inflate(R.layout.pop_bind_card, null);
		// The popup is focusable and gets a white background drawable, so the back key and touches
		// outside it can close it.
		popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(0xffffffff);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The horizontal offset is the negated half-difference between the popup's reported width
		// and the icon's width; v is the bind icon itself.
		popupWindow.showAsDropDown(v.findViewById(R.id.iv_bind), -((popupWindow.getWidth() - v.findViewById(R.id.iv_bind).getWidth()) / 2), 0);
		// Returning false lets touches on the popup reach its buttons.
		popupWindowView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		Button btn_bind_update = (Button) popupWindowView.findViewById(R.id.btn_bind_update);
		
		Button btn_bind_close = (Button) popupWindowView.findViewById(R.id.btn_bind_close);
		// Before the detail has loaded, both buttons are hidden and a "failed to get data" toast
		// is shown, though the empty popup still appears.
		if (flag.equals("1")) {
			btn_bind_update.setVisibility(View.VISIBLE);
			btn_bind_close.setVisibility(View.VISIBLE);
		} else {
			btn_bind_update.setVisibility(View.GONE);
			btn_bind_close.setVisibility(View.GONE);
			showToast("获取数据失败！");
		}

		btn_bind_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BankCardDetailActivity.this, UpdateCardInfo.class);
				// The whole detail object goes to the update screen under "bankInfo".
				intent.putExtra("bankInfo", bankDetail);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		btn_bind_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation dialog is opened first, then the popup is closed.
				showDialog();
				popupWindow.dismiss();
				
			}
		});
	}

	private void showDialog() {
		// On confirm, the card's bankid, its id (parsed to int) and the `FROM_UNBIND` origin flag
		// go to the password check screen; this screen stays open, and cancel does nothing.
		final TipBindDialog dialog = new TipBindDialog(this,"确定解绑该银行卡吗？", new TipBindDialog.HintCallback() {
			@Override
			public void sure() {
				Bundle bundle = new Bundle();
				
				bundle.putInt("bankid", bankDetail.bankid);
				bundle.putInt("id", Integer.parseInt(bankDetail.id));
				
				bundle.putInt("fromFlag", CheckPasswordActvity.FROM_UNBIND);
				ActivitySkipUtil.skip(BankCardDetailActivity.this, CheckPasswordActvity.class, bundle);
			}

			@Override
			public void cancel() {

			}
		});
		dialog.show();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume shows edits made in the update screen when the user comes
		// back; on first start this runs alongside the fetch from `dealLogicAfterInitView`.
		getBankCardDetail();
		IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction("bankcarddetailfinsh");  
        registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before `super.onDestroy()` so the receiver cannot call `finish` on a
		// destroyed activity.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	
	/**
	 * Finishes this screen whenever a "bankcarddetailfinsh" broadcast arrives, whatever the intent
	 * holds.
	 */
	private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {  
        
        @Override  
        public void onReceive(Context context, Intent intent) {  
        	BankCardDetailActivity.this.finish();
        }  
    }; 
	
}
