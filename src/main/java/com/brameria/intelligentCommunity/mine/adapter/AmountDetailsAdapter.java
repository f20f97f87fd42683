/*
 * List adapter for balance movements, reusing each row's views through a holder kept in the view
 * tag. A row with a positive chargemoney is drawn as a withdrawal: minus sign, plain text colour
 * and a status label. Any other row is income, shown in red with a plus sign and no status. Its
 * note falls back to a refund or income label and gets the order number appended.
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
 * Movements of the available amount: money that came in (money, shown "+") and withdrawals
 * (chargemoney, shown "-" with their state), with what they were for and when.
 */
public class AmountDetailsAdapter extends ArrayListAdapter<InComeListBean> {

	/**
	 * Always two decimals, e.g. 12.5 shows as 12.50 and 3 as 3.00.
	 */
	private final DecimalFormat format = new DecimalFormat("0.00");

	public AmountDetailsAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_amount_details, parent, false);
			holder = new ViewHolder();
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InComeListBean item = mList.get(position);
		// Creation time wins over pay time; if both are empty or null, the row shows no time.
		String time = StringUtil.isNotNull(item.createtime) ? item.createtime : item.paytime;
		holder.tv_time.setText(time == null ? "" : time);
		if (item.chargemoney > 0) {
			// A withdrawal: status 0 waits for the transfer, 1 is paid out, 2 was refused.
			holder.tv_comment.setText(StringUtil.isNotNull(item.comment) ? item.comment : "提现");
			holder.tv_money.setText("-" + format.format(item.chargemoney));
			holder.tv_money.setTextColor(context.getResources().getColor(R.color.text_color1));
			holder.tv_state.setVisibility(View.VISIBLE);
			// Any status other than 1 or 2 also reads as pending.
			holder.tv_state.setText(item.status == 1 ? "已到账" : item.status == 2 ? "未通过" : "处理中");
		} else {
			String comment = StringUtil.isNotNull(item.comment) ? item.comment
					: item.payfrom == 1 ? "退款" : "收入";
			if (StringUtil.isNotNull(item.ordernumber)) {
				comment = comment + "（订单号：" + item.ordernumber + "）";
			}
			holder.tv_comment.setText(comment);
			holder.tv_money.setText("+" + format.format(item.money));
			holder.tv_money.setTextColor(context.getResources().getColor(R.color.common_red_color_normal));
			holder.tv_state.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_comment;
		TextView tv_time;
		TextView tv_money;
		TextView tv_state;
	}
}
