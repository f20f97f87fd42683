/*
 * Edits one saved address received under the "addressInfo" extra. Its fields are prefilled, and
 * the region label and region IDs can be replaced through ChooseCityAddressActivity. The user can
 * also toggle the default flag, save, or delete after confirming. Saving checks name, phone,
 * region and detail in that order and stops at the first failure with a toast. A successful save
 * or delete records the affected mrid in SoftApplication and finishes with RESULT_OK, which the
 * list screen uses to reload.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.Activity;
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
import com.brameria.intelligentCommunity.widget.TipBindDialog;

/**
 * 修改地址(填写地址)
 */
public class AddressUpdateActivity extends BaseActivity {

	private EmojiAddressEditText et_name;
	private EditText et_phone;
	private TextView tv_map;
	private EmojiAddressEditText et_address;

	private TextView tv_default;
	private TextView tv_delete;
	double latitude = 0.0;
	double longitude = 0.0;
	private ImageView iv_select;
	private LinearLayout ll_select;
	private AddressInfo addressInfo;
	private int mrid;
	private String addmap;
	private int isDefault = 0;
	private View delete_line;
	private View delete_line1;
	private int deletmrid;

	private String province_id;
	private String city_id;
	private String district_id;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_address_update);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The launching intent must carry extras. The region IDs are copied into fields so that a
		// later region pick can overwrite them without changing addressInfo.
		addressInfo = (AddressInfo) getIntent().getExtras().getSerializable("addressInfo");

		province_id = addressInfo.province_id;
		city_id = addressInfo.city_id;
		district_id = addressInfo.district_id;
	}

	@Override
	public void initView() {
		et_name = (EmojiAddressEditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);

		tv_map = (TextView) findViewById(R.id.tv_map);

		et_address = (EmojiAddressEditText) findViewById(R.id.et_address);
		findViewById(R.id.ll_map).setOnClickListener(this);
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);

		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_default = (TextView) findViewById(R.id.tv_default);
		tv_delete.setOnClickListener(this);
		delete_line = findViewById(R.id.delete_line);
		delete_line1 = findViewById(R.id.delete_line1);
		ll_select = (LinearLayout) findViewById(R.id.ll_select);
		ll_select.setOnClickListener(this);
		iv_select = (ImageView) findViewById(R.id.iv_select);
	}

	@Override
	public void dealLogicAfterInitView() {
		et_name.setText(addressInfo.receiver);
		et_phone.setText(addressInfo.receiverMobile);

		// An isModify "0" address has no region label, so tv_map stays empty and saving is blocked
		// until a region is picked.
		if (addressInfo.isModify.equals("0")) {
			tv_map.setText("");
			et_address.setText(addressInfo.addressSuffix);
		} else if (addressInfo.isModify.equals("1")) {
			tv_map.setText(addressInfo.addressPrefix);
			et_address.setText(addressInfo.addressSuffix);
		}
		// For the default address the toggle is hidden, so isDefault stays 1 and saving keeps it
		// as the default; a non-default address starts at 0 and shows the toggle.
		if (addressInfo.isDefault == 0) {
			tv_default.setText("设为默认地址");
			isDefault = 0;
			tv_delete.setText("删除地址");
			ll_select.setVisibility(View.VISIBLE);
			tv_delete.setVisibility(View.VISIBLE);
			delete_line.setVisibility(View.VISIBLE);
			delete_line1.setVisibility(View.VISIBLE);
		} else {
			isDefault = 1;
			ll_select.setVisibility(View.GONE);
			tv_delete.setText("删除地址");
			delete_line1.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.tv_save:
			updateAddress();
			break;
		case R.id.ll_map:
			Bundle bundle = new Bundle();
			bundle.putString("province_id", province_id);
			bundle.putString("city_id", city_id);
			bundle.putString("district_id", district_id);
			// The current region IDs are passed so the picker can start from them.
			// onActivityResult matches the reply by its result code, not by 2222.
			ActivitySkipUtil.skipForResult(AddressUpdateActivity.this, ChooseCityAddressActivity.class, bundle, 2222);
			break;
		case R.id.ll_select:
			// Flips isDefault between 0 and 1 and swaps the checkbox icon; the value is only sent
			// when the address is saved.
			if (isDefault == 1) {
				isDefault = 0;
				iv_select.setImageResource(R.drawable.ic_fk_normal);
			} else {
				isDefault = 1;
				iv_select.setImageResource(R.drawable.ic_fk_pressed);
			}
			break;
		case R.id.tv_delete:
			showTipDialog("是否确定删除该地址？");
			break;
		default:
			break;
		}
	}

	private void showTipDialog(String message) {
		TipBindDialog dialog = new TipBindDialog(this, message, new TipBindDialog.HintCallback() {

			@Override
			public void sure() {
				deleteAddress();
			}

			@Override
			public void cancel() {
			}
		});
		dialog.show();
	}

	/**
	 * Sends the two-argument updateAddress request, carrying only uid and the address's mrid. On
	 * success the deleted mrid is stored in SoftApplication, and the screen finishes with
	 * RESULT_OK and no intent data.
	 */
	private void deleteAddress() {
		showProgressDialog("正在删除");
		Request request = RequestMaker.getInstance().updateAddress(SoftApplication.softApplication.getUserInfo().uid, addressInfo.mrid);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				deletmrid = addressInfo.mrid;
				SoftApplication.softApplication.setDeletmrid(deletmrid);
				setResult(Activity.RESULT_OK);
				finish();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	private void updateAddress() {
		String name = et_name.getText().toString().trim();
		// The trimmed name must be 2 to 10 characters, and an empty name gets the same too-short
		// message; a 1-character or 11-character name is rejected.
		if (!StringUtil.isNotNull(name)) {
			showToast("收货人姓名不得少于两位");
		} else if (StringUtil.isNotNull(name) && name.length() < 2) {
			showToast("收货人姓名不得少于两位");
		} else if (StringUtil.isNotNull(name) && name.length() > 10) {
			showToast("收货人姓名不得多于10位");
		} else {
			String phone = et_phone.getText().toString().trim();
			if (!StringUtil.isNotNull(phone)) {
				showToast("请输入手机号码");
			} else if (!VerifyCheck.isMobilePhoneVerify(phone)) {
				showToast("请输入正确的手机号！");
			} else {

				String map = tv_map.getText().toString().trim();
				// The label is filled only by a successful pick or by a modified address, so an
				// empty label means no region has been chosen.
				if (map.equals("")) {
					showToast("请选择选址！");
				} else {
					String address = et_address.getText().toString().trim();
					// The trimmed detail must be 5 to 30 characters, and an empty one counts as
					// too short.
					if (!StringUtil.isNotNull(address)) {
						showToast("详细地址不得少于5位");
					} else if (StringUtil.isNotNull(address) && address.length() < 5) {
						showToast("详细地址不得少于5位");
					} else if (StringUtil.isNotNull(address) && address.length() > 30) {
						showToast("详细地址不得多于30位");
					} else {
						// The full address joins region label and detail with a comma: label "East
						// Rd" and detail "Flat 301" give "East Rd,Flat 301". Both parts are also
						// sent separately, along with the region IDs and the current isDefault.
						addmap = map + "," + address;
						showProgressDialog("正在保存");
						Request request = RequestMaker.getInstance().updateAddress(SoftApplication.softApplication.getUserInfo().uid, isDefault, name, phone, addmap,
								addressInfo.mrid, map, address, province_id, city_id, district_id);
						getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

							@Override
							protected void complete(SubBaseResponse result) {

								// The edited mrid is stored app-wide and also returned under
								// "changemrid" in the result intent.
								mrid = addressInfo.mrid;
								SoftApplication.softApplication.setChangemrid(mrid);
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putInt("changemrid", addressInfo.mrid);
								intent.putExtras(bundle);
								setResult(Activity.RESULT_OK, intent);
								finish();
							}

							@Override
							protected void closeLoading() {
								dismissProgressDialog();
							}
						});
					}
				}
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == ChooseCityAddressActivity.RESULT_ADDRESS) {
			// Missing coordinates default to 0.0.
			longitude = data.getDoubleExtra("longitude", 0.0);
			latitude = data.getDoubleExtra("latitude", 0.0);
			String name = data.getStringExtra("name");
			String address = data.getStringExtra("address");
			// The region IDs are replaced before the name and address check, so they change even
			// when the check below rejects the pick.
			province_id = data.getStringExtra("mCurrentProviceID");
			city_id = data.getStringExtra("mCurrentCityID");
			district_id = data.getStringExtra("mCurrentDistrictID");
			if (name != null && address != null && !name.equals("") && !address.equals("")) {
				// The label is the address followed directly by the name, with no separator.
				tv_map.setText(address + name);
			} else {
				showToast("选择地址出错，请重新选择");
			}
		}

	}
}
