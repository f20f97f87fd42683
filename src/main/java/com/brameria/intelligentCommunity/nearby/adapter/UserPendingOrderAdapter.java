/*
 * Binds each UserOrderDetail in the adapter's list to an order row showing the amount, the
 * delivery mode with its address block, a status label and an action button styled per status.
 * getView inflates the row layout only for a new view and keeps its child views in a ViewHolder
 * stored as the view's tag, so recycled rows skip the findViewById lookups. Taps on the action
 * button go to whatever OnUserPendingClickListener is set when the tap happens, together with the
 * order and its list position.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.UserOrderDetail;

public class UserPendingOrderAdapter extends ArrayListAdapter<UserOrderDetail> {

	/**
	 * Optional callback for the action button. While it is null, taps on the button do nothing.
	 */
	private OnUserPendingClickListener onUserPendingClickListener;

	public OnUserPendingClickListener getOnUserPendingClickListener() {
		return onUserPendingClickListener;
	}

	public void setOnUserPendingClickListener(OnUserPendingClickListener onUserPendingClickListener) {
		this.onUserPendingClickListener = onUserPendingClickListener;
	}

	public UserPendingOrderAdapter(Activity activity) {
		super(activity);
	}

	/**
	 * The branches below set visibility as well as text because a recycled row still carries the
	 * state of the order it showed before.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The layout is inflated with a null parent, so the inflater does not apply layout
			// parameters declared on the layout's root.
			convertView = inflater.inflate(R.layout.item_userdetailorderlist, null);
			holder = new ViewHolder();
			holder.tv_jiaoyizhuangtai = (TextView) convertView.findViewById(R.id.tv_jiaoyizhuangtai);
			holder.tv_receiver = (TextView) convertView.findViewById(R.id.tv_receiver);
			holder.tv_zhifu = (TextView) convertView.findViewById(R.id.tv_zhifu);
			holder.tv_dingdanjine = (TextView) convertView.findViewById(R.id.tv_dingdanjine);
			holder.tv_peisongfangshi = (TextView) convertView.findViewById(R.id.tv_peisongfangshi);
			holder.tv_lingqudizhi = (TextView) convertView.findViewById(R.id.tv_lingqudizhi);
			holder.tv_lingqu = (TextView) convertView.findViewById(R.id.tv_lingqu);
			holder.ll_lingqudizhi = (LinearLayout) convertView.findViewById(R.id.ll_lingqudizhi);
			holder.ll_receiver = (LinearLayout) convertView.findViewById(R.id.ll_receiver);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserOrderDetail userOrderDetail = mList.get(position);
		// Appending "" turns the amount into a String so setText shows its value. An int passed
		// straight to setText would be read as a string resource id.
		holder.tv_dingdanjine.setText(userOrderDetail.sum + "");
		// psType 2 shows the receiver name and mobile, joined by a space, plus the pickup point
		// from psMsg. Any other value hides the receiver row and shows psMsg as delivery
		// information. Both branches make the address row visible again.
		if (userOrderDetail.psType == 2) {
			holder.ll_receiver.setVisibility(View.VISIBLE);
			holder.tv_receiver.setText(userOrderDetail.receiver + " " + userOrderDetail.receiverMobile);
			holder.ll_lingqudizhi.setVisibility(View.VISIBLE);
			holder.tv_peisongfangshi.setText("用户自提");
			holder.tv_lingqu.setText("提货点：");
			holder.tv_lingqudizhi.setText(userOrderDetail.psMsg);
		} else {
			holder.ll_receiver.setVisibility(View.GONE);
			holder.ll_lingqudizhi.setVisibility(View.VISIBLE);
			holder.tv_peisongfangshi.setText("送货上门");
			holder.tv_lingqu.setText("配送信息：");
			holder.tv_lingqudizhi.setText(userOrderDetail.psMsg);
		}
		// Status 0 to 6 each set the status label. The action button is hidden for 0 and 2 but
		// still restyled red. It shows red text on the red background for 3, and white text on the
		// gray background for 1, 4, 5 and 6.
		if (0 == userOrderDetail.status) {
			holder.tv_jiaoyizhuangtai.setText("未付款");
			holder.tv_zhifu.setVisibility(View.GONE);
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.common_red_color_pressed));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittextred_bg);
		} else if (1 == userOrderDetail.status) {
			holder.tv_jiaoyizhuangtai.setText("已取消");
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.tv_zhifu.setText("未付款");
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
		} else if (2 == userOrderDetail.status) {
			holder.tv_jiaoyizhuangtai.setText("已退款");
			holder.tv_zhifu.setVisibility(View.GONE);
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.common_red_color_pressed));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittextred_bg);
		} else if (3 == userOrderDetail.status) {
			holder.tv_jiaoyizhuangtai.setText("已付款");
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.tv_zhifu.setText("确认发货");
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.common_red_color_pressed));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittextred_bg);
		} else if (4 == userOrderDetail.status) {
			holder.tv_jiaoyizhuangtai.setText("已发货");
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.tv_zhifu.setText("待签收");
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
		} else if (5 == userOrderDetail.status) {
			holder.tv_jiaoyizhuangtai.setText("待评价");
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.tv_zhifu.setText("已取货");
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
		} else if (6 == userOrderDetail.status) {
			holder.tv_jiaoyizhuangtai.setText("已评价");
			holder.tv_zhifu.setVisibility(View.VISIBLE);
			holder.tv_zhifu.setText("已完成");
			holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
		}
		// A new listener is attached on every bind so it captures this row's order and position,
		// not those of the row the view last showed. The listener field is read at click time, so
		// a listener set after the list is drawn still takes effect.
		holder.tv_zhifu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onUserPendingClickListener != null) {
					onUserPendingClickListener.onUserPendingClick(userOrderDetail, position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's child views, looked up once at inflation. The class is static, so it keeps
	 * no reference to the adapter.
	 */
	private static class ViewHolder {
		TextView tv_jiaoyizhuangtai, tv_dingdanjine, tv_peisongfangshi;
		LinearLayout ll_lingqudizhi, ll_receiver;
		TextView tv_lingqudizhi, tv_lingqu, tv_receiver;
		TextView tv_zhifu;
	}

	/**
	 * Receives the tapped order and its position in the adapter list. The adapter itself changes
	 * nothing on a tap.
	 */
	public interface OnUserPendingClickListener {
		public void onUserPendingClick(UserOrderDetail userOrderDetail, int position);
	}
}
