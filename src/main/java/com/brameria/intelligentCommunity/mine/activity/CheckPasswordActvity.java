package com.brameria.intelligentCommunity.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.interfaces.OnPasswordInputFinish;
import com.brameria.intelligentCommunity.interfaces.OnPasswordInputStart;
import com.brameria.intelligentCommunity.mine.response.CancelBindCardResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.CrcUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.PasswordView;

/**
 * Asks for the pay password, then does to a bank card what the caller asked for. fromFlag 3 (from
 * AddBanksActivity) binds a new card, 1 (UpdateCardInfo) changes a bound card, 2
 * (BankCardDetailActivity) unbinds one. The password goes out as its MD5. On success the card
 * screens that led here are closed by their broadcasts and this screen finishes, back to the card
 * list; a wrong password shows the server's message and empties the boxes for another try.
 */
public class CheckPasswordActvity extends BaseActivity {

	public static final int FROM_UPDATE = 1;
	public static final int FROM_UNBIND = 2;
	public static final int FROM_ADD = 3;

	private PasswordView pwd_view;
	private TextView tv_tips;

	private int fromFlag;
	private int bankid;
	private int id;
	private String xingming;
	private String yinhang;
	private String kahao;
	private String city;
	private String kaihu;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_checkpassword);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			fromFlag = extras.getInt("fromFlag");
			bankid = extras.getInt("bankid");
			id = extras.getInt("id");
			xingming = extras.getString("xingming");
			yinhang = extras.getString("yinhang");
			kahao = extras.getString("kahao");
			city = extras.getString("city");
			kaihu = extras.getString("kaihu");
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		if (fromFlag == FROM_UNBIND) {
			titleBar.setTitle("解绑银行卡");
		} else if (fromFlag == FROM_UPDATE) {
			titleBar.setTitle("修改银行卡");
		} else {
			titleBar.setTitle("添加银行卡");
		}
	}

	@Override
	public void initView() {
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		pwd_view = (PasswordView) findViewById(R.id.pwd_view);
		pwd_view.getImgCancel().setOnClickListener(this);
		pwd_view.getVirtualKeyboardView().getLayoutBack().setOnClickListener(this);
		pwd_view.setOnFinishInput(new OnPasswordInputFinish() {
			@Override
			public void inputFinish(String password) {
				submit(password);
			}
		});
		pwd_view.setOnStartInput(new OnPasswordInputStart() {
			@Override
			public void inputStart() {
				pwd_view.toGoneLayout();
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		tv_tips.setText("请输入支付密码，以验证身份");
	}

	@Override
	public void onClickEvent(View v) {
		// The close icon and the pad's back key leave without doing anything.
		finish();
	}

	private void submit(String password) {
		String pswMd5;
		try {
			pswMd5 = CrcUtil.MD5(password);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		int uid = SoftApplication.softApplication.getUserInfo().uid;
		Request request;
		if (fromFlag == FROM_UPDATE) {
			request = RequestMaker.getInstance().modifyCard(uid, id, bankid, city, kaihu, yinhang, kahao, pswMd5);
		} else if (fromFlag == FROM_UNBIND) {
			request = RequestMaker.getInstance().cancelBindCard(uid, id, pswMd5);
		} else if (fromFlag == FROM_ADD) {
			request = RequestMaker.getInstance().addBankCard(uid, bankid, yinhang, city, kaihu, kahao, xingming, pswMd5);
		} else {
			finish();
			return;
		}
		showProgressDialog("正在验证...");
		getNetWorkData(request, new AbstractOnCompleteListener<CancelBindCardResponse>(this) {

			@Override
			protected void complete(CancelBindCardResponse result) {
				if (fromFlag == FROM_UPDATE) {
					showToast("修改成功");
					sendBroadcast(new Intent("updatecardinfofinsh"));
					sendBroadcast(new Intent("bankcarddetailfinsh"));
				} else if (fromFlag == FROM_UNBIND) {
					showToast("解绑成功");
					sendBroadcast(new Intent("bankcarddetailfinsh"));
				} else {
					showToast("添加成功");
					sendBroadcast(new Intent("addbanksfinsh"));
				}
				finish();
			}

			@Override
			public void showError(CancelBindCardResponse result, int code, String msg) {
				super.showError(result, code, msg);
				// Another try: the boxes empty and the error line stays until the next digit.
				pwd_view.clear();
				pwd_view.isError(true);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
}
