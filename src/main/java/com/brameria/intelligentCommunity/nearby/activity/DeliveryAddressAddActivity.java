/*
 * Collects a pickup point (name, contact person, mobile number, daily pickup hours, community
 * address, detailed address, map coordinates and an optional remark), checks it, and submits it to
 * the server. Click handling routes to two picker screens: one for the community/region and one
 * for map coordinates. onActivityResult copies their results into the region IDs, tv_map,
 * latitude/longitude and tv_location. The hour-wheel dialog fills tv_time and the
 * serviceOntime/serviceStoptime strings. Saving reads all of this shared state in addAddress, and
 * a successful response returns RESULT_OK to the caller and closes the screen.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.brameria.intelligentCommunity.widget.EmojiEditText;
import com.brameria.intelligentCommunity.widget.addresstimewheelview.NumericWheelAdapter;
import com.brameria.intelligentCommunity.widget.addresstimewheelview.WheelView;

import java.util.List;

/**
 * 商家管理--添加地址
 * 
 */
public class DeliveryAddressAddActivity extends BaseActivity {

	/**
	 * Request code for the coordinate picker; onActivityResult matches on it to read latitude,
	 * longitude and address.
	 */
	private static final int REQUEST_CODE_MAP = 4;

	private EmojiAddressEditText et_addressname, et_people, et_address;
	private EditText et_num;
	private EmojiEditText et_beizhu;
	private TextView tv_map, tv_time, tv_location, tv_beizhushu;

	/**
	 * Full address sent to the server, built at save time as community text, a comma, then the
	 * detailed address.
	 */
	private String addmap;
	protected int mrid;
	/**
	 * Start and end hours as "H:00" strings, set only when the time dialog is confirmed with
	 * different hours, and sent as-is with the save request.
	 */
	private String serviceOntime;
	private String serviceStoptime;
	/**
	 * Hours of the last confirmed selection, used to preselect the wheels when the time dialog is
	 * reopened.
	 */
	private int startTime;
	private int endTime;

	// 地图定位坐标
	double latitude = 0;
	/**
	 * Zero means no coordinate has been picked yet; addAddress rejects a save while either value
	 * is zero.
	 */
	double longitude = 0;

	protected List<AddressInfo> mList;
	/**
	 * Region IDs returned by the city picker; they stay 0 until it returns and are passed back to
	 * it as strings so it can preselect.
	 */
	private int mCurrentProviceID;
	private int mCurrentCityID;
	private int mCurrentDistrictID;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_deliveryaddress_add);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		tv_map = (TextView) findViewById(R.id.tv_map);
		et_address = (EmojiAddressEditText) findViewById(R.id.et_address);
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
		findViewById(R.id.ll_map).setOnClickListener(this);
		et_addressname = (EmojiAddressEditText) findViewById(R.id.et_addressname);
		et_people = (EmojiAddressEditText) findViewById(R.id.et_people);
		et_num = (EditText) findViewById(R.id.et_num);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_location = (TextView) findViewById(R.id.tv_location);
		et_beizhu = (EmojiEditText) findViewById(R.id.et_beizhu);
		tv_beizhushu = (TextView) findViewById(R.id.tv_beizhushu);

		tv_time.setOnClickListener(this);
		tv_location.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

		// Caps the remark at 50 characters, matching the "/50" counter below.
		et_beizhu.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		et_beizhu.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the trimmed length, so "  ab " displays "2/50".
				String ed = s.toString().trim();
				if (ed != null) {
					tv_beizhushu.setText(ed.length() + "/50");
				}
			}
		});

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.iv_header_back:
				finish();
				break;

			case R.id.tv_time:
				showDateTimePicker(startTime, endTime);
				break;

			case R.id.tv_save:
				addAddress();
				break;

			// Opens the community/region picker with request code 2222; its result is recognised
			// by result code rather than request code.
			case R.id.ll_map:
				Bundle bundle = new Bundle();
				bundle.putString("province_id", mCurrentProviceID + "");
				bundle.putString("city_id", mCurrentCityID + "");
				bundle.putString("district_id", mCurrentDistrictID + "");
				ActivitySkipUtil.skipForResult(DeliveryAddressAddActivity.this,
						ChooseCityAddressActivity.class, bundle, 2222);
				break;

			case R.id.tv_location:
				Bundle bundle2 = new Bundle();
				bundle2.putDouble("latitude", latitude);
				bundle2.putDouble("longitude", longitude);
				ActivitySkipUtil.skipForResult(DeliveryAddressAddActivity.this,
						ChooseAddressLaLnActivity.class, bundle2, REQUEST_CODE_MAP);
				break;

			default:
				break;
		}

	}

	// 添加地址
	private void addAddress() {

		String map = tv_map.getText().toString().trim();
		// 自提点名称
		String addressname = et_addressname.getText().toString().trim();
		// 联系人姓名
		String contactname = et_people.getText().toString().trim();
		// 电话号码
		String phonenum = et_num.getText().toString().trim();
		// 时间
		String time = tv_time.getText().toString().trim();
		// 地图定位
		String location = tv_location.getText().toString().trim();
		// 留言备注
		String remark = et_beizhu.getText().toString().trim();

		if (!StringUtil.isNotNull(addressname)) {
			showToast("请输入自提点名称");
			return;
		}
		if (addressname.length() < 2) {
			showToast("自提点名称不得少于2个字");
			return;
		}
		if (addressname.length() > 15) {
			showToast("自提点名称不得大于15个字");
			return;
		}
		if (!StringUtil.isNotNull(contactname)) {
			showToast("请输入联系人姓名");
			return;
		}
		if (contactname.length() < 2) {
			showToast("联系人不得少于2个字");
			return;
		}
		if (contactname.length() > 10) {
			showToast("联系人不得大于10个字");
			return;
		}
		if (!StringUtil.isNotNull(phonenum)) {
			showToast("请完善手机号码");
			return;
		}
		if (!VerifyCheck.isMobilePhoneVerify(phonenum)) {
			showToast("请输入正确的手机号码");
			return;
		}
		if (!StringUtil.isNotNull(time)) {
			showToast("请设置支持自提时间");
			return;
		}
		if (map.equals("")) {
			showToast("请在选择小区地址！");
			return;
		}
		String address = et_address.getText().toString().trim();
		if (!StringUtil.isNotNull(address)) {
			showToast("详细地址不得少于5位");
			return;
		}
		if (StringUtil.isNotNull(address) && address.length() < 5) {
			showToast("详细地址不得少于5位");
			return;
		}
		if (StringUtil.isNotNull(address) && address.length() > 30) {
			showToast("详细地址不得多于30位");
			return;
		}

		// A coordinate pick that returned no latitude or longitude leaves it at 0, so this check
		// also catches a pick that returned no coordinates.
		if (!StringUtil.isNotNull(location)
				|| latitude == 0 || longitude == 0) {
			showToast("请选择地图坐标");
			return;
		}
		// For example, community text "A" and address "B" give "A,B".
		addmap = map + "," + address;

		// 服务器添加自提点地址
		showProgressDialog("正在添加");
		Request request = RequestMaker.getInstance().setDeliveryAddress(SoftApplication.softApplication.getUserInfo().uid, addressname, contactname, phonenum, addmap,
				map, address, mCurrentProviceID, mCurrentCityID, mCurrentDistrictID, latitude, longitude, location, remark, serviceOntime, serviceStoptime);
		// On completion the server message is shown and RESULT_OK is returned to the caller; the
		// progress dialog shown above is dismissed through closeLoading.
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(DeliveryAddressAddActivity.this) {

			@Override
			protected void complete(SubBaseResponse result) {
				DeliveryAddressAddActivity.this.showToast(result.msg);
				DeliveryAddressAddActivity.this.setResult(RESULT_OK);
				DeliveryAddressAddActivity.this.finish();

			}

			@Override
			protected void closeLoading() {
				DeliveryAddressAddActivity.this.dismissProgressDialog();
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Province and city IDs are parsed without a guard, while an empty district ID falls back
		// to 0.
		if (resultCode == ChooseCityAddressActivity.RESULT_ADDRESS) {
			String name = data.getStringExtra("name");
			String address = data.getStringExtra("address");
			String sprovince_id = data.getStringExtra("mCurrentProviceID");// 省的id
			String scity_id = data.getStringExtra("mCurrentCityID");// 市的id
			String sdistrict_id = data.getStringExtra("mCurrentDistrictID");// 区的id
			mCurrentProviceID = Integer.parseInt(sprovince_id);
			mCurrentCityID = Integer.parseInt(scity_id);
			if (StringUtil.isNotNull(sdistrict_id)) {
				mCurrentDistrictID = Integer.parseInt(sdistrict_id);
			} else {
				mCurrentDistrictID = 0;
			}
			if (name == null || address == null || name.equals("") || address.equals("")) {
				showToast("选择地址出错，请重新选择");
			} else {
				// Displays the picker's address followed by its name; addAddress later reads this
				// text as the community part of the address.
				tv_map.setText(address + name);
			}
		} else if (requestCode == REQUEST_CODE_MAP && data != null) {
			// Missing extras default to 0, which addAddress treats as "no coordinate chosen".
			latitude = data.getDoubleExtra("latitude", 0);
			longitude = data.getDoubleExtra("longitude", 0);
			String locationAddress = data.getStringExtra("address");
			if (locationAddress != null && !locationAddress.equals("")) {
				tv_location.setText(locationAddress);
			} else {
				String st = getResources().getString(R.string.unable_to_get_loaction);
				Toast.makeText(this, st, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private Dialog dialog;

	/**
	 * 自提时间段（开始、结束小时）选择
	 * 
	 * @param start 开始小时
	 * @param end 结束小时
	 */
	private void showDateTimePicker(int start, int end) {
		// Bottom-anchored dialog with two hour wheels. The start wheel lists 0–23, where position
		// equals hour. The end wheel lists 1–24, where position equals hour minus one.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		dialog = new Dialog(DeliveryAddressAddActivity.this, R.style.DialogStyle);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.wheelview_time_layout, null);
		LinearLayout timepickerview = (LinearLayout) view.findViewById(R.id.timpeicker_layout);
		final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(0, 23));
		wv_year.setLabel(":  00");
		wv_year.setCurrentItem(start);
		final WheelView wv_month = (WheelView) view.findViewById(R.id.month);

		wv_month.setAdapter(new NumericWheelAdapter(1, 24));
		wv_month.setLabel(":  00");
		// 结束小时从1开始，位置比数值小1
		if (end > 0) {
			wv_month.setCurrentItem(end - 1);
		} else {
			wv_month.setCurrentItem(end);
		}

		int textSize = 16;
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;

		TextView btn_cancel = (TextView) view.findViewById(R.id.btn_datetime_cancel);
		TextView btn_sure = (TextView) view.findViewById(R.id.btn_datetime_sure);

		// 确定时间
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String serviceOntime1 = wv_year.getAdapter().getItem(wv_year.getCurrentItem()) + ":00";
				String serviceStoptime1 = wv_month.getAdapter().getItem(wv_month.getCurrentItem()) + ":00";
				// The end position equals start position minus one only when the two hours are
				// equal. For example, 8 to 8 gives positions 7 and 7, and that case stores
				// nothing.
				if (wv_month.getCurrentItem() != wv_year.getCurrentItem() - 1) {
					serviceOntime = serviceOntime1;
					serviceStoptime = serviceStoptime1;
					startTime = Integer.parseInt(wv_year.getAdapter().getItem(wv_year.getCurrentItem()));
					endTime = Integer.parseInt(wv_month.getAdapter().getItem(wv_month.getCurrentItem()));
				}
				// An end hour earlier than the start wraps to the next day. For example, start 22
				// (position 22) and end 6 (position 5): 5 < 21, so the text reads "22:00 至次日6:00"
				// and the dialog closes.
				if (wv_month.getCurrentItem() < wv_year.getCurrentItem() - 1) {
					tv_time.setText(wv_year.getAdapter().getItem(wv_year.getCurrentItem()) + ":00" + " 至次日" + wv_month.getAdapter().getItem(wv_month.getCurrentItem()) + ":00");
					dialog.dismiss();
				} else if (wv_month.getCurrentItem() == wv_year.getCurrentItem() - 1) {
					showToast("开始时间与结束时间不能相等");
				} else {
					tv_time.setText(wv_year.getAdapter().getItem(wv_year.getCurrentItem()) + ":00" + " 至 " + wv_month.getAdapter().getItem(wv_month.getCurrentItem()) + ":00");
					serviceOntime1 = wv_year.getAdapter().getItem(wv_year.getCurrentItem()) + ":00";
					serviceStoptime1 = wv_month.getAdapter().getItem(wv_month.getCurrentItem()) + ":00";
					serviceOntime = serviceOntime1;
					serviceStoptime = serviceStoptime1;

					dialog.dismiss();
				}
			}
		});

		// 取消选择
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// Requests a full-screen-width dialog; together with bottom gravity the picker sits along
		// the bottom edge.
		lp.width = getScreenWidth();
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.dialog);
		dialog.show();
	}

}
