/*
 * Binds each pickup-point entry in the inherited list to a row showing its name and service hours,
 * contact, address, remark and default state. getView inflates a row once, caches its views in a
 * ViewHolder on the row's tag, and on every call refills and resizes them for the entry at that
 * position. Taps on edit, the default icon and delete pass that row's DeliveryAddressInfo to
 * whichever of the three listeners has been set; when none is set the tap does nothing. Screen
 * width comes from the Activity's window manager, which is why the constructor takes an Activity.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.DeliveryAddressInfo;
import com.brameria.intelligentCommunity.util.StringUtil;

/**
 * 
 *我的提货点
 */
public class MyDeliveryAddressAdapter extends ArrayListAdapter<DeliveryAddressInfo> {

	/**
	 * Optional callbacks, read at click time rather than bind time, so they may be set before or
	 * after rows are shown.
	 */
	private OnManageDeliveryAddressClickListener manageDeliveryAddressClickListener;
	private OnDefaultDeliveryAddressClickListener defaultDeliveryAddressClickListener;
	private OnDeleteDeliveryAddressClickListener deleteDeliveryAddressClickListener;

	public void setManageDeliveryAddressClickListener(
			OnManageDeliveryAddressClickListener manageDeliveryAddressClickListener) {
		this.manageDeliveryAddressClickListener = manageDeliveryAddressClickListener;
	}

	public void setDefaultDeliveryAddressClickListener(
			OnDefaultDeliveryAddressClickListener defaultDeliveryAddressClickListener) {
		this.defaultDeliveryAddressClickListener = defaultDeliveryAddressClickListener;
	}

	public void setDeleteDeliveryAddressClickListener(
			OnDeleteDeliveryAddressClickListener deleteDeliveryAddressClickListener) {
		this.deleteDeliveryAddressClickListener = deleteDeliveryAddressClickListener;
	}

	public MyDeliveryAddressAdapter(Activity context) {
		super(context);
	}

	/**
	 * Each call rebinds every field and listener, because a recycled row still holds the previous
	 * entry's text, visibility and width.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mydeliveryaddress, null);
			holder = new ViewHolder();
			holder.ll_name = (LinearLayout) convertView.findViewById(R.id.ll_name);
			holder.ll_lianxiren = (LinearLayout) convertView.findViewById(R.id.ll_lianxiren);
			holder.tv_address_name = (TextView) convertView.findViewById(R.id.tv_address_name);
			holder.tv_address_time = (TextView) convertView.findViewById(R.id.tv_address_time);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phonenum = (TextView) convertView.findViewById(R.id.tv_phonenum);
			holder.tv_adress_detail = (TextView) convertView.findViewById(R.id.tv_adress_detail);
			holder.tv_adress_remarks = (TextView) convertView.findViewById(R.id.tv_adress_remarks);
			holder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
			holder.iv_default = (ImageView) convertView.findViewById(R.id.iv_default);
			holder.ll_bianji = (LinearLayout) convertView.findViewById(R.id.ll_bianji);
			holder.ll_shanchu = (LinearLayout) convertView.findViewById(R.id.ll_shanchu);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DeliveryAddressInfo addressInfo = mList.get(position);

		String detailAddress = addressInfo.detailAddress;
		if (StringUtil.isNotNull(addressInfo.name)) {
			holder.ll_name.setVisibility(View.VISIBLE);
			holder.tv_address_name.setText(addressInfo.name);
			// Only the part before the first colon is parsed as an hour. When a name is present,
			// both service times must therefore start with an integer, or parseInt throws.
			String[] timeStart = addressInfo.serviceOntime.split(":");
			String[] timeEnd = addressInfo.serviceStoptime.split(":");
			int startTime = Integer.parseInt(timeStart[0]);
			int endTime = Integer.parseInt(timeEnd[0]);
			// A start hour later than the end hour means the window runs past midnight. For
			// example, "22:00" and "06:00" give 22 > 6 and show "( 22:00-次日06:00 )". Equal hours
			// use the plain form.
			if (startTime > endTime) {
				holder.tv_address_time.setText("( " + addressInfo.serviceOntime + "-次日" + addressInfo.serviceStoptime + " )");
			} else {
				holder.tv_address_time.setText("( " + addressInfo.serviceOntime + "-" + addressInfo.serviceStoptime + " )");
			}
		} else {
			holder.ll_name.setVisibility(View.GONE);
		}
		// The contact line needs both linkman and mobile. If either one is missing, the whole line
		// is hidden.
		if (StringUtil.isNotNull(addressInfo.linkman) && StringUtil.isNotNull(addressInfo.mobile)) {
			holder.ll_lianxiren.setVisibility(View.VISIBLE);
			holder.tv_name.setText(addressInfo.linkman);
			holder.tv_phonenum.setText(addressInfo.mobile);
		} else {
			holder.ll_lianxiren.setVisibility(View.GONE);
		}
		holder.tv_adress_detail.setText(detailAddress);
		if (StringUtil.isNotNull(addressInfo.remark)) {
			holder.tv_adress_remarks.setVisibility(View.VISIBLE);
			holder.tv_adress_remarks.setText("备注：" + addressInfo.remark);
		} else {
			holder.tv_adress_remarks.setVisibility(View.GONE);
		}
		
		// The name width is reset to wrap_content first, so a cap set for an earlier, longer row
		// does not carry over to this one.
		LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) holder.tv_address_name.getLayoutParams(); // 取控件textView当前的布局参数
		linearParams2.width = LinearLayout.LayoutParams.WRAP_CONTENT;// 控件的宽设为自适应
		linearParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;// 控件的高设为自适应
		holder.tv_address_name.setLayoutParams(linearParams2);
		
		// UNSPECIFIED lets each view report its full natural width, unconstrained by the parent,
		// for the overflow check below.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
		holder.tv_address_name.measure(spec, spec);
		holder.tv_address_time.measure(spec, spec);
		holder.ll_name.measure(spec, spec);
		int timeWidth = holder.tv_address_time.getMeasuredWidth();
		int allWidth = holder.ll_name.getMeasuredWidth();
		// The 57dp allowance is subtracted together with the time label's width when the name must
		// be shrunk.
		int padwidth=dp2px(57);
		DisplayMetrics metric = new DisplayMetrics();

		context.getWindowManager().getDefaultDisplay().getMetrics(metric);

		int  width = metric.widthPixels; 
		// The name is capped only when the whole name row would reach the screen width. With a
		// 1080px screen, a 300px time label and density 3 (57dp = 171px), the name gets 1080 - 300
		// - 171 = 609px.
		if(allWidth>=width){
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.tv_address_name.getLayoutParams(); // 取控件textView当前的布局参数
			linearParams.width = (width-timeWidth-padwidth); // 名称宽度限制为屏幕剩余宽度
			holder.tv_address_name.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件
		}
		// An isDefault of 0 shows the unselected icon with "设为默认". Any other value counts as the
		// default pickup point.
		if (addressInfo.isDefault == 0) {
			holder.iv_default.setImageResource(R.drawable.ic_fk_normal);
			holder.tv_default.setText("设为默认");
			holder.tv_default.setTextColor(context.getResources().getColor(R.color.gray_normal));
		} else {
			holder.iv_default.setImageResource(R.drawable.ic_fk_pressed);
			holder.tv_default.setText("默认提货点");
			holder.tv_default.setTextColor(context.getResources().getColor(R.color.red_text));
		}
		// New listeners are attached on every bind so each one captures this position's
		// addressInfo, not that of the row the view last showed.
		holder.ll_bianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (manageDeliveryAddressClickListener != null) {
					manageDeliveryAddressClickListener.onManageDeliveryAddressClick(addressInfo);
				}
			}
		});
		// The default toggle responds to taps on the icon only, not on the tv_default text beside
		// it.
		holder.iv_default.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (defaultDeliveryAddressClickListener != null) {
					defaultDeliveryAddressClickListener.onDefaultDeliveryAddressClick(addressInfo);
				}
			}
		});

		holder.ll_shanchu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteDeliveryAddressClickListener != null) {
					deleteDeliveryAddressClickListener.onDeleteDeliveryAddressClick(addressInfo);
				}
			}
		});

		return convertView;
	}
	/**
	 * Converts dp to pixels using the context's current display density; the fraction is truncated
	 * by the int cast.
	 */
	private int dp2px(int dpValue) {  
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  
                dpValue, context.getResources().getDisplayMetrics());  
    }  

	/**
	 * Holds the row's views looked up once at inflation, so rebinding skips findViewById.
	 */
	private static class ViewHolder {
		LinearLayout ll_name;
		LinearLayout ll_lianxiren;
		TextView tv_address_name;
		TextView tv_address_time;
		TextView tv_name;
		TextView tv_phonenum;
		TextView tv_adress_detail;
		TextView tv_adress_remarks;
		TextView tv_default;
		ImageView iv_default;
		LinearLayout ll_bianji;
		LinearLayout ll_shanchu;
	}

	/**
	 * The three callback interfaces each receive the tapped row's DeliveryAddressInfo as it was
	 * bound.
	 */
	public interface OnManageDeliveryAddressClickListener {
		void onManageDeliveryAddressClick(DeliveryAddressInfo manageDeliveryAddressInfo);
	}

	public interface OnDefaultDeliveryAddressClickListener {
		void onDefaultDeliveryAddressClick(DeliveryAddressInfo defaultDeliveryAddressInfo);
	}

	public interface OnDeleteDeliveryAddressClickListener {
		void onDeleteDeliveryAddressClick(DeliveryAddressInfo deleteDeliveryAddressInfo);
	}
}
