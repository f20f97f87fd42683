/*
 * Lets a manager price a group purchase for the current village in one of two modes set by the
 * "fromFlag" extra. Mode 2 loads the existing purchase by "id" and then calls updateMyGroupbuy;
 * any other value takes the goods from intent extras, calls upGroupPurchase and opens
 * UpSuccessActivity with the new gid. Both modes share the same form, the same checks in
 * onClickEvent and finishWithRefresh, which returns RESULT_OK with "refresh" true so the caller
 * can reload. The settlement price costPrice, from extras or the loaded detail, is the floor for
 * the entered group price.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.response.GroupPurchasePoolDetailResponse;
import com.brameria.intelligentCommunity.nearby.response.UpSuccessResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

/**
 * 把供货池里的团购上架到本社区（fromFlag 1，upGroupPurchase，成功后打开 UpSuccessActivity），
 * 或重新上架已结束的团购（fromFlag 2，先读 getUpGroupPurchasePoolDetail，再 updateMyGroupbuy）。
 * 完成后 RESULT_OK 带 "refresh"=true。
 */
public class UpGroupPurchaseActivity extends BaseActivity {

	/** sendType：0 送货上门，1 到店自提 */
	private static final int SEND_DELIVERY = 0, SEND_SELF_FETCH = 1;

	/**
	 * 2 means re-list an existing purchase; any other value, including 0 when the extra is absent,
	 * means a new listing from the pool.
	 */
	private int fromFlag;
	/**
	 * The "id" extra in mode 2 and the pool goods "gid" otherwise; it keys the detail load, the
	 * new listing and the update.
	 */
	private int gid;
	/**
	 * location is only filled by getDetail; title and asmian are also handed on to
	 * UpSuccessActivity.
	 */
	private String title, asmian, location;
	/**
	 * costPrice is the settlement price and lower bound; newprice and oldprice only prefill the
	 * form, as the submitted prices are read back from the fields.
	 */
	private double costPrice, newprice, oldprice;
	private int mini_num;
	private EditText et_up_newprice, et_up_oldprice, et_up_mininum, et_up_endtime;
	private CheckBox cb_up_selffetch;
	private TextView tv_up_title, tv_up_costprice;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_up_group_purchase);
		Bundle extras = getIntent().getExtras();
		fromFlag = extras.getInt("fromFlag");
		// Mode 2 reads only the id here; every other value comes later from getDetail.
		if (fromFlag == 2) {
			gid = extras.getInt("id");
		} else {
			gid = extras.getInt("gid");
			title = extras.getString("title");
			asmian = extras.getString("asmian");
			newprice = extras.getDouble("newprice");
			oldprice = extras.getDouble("oldprice");
			costPrice = extras.getDouble("costPrice");
			mini_num = extras.getInt("mini_num");
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		mTitleBar.setTitle(fromFlag == 2 ? "重新上架" : "上架团购");
	}

	@Override
	public void initView() {
		tv_up_title = (TextView) findViewById(R.id.tv_up_title);
		tv_up_costprice = (TextView) findViewById(R.id.tv_up_costprice);
		et_up_newprice = (EditText) findViewById(R.id.et_up_newprice);
		et_up_oldprice = (EditText) findViewById(R.id.et_up_oldprice);
		et_up_mininum = (EditText) findViewById(R.id.et_up_mininum);
		et_up_endtime = (EditText) findViewById(R.id.et_up_endtime);
		cb_up_selffetch = (CheckBox) findViewById(R.id.cb_up_selffetch);
		findViewById(R.id.tv_makesure).setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		if (fromFlag == 2) {
			getDetail();
		} else {
			showGoods();
		}
	}

	private void showGoods() {
		tv_up_title.setText(title);
		// The double is joined into the label as Java prints it, e.g. a costPrice of 12 shows as
		// 12.0.
		tv_up_costprice.setText("结算价：¥" + costPrice);
		et_up_newprice.setText(String.valueOf(newprice));
		et_up_oldprice.setText(String.valueOf(oldprice));
		// A zero or negative minimum leaves the field empty, and onClickEvent then refuses to
		// submit until one is typed.
		if (mini_num > 0) {
			et_up_mininum.setText(String.valueOf(mini_num));
		}
	}

	private void getDetail() {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getUpGroupPurchasePoolDetail(gid,
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<GroupPurchasePoolDetailResponse>(this) {
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(GroupPurchasePoolDetailResponse result) {
				GroupPurchasePool groupBuy = result.groupBuy;
				// With no purchase in the reply the form stays blank and costPrice stays 0, so the
				// floor check accepts any non-negative price.
				if (groupBuy == null) {
					return;
				}
				title = groupBuy.title;
				asmian = groupBuy.asmian;
				location = groupBuy.location;
				newprice = groupBuy.newprice;
				oldprice = groupBuy.oldprice;
				costPrice = groupBuy.costPrice;
				mini_num = groupBuy.mini_num;
				// showGoods reads the fields just copied, so it must run after them; the delivery
				// box is set after it.
				showGoods();
				// Checked only when the stored sendType equals 1; any other value shows home
				// delivery.
				cb_up_selffetch.setChecked(groupBuy.sendType == SEND_SELF_FETCH);
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		if (view.getId() != R.id.tv_makesure) {
			return;
		}
		double inNewprice, inOldprice;
		// Both prices must parse; an empty or non-numeric field lands in the catch and stops the
		// submit.
		try {
			inNewprice = Double.parseDouble(et_up_newprice.getText().toString().trim());
			inOldprice = Double.parseDouble(et_up_oldprice.getText().toString().trim());
		} catch (NumberFormatException e) {
			showToast("请填写团购价和原价");
			return;
		}
		// Example: with costPrice 20, a group price of 19.9 is rejected while 20 itself passes.
		if (inNewprice < costPrice) {
			showToast("团购价不能低于结算价");
			return;
		}
		String minNum = et_up_mininum.getText().toString().trim();
		if (!StringUtil.isNotNull(minNum)) {
			showToast("请填写最低成团人数");
			return;
		}
		String endTime = et_up_endtime.getText().toString().trim();
		if (!StringUtil.isNotNull(endTime)) {
			showToast("请填写结束时间");
			return;
		}
		int sendType = cb_up_selffetch.isChecked() ? SEND_SELF_FETCH : SEND_DELIVERY;
		if (fromFlag == 2) {
			// update takes the minimum as an int, while up passes the trimmed text unchanged.
			update(inNewprice, inOldprice, endTime, sendType, Integer.parseInt(minNum));
		} else {
			up(inNewprice, inOldprice, endTime, sendType, minNum);
		}
	}

	private void up(double inNewprice, double inOldprice, String endTime, int sendType, String minNum) {
		showProgressDialog("正在提交");
		// inNewprice fills two argument slots, and costPrice is the value shown to the user rather
		// than one read from the form.
		Request request = RequestMaker.getInstance().upGroupPurchase(
				SoftApplication.softApplication.getMyVillage().vid, 1,
				SoftApplication.softApplication.getUserInfo().uid, gid, inNewprice, inOldprice,
				costPrice, inNewprice, sendType, 0, endTime, location, minNum);
		getNetWorkData(request, new AbstractOnCompleteListener<UpSuccessResponse>(this) {
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(UpSuccessResponse result) {
				Bundle bundle = new Bundle();
				bundle.putString("title", title);
				bundle.putString("asmian", asmian);
				// The success page gets the server's new gid, not the pool gid used for the
				// request.
				bundle.putInt("gid", result.gid);
				ActivitySkipUtil.skip(UpGroupPurchaseActivity.this, UpSuccessActivity.class, bundle);
				// finishWithRefresh then closes this form, so leaving the success page does not
				// return to it.
				finishWithRefresh();
			}
		});
	}

	private void update(double inNewprice, double inOldprice, String endTime, int sendType, int minNum) {
		showProgressDialog("正在提交");
		Request request = RequestMaker.getInstance().updateMyGroupbuy(gid, inNewprice, inOldprice,
				endTime, sendType, 0, minNum);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(SubBaseResponse result) {
				showToast("上架成功");
				finishWithRefresh();
			}
		});
	}

	private void finishWithRefresh() {
		Intent intent = new Intent();
		intent.putExtra("refresh", true);
		// setResult has to come before finish for the result to reach the caller.
		setResult(RESULT_OK, intent);
		finish();
	}
}
