/*
 * Edits one saved pickup address that arrives as the serializable "addressInfo" extra. It fills
 * the form from that object and lets the user change the service hours in a two-wheel dialog, the
 * area through ChooseCityAddressActivity and the map point through ChooseAddressLaLnActivity. The
 * area ids, coordinates and service times live in fields. They are seeded from addressInfo,
 * overwritten by the pickers and read when saving. Saving validates the form and sends an update
 * request; deleting sends a delete request. On success either request stores the address id on
 * SoftApplication and finishes with RESULT_OK.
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
import android.widget.ImageView;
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
import com.brameria.intelligentCommunity.nearby.bean.DeliveryAddressInfo;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.util.VerifyCheck;
import com.brameria.intelligentCommunity.widget.EmojiAddressEditText;
import com.brameria.intelligentCommunity.widget.EmojiEditText;
import com.brameria.intelligentCommunity.widget.TipBindDialog;
import com.brameria.intelligentCommunity.widget.addresstimewheelview.NumericWheelAdapter;
import com.brameria.intelligentCommunity.widget.addresstimewheelview.WheelView;

/** 
 * @Description: 修改地址信息
 */
public class DeliveryAddressUpdateActivity extends BaseActivity {

	/**
	 * Read from the launching intent in dealLogicBeforeInitView; its id identifies the address in
	 * both the update and the delete request.
	 */
	private DeliveryAddressInfo addressInfo;

	private TextView tv_map;

	// 当前城市的省市区id
	private int province_id;
	private int city_id;
	private int district_id;
	private EmojiAddressEditText et_address,et_people,et_num;
	private String inputAfterTextaddress;
	private int cursorPosaddress;
	private boolean resetTextaddress;
	private EmojiAddressEditText et_addressname;
	private TextView tv_time;
	private TextView tv_location;
	private String addmap;
	private TextView tv_beizhushu;
	private EmojiEditText et_beizhu;
	private String serviceOntime;
	private String serviceStoptime;
	private int startTime;
	private int endTime;
	private Dialog dialog;
	private int mrids;
	private LinearLayout ll_select;
	private TextView tv_delete;
	private ImageView iv_select;
	private TextView tv_default;
	private View delete_line;
	private int deletmrids;
	/**
	 * Request code for the coordinate picker; onActivityResult matches map results by this code.
	 */
	private static final int REQUEST_CODE_MAP = 4;
	
	/**
	 * Zero means no coordinate chosen: updateAddress refuses to save while either value is 0.
	 */
	double latitude = 0;
	double longitude = 0;
	/**
	 * 1 when the address is the default, 0 otherwise; sent as-is in the update request.
	 */
	private int isDefault=0;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_deliveryaddress_update);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Assumes the extras bundle and "addressInfo" are present, since every later step reads
		// addressInfo.
		addressInfo = (DeliveryAddressInfo) getIntent().getExtras().getSerializable("addressInfo");
		province_id = addressInfo.province_id;
		city_id = addressInfo.city_id;
		district_id = addressInfo.district_id;
	}

	@Override
	public void initView() {
		tv_map = (TextView) findViewById(R.id.tv_map);
		et_address = (EmojiAddressEditText) findViewById(R.id.et_address);
		et_addressname = (EmojiAddressEditText) findViewById(R.id.et_addressname);
		et_people = (EmojiAddressEditText) findViewById(R.id.et_people);
		et_num = (EmojiAddressEditText) findViewById(R.id.et_num);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_location = (TextView) findViewById(R.id.tv_location);
		et_beizhu = (EmojiEditText) findViewById(R.id.et_beizhu);
		tv_beizhushu = (TextView) findViewById(R.id.tv_beizhushu);
		tv_time. setOnClickListener(this);
		tv_location. setOnClickListener(this);
		findViewById(R.id.ll_map). setOnClickListener(this);
		findViewById(R.id.iv_header_back). setOnClickListener(this);
		findViewById(R.id.tv_save). setOnClickListener(this);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_default = (TextView) findViewById(R.id.tv_default);
		tv_delete. setOnClickListener(this);
		delete_line = findViewById(R.id.delete_line);

		ll_select = (LinearLayout) findViewById(R.id.ll_select);
		ll_select. setOnClickListener(this);
		iv_select = (ImageView) findViewById(R.id.iv_select);
	}

	@Override
	public void dealLogicAfterInitView() {
		et_addressname. setText(addressInfo.name);
		et_people. setText(addressInfo. linkman);
		et_num. setText(addressInfo.mobile);
		// Only the hour before the first ':' is kept in startTime/endTime, which seed the picker.
		// Example: "22:00" and "06:00" give 22 > 6, so the text reads "22:00-次日06:00". Without
		// both times, startTime and endTime stay 0.
		if (StringUtil.isNotNull( addressInfo.serviceOntime) && StringUtil.isNotNull( addressInfo.serviceStoptime)) {
			serviceOntime = addressInfo.serviceOntime;
			serviceStoptime = addressInfo.serviceStoptime;
			String[] timeStart = serviceOntime. split(":");
			String[] timeEnd = serviceStoptime. split(":");
			startTime = Integer. parseInt(timeStart[0]);
			endTime = Integer. parseInt(timeEnd[0]);
			if (startTime > endTime){
				tv_time. setText(addressInfo.serviceOntime + "-次日" + addressInfo.serviceStoptime);
			} else{
				tv_time. setText(addressInfo.serviceOntime + "-" + addressInfo.serviceStoptime);
			}
		}
		tv_location.setText(addressInfo.gpsaddress);
		// Coordinates are copied only for a positive latitude; otherwise both stay 0 and a map
		// point must be picked before saving.
		if (addressInfo.lat > 0) {
			latitude = addressInfo.lat;
			longitude = addressInfo.lng;
		}
		if (StringUtil.isNotNull(addressInfo.remark)){
			et_beizhu. setText(addressInfo.remark);
			tv_beizhushu. setText(addressInfo.remark. length() + "/50");
		}
		// Caps the remark at 50 characters so the "n/50" counter cannot exceed its limit.
		et_beizhu. setFilters(new InputFilter[] { new InputFilter.LengthFilter(50)});
		et_beizhu.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the trimmed length, so leading or trailing spaces are not
				// counted.
				String editable = et_beizhu.getText().toString().trim();
				if (editable != null) {
					int len = editable. length();
					tv_beizhushu.setText(len + "/50");
				}
			}
		});
		if (StringUtil.isNotNull( addressInfo.addressPrefix))
			tv_map. setText(addressInfo.addressPrefix);
		if (StringUtil.isNotNull( addressInfo.addressSuffix))
			et_address. setText(addressInfo.addressSuffix);
		// Both branches hide ll_select; only a non-default address also has the delete button and
		// its divider made visible here.
		if (addressInfo.isDefault == 0){
			tv_default. setText("设为默认提货点");
			isDefault = 0;
			tv_delete. setText("删除提货点");
			ll_select. setVisibility(View. GONE);
			tv_delete. setVisibility(View. VISIBLE);
			delete_line. setVisibility(View. VISIBLE);
		} else{
			isDefault = 1;
			ll_select. setVisibility(View. GONE);
			tv_delete. setText("删除提货点");
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
			finish();
			break;

		case R.id.tv_time:
			// 显示时间
			showDateTimePicker(startTime,endTime);
			break;
		case R.id.tv_save:
			updateAddress();
			break;
		case R.id.ll_map:
			// 选择小区地址
			Bundle bundle = new Bundle();
			bundle.putString("province_id", province_id + "");
			bundle.putString("city_id", city_id + "");
			bundle.putString("district_id", district_id + "");
			// The current area ids are passed as strings so the chooser can start from them. The
			// result is told apart by its result code in onActivityResult, not by this request
			// code.
			ActivitySkipUtil.skipForResult(DeliveryAddressUpdateActivity.this, ChooseCityAddressActivity.class, bundle, 2222);
			break;
		case R.id.ll_select:
			// 设为默认或者撤销默认
			if (isDefault == 1){
				isDefault = 0;
				iv_select.setImageResource(R.drawable.ic_fk_normal);
			} else{
				isDefault = 1;
				iv_select.setImageResource(R.drawable.ic_fk_pressed);
			}
			break;
		case R.id.tv_delete:
			// 删除自提点
			if (StringUtil.isNotNull(addressInfo. isFetch) && addressInfo. isFetch. equals("0")){
				// 弹框确定是否删除
				showTipDialog("是否确定删除该提货点？" );
			} else{
				showToast("此地址已被设为自提点，删除请先联系大区专员");
			}
			break;
		case R.id.tv_location:
			//显示地图
			Bundle bundle1 = new Bundle();
			bundle1.putDouble("latitude", latitude);
			bundle1.putDouble("longitude", longitude);
			ActivitySkipUtil.skipForResult(DeliveryAddressUpdateActivity.this, ChooseAddressLaLnActivity.class, bundle1, REQUEST_CODE_MAP);
			break;
		}
	}

	/**
	 * 弹出选择dialog
	 */
	private void showTipDialog(String sttring){
		// The dialog's sure callback starts the delete request; cancel does nothing and leaves the
		// address as it is.
		TipBindDialog dialog = new TipBindDialog(this, sttring, new TipBindDialog.HintCallback() {

			@Override
			public void sure() {
				// 删除提货点
				deleteAddress();
			}

			@Override
			public void cancel() {

			}
		});
		dialog.show();
	}

	/**
	 * 删除自提点
	 */
	private void deleteAddress(){
		showProgressDialog("正在删除" );
		Request request = RequestMaker. getInstance(). deleteAddress(SoftApplication.softApplication.getUserInfo().uid, addressInfo.id);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(DeliveryAddressUpdateActivity.this){

			@Override
			protected void complete(SubBaseResponse result) {
				// The deleted id is kept on SoftApplication so other screens can see which pickup
				// point went away; the result carries no intent data.
				deletmrids = addressInfo.id;
				SoftApplication.softApplication.setDelettihuomrid(deletmrids);
				setResult(RESULT_OK);
				finish();
			}

			@Override
			protected void closeLoading() {
				// Runs apart from complete, so the progress dialog opened above is dismissed
				// whatever the outcome.
				dismissProgressDialog();
			}
		});
	}

	/**
	 * 修改自提点
	 */
	private void updateAddress(){
		String map = tv_map.getText().toString().trim();
		String addressname = et_addressname.getText().toString().trim();
		String contactname = et_people.getText().toString().trim();
		String phonenum = et_num.getText().toString().trim();
		String time = tv_time.getText().toString().trim();
		String location = tv_location.getText().toString().trim();
		String remark = et_beizhu.getText().toString().trim();
		// Checks run in order and the first failure shows its toast and stops the save. Name must
		// be 2 to 15 characters, contact 2 to 10, phone must pass VerifyCheck, hours must be set
		// and an area chosen. All are measured after trimming.
		if (! StringUtil.isNotNull(addressname)){
			showToast("请输入自提点名称" );
		} else if (addressname. length() < 2){
			showToast("自提点名称不得少于2个字" );
		} else if (addressname. length() > 15){
			showToast("自提点名称不得大于15个字" );
		} else if (! StringUtil.isNotNull(contactname)){
			showToast("请输入联系人姓名" );
		} else if (contactname. length() < 2){
			showToast("联系人不得少于2个字" );
		} else if (contactname. length() > 10){
			showToast("联系人不得大于10个字" );
		} else if (! StringUtil.isNotNull(phonenum)){
			showToast("请完善手机号码" );
		} else if (! VerifyCheck.isMobilePhoneVerify(phonenum)){
			showToast("请输入正确的手机号码" );
		} else if (! StringUtil.isNotNull(time)){
			showToast("请设置支持自提时间" );
		} else if (map.equals("")) {
			showToast("请选择小区地址！" );
		} else{
			String address1 = et_address.getText().toString().trim();
			// Spaces are removed before the length check, so "12 34 5" counts as 5. Both an empty
			// and a too-short detail address give the same message.
			final String address = address1.replace(" ", "");
			if (StringUtil.isNotNull(address) && address.length() < 5)
				showToast("详细地址不得少于5位" );
			else{
				if (! StringUtil.isNotNull(address))
					showToast("详细地址不得少于5位" );
				else if (address.length() > 30)
					showToast("详细地址不得多于30位" );
				else{
					// An empty location text or a zero in either coordinate both block saving.
					if (! StringUtil.isNotNull(location) || latitude == 0 || longitude == 0){
						showToast("请选择地图坐标" );
					} else{
						// The area text and the detail address are joined with a comma: area "A"
						// and detail "B12" give "A,B12". Both are also sent separately.
						addmap = map+","+address;
						showProgressDialog("正在保存" );
						// 修改自提点信息
						Request request = RequestMaker. getInstance(). updateDeliveryAddress(addressInfo.id, addressname,SoftApplication.softApplication.getUserInfo().uid,
								contactname, phonenum,addmap,map,address,
								province_id, city_id, district_id, latitude, longitude, location,
								remark,	serviceOntime, serviceStoptime, isDefault);
						getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(DeliveryAddressUpdateActivity.this) {

							@Override
							protected void complete(SubBaseResponse subBaseResult) {
								mrids = addressInfo.id;
								SoftApplication.softApplication.setChangetihuomrid(mrids);
								Intent intent = new Intent();
								Bundle bundle2 = new Bundle();
								// The changed id goes back both in the "changemrid" extra and on
								// SoftApplication.
								bundle2.putInt("changemrid", addressInfo.id);
								intent. putExtras(bundle2);
								setResult(RESULT_OK, intent);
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
	/**
	 * 处理选择小区地址和地图坐标的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super. onActivityResult(requestCode, resultCode, data);
		// This branch is chosen by the chooser's result code rather than the request code.
		if (resultCode == ChooseCityAddressActivity.RESULT_ADDRESS){
			String name = data.getStringExtra("name");
			String address = data.getStringExtra("address");

			String sprovince_id = data.getStringExtra("mCurrentProviceID");
			String scity_id = data.getStringExtra("mCurrentCityID");
			String sdistrict_id = data.getStringExtra("mCurrentDistrictID");
			province_id = Integer.parseInt(sprovince_id);
			city_id = Integer.parseInt(scity_id);
			// An empty district id is stored as 0.
			if(StringUtil.isNotNull(sdistrict_id)){
				district_id = Integer.parseInt(sdistrict_id);
			}else{
				district_id = 0;
			}
			if (name != null && address != null && !name.equals("") && !address.equals("")) {
				// Address and name are joined directly with no separator, and only when both are
				// non-empty.
				tv_map. setText(address + name);
			} else {
				showToast("选择地址出错，请重新选择" );
			}
		} else if (requestCode == REQUEST_CODE_MAP && data != null) {
			// Missing extras default to 0, which leaves the coordinates unset for updateAddress.
			latitude = data.getDoubleExtra("latitude", 0.0f);
			longitude =data.getDoubleExtra("longitude", 0.0f);
			String locationAddress = data.getStringExtra("address");
			if (locationAddress != null&& !locationAddress.equals("")) {
				tv_location. setText(locationAddress);
			} else {
				String st = getResources().getString(R.string.unable_to_get_loaction);
				Toast.makeText(DeliveryAddressUpdateActivity.this, st, Toast.LENGTH_SHORT).show();
			}
		}
	}
	private void showDateTimePicker(int start, int end) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager(). getDefaultDisplay().getMetrics(dm);
		dialog = new Dialog(this, R.style. DialogStyle);
		View view = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wheelview_time_layout, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.timpeicker_layout);
		final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
		// The start wheel lists hours 0 to 23, so its item index equals the start hour.
		wv_year.setAdapter(new NumericWheelAdapter(0, 23));
		wv_year.setLabel(":  00");
		wv_year. setCurrentItem(start);

		// 结束时间的滚轮从1点开始，当前项比小时数少1
		final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 24));
		wv_month.setLabel(":  00");
		// An endTime of 0 means no time was loaded, so the wheel opens on its first item, hour 1.
		if (end > 0){
			wv_month. setCurrentItem(end - 1);
		} else{
			wv_month. setCurrentItem(end);
		}

		int textSize = 16;
        // The same font size is set on both wheels.
        wv_month.TEXT_SIZE = textSize;
        wv_year.TEXT_SIZE = textSize;


		TextView btn_cancel =(TextView) view. findViewById(R.id.btn_datetime_cancel);
		TextView btn_sure = (TextView) view. findViewById(R.id.btn_datetime_sure);

		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// These four fields are updated before the check below runs, unless the hours are
				// equal and the choice is rejected.
				if (wv_month.getCurrentItem() != wv_year.getCurrentItem()-1) {
					serviceOntime = wv_year.getAdapter().getItem(wv_year.getCurrentItem()) + ":00";
					serviceStoptime = wv_month.getAdapter().getItem(wv_month.getCurrentItem()) + ":00";
					startTime = Integer.parseInt(wv_year.getAdapter().getItem(wv_year.getCurrentItem()));
					endTime = Integer. parseInt(wv_month.getAdapter().getItem(wv_month.getCurrentItem()));
				}
				// With start index s (the hour) and end index e (end hour minus 1), e < s - 1
				// means the end hour is earlier, an overnight span. Example: 22 to 6 gives e=5 <
				// 21, shown as "22:00 至次日6:00". Equal hours leave the dialog open; a later end
				// hour, e.g. 8 to 18, is shown as a same-day span.
				if (wv_month.getCurrentItem() < wv_year.getCurrentItem()-1) {
					tv_time. setText(wv_year.getAdapter().getItem(wv_year.getCurrentItem()) +":00"+
							" 至次日"+wv_month.getAdapter().getItem(wv_month.getCurrentItem())+":00"
					);
					dialog.dismiss();
				} else if (wv_month.getCurrentItem() == wv_year.getCurrentItem()-1){
					showToast("开始时间与结束时间不能相等" );
				} else {
					tv_time. setText(wv_year.getAdapter().getItem(wv_year.getCurrentItem()) +":00"+
							" 至 "+wv_month.getAdapter().getItem(wv_month.getCurrentItem())+":00"
					);
					serviceOntime = wv_year.getAdapter().getItem(wv_year.getCurrentItem()) + ":00";
					serviceStoptime = wv_month.getAdapter().getItem(wv_month.getCurrentItem()) + ":00";
					dialog.dismiss();
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// The dialog spans the full screen width and sits at the bottom.
		lp.width = getScreenWidth();
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.dialog); // 添加动画
		dialog.show();
	}
}
