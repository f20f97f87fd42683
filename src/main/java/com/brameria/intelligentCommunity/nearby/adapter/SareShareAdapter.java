/*
 * Binds profit-share order rows to list items: each row shows a product-line icon and name, the
 * item and order details, a money amount, a refund label and a step-progress bar. What is shown
 * depends on two things: the adapter-wide mode passed to the constructor and the row's status
 * string. getView reuses views through a ViewHolder stored in the view tag, fills the common
 * fields, then switches on the mode. setviews picks step labels and icons from the status and sets
 * the completed step. setdata then applies those labels and icons with shared colours and text
 * size.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ProfitShareBean;
import com.brameria.intelligentCommunity.widget.StepViewLayout;

/**
 * List adapter over ProfitShareBean rows; each instance renders every row in one fixed mode.
 */
public class SareShareAdapter extends ArrayListAdapter<ProfitShareBean> {
	/**
	 * Mode fixed at construction; getView handles only 1, 2 and 3, and any other value leaves the
	 * amount, state text and step bar as a recycled view last had them.
	 */
	private int mstate;

	public SareShareAdapter(Activity context, int state) {
		super(context);
		mstate = state;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; later calls reuse the
		// holder kept in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_profit_share, null);
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_y_sale = (TextView) convertView.findViewById(R.id.tv_y_sale);
			holder.tv_sale = (TextView) convertView.findViewById(R.id.tv_sale);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tv_ordernum = (TextView) convertView.findViewById(R.id.tv_ordernum);
			holder.tv_shijian = (TextView) convertView.findViewById(R.id.tv_time);
			holder.step_view = (StepViewLayout) convertView.findViewById(R.id.step_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only type 4 and type 5 set the icon and name, so a row of any other type keeps those
		// from the recycled view.
		ProfitShareBean profit = mList.get(position);
		if (profit.type == 4) {
			// 农产品，订单
			holder.iv_icon.setImageResource(R.drawable.ic_yjycyp);
			holder.tv_name.setText("原产优品订单");
		} else if (profit.type == 5) {
			// 生活服务，订单
			holder.iv_icon.setImageResource(R.drawable.ic_yjdzsh);
			holder.tv_name.setText("定制生活订单");
		}
		holder.tv_title.setText(profit.name);
		// The count gets a leading asterisk, e.g. count 3 shows "*3".
		holder.tv_num.setText("*" + profit.count);
		holder.tv_ordernum.setText(profit.orderNum);
		holder.tv_shijian.setText(profit.orderTime);
		switch (mstate) {
		// Mode 1 handles status "4" (full four-step bar) and status "6" (three steps with a
		// partial-refund label); any other status leaves the bar and state text unchanged, and a
		// null status throws NullPointerException at equals.
		case 1:
			holder.tv_sale.setText("+" + profit.inMoney);
			if (profit.status.equals("4")) {
				setviews(holder.step_view, 4, Integer.parseInt(profit.status));
				holder.tv_y_sale.setVisibility(View.GONE);
				holder.tv_state.setText("");
			} else if (profit.status.equals("6")) {// '6',部分退款'
				setviews(holder.step_view, 3, Integer.parseInt(profit.status));
				holder.tv_y_sale.setVisibility(View.VISIBLE);
				holder.tv_y_sale.setText("+" + profit.receiveMoney);
				// The original amount is shown crossed out next to the partial-refund amount.
				holder.tv_y_sale.getPaint().setFlags(holder.tv_y_sale.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_state.setText("部分退款");
			}
			break;
		// In mode 2 the step equals the status, so status "2" gives step 2 and a completed
		// position of 1.
		case 2:
			holder.tv_state.setText("");
			holder.tv_sale.setText("+" + profit.inMoney);
			// Clearing the strike-through flag removes any strike-through left on this view before
			// inMoney is shown.
			holder.tv_sale.getPaint().setFlags(holder.tv_sale.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tv_y_sale.setVisibility(View.GONE);
			if (profit.status.equals("1")) {
				setviews(holder.step_view, 1, Integer.parseInt(profit.status));
			} else if (profit.status.equals("2")) {
				setviews(holder.step_view, 2, Integer.parseInt(profit.status));
			} else if (profit.status.equals("3")) {
				setviews(holder.step_view, 3, Integer.parseInt(profit.status));
			}
			break;
		// Mode 3 shows receiveMoney struck through; status "5" gives a two-step refunded bar, and
		// status "6" gives a four-step bar labelled full refund.
		case 3:
			holder.tv_y_sale.setVisibility(View.GONE);
			holder.tv_sale.setText("+" + profit.receiveMoney);
			holder.tv_sale.getPaint().setFlags(holder.tv_sale.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			if (profit.status.equals("5")) {
				setviews(holder.step_view, 2, Integer.parseInt(profit.status));
				holder.tv_state.setText("已退款");
			} else if (profit.status.equals("6")) {
				setviews(holder.step_view, 4, Integer.parseInt(profit.status));
				holder.tv_state.setText("全部退款");
			}
			break;
		default:
			break;
		}
		return convertView;
	}

	// 按订单状态设置步骤条的文字与图标
	private void setviews(StepViewLayout setpview, int step, int status) {
		switch (status) {
		case 1: {
			setpview.setComplectingPosition(step - 1);
			String[] all = { "已下单", "已发货", "已收货", "已到账" };
			Drawable[] defaultIcons = { ContextCompat.getDrawable(context, R.drawable.ic_yjxd),
					ContextCompat.getDrawable(context, R.drawable.ic_yjfa_n),
					ContextCompat.getDrawable(context, R.drawable.ic_yjysh_n),
					ContextCompat.getDrawable(context, R.drawable.ic_yjdz_n) };
			setdata(setpview, all, defaultIcons, -1);
			break;
		}
		case 2: {
			setpview.setComplectingPosition(step - 1);
			String[] all = { "已下单", "已发货", "已收货", "已到账" };
			Drawable[] defaultIcons = { ContextCompat.getDrawable(context, R.drawable.ic_yjxd),
					ContextCompat.getDrawable(context, R.drawable.ic_yjfa),
					ContextCompat.getDrawable(context, R.drawable.ic_yjysh_n),
					ContextCompat.getDrawable(context, R.drawable.ic_yjdz_n) };
			setdata(setpview, all, defaultIcons, 0);
			break;
		}
		case 3: {
			setpview.setComplectingPosition(step - 1);
			String[] all = { "已下单", "已发货", "已收货", "已到账" };
			Drawable[] defaultIcons = { ContextCompat.getDrawable(context, R.drawable.ic_yjxd),
					ContextCompat.getDrawable(context, R.drawable.ic_yjfa),
					ContextCompat.getDrawable(context, R.drawable.ic_yjysh),
					ContextCompat.getDrawable(context, R.drawable.ic_yjdz_n) };
			setdata(setpview, all, defaultIcons, 1);
			break;
		}
		case 4: {
			setpview.setComplectingPosition(step - 1);
			String[] all = { "已下单", "已发货", "已收货", "已到账" };
			Drawable[] defaultIcons = { ContextCompat.getDrawable(context, R.drawable.ic_yjxd),
					ContextCompat.getDrawable(context, R.drawable.ic_yjfa),
					ContextCompat.getDrawable(context, R.drawable.ic_yjysh),
					ContextCompat.getDrawable(context, R.drawable.ic_yjdz) };
			setdata(setpview, all, defaultIcons, 2);
			break;
		}
		case 5: {
			setpview.setComplectingPosition(step - 1);
			String[] all2 = { "已下单", "已退款" };
			// The array holds four slots but only the first two are filled; the other two stay
			// null.
			Drawable[] defaultIcons = new Drawable[4];
			defaultIcons[0] = ContextCompat.getDrawable(context, R.drawable.ic_yjxd);
			defaultIcons[1] = ContextCompat.getDrawable(context, R.drawable.ic_yjtk);
			setdata(setpview, all2, defaultIcons, 0);
			break;
		}
		case 6:
			// Status 6 arrives with step 3 from mode 1 and step 4 from mode 3; any other step sets
			// nothing.
			if (step == 3) {
				String[] all2 = { "已下单", "已发货", "已售后" };
				Drawable[] defaultIcons = new Drawable[4];
				defaultIcons[0] = ContextCompat.getDrawable(context, R.drawable.ic_yjxd);
				defaultIcons[1] = ContextCompat.getDrawable(context, R.drawable.ic_yjfa);
				defaultIcons[2] = ContextCompat.getDrawable(context, R.drawable.ic_yjysh);
				setdata(setpview, all2, defaultIcons, 1);
			} else if (step == 4) {
				String[] all2 = { "已下单", "已发货", "已收货", "已售后" };
				Drawable[] defaultIcons = { ContextCompat.getDrawable(context, R.drawable.ic_yjxd),
						ContextCompat.getDrawable(context, R.drawable.ic_yjfa),
						ContextCompat.getDrawable(context, R.drawable.ic_yjysh),
						ContextCompat.getDrawable(context, R.drawable.ic_yjysh) };
				setdata(setpview, all2, defaultIcons, 2);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Applies the labels and position, then the text size and the sale_yellow and profit_line
	 * colours for completed and uncompleted parts, through one chained builder call on the step
	 * view.
	 */
	private void setdata(StepViewLayout setpview, String[] all, Drawable[] defaultIcons, int position) {
		setpview.setStepViewTexts(all, position)
				.setTextSize(12)
				.setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(context, R.color.sale_yellow))
				.setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(context, R.color.profit_line))// StepsViewIndicator未完成线的颜色
				.setStepViewComplectedTextColor(ContextCompat.getColor(context, R.color.sale_yellow))
				.setStepViewUnComplectedTextColor(ContextCompat.getColor(context, R.color.profit_line))// StepsView未完成文字的颜色
				.setStepsViewIndicatorDefaultIcon(defaultIcons);// 设置StepsViewIndicator默认图标
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		ImageView iv_icon;
		TextView tv_name, tv_title, tv_y_sale, tv_sale, tv_num, tv_state, tv_ordernum, tv_shijian;
		StepViewLayout step_view;
	}
}
