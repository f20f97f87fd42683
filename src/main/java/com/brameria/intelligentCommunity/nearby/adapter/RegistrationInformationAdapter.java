/*
 * Lists SignList entries in item_singlist rows with two names, a phone number, a note and a
 * sign-in button. The button's look and clickability come from two flags. When isqd2 is 1 the
 * button is active, and isqd then picks between the red "签到" look and the underlined "取消签到" look.
 * Any other isqd2 shows a gray button with no listener. A tap on the phone number dials it through
 * PhoneUtil, and a tap on an active button is passed to the OnRegistrationClick listener.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.SignList;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.StringUtil;

public class RegistrationInformationAdapter extends ArrayListAdapter<SignList> {
	/**
	 * An optional callback. While it is null, taps on the button do nothing and leave it
	 * clickable.
	 */
	private OnRegistrationClick onRegistrationClick;

	public OnRegistrationClick getOnRegistrationClick() {
		return onRegistrationClick;
	}

	public void setOnRegistrationClick(
			OnRegistrationClick onRegistrationClick) {
		this.onRegistrationClick = onRegistrationClick;
	}

	public RegistrationInformationAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates the row and looks up its children only when no recycled view is supplied.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_singlist, null);
			holder.tv_name1 = (TextView) convertView.findViewById(R.id.tv_name1);
			holder.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			holder.tv_msg = (TextView) convertView
					.findViewById(R.id.tv_msg);
			holder.tv_qiandao = (TextView) convertView
					.findViewById(R.id.tv_qiandao);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the listeners created below capture the item of this bind.
		final SignList item = mList.get(position);
		holder.tv_name1.setText(item.userNane);
		holder.tv_name2.setText(item.uname);
		holder.tv_phone.setText(item.uphone);
		holder.tv_msg.setText(item.bz);
		// The listener is rebound on every bind so a recycled row dials its current item's number.
		// A phone value that StringUtil.isNotNull rejects is not dialed.
		holder.tv_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(StringUtil.isNotNull(item.uphone)){
					PhoneUtil.callThePhone(context, item.uphone);
				}
			}
		});
		// The decision has two levels: isqd2 == 1 enables the button, and isqd == 0 selects the
		// "签到" text. For example, isqd2 1 with isqd 1 gives the underlined "取消签到" text in
		// text_color2 on white.
		if(item.isqd2==1){
			if(item.isqd==0){
				holder.tv_qiandao.setText("签到");
				holder.tv_qiandao.setTextColor(context.getResources().getColor(R.color.white));
				holder.tv_qiandao.setBackgroundResource(R.drawable.common_red_btn_normal);
				// Clearing the underline flag drops an underline left by a recycled row.
				holder.tv_qiandao.getPaint().setFlags(holder.tv_qiandao.getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
			}else{
				holder.tv_qiandao.setText("取消签到");
				holder.tv_qiandao.setTextColor(context.getResources().getColor(R.color.text_color2));
				holder.tv_qiandao.setBackgroundResource(R.color.white);
				// The underline is added by ORing UNDERLINE_TEXT_FLAG into the paint flags, and
				// antialiasing is turned on for the underlined text.
				holder.tv_qiandao.getPaint().setFlags(holder.tv_qiandao.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
				holder.tv_qiandao.getPaint().setAntiAlias(true);
			}
			// Clickability is restored here, because a tap disables it and a recycled view may
			// still be disabled.
			holder.tv_qiandao.setClickable(true);
			// A final copy of the holder lets the listener disable this row's button.
			final ViewHolder clickHolder = holder;
			holder.tv_qiandao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onRegistrationClick!=null){
						// The button is disabled before the callback runs, so further taps are not
						// delivered until the row is bound again.
						clickHolder.tv_qiandao.setClickable(false);
						onRegistrationClick.onRegistClick(item);
					}
				}
			});
			
		}else{
			// Inactive rows drop the listener and clickability. Both isqd states use the gray
			// background with no underline and differ only in their text.
			holder.tv_qiandao.setOnClickListener(null);
			holder.tv_qiandao.setClickable(false);
			if(item.isqd==0){
				holder.tv_qiandao.setText("签到");
				holder.tv_qiandao.setTextColor(context.getResources().getColor(R.color.white));
				holder.tv_qiandao.setBackgroundResource(R.drawable.edittext_gray_bg);
				holder.tv_qiandao.getPaint().setFlags(holder.tv_qiandao.getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
			}else{
				holder.tv_qiandao.setText("取消签到");
				holder.tv_qiandao.setTextColor(context.getResources().getColor(R.color.white));
				holder.tv_qiandao.setBackgroundResource(R.drawable.edittext_gray_bg);
				holder.tv_qiandao.getPaint().setFlags(holder.tv_qiandao.getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView  tv_name1,tv_name2,tv_phone,tv_msg,tv_qiandao;
	}
	/**
	 * Implemented by the host to act on the tapped entry. The adapter only disables the button and
	 * does not change the item.
	 */
	public interface OnRegistrationClick{
		public void onRegistClick(SignList item);
	}

}
