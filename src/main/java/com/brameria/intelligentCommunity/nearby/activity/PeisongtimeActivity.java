/*
 * Lets the user pick a delivery date and time on five wheels, or choose immediate delivery, and
 * returns the choice to the caller as an activity result. Business hours come from the extras when
 * fromFlag is 2 and from SelectGoodsShopCart otherwise. They are turned into minutes of the day
 * after the views are set up. On confirm, the picked moment must be later than now and inside
 * business hours, and a window whose start is not before its end is treated as running past
 * midnight. A valid pick returns "timet" as "yyyy-MM-dd HH:mm", and the immediate option returns
 * "time" set to 1.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.nearby.db.SelectGoodsShopCart;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.wheelview.NumericWheelAdapter;
import com.brameria.intelligentCommunity.widget.wheelview.OnWheelScrollListener;
import com.brameria.intelligentCommunity.widget.wheelview.WheelView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择配送时间
 */
public class PeisongtimeActivity extends BaseActivity {

	/**
	 * Each wheel's current item is an index: for hour and mins the index is the value, while year,
	 * month and day add 2000, 1 and 1 respectively.
	 */
	private WheelView hour, mins, day,year,month;
	private String serviceOntime, serviceStoptime;
	private String mintime;
	private int ontime;
	private int endTime;
	private int curYeareal;// 得到当前年月日
	private int curMonth;
	private int curDate;
	/**
	 * Business hours as minutes of the day. They are filled in dealLogicAfterInitView and must be
	 * set before the set button is clicked.
	 */
	private int startTime;// 营业开始
	/**
	 * A value of 2 keeps the business hours passed in the extras. Any other value, including the
	 * default 1, uses SelectGoodsShopCart's.
	 */
	private int fromFlag = 1;
	private String months;
	private String days;
	private String hours;
	private String minss;

	private LinearLayout ll_sendtime;
	private ImageView iv_rightnow;


	/**
	 * Registered on the month and year wheels only, so the day wheel is rebuilt whenever either
	 * one stops. For example, moving the month to 2 in 2024 leaves 29 days.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
			// 按所选年月重新计算当月天数
			int n_year = year.getCurrentItem() + 2000;
			int n_month = month.getCurrentItem() + 1;
			initDay(n_year, n_month);
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_peisongtime);

		// getExtras must not be null here, so the caller has to pass the two time strings.
		// fromFlag falls back to 1 if it is missing.
		Bundle bundle = getIntent().getExtras();
		serviceOntime = bundle.getString("serviceOntime");
		serviceStoptime = bundle.getString("serviceStoptime");
		fromFlag = bundle.getInt("fromFlag", 1);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("选择配送时间");

		Calendar c = Calendar.getInstance();
		curYeareal = c.get(Calendar.YEAR);
		curMonth = c.get(Calendar.MONTH) + 1;//通过Calendar算出的月数要+1
		curDate = c.get(Calendar.DATE);

		// Last year on the year wheel, which spans 2000 to this value.
		int curYear = 2050;
		
		hour = (WheelView)findViewById(R.id.hour);
		hour.setAdapter(new NumericWheelAdapter(0,23));
		hour.setLabel("时");
		hour.setCyclic(true);
		
		mins = (WheelView)findViewById(R.id.mins);
		mins.setAdapter(new NumericWheelAdapter(0,59));
		mins.setLabel("分");
		mins.setCyclic(true);
		
		hour.setCurrentItem(0);
		mins.setCurrentItem(0);

		// 日
		day = (WheelView) findViewById(R.id.day);
		// The day wheel is built for the current month before its item is set below, so today's
		// date is in range.
		initDay(curYeareal, curMonth);
		day.setLabel("日");
		day.setCyclic(true);
		
		month = (WheelView) findViewById(R.id.month);
		month.setAdapter(new NumericWheelAdapter(1, 12));
		month.setLabel("月");
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		year = (WheelView) findViewById(R.id.year);
		year.setAdapter(new NumericWheelAdapter(2000, curYear));
		year.setLabel("年");
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);

		// Wheel indices are values minus each wheel's first entry. For March 9, 2025 this gives
		// month 2, day 8 and year 25.
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate- 1);
		year.setCurrentItem(curYeareal - 2000);

		// 设置按钮
		findViewById(R.id.set).setOnClickListener(this);
		// 取消按钮
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	private void initDay(int arg1, int arg2) {
		// Days are labelled with two digits, from "01" up to "31".
		day.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2), "%02d"));
	}

	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		// Any year divisible by 4 is treated as a leap year, so February 2024 gets 29 days and
		// February 2023 gets 28.
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	@Override
	public void initView() {
		ll_sendtime = (LinearLayout)findViewById(R.id.ll_sendtime);
		ll_sendtime.setOnClickListener(this);
		iv_rightnow = (ImageView) findViewById(R.id.iv_rightnow);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Only fromFlag 2 keeps the times passed in the extras. Both values are "H:mm"-style
		// strings, kept as minutes of the day, e.g. "08:30" gives 510.
		if (fromFlag != 2) {
			serviceOntime = SelectGoodsShopCart.serviceOntime;
			serviceStoptime = SelectGoodsShopCart.serviceStoptime;
		}
		String timeStart[] = serviceOntime.split(":");
		String timeEnd[] = serviceStoptime.split(":");
		startTime = Integer.parseInt(timeStart[0]) * 60 + Integer.parseInt(timeStart[1]);
		endTime = Integer.parseInt(timeEnd[0]) * 60 + Integer.parseInt(timeEnd[1]);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// 配送时间
		case R.id.set:
			String time1 = "";
			int mt = mins.getCurrentItem();
			if(mt < 10){
				mintime = "0" + mt;
			}else {
				mintime = mt + "";
			}
			// Month, day and hour are not zero-padded here, as in "2025-3-9 8:05:00", and the
			// default lenient parse below still accepts them.
			time1 = (year.getCurrentItem() + 2000) + "-" + (month.getCurrentItem() + 1) + "-" + (day.getCurrentItem() + 1)+ " " + hour.getCurrentItem() + ":" + mintime +":00";  
			SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());//获取当前时间   
			String s1 = time1;
			// Now is formatted and parsed back, so both sides compare at whole seconds.
			String s2 = formatter.format(curDate);
			DateFormat df=new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        Calendar c11 = Calendar.getInstance();
	        Calendar c22 = Calendar.getInstance();
	        // A parse failure is ignored, and the calendar keeps the time it was created with.
	        try {
	            c11.setTime(df.parse(s1));
	            c22.setTime(df.parse(s2));
	        } catch (java.text.ParseException e) {
	        }
	        int result = c11.compareTo(c22);
	        /**
	         * 0代表相等，1代表c11大，-1代表小于
	         */
	       int h = c11.get(Calendar.HOUR_OF_DAY);

	  		// The picked moment must be strictly after now. An equal or earlier time is rejected.
	  		if(result == 0){
	  			showToast("请您选取正确的时间");
	  		}else if(result < 0){
	  			showToast("请您选取正确的时间");
	  		}else{
	  			// 判断选取日期时间是否在营业时间
	  			if(startTime < endTime){
	  				// When the start is before the end, the hours fall within one day, and only
	  				// the time of day is compared because these strings are parsed with no date.
	  				SimpleDateFormat formatter1= new SimpleDateFormat("HH:mm:ss");
	  				String choosetime = hour.getCurrentItem() + ":" + mins.getCurrentItem() +":00";
	  				String ontime = serviceOntime + ":00";
	  				String stoptime = serviceStoptime + ":00";
	  				DateFormat df1=new java.text.SimpleDateFormat("HH:mm:ss");
	  				Calendar c1 = Calendar.getInstance();
	  				Calendar c2 = Calendar.getInstance();
	  				Calendar c3 = Calendar.getInstance();  
	  				try {
	  		            c1.setTime(df1.parse(choosetime));
	  		            c2.setTime(df1.parse(ontime));
	  		            c3.setTime(df1.parse(stoptime));
	  		        } catch (java.text.ParseException e) {
	  		        }
	  				int result1 = c1.compareTo(c2);
	  				int result2 = c1.compareTo(c3);
	  				// Both ends are excluded. With hours 08:30~20:00, both 08:30 and 20:00 are
	  				// rejected and 08:31 is accepted.
	  				if(result1 == 0 || result2 == 0){
	  					showToast("营业时间　"+serviceOntime+"~"+serviceStoptime+",请选择合适的时间");
	  				}else if(result1 < 0 || result2 > 0){
	  					showToast("营业时间　"+serviceOntime+"~"+serviceStoptime+",请选择合适的时间");
	  				}else{
	  					//在营业时间之内
	  					int mi = month.getCurrentItem() + 1;
	  					if(mi < 10){
	  						months = "0" + mi;
	  					}else{
	  						months = "" + mi;
	  					}
	  					
	  					int di = day.getCurrentItem() + 1 ;
	  					if(di < 10){
	  						days = "0" + di;
	  					}else{
	  						days = "" + di;
	  					}
	  					
	  					
	  					int hi = hour.getCurrentItem();
	  					if(hi < 10){
	  						hours = "0" + hi;
	  					}else{
	  						hours = "" +hi;
	  					}
	  					
	  					int mi1 = mins.getCurrentItem();
	  					if(mi1 < 10){
	  						minss = "0" + mi1;
	  					}else{
	  						minss = "" + mi1;
	  					}
	  					// Every part is zero-padded, as in "2025-03-09 08:05", before the string
	  					// is returned under "timet".
	  					String time = (year.getCurrentItem() + 2000) +"-"+ months +"-"+ days +" "+ hours +":"+ minss;
	  					Intent intent = new Intent();
	  					Bundle bundle = new Bundle();
	  					bundle.putString("timet", time);
	  					intent.putExtras(bundle);
	  					setResult(Activity.RESULT_OK, intent);
	  					finish();
	  				}
	  			}else{
	  				// This branch handles a window that runs past midnight, such as 22:00~06:00
	  				// (start 1320, end 360). A pick of 23:15 gives 1395 and passes this test,
	  				// 05:00 gives 300 and passes the next one, and 12:00 gives 720 and is
	  				// rejected. Both ends are accepted here.
	  				if(h * 60 + c11.get(Calendar.MINUTE) >= startTime){
	  					int mi = month.getCurrentItem() + 1;
	  					if(mi < 10){
	  						months = "0" + mi;
	  					}else{
	  						months = "" + mi;
	  					}
	  					
	  					int di = day.getCurrentItem() + 1 ;
	  					if(di < 10){
	  						days = "0" + di;
	  					}else{
	  						days = "" + di;
	  					}
	  					
	  					
	  					int hi = hour.getCurrentItem();
	  					if(hi < 10){
	  						hours = "0" + hi;
	  					}else{
	  						hours = "" +hi;
	  					}
	  					
	  					int mi1 = mins.getCurrentItem();
	  					if(mi1 < 10){
	  						minss = "0" + mi1;
	  					}else{
	  						minss = "" + mi1;
	  					}
	  					String time = (year.getCurrentItem() + 2000) +"-"+ months +"-"+ days +" "+ hours +":"+ minss;
	  					Intent intent = new Intent();
	  					Bundle bundle = new Bundle();
	  					bundle.putString("timet", time);
	  					intent.putExtras(bundle);
	  					setResult(Activity.RESULT_OK, intent);
	  					finish();
	  				}else if(h * 60 + c11.get(Calendar.MINUTE) <= endTime){
	  					int mi = month.getCurrentItem() + 1;
	  					if(mi < 10){
	  						months = "0" + mi;
	  					}else{
	  						months = "" + mi;
	  					}
	  					
	  					int di = day.getCurrentItem() + 1 ;
	  					if(di < 10){
	  						days = "0" + di;
	  					}else{
	  						days = "" + di;
	  					}
	  					
	  					
	  					int hi = hour.getCurrentItem();
	  					if(hi < 10){
	  						hours = "0" + hi;
	  					}else{
	  						hours = "" +hi;
	  					}
	  					
	  					int mi1 = mins.getCurrentItem();
	  					if(mi1 < 10){
	  						minss = "0" + mi1;
	  					}else{
	  						minss = "" + mi1;
	  					}
	  					String time = (year.getCurrentItem() + 2000) +"-"+ months +"-"+ days +" "+ hours +":"+ minss;
	  					Intent intent = new Intent();
	  					Bundle bundle = new Bundle();
	  					bundle.putString("timet", time);
	  					intent.putExtras(bundle);
	  					setResult(Activity.RESULT_OK, intent);
	  					finish();
	  				}else{
	  					showToast("请在营业时间之内选择配送时间");
	  				}
	  			}
	  		}
			break;
		case R.id.cancel:
			finish();
			break;
		// Immediate delivery marks the radio as selected, then returns "time" 1 instead of a date.
		case R.id.ll_sendtime:

			iv_rightnow.setImageDrawable(getResources().getDrawable(
					R.drawable.radio_selected));
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("time", 1);
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		}

	}

}
