/*
 * Binds each PendingOrderListBean from the inherited list to one row of the item_pendingorders
 * layout, for the restocking list of a group purchase. getView inflates a row once and caches its
 * subviews in a ViewHolder stored as the view's tag. On every call it fills the user-order and
 * restock tag lists, the group progress, the price, cost and profit figures and the time rows,
 * then shows or hides sections according to the bean's types, is_group and status. The action
 * button hands the row's bean to the OnStatusClickListener set through setStatusClickListener,
 * while the logistics and disband buttons open SearchExpressActivity and DisbandGroupActivity
 * directly.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.ColorList;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.activity.DisbandGroupActivity;
import com.brameria.intelligentCommunity.nearby.activity.SearchExpressActivity;
import com.brameria.intelligentCommunity.nearby.bean.PendingOrderListBean;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.tagview.Tag;
import com.brameria.intelligentCommunity.widget.tagview.TagListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要进货-待处理保存适配器
 */
public class PendingOrdersAdapter extends ArrayListAdapter<PendingOrderListBean> {
	/**
	 * Total restock quantity of the row being bound, summed from colorBhList. It is reset to zero
	 * at the start of every getView call, so it holds the current row's value only during that
	 * call.
	 */
	private int bhcount;
	/**
	 * Total user-ordered quantity summed from colorList for the row being bound. Like bhcount it
	 * is rebuilt on every call, and it feeds the 用户订购 label.
	 */
	private int jhcount;
	/**
	 * Receives taps on each row's action button. It may stay null, and taps are then ignored.
	 */
	private OnStatusClickListener statusClickListener;

	/**
	 * Passes the activity to ArrayListAdapter. getView relies on the inherited context, inflater
	 * and mList fields, using context to resolve colors and to start activities.
	 */
	public PendingOrdersAdapter(Activity context) {
		super(context);
	}

	public OnStatusClickListener getStatusClickListener() {
		return statusClickListener;
	}

	/**
	 * The click handlers read this field when a tap happens, not when the row is bound. A listener
	 * set after rows are already on screen still receives later taps.
	 */
	public void setStatusClickListener(OnStatusClickListener statusClickListener) {
		this.statusClickListener = statusClickListener;
	}

	/**
	 * Fills one row from mList.get(position). The body runs in stages: content (tags, counts,
	 * prices, times), then the is_group label, then the types/status switch. The switch runs last,
	 * so its visibility settings override the earlier refund and cancel row choices.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when the list offers no recycled view. All subviews are looked up
		// once and kept in a ViewHolder on the view's tag, so reused rows skip findViewById.
		if (view == null) {
			view = inflater.inflate(R.layout.item_pendingorders, null);
			holder = new ViewHolder();
			holder.view = view.findViewById(R.id.view);
			// The holder field tv_jiaoyizhuangtai is bound to the view id tv_zhifuzhuangtai.
			// Search by that id when tracing this view in the layout.
			holder.tv_jiaoyizhuangtai = (TextView) view
					.findViewById(R.id.tv_zhifuzhuangtai);
			holder.tv_tuangouzhuangtai = (TextView) view
					.findViewById(R.id.tv_tuangouzhuangtai);
			holder.tv_zhifu = (TextView) view.findViewById(R.id.tv_zhifu);
			holder.tv_shangpin = (TextView) view.findViewById(R.id.tv_shangpin);
			holder.tv_shuliang = (TextView) view.findViewById(R.id.tv_shuliang);
			holder.tv_zongjine = (TextView) view.findViewById(R.id.tv_zongjine);
			holder.tv_chengbenjine = (TextView) view
					.findViewById(R.id.tv_chengbenjine);
			holder.tv_chengbenjine2 = (TextView) view
					.findViewById(R.id.tv_chengbenjine2);
			holder.tv_kaituanshijian = (TextView) view
					.findViewById(R.id.tv_kaituanshijian);
			holder.ll_xiadanshijian = (LinearLayout) view
					.findViewById(R.id.ll_xiadanshijian);
			holder.ll_zhifushijian = (LinearLayout) view
					.findViewById(R.id.ll_zhifushijian);
			holder.ll_fahuoshijian = (LinearLayout) view
					.findViewById(R.id.ll_fahuoshijian);
			holder.ll_shouhuoshijian = (LinearLayout) view
					.findViewById(R.id.ll_shouhuoshijian);
			holder.ll_tuihuoshijian = (LinearLayout) view
					.findViewById(R.id.ll_tuihuoshijian);
			holder.ll_quxiaoshijian = (LinearLayout) view
					.findViewById(R.id.ll_quxiaoshijian);
			holder.ll_beizhu = (LinearLayout) view.findViewById(R.id.ll_beizhu);
			holder.ll_bianhao = (LinearLayout) view.findViewById(R.id.ll_bianhao);
			holder.tv_xiadanshijian = (TextView) view
					.findViewById(R.id.tv_xiadanshijian);
			holder.tv_zhifushijian = (TextView) view
					.findViewById(R.id.tv_zhifushijian);
			holder.tv_fahuoshijian = (TextView) view
					.findViewById(R.id.tv_fahuoshijian);
			holder.tv_shouhuoshijian = (TextView) view
					.findViewById(R.id.tv_shouhuoshijian);
			holder.tv_tuihuoshijian = (TextView) view
					.findViewById(R.id.tv_tuihuoshijian);
			holder.tv_quxiaoshijian = (TextView) view
					.findViewById(R.id.tv_quxiaoshijian);
			holder.tv_notice = (TextView) view.findViewById(R.id.tv_notice);
			holder.tv_bianhao = (TextView) view.findViewById(R.id.tv_bianhao);
			holder.tv_beizhu = (TextView) view.findViewById(R.id.tv_beizhu);
			holder.tv_wuliu = (TextView) view.findViewById(R.id.tv_wuliu);
			holder.tv_santuan = (TextView) view.findViewById(R.id.tv_santuan);
			holder.tv_lirun = (TextView) view.findViewById(R.id.tv_lirun);
			holder.tv_lirun2 = (TextView) view.findViewById(R.id.tv_lirun2);
			holder.tagview1 = (TagListView) view.findViewById(R.id.tagview1);
			holder.tagview2 = (TagListView) view.findViewById(R.id.tagview2);
			holder.ll_yibuhuo = (LinearLayout) view.findViewById(R.id.ll_yibuhuo);
			holder.tv_chengtuan = (TextView) view.findViewById(R.id.tv_chengtuan);
			holder.tv_chajijian = (TextView) view.findViewById(R.id.tv_chajijian);
			holder.tv_yonghudinggou = (TextView) view
					.findViewById(R.id.tv_yonghudinggou);
			holder.tv_zijibuhuo = (TextView) view.findViewById(R.id.tv_zijibuhuo);
			holder.tv_yuan = (TextView) view.findViewById(R.id.tv_yuan);
			holder.tv_yuanjia = (TextView) view.findViewById(R.id.tv_yuanjia);
			holder.tv_yunfei2 = (TextView) view.findViewById(R.id.tv_yunfei2);
			holder.tv_yunfei1 = (TextView) view.findViewById(R.id.tv_yunfei1);
			holder.tv_zongjia = (TextView) view.findViewById(R.id.tv_zongjia);
			holder.ll_gaijia = (LinearLayout) view.findViewById(R.id.ll_gaijia);
			holder.ll_lirun = (LinearLayout) view.findViewById(R.id.ll_lirun);
			holder.ll_chengbenjine = (LinearLayout) view
					.findViewById(R.id.ll_chengbenjine);
			holder.ll_yuonghu = (LinearLayout) view.findViewById(R.id.ll_yuonghu);
			view.setTag(holder);
		} else {
			// A reused row keeps the visibility, text, background and paint flags left by the bean
			// it last showed. Every state a branch below depends on must therefore be set
			// explicitly.
			holder = (ViewHolder) view.getTag();
		}

		// The bean is final so that the click listeners created below capture this row's bean, not
		// whichever bean the recycled view shows later.
		final PendingOrderListBean pendingOrderListBean = mList.get(position);
		List<ColorList> colorList = pendingOrderListBean.colorList;
		ArrayList<Tag> mTags = new ArrayList<Tag>();

		// The totals start from zero for each row. Without this reset they would keep adding up
		// across rows.
		bhcount = 0;
		jhcount = 0;
		// 有数据的时候才显示
		if (colorList != null && colorList.size() > 0) {
			// 用户订购-颜色和尺码
			for (int i = 0; i < colorList.size(); i++) {
				// 设置tagview的操作
				Tag tag = new Tag();
				// Tag ids are the index within their own list, so each TagListView numbers its
				// tags from 0.
				tag.setId(i);
				tag.setChecked(true);
				// A title is set only when the entry has a name and a positive count; otherwise
				// the tag is still added, just without a title. Example: entries red with count 3
				// and blue with count 2, with units 件, give the titles red*3件 and blue*2件.
				if (StringUtil.isNotNull(colorList.get(i).name)
						&& colorList.get(i).count > 0) {
					tag.setTitle(colorList.get(i).name + "*" + colorList.get(i).count
							+ pendingOrderListBean.units);
				}
				mTags.add(tag);
				// Every entry's count is added, including entries that failed the title check. In
				// the example, jhcount becomes 5.
				jhcount += colorList.get(i).count;
			}
			// The user-order section is shown only when colorList has at least one entry.
			holder.ll_yuonghu.setVisibility(View.VISIBLE);
		} else {
			holder.ll_yuonghu.setVisibility(View.GONE);
		}

		// 补货-颜色和尺码
		ArrayList<Tag> mTags2 = new ArrayList<Tag>();
		// Restock tags get a title for every entry, with no name or count check. bhcount sums all
		// their counts. A null or empty colorBhList hides the restock section and leaves bhcount
		// at 0.
		if (pendingOrderListBean.colorBhList != null
				&& pendingOrderListBean.colorBhList.size() > 0) {
			for (int i = 0; i < pendingOrderListBean.colorBhList.size(); i++) {
				// 设置tagview的操作
				Tag tag = new Tag();
				tag.setId(i);
				tag.setChecked(true);
				tag.setTitle(pendingOrderListBean.colorBhList.get(i).name + "*"
						+ pendingOrderListBean.colorBhList.get(i).count
						+ pendingOrderListBean.units);
				mTags2.add(tag);
				bhcount += pendingOrderListBean.colorBhList.get(i).count;
			}
			holder.ll_yibuhuo.setVisibility(View.VISIBLE);
		} else {
			holder.ll_yibuhuo.setVisibility(View.GONE);
		}

		// Group progress text is written only when min_group_num is positive. Example:
		// min_group_num 10 and countNum 7 show 10件满团 and 差3件; a countNum of 10 or more shows 已成团
		// instead.
		if (pendingOrderListBean.min_group_num > 0) {
			holder.tv_chengtuan
					.setText(pendingOrderListBean.min_group_num + "件满团");
			if (pendingOrderListBean.min_group_num > pendingOrderListBean.countNum) {
				holder.tv_chajijian.setText("差"
						+ (pendingOrderListBean.min_group_num - pendingOrderListBean.countNum)
						+ "件");
			} else {
				holder.tv_chajijian.setText("已成团");
			}
		}
		// The label shows jhcount, the sum from colorList, but it is updated only when countNum is
		// positive.
		if (pendingOrderListBean.countNum > 0) {
			holder.tv_yonghudinggou.setText("用户订购" + jhcount
					+ pendingOrderListBean.units);
		}
		// This label is always written. With no restock entries it reads 补货0 followed by the unit.
		holder.tv_zijibuhuo.setText("补货" + bhcount + pendingOrderListBean.units);

		// Both tag lists get the same style value 1 and choose mode off before their tags are
		// handed over with setTags.
		holder.tagview1.setmTagView(1);
		holder.tagview1.setChooseMode(false);
		holder.tagview1.setTagViewBackgroundRes(1);
		holder.tagview1.setTags(mTags);

		holder.tagview2.setmTagView(1);
		holder.tagview2.setChooseMode(false);
		holder.tagview2.setTagViewBackgroundRes(1);
		holder.tagview2.setTags(mTags2);

		holder.tv_shangpin.setText(pendingOrderListBean.title);
		holder.tv_shuliang.setText("用户已订购" + pendingOrderListBean.countNum
				+ pendingOrderListBean.units);
		holder.tv_zongjine.setText("¥ " + pendingOrderListBean.countPirce);
		// A positive original_price selects the discount layout: sumPrice is shown next to a
		// struck-through original price and a struck-through freight note in tv_yunfei2. Otherwise
		// only sumPrice and the plain freight note in tv_yunfei1 appear.
		if (pendingOrderListBean.original_price > 0) {
			// 原价大于零
			holder.tv_zongjia.setText("¥" + pendingOrderListBean.sumPrice);
			holder.tv_yuan.setVisibility(View.VISIBLE);
			// The strike-through is only put on views that the else branch hides, so a recycled row
			// never shows struck text on tv_yunfei1.
			holder.tv_yuan.getPaint().setFlags(holder.tv_yuan.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
			holder.tv_yuanjia.setVisibility(View.VISIBLE);
			holder.tv_yuanjia.setText("¥" + pendingOrderListBean.original_price);
			holder.tv_yuanjia.getPaint().setFlags(holder.tv_yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
			holder.tv_yunfei1.setVisibility(View.GONE);
			holder.tv_yunfei2.setVisibility(View.VISIBLE);
			holder.tv_yunfei2.setText("（含运费¥" + pendingOrderListBean.freightPrice + "）");
			holder.tv_yunfei2.getPaint().setFlags(holder.tv_yunfei2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		} else {
			// 原价不大于零
			holder.tv_zongjia.setText("¥" + pendingOrderListBean.sumPrice);
			holder.tv_yuan.setVisibility(View.GONE);
			holder.tv_yuanjia.setVisibility(View.GONE);
			holder.tv_yunfei2.setVisibility(View.GONE);
			holder.tv_yunfei1.setVisibility(View.VISIBLE);
			holder.tv_yunfei1.setText("（含运费¥" + pendingOrderListBean.freightPrice + "）");
		}
		// The cost views are visible only for types 1. Their text is set just below in every case.
		if (pendingOrderListBean.types == 1) {
			holder.tv_chengbenjine.setVisibility(View.VISIBLE);
			holder.tv_chengbenjine2.setVisibility(View.VISIBLE);
		} else {
			holder.tv_chengbenjine.setVisibility(View.GONE);
			holder.tv_chengbenjine2.setVisibility(View.GONE);
		}
		holder.tv_chengbenjine.setText("¥ " + pendingOrderListBean.countCostPrice);

		// Per-unit cost breakdown. Example: cost_price 12.5, countNum 4 and units 件 give （¥
		// 12.5*4件）.
		holder.tv_chengbenjine2.setText("（¥ " + pendingOrderListBean.cost_price + "*"
				+ pendingOrderListBean.countNum + pendingOrderListBean.units + "）");

		// The group period is shown as postTime, then 至, then endTime.
		holder.tv_kaituanshijian.setText(pendingOrderListBean.postTime + "至"
				+ pendingOrderListBean.endTime);

		// The note row appears only when message passes StringUtil.isNotNull.
		if (StringUtil.isNotNull(pendingOrderListBean.message)) {
			holder.ll_beizhu.setVisibility(View.VISIBLE);
			holder.tv_beizhu.setText(pendingOrderListBean.message);
		} else {
			holder.ll_beizhu.setVisibility(View.GONE);
		}
		// All time texts are written unconditionally. Whether their rows show is decided by the
		// refund and cancel checks below and, for types 1 and 2, by the status switch that
		// follows.
		holder.tv_bianhao.setText(pendingOrderListBean.orderNum);
		holder.tv_xiadanshijian.setText(pendingOrderListBean.order_time);
		holder.tv_zhifushijian.setText(pendingOrderListBean.pay_time);
		holder.tv_fahuoshijian.setText(pendingOrderListBean.sendTime);
		holder.tv_shouhuoshijian.setText(pendingOrderListBean.receive_time);
		holder.tv_tuihuoshijian.setText(pendingOrderListBean.refound_time);
		holder.tv_quxiaoshijian.setText(pendingOrderListBean.cancel_time);
		holder.tv_lirun.setText("¥ " + pendingOrderListBean.sumProfit);
		// Profit breakdown. Example: countNum 4 and profit 3 show （4*3） beside the sumProfit
		// total.
		holder.tv_lirun2.setText("（" + pendingOrderListBean.countNum + "*"
				+ pendingOrderListBean.profit + "）");
		// 退货时间
		if (StringUtil.isNotNull(pendingOrderListBean.refound_time)) {
			holder.ll_tuihuoshijian.setVisibility(View.VISIBLE);
		} else {
			holder.ll_tuihuoshijian.setVisibility(View.GONE);
		}
		// 取消时间
		if (StringUtil.isNotNull(pendingOrderListBean.cancel_time)) {
			holder.ll_quxiaoshijian.setVisibility(View.VISIBLE);
		} else {
			holder.ll_quxiaoshijian.setVisibility(View.GONE);
		}

		// is_group codes 0 to 4 each map to a group status label. Any other value writes no text.
		switch (pendingOrderListBean.is_group) {
			case 0:// 团购中
				holder.tv_tuangouzhuangtai.setText("团购中");
				break;
			case 1:// 已结束（已散团）
				holder.tv_tuangouzhuangtai.setText("已结束（已散团）");
				break;
			case 2:// 已结束（已成团）
				holder.tv_tuangouzhuangtai.setText("已结束（已成团）");
				break;
			case 3:// 已结束
				holder.tv_tuangouzhuangtai.setText("已结束");
				break;
			case 4:// 待处理
				holder.tv_tuangouzhuangtai.setText("待处理");
				break;
		}

		// Types 2 hides every status, action, time, logistics, notice, disband, price-change,
		// profit and cost section. Types 1 shows profit and cost and then branches on status.
		// Other values change none of these views.
		switch (pendingOrderListBean.types) {
			case 2:
				holder.tv_jiaoyizhuangtai.setVisibility(View.GONE);
				holder.tv_zhifu.setVisibility(View.GONE);

				holder.ll_xiadanshijian.setVisibility(View.GONE);
				holder.ll_zhifushijian.setVisibility(View.GONE);
				holder.ll_fahuoshijian.setVisibility(View.GONE);
				holder.ll_shouhuoshijian.setVisibility(View.GONE);
				holder.ll_tuihuoshijian.setVisibility(View.GONE);
				holder.ll_quxiaoshijian.setVisibility(View.GONE);
				holder.tv_wuliu.setVisibility(View.GONE);
				holder.tv_notice.setVisibility(View.GONE);
				holder.tv_santuan.setVisibility(View.GONE);
				holder.ll_gaijia.setVisibility(View.GONE);
				holder.ll_lirun.setVisibility(View.GONE);
				holder.ll_chengbenjine.setVisibility(View.GONE);
				break;
			case 1:
				holder.ll_lirun.setVisibility(View.VISIBLE);
				holder.ll_chengbenjine.setVisibility(View.VISIBLE);
				// A status that fails StringUtil.isNotNull means no order has been placed yet. The
				// button reads 进货, the order-detail rows are hidden, and is_group decides whether
				// the disband button and status label show. The button is gray only for a
				// disbanded group (is_group 1) and red for the other codes.
				if (!StringUtil.isNotNull(pendingOrderListBean.status)) {
					holder.tv_zhifu.setVisibility(View.VISIBLE);
					holder.tv_jiaoyizhuangtai.setText("待进货");
					holder.tv_zhifu.setText(" 进   货  ");

					holder.ll_gaijia.setVisibility(View.GONE);
					holder.ll_xiadanshijian.setVisibility(View.GONE);
					holder.ll_zhifushijian.setVisibility(View.GONE);
					holder.ll_fahuoshijian.setVisibility(View.GONE);
					holder.ll_shouhuoshijian.setVisibility(View.GONE);
					holder.ll_tuihuoshijian.setVisibility(View.GONE);
					holder.ll_quxiaoshijian.setVisibility(View.GONE);
					holder.tv_wuliu.setVisibility(View.GONE);
					holder.tv_notice.setVisibility(View.GONE);
					holder.ll_bianhao.setVisibility(View.GONE);

					switch (pendingOrderListBean.is_group) {
						case 0:// 团购中
							holder.tv_santuan.setVisibility(View.VISIBLE);
							holder.tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
							holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);
							break;

						case 1:// 已结束（已散团）
							holder.tv_santuan.setVisibility(View.GONE);
							holder.tv_jiaoyizhuangtai.setVisibility(View.GONE);
							holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
							break;
						case 2:// 已结束（已成团）
							holder.tv_santuan.setVisibility(View.VISIBLE);
							holder.tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
							holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);
							break;
						case 3:// 已结束
							holder.tv_santuan.setVisibility(View.GONE);
							holder.tv_jiaoyizhuangtai.setVisibility(View.GONE);
							holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);
							break;
						case 4:// 待处理
							holder.tv_santuan.setVisibility(View.VISIBLE);
							holder.tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
							holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);
							break;
					}

				} else {
					// Each status code 0 to 7 sets its own label, button text, button background
					// and set of time rows, matching how far the order has progressed. status is
					// non-null here because the StringUtil check above failed.
					if (pendingOrderListBean.status.equals("0")) {// 未付款
						holder.tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
						holder.tv_zhifu.setVisibility(View.VISIBLE);

						holder.tv_jiaoyizhuangtai.setText("未付款");
						holder.tv_zhifu.setText("立即支付");
						holder.tv_zhifu.setTextColor(context.getResources().getColor(
								R.color.white));
						holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);

						holder.ll_xiadanshijian.setVisibility(View.VISIBLE);
						holder.ll_zhifushijian.setVisibility(View.GONE);
						holder.ll_fahuoshijian.setVisibility(View.GONE);
						holder.ll_shouhuoshijian.setVisibility(View.GONE);
						holder.ll_tuihuoshijian.setVisibility(View.GONE);
						holder.ll_quxiaoshijian.setVisibility(View.GONE);
						holder.tv_wuliu.setVisibility(View.GONE);
						holder.tv_notice.setVisibility(View.GONE);
						holder.ll_bianhao.setVisibility(View.VISIBLE);
						holder.tv_santuan.setVisibility(View.GONE);

						holder.ll_gaijia.setVisibility(View.VISIBLE);
					} else if (pendingOrderListBean.status.equals("1")) {// 已取消
						holder.tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
						holder.tv_zhifu.setVisibility(View.VISIBLE);

						holder.tv_jiaoyizhuangtai.setText("已取消");
						holder.tv_zhifu.setText("未付款");
						holder.tv_zhifu.setTextColor(context.getResources().getColor(
								R.color.white));
						holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);

						holder.ll_xiadanshijian.setVisibility(View.VISIBLE);
						holder.ll_zhifushijian.setVisibility(View.GONE);
						holder.ll_fahuoshijian.setVisibility(View.GONE);
						holder.ll_shouhuoshijian.setVisibility(View.GONE);
						holder.ll_tuihuoshijian.setVisibility(View.GONE);
						holder.ll_quxiaoshijian.setVisibility(View.VISIBLE);
						holder.tv_wuliu.setVisibility(View.GONE);
						holder.tv_notice.setVisibility(View.GONE);
						holder.ll_bianhao.setVisibility(View.VISIBLE);
						holder.tv_santuan.setVisibility(View.GONE);

						holder.ll_gaijia.setVisibility(View.VISIBLE);
					} else if (pendingOrderListBean.status.equals("2")) {// 已退款
						holder.tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
						holder.tv_zhifu.setVisibility(View.VISIBLE);

						holder.tv_jiaoyizhuangtai.setText("已取消");
						holder.tv_zhifu.setText("已退款");
						holder.tv_zhifu.setTextColor(context.getResources().getColor(
								R.color.white));
						holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);

						holder.ll_xiadanshijian.setVisibility(View.VISIBLE);
						holder.ll_zhifushijian.setVisibility(View.VISIBLE);
						holder.ll_fahuoshijian.setVisibility(View.GONE);
						holder.ll_shouhuoshijian.setVisibility(View.GONE);
						holder.ll_tuihuoshijian.setVisibility(View.VISIBLE);
						holder.ll_quxiaoshijian.setVisibility(View.GONE);
						holder.tv_wuliu.setVisibility(View.GONE);
						holder.tv_notice.setVisibility(View.GONE);
						holder.ll_bianhao.setVisibility(View.VISIBLE);
						holder.tv_santuan.setVisibility(View.GONE);

						holder.ll_gaijia.setVisibility(View.VISIBLE);
					} else if (pendingOrderListBean.status.equals("3")) {// 待发货
						holder.tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
						holder.tv_zhifu.setVisibility(View.VISIBLE);

						holder.tv_jiaoyizhuangtai.setText("待发货");
						holder.tv_zhifu.setText("退  款");
						holder.tv_zhifu.setTextColor(context.getResources().getColor(
								R.color.white));
						holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);

						holder.ll_xiadanshijian.setVisibility(View.VISIBLE);
						holder.ll_zhifushijian.setVisibility(View.VISIBLE);
						holder.ll_fahuoshijian.setVisibility(View.GONE);
						holder.ll_shouhuoshijian.setVisibility(View.GONE);
						holder.ll_tuihuoshijian.setVisibility(View.GONE);
						holder.ll_quxiaoshijian.setVisibility(View.GONE);
						holder.tv_wuliu.setVisibility(View.GONE);
						holder.tv_notice.setVisibility(View.GONE);
						holder.ll_bianhao.setVisibility(View.VISIBLE);
						holder.tv_santuan.setVisibility(View.GONE);

						holder.ll_gaijia.setVisibility(View.VISIBLE);
					} else if (pendingOrderListBean.status.equals("4")) {// 已派发
						holder.tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
						holder.tv_zhifu.setVisibility(View.VISIBLE);

						holder.tv_jiaoyizhuangtai.setText("已派发");
						holder.tv_zhifu.setText("确认收货");
						holder.tv_zhifu.setTextColor(context.getResources().getColor(
								R.color.white));
						holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);

						holder.ll_xiadanshijian.setVisibility(View.VISIBLE);
						holder.ll_zhifushijian.setVisibility(View.VISIBLE);
						holder.ll_fahuoshijian.setVisibility(View.VISIBLE);
						holder.ll_shouhuoshijian.setVisibility(View.GONE);
						holder.ll_tuihuoshijian.setVisibility(View.GONE);
						holder.ll_quxiaoshijian.setVisibility(View.GONE);
						holder.ll_bianhao.setVisibility(View.VISIBLE);
						holder.tv_santuan.setVisibility(View.GONE);

						holder.ll_gaijia.setVisibility(View.VISIBLE);

						// The logistics button appears only when iswlfh is 1. This check is
						// repeated for status 5.
						if (pendingOrderListBean.iswlfh == 1) {
							holder.tv_wuliu.setVisibility(View.VISIBLE);
						} else {
							holder.tv_wuliu.setVisibility(View.GONE);
						}
						holder.tv_notice.setVisibility(View.VISIBLE);
					} else if (pendingOrderListBean.status.equals("5")) {// 已收货
						holder.tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
						holder.tv_zhifu.setVisibility(View.VISIBLE);

						holder.tv_jiaoyizhuangtai.setText("已收货");
						holder.tv_zhifu.setText("待评价");
						holder.tv_zhifu.setTextColor(context.getResources().getColor(
								R.color.white));
						holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);

						holder.ll_xiadanshijian.setVisibility(View.VISIBLE);
						holder.ll_zhifushijian.setVisibility(View.VISIBLE);
						holder.ll_fahuoshijian.setVisibility(View.VISIBLE);
						holder.ll_shouhuoshijian.setVisibility(View.VISIBLE);
						holder.ll_tuihuoshijian.setVisibility(View.GONE);
						holder.ll_quxiaoshijian.setVisibility(View.GONE);
						holder.ll_bianhao.setVisibility(View.VISIBLE);
						holder.tv_santuan.setVisibility(View.GONE);
						if (pendingOrderListBean.iswlfh == 1) {
							holder.tv_wuliu.setVisibility(View.VISIBLE);
						} else {
							holder.tv_wuliu.setVisibility(View.GONE);
						}
						holder.tv_notice.setVisibility(View.GONE);

						holder.ll_gaijia.setVisibility(View.VISIBLE);
					} else if (pendingOrderListBean.status.equals("6")) {// 已完成
						holder.tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
						holder.tv_zhifu.setVisibility(View.VISIBLE);

						holder.tv_jiaoyizhuangtai.setText("已完成");
						holder.tv_zhifu.setText("已完成");
						holder.tv_zhifu.setTextColor(context.getResources().getColor(
								R.color.white));
						holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);

						holder.ll_xiadanshijian.setVisibility(View.VISIBLE);
						holder.ll_zhifushijian.setVisibility(View.VISIBLE);
						holder.ll_fahuoshijian.setVisibility(View.VISIBLE);
						holder.ll_shouhuoshijian.setVisibility(View.VISIBLE);
						holder.ll_tuihuoshijian.setVisibility(View.GONE);
						holder.ll_quxiaoshijian.setVisibility(View.GONE);
						holder.tv_wuliu.setVisibility(View.GONE);
						holder.tv_notice.setVisibility(View.GONE);
						holder.ll_bianhao.setVisibility(View.VISIBLE);
						holder.tv_santuan.setVisibility(View.GONE);

						holder.ll_gaijia.setVisibility(View.VISIBLE);
					} else if (pendingOrderListBean.status.equals("7")) {// 已关闭
						holder.tv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
						holder.tv_zhifu.setVisibility(View.GONE);

						holder.tv_jiaoyizhuangtai.setText("已关闭");

						holder.ll_xiadanshijian.setVisibility(View.VISIBLE);
						holder.ll_zhifushijian.setVisibility(View.GONE);
						holder.ll_fahuoshijian.setVisibility(View.GONE);
						holder.ll_shouhuoshijian.setVisibility(View.GONE);
						holder.ll_tuihuoshijian.setVisibility(View.GONE);
						holder.ll_quxiaoshijian.setVisibility(View.GONE);
						holder.tv_wuliu.setVisibility(View.GONE);
						holder.tv_notice.setVisibility(View.GONE);
						holder.ll_bianhao.setVisibility(View.VISIBLE);

						holder.ll_gaijia.setVisibility(View.VISIBLE);
						holder.tv_santuan.setVisibility(View.GONE);
					}
				}
				break;
		}
		// All three listeners are reassigned on every bind, so a recycled row dispatches its
		// current bean. The status listener receives only the bean; because the button text
		// depends on types, status and is_group, it must read those from the bean to decide the
		// action.
		holder.tv_zhifu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (statusClickListener != null) {
					statusClickListener.onStatusClick(pendingOrderListBean);
				}
			}
		});
		holder.tv_wuliu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The logistics screen receives whereFlag 1 and the serialized bean through
				// ActivitySkipUtil.skip.
				Bundle bundle = new Bundle();
				bundle.putInt("whereFlag", 1);
				bundle.putSerializable("pendingOrderListBean", pendingOrderListBean);
				ActivitySkipUtil.skip(context, SearchExpressActivity.class, bundle);
			}
		});
		holder.tv_santuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The disband screen receives the serialized bean under the same key the logistics
				// screen uses.
				Bundle bundle = new Bundle();
				bundle.putSerializable("pendingOrderListBean", pendingOrderListBean);
				ActivitySkipUtil.skip(context, DisbandGroupActivity.class, bundle);
			}
		});

		return view;
	}

	/**
	 * Callback for the action button. It receives the same bean object that the tapped row was
	 * bound from.
	 */
	public interface OnStatusClickListener {
		public void onStatusClick(PendingOrderListBean pendingOrderListBean);
	}

	/**
	 * Holds one row's subviews. It is created once per inflated row and kept as that row's tag.
	 */
	class ViewHolder {
		LinearLayout ll_bianhao;
		LinearLayout ll_fahuoshijian;
		LinearLayout ll_quxiaoshijian;
		LinearLayout ll_shouhuoshijian;
		LinearLayout ll_tuihuoshijian;
		LinearLayout ll_xiadanshijian;
		LinearLayout ll_zhifushijian;
		LinearLayout ll_beizhu;

		/**
		 * tagview1 shows the user-ordered entries from colorList; tagview2 shows the restock
		 * entries from colorBhList.
		 */
		TagListView tagview1;
		TagListView tagview2;

		/**
		 * Section containers that getView shows or hides as a whole: restock tags, profit, cost,
		 * and user-order tags.
		 */
		LinearLayout ll_yibuhuo;
		LinearLayout ll_lirun;
		LinearLayout ll_chengbenjine;
		LinearLayout ll_yuonghu;

		TextView tv_bianhao;
		TextView tv_chengbenjine;
		TextView tv_chengbenjine2;
		TextView tv_kaituanshijian;
		TextView tv_fahuoshijian;
		TextView tv_jiaoyizhuangtai;
		TextView tv_notice;
		TextView tv_quxiaoshijian;
		TextView tv_shangpin;
		TextView tv_shouhuoshijian;
		TextView tv_shuliang;
		TextView tv_zongjine;
		TextView tv_santuan;

		TextView tv_xiadanshijian;
		/**
		 * The action button, whose text and background depend on status and is_group, and whose
		 * taps go to the OnStatusClickListener.
		 */
		TextView tv_zhifu;
		TextView tv_zhifushijian;
		TextView tv_tuangouzhuangtai;
		TextView tv_tuihuoshijian;
		TextView tv_wuliu;
		TextView tv_beizhu;

		TextView tv_lirun;
		TextView tv_lirun2;

		TextView tv_chengtuan;
		TextView tv_chajijian;
		TextView tv_yonghudinggou;
		TextView tv_zijibuhuo;

		/**
		 * tv_yuan, tv_yuanjia and tv_yunfei2 are the struck-through views used when original_price
		 * is positive; tv_yunfei1 is the plain freight note used otherwise; tv_zongjia always
		 * shows sumPrice.
		 */
		TextView tv_yuan;
		TextView tv_yuanjia;
		TextView tv_yunfei2;
		TextView tv_yunfei1;
		TextView tv_zongjia;

		/**
		 * Shown for every placed-order status from 0 to 7 under types 1, and hidden both before
		 * ordering and under types 2.
		 */
		LinearLayout ll_gaijia;

		View view;
	}

}
