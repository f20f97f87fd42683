/*
 * Collects a delivery address (recipient name, phone, a location picked in
 * ChooseCityAddressActivity, a detailed address and a default flag) and saves it with a setAddress
 * request. The location pick fills the province, city and district ids and the map label through
 * onActivityResult. addAddress then validates the fields in order, stopping at the first one that
 * fails. On success it returns RESULT_OK and finishes.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.util.VerifyCheck;
import com.brameria.intelligentCommunity.widget.EmojiAddressEditText;

import java.util.List;

/**
 * 添加地址
 * 
 */
public class AddressAddActivity extends BaseActivity {

	private EmojiAddressEditText et_name;
	private EditText et_phone;
	private EmojiAddressEditText et_address;
	private ImageView iv_select;
	private LinearLayout ll_select;
	private TextView tv_map;
	/**
	 * The region ids stay 0 until the location chooser returns values for them.
	 */
	private int mCurrentProviceID;
	private int mCurrentCityID;
	private int mCurrentDistrictID;

	protected List<AddressInfo> mList;

	protected int mrid;
	double latitude = 0.0;
	double longitude = 0.0;

	private String addmap;
	private int isDefault = 0;// 0不默认，1默认

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_address_add);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		et_name = (EmojiAddressEditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_map = (TextView) findViewById(R.id.tv_map);
		ll_select = (LinearLayout) findViewById(R.id.ll_select);
		ll_select.setOnClickListener(this);
		iv_select = (ImageView) findViewById(R.id.iv_select);
		et_address = (EmojiAddressEditText) findViewById(R.id.et_address);
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
		findViewById(R.id.ll_map).setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
			finish();
			break;

		case R.id.tv_save:
			addAddress();
			break;

		case R.id.ll_map:
			Bundle bundle = new Bundle();
			// The current region ids, 0 before any pick, are passed to the chooser as strings.
			bundle.putString("province_id", mCurrentProviceID + "");
			bundle.putString("city_id", mCurrentCityID + "");
			bundle.putString("district_id", mCurrentDistrictID + "");
			ActivitySkipUtil.skipForResult(this, ChooseCityAddressActivity.class, bundle, 2222);
			break;

		case R.id.ll_select:
			// Toggles isDefault between 1 and 0 and swaps the checkbox icon to match.
			if (isDefault == 1) {
				isDefault = 0;
				iv_select.setImageResource(R.drawable.ic_fk_normal);
			} else {
				isDefault = 1;
				iv_select.setImageResource(R.drawable.ic_fk_pressed);
			}
			break;
		}

	}

	/**
	 * Checks that the name is 2 to 10 characters, the phone is non-empty and passes VerifyCheck, a
	 * location has been picked, and the detailed address is 5 to 30 characters.
	 */
	private void addAddress() {
		String name = et_name.getText().toString().trim();
		// An empty name and a one-character name get the same message, because both fall below the
		// two-character minimum.
		if (!StringUtil.isNotNull(name)) {
			showToast("收货人姓名不得少于两位");
			return;
		} else if (StringUtil.isNotNull(name) && name.length() < 2) {
			showToast("收货人姓名不得少于两位");
			return;
		} else if (StringUtil.isNotNull(name) && name.length() > 10) {
			showToast("收货人姓名不得多于10位");
			return;
		}

		String phone = et_phone.getText().toString().trim();
		if (!StringUtil.isNotNull(phone)) {
			showToast("请完善手机号码");
			return;
		} else if (!VerifyCheck.isMobilePhoneVerify(phone)) {
			showToast("请输入正确的手机号！");
			return;
		}

		String map = tv_map.getText().toString().trim();
		// tv_map stays empty until the chooser returns both a name and an address.
		if (map.equals("")) {
			showToast("请选择选址！");
			return;
		}

		String address = et_address.getText().toString().trim();
		if (!StringUtil.isNotNull(address)) {
			showToast("详细地址不得少于5位");
			return;
		} else if (StringUtil.isNotNull(address) && address.length() < 5) {
			showToast("详细地址不得少于5位");
			return;
		} else if (StringUtil.isNotNull(address) && address.length() > 30) {
			showToast("详细地址不得多于30位");
			return;
		}

		// For example, map "XY" and address "Room 5" give "XY,Room 5". Both the combined text and
		// the two separate parts are sent.
		addmap = map + "," + address;
		showProgressDialog("正在添加");
		Request request = RequestMaker.getInstance().setAddress(SoftApplication.softApplication.getUserInfo().uid, name, phone, addmap, map, address, mCurrentProviceID, mCurrentCityID,
				mCurrentDistrictID, isDefault);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void complete(SubBaseResponse result) {
				showToast(result.msg);
				setResult(RESULT_OK);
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
		// Branches on the result code set by the chooser, not on the request code.
		if (resultCode == ChooseCityAddressActivity.RESULT_ADDRESS) {
			longitude = data.getDoubleExtra("longitude", 0.0);
			latitude = data.getDoubleExtra("latitude", 0.0);
			String name = data.getStringExtra("name");
			String address = data.getStringExtra("address");
			String mCurrentProviceID2 = data.getStringExtra("mCurrentProviceID");
			String mCurrentCityID2 = data.getStringExtra("mCurrentCityID");
			String mCurrentDistrictID2 = data.getStringExtra("mCurrentDistrictID");
			// Each id is overwritten only when the returned string is non-empty; otherwise the
			// previous value stays.
			if (StringUtil.isNotNull(mCurrentProviceID2)) {
				mCurrentProviceID = Integer.parseInt(mCurrentProviceID2);
			}
			if (StringUtil.isNotNull(mCurrentCityID2)) {
				mCurrentCityID = Integer.parseInt(mCurrentCityID2);
			}
			if (StringUtil.isNotNull(mCurrentDistrictID2)) {
				mCurrentDistrictID = Integer.parseInt(mCurrentDistrictID2);
			}
			// The label is set only when both the name and the address are present, and shows the
			// address directly followed by the name with no separator.
			if (name == null || address == null || name.equals("") || address.equals("")) {
				showToast("选择地址出错，请重新选择");
			} else {
				tv_map.setText(address + name);
			}
		}
	}
}
