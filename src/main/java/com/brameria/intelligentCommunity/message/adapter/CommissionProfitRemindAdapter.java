/*
 * Binds ReminderListBean commission reminders into item_commision_profit_remind rows, with the
 * child views cached in a ViewHolder on the row tag. postTime is trimmed and shown both as-is and
 * through DateUtil.timeLogic. The amount and detail rows are shown only for a positive sum. The
 * heading is chosen by comparing the item's uid with the signed-in user's uid from
 * SoftApplication, then by type and stauts.
 */
package com.brameria.intelligentCommunity.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.bean.ReminderListBean;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.DateUtil;
import com.brameria.intelligentCommunity.util.StringUtil;

/**
 * 佣金收益提醒
 * 
 * 
 */
public class CommissionProfitRemindAdapter extends ArrayListAdapter<ReminderListBean> {
	/**
	 * Scratch value for the current getView call only.
	 */
	private String postTime;

	public CommissionProfitRemindAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_commision_profit_remind, null);
			holder = new ViewHolder();
			holder.tv_tixingshijian = (TextView) convertView.findViewById(R.id.tv_tixingshijian);
			holder.tv_tongzhi_biaoti = (TextView) convertView.findViewById(R.id.tv_tongzhi_biaoti);
			// Read right after lookup, before any setText, so it keeps the layout's own heading
			// and recycled rows can be reset to it.
			holder.defaultTitle = holder.tv_tongzhi_biaoti.getText();
			holder.tv_shijian = (TextView) convertView.findViewById(R.id.tv_shijian);
			holder.tv_zhuangtaishuoming = (TextView) convertView.findViewById(R.id.tv_zhuangtaishuoming);
			holder.tv_jine = (TextView) convertView.findViewById(R.id.tv_jine);
			holder.detail = convertView.findViewById(R.id.detail);
			holder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ReminderListBean reminderListBean = mList.get(position);

		postTime = reminderListBean.postTime;
		if (StringUtil.isNotNull(postTime)) {
			String cs = ".";
			if (postTime.contains(cs)) {
				int length = postTime.length();
				// Drops the last two characters when a dot is present; for example, "10:20:30.0"
				// becomes "10:20:30".
				postTime = postTime.substring(0, length - 2);
			} else {
				postTime = reminderListBean.postTime;
			}
		}
		holder.tv_shijian.setText(postTime);
		holder.tv_tixingshijian.setText(DateUtil.timeLogic(postTime));
		holder.tv_jine.setText(" ¥ " + reminderListBean.sum);
		// A zero or negative sum hides both the detail block and its separate detail view; for
		// example, sum 0 shows neither.
		if(reminderListBean.sum > 0){
			holder.ll_detail.setVisibility(View.VISIBLE);
			holder.detail.setVisibility(View.VISIBLE);
		}else{
			holder.ll_detail.setVisibility(View.GONE);
			holder.detail.setVisibility(View.GONE);
		}
		holder.tv_zhuangtaishuoming.setText(reminderListBean.title);
		// Fetched on every bind, so a change of signed-in user is picked up on the next redraw;
		// getUserInfo must not return null here.
		int uid =SoftApplication.softApplication.getUserInfo().uid;		
		int uid2 = reminderListBean.uid;
		// The heading is set only for items of another user with type 20 and stauts 1–3. Otherwise
		// tv_tongzhi_biaoti shows the layout's default text.
		holder.tv_tongzhi_biaoti.setText(holder.defaultTitle);
		if(uid != uid2){
			if(reminderListBean.type == 20){
				switch(reminderListBean.stauts){
				case 1 :
					holder.tv_tongzhi_biaoti.setText("待入账佣金通知(原产优品)");
					break;
				case 2 :
					holder.tv_tongzhi_biaoti.setText("待入账佣金通知(定制生活)");
					break;
				case 3 :
					holder.tv_tongzhi_biaoti.setText("待入账佣金通知(保险订单)");
					break;
				}
			}
		}
		return convertView;
	}

	/**
	 * defaultTitle is stored per row, so each recycled view can restore its own initial heading.
	 */
	private static class ViewHolder {
		TextView tv_tixingshijian, tv_tongzhi_biaoti, tv_shijian, tv_zhuangtaishuoming, tv_jine;
		CharSequence defaultTitle;
		LinearLayout ll_detail;
		View detail;
	}
}
