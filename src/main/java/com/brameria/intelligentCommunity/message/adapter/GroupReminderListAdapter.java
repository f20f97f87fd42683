/*
 * Binds GroupReminderListBean items into item_reminderlist_order rows, with the child views cached
 * in a ViewHolder on the row tag. Each row shows the trimmed post time raw and through
 * DateUtil.timeLogic, with stauts as the heading, title as the status line and detail as the body.
 * The shipping, pickup, order-number and amount blocks are hidden on every row, and only the
 * detail block is shown.
 */
package com.brameria.intelligentCommunity.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.bean.GroupReminderListBean;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.DateUtil;
import com.brameria.intelligentCommunity.util.StringUtil;

/**
 * 团购提醒列表适配器
 * 
 */
public class GroupReminderListAdapter extends ArrayListAdapter<GroupReminderListBean> {
	/**
	 * Scratch value for the current getView call only.
	 */
	private String postTime;	
	public GroupReminderListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_reminderlist_order, null);
			holder = new ViewHolder();
			holder.tv_shijian = (TextView) convertView.findViewById(R.id.tv_shijian);
			holder.tv_tixingshijian = (TextView) convertView.findViewById(R.id.tv_tixingshijian);
			holder.tv_shouhuo = (TextView) convertView.findViewById(R.id.tv_shouhuo);
			holder.tv_tongzhi = (TextView) convertView.findViewById(R.id.tv_tongzhi);
			holder.tv_zhuangtaishuoming = (TextView) convertView.findViewById(R.id.tv_zhuangtaishuoming);
			holder.tv_jine = (TextView) convertView.findViewById(R.id.tv_jine);
			holder.tv_xiangqing = (TextView) convertView.findViewById(R.id.tv_xiangqing);
			holder.tv_xinxi = (TextView) convertView.findViewById(R.id.tv_xinxi);
			holder.tv_bianhao = (TextView) convertView.findViewById(R.id.tv_bianhao);
			holder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
			holder.detail = convertView.findViewById(R.id.detail);
			holder.ll_shouhuoxinxi = (LinearLayout) convertView.findViewById(R.id.ll_shouhuoxinxi);
			holder.ll_zitidizhi = (LinearLayout) convertView.findViewById(R.id.ll_zitidizhi);
			holder.ll_dingdanbianhao = (LinearLayout) convertView.findViewById(R.id.ll_dingdanbianhao);
			holder.ll_dingdanjine = (LinearLayout) convertView.findViewById(R.id.ll_dingdanjine);
			holder.ll_huodong = (LinearLayout) convertView.findViewById(R.id.ll_huodong);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupReminderListBean groupReminderListBean = mList.get(position);
		postTime = groupReminderListBean.postTime;
		// A null or empty postTime skips trimming and is shown as it came.
		if (StringUtil.isNotNull(postTime)) {
			String cs = ".";
			if (postTime.contains(cs)) {
				int length = postTime.length();
				// Cuts two trailing characters when any dot appears; for example, "10:20:30.0"
				// becomes "10:20:30".
				postTime = postTime.substring(0, length - 2);
			} else {
				postTime = groupReminderListBean.postTime;
			}
		}
		holder.tv_shijian.setText(postTime);
		holder.tv_tixingshijian.setText(DateUtil.timeLogic(postTime));
		holder.tv_xiangqing.setText(groupReminderListBean.detail);
		holder.tv_tongzhi.setText(groupReminderListBean.stauts);
		// Appending an empty string forces a String, so setText shows the title's text whatever
		// its type.
		holder.tv_zhuangtaishuoming.setText(groupReminderListBean.title + "");
		// The same visibility is set on every bind, so a recycled row shows the same blocks
		// whatever item it held before.
		holder.ll_shouhuoxinxi.setVisibility(View.GONE);
		holder.ll_dingdanbianhao.setVisibility(View.GONE);
		holder.ll_dingdanjine.setVisibility(View.GONE);
		holder.ll_zitidizhi.setVisibility(View.GONE);
		holder.ll_detail.setVisibility(View.VISIBLE);
		return convertView;
	}

	/**
	 * Several of these views, such as tv_jine, tv_xinxi and tv_bianhao, are looked up but not
	 * filled in getView.
	 */
	private static class ViewHolder {
		TextView tv_shijian, tv_tixingshijian, tv_shouhuo, tv_tongzhi, tv_zhuangtaishuoming, tv_jine, tv_xiangqing, tv_xinxi,
				tv_bianhao;
		LinearLayout ll_huodong, ll_shouhuoxinxi, ll_dingdanjine, ll_dingdanbianhao, ll_zitidizhi, ll_detail;
		View detail;
	}
}
