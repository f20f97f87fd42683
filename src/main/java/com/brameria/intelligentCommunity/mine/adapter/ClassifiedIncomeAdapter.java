/*
 * List adapter for income entries of one kind. Each row shows a title, a time and a plus-signed
 * amount with two decimals, and rows reuse their views through a holder in the view tag.
 */
package com.brameria.intelligentCommunity.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.InComeListBean;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.StringUtil;

import java.text.DecimalFormat;

/**
 * The income of one kind (orders, platform rewards, profit share, referrals): per row the order
 * number or note, the amount and when it was paid.
 */
public class ClassifiedIncomeAdapter extends ArrayListAdapter<InComeListBean> {

	private final DecimalFormat format = new DecimalFormat("0.00");

	public ClassifiedIncomeAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_classified_income, parent, false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InComeListBean item = mList.get(position);
		// An order number, when present, replaces the note as the title; with neither, the title
		// is empty.
		if (StringUtil.isNotNull(item.ordernumber)) {
			holder.tv_title.setText("订单号：" + item.ordernumber);
		} else {
			holder.tv_title.setText(item.comment == null ? "" : item.comment);
		}
		// Pay time is preferred here, then creation time, the opposite order from
		// AmountDetailsAdapter.
		String time = StringUtil.isNotNull(item.paytime) ? item.paytime : item.createtime;
		holder.tv_time.setText(time == null ? "" : time);
		// Every row counts as income, so money always gets a plus sign, e.g. 8 shows as +8.00.
		holder.tv_money.setText("+" + format.format(item.money));
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_title;
		TextView tv_time;
		TextView tv_money;
	}
}
