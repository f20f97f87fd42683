/*
 * Draws an after-sales progress timeline, one row per EvaluateGoodsList entry, with the first row
 * given the highlighted progress icon. Each bind first hides every optional section, then lets the
 * entry's node code, "1" to "4", choose the heading and which sections come back. Nodes 2 to 4
 * show a reason line that falls back to fixed text when the entry has none. Order number, product
 * name, amounts, remark and time are filled in on every bind, whether or not their section is
 * visible.
 */
package com.brameria.intelligentCommunity.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.adapter.MomentImgGridViewAdapter;
import com.brameria.intelligentCommunity.mine.bean.EvaluateGoodsList;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomGridView;

public class ServiceDetailsAdapter extends ArrayListAdapter<EvaluateGoodsList>{

	public ServiceDetailsAdapter(Activity context) {
		super(context);
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_servicedetails, null);
			holder = new ViewHolder();
			holder.tv_tongzhi = (TextView) convertView.findViewById(R.id.tv_tongzhi);
			holder.iv_jindu = (ImageView) convertView.findViewById(R.id.iv_jindu);
			holder.ll_liyou = (LinearLayout) convertView.findViewById(R.id.ll_liyou);
			holder.tv_liyou = (TextView) convertView.findViewById(R.id.tv_liyou);
			holder.ll_dingdanbianhao = (LinearLayout) convertView.findViewById(R.id.ll_dingdanbianhao);
			holder.tv_bianhao = (TextView) convertView.findViewById(R.id.tv_bianhao);
			holder.ll_shangpinmingcheng = (LinearLayout) convertView.findViewById(R.id.ll_shangpinmingcheng);
			holder.tv_xiangqing = (TextView) convertView.findViewById(R.id.tv_xiangqing);
			holder.ll_zongjine = (LinearLayout) convertView.findViewById(R.id.ll_zongjine);
			holder.tv_zongjine = (TextView) convertView.findViewById(R.id.tv_zongjine);
			holder.ll_tuijine = (LinearLayout) convertView.findViewById(R.id.ll_tuijine);
			holder.tv_tuijine = (TextView) convertView.findViewById(R.id.tv_tuijine);
			holder.ll_wentimiaoshu = (LinearLayout) convertView.findViewById(R.id.ll_wentimiaoshu);
			holder.tv_wentimiaoshu = (TextView) convertView.findViewById(R.id.tv_wentimiaoshu);
			holder.tv_shijian = (TextView) convertView.findViewById(R.id.tv_shijian);
			holder.ll_pingzheng = (LinearLayout) convertView.findViewById(R.id.ll_pingzheng);
			holder.item_imgs = (CustomGridView) convertView.findViewById(R.id.item_imgs);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final EvaluateGoodsList evaluateGoods = mList.get(position);
		// Only position 0 gets the highlighted icon, marking the first entry in the list; every
		// other row gets the normal icon.
		if (position == 0) {
			holder.iv_jindu.setImageResource(R.drawable.ic_zs);
		} else {
			holder.iv_jindu.setImageResource(R.drawable.ic_zs_normal);
		}
		// Resets the heading and hides each optional section because a recycled row keeps the last
		// row's state; an empty or unknown node therefore shows no heading and no optional
		// sections.
		holder.tv_tongzhi.setText("");
		holder.ll_liyou.setVisibility(View.GONE);
		holder.ll_dingdanbianhao.setVisibility(View.GONE);
		holder.ll_shangpinmingcheng.setVisibility(View.GONE);
		holder.ll_zongjine.setVisibility(View.GONE);
		holder.ll_tuijine.setVisibility(View.GONE);
		holder.ll_wentimiaoshu.setVisibility(View.GONE);
		holder.ll_pingzheng.setVisibility(View.GONE);
		// The node is compared as a string, so "1" matches but " 1" or "01" falls through to the
		// reset state.
		if (StringUtil.isNotNull(evaluateGoods.node)) {
			// Node 1 opens the case: order details, amounts and the problem description are shown,
			// but no reason line.
			if (evaluateGoods.node.equals("1")) {
				holder.tv_tongzhi.setText("买家申请售后，平台客服介入处理");
				holder.ll_liyou.setVisibility(View.GONE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_shangpinmingcheng.setVisibility(View.VISIBLE);
				holder.ll_zongjine.setVisibility(View.VISIBLE);
				holder.ll_tuijine.setVisibility(View.VISIBLE);
				holder.ll_wentimiaoshu.setVisibility(View.VISIBLE);
				holder.tv_shijian.setVisibility(View.VISIBLE);
				// The image string is handed as is to MomentImgGridViewAdapter; the grid is made
				// unclickable, unpressed and disabled so it only displays the pictures.
				if (StringUtil.isNotNull(evaluateGoods.img)) {
					holder.ll_pingzheng.setVisibility(View.VISIBLE);
					holder.item_imgs.setClickable(false);
					holder.item_imgs.setPressed(false);
					holder.item_imgs.setEnabled(false);
					holder.item_imgs.setAdapter(new MomentImgGridViewAdapter(context, evaluateGoods.img));
				}else{
					holder.ll_pingzheng.setVisibility(View.GONE);
				}
			} else if (evaluateGoods.node.equals("2")) {
				// Node 2 shows only the reason line, filled from reason or from fixed text about
				// the buyer withdrawing the request.
				holder.tv_tongzhi.setText("买家取消了申请");
				holder.ll_liyou.setVisibility(View.VISIBLE);
				holder.ll_dingdanbianhao.setVisibility(View.GONE);
				holder.ll_shangpinmingcheng.setVisibility(View.GONE);
				holder.ll_zongjine.setVisibility(View.GONE);
				holder.ll_tuijine.setVisibility(View.GONE);
				holder.ll_wentimiaoshu.setVisibility(View.GONE);
				holder.tv_shijian.setVisibility(View.VISIBLE);
				holder.ll_pingzheng.setVisibility(View.GONE);
				if (StringUtil.isNotNull(evaluateGoods.reason)) {
					holder.tv_liyou.setText(evaluateGoods.reason);
				}else{
					holder.tv_liyou.setText("买家主动撤销了售后服务申请。");
				}
			} else if (evaluateGoods.node.equals("3")) {
				// Node 3 shows only the reason line, with fixed text about insufficient grounds
				// when reason is empty.
				holder.tv_tongzhi.setText("平台已驳回您申请的售后");
				holder.ll_liyou.setVisibility(View.VISIBLE);
				holder.ll_dingdanbianhao.setVisibility(View.GONE);
				holder.ll_shangpinmingcheng.setVisibility(View.GONE);
				holder.ll_zongjine.setVisibility(View.GONE);
				holder.ll_tuijine.setVisibility(View.GONE);
				holder.ll_wentimiaoshu.setVisibility(View.GONE);
				holder.tv_shijian.setVisibility(View.VISIBLE);
				holder.ll_pingzheng.setVisibility(View.GONE);
				if (StringUtil.isNotNull(evaluateGoods.reason)) {
					holder.tv_liyou.setText(evaluateGoods.reason);
				}else{
					holder.tv_liyou.setText("投诉理由不充分。");
				}
			} else if (evaluateGoods.node.equals("4")) {
				// Node 4 shows the reason line and also the refund amount, with fixed text about a
				// quality issue when reason is empty.
				holder.tv_tongzhi.setText("平台已同意您申请的售后");
				holder.ll_liyou.setVisibility(View.VISIBLE);
				holder.ll_dingdanbianhao.setVisibility(View.GONE);
				holder.ll_shangpinmingcheng.setVisibility(View.GONE);
				holder.ll_zongjine.setVisibility(View.GONE);
				holder.ll_tuijine.setVisibility(View.VISIBLE);
				holder.ll_wentimiaoshu.setVisibility(View.GONE);
				holder.tv_shijian.setVisibility(View.VISIBLE);
				holder.ll_pingzheng.setVisibility(View.GONE);
				if (StringUtil.isNotNull(evaluateGoods.reason)) {
					holder.tv_liyou.setText(evaluateGoods.reason);
				}else{
					holder.tv_liyou.setText("商品质量问题，同意退款。");
				}
			}
		}

		// These text fields are set for every node, so a section hidden for this row still holds
		// this row's values.
		holder.tv_bianhao.setText(evaluateGoods.ordernum);
		holder.tv_xiangqing.setText(evaluateGoods.pname);
		// The amount is prefixed with the yuan sign by string concatenation, so a sum of 12.5
		// shows as "¥12.5".
		holder.tv_zongjine.setText("¥"+evaluateGoods.sum);
		holder.tv_tuijine.setText("¥"+evaluateGoods.refundAmount);
		holder.tv_wentimiaoshu.setText(evaluateGoods.remark);
		holder.tv_shijian.setText(evaluateGoods.opt_time);
		
		return convertView;
	}

	/**
	 * Caches the row's child views so that findViewById runs only when a row is first inflated.
	 */
	private static class ViewHolder{
		
		TextView tv_tongzhi;
		ImageView iv_jindu;
		LinearLayout ll_liyou;
		TextView tv_liyou;
		LinearLayout ll_dingdanbianhao;
		TextView tv_bianhao;
		LinearLayout ll_shangpinmingcheng;
		TextView tv_xiangqing;
		LinearLayout ll_zongjine;
		TextView tv_zongjine;
		LinearLayout ll_tuijine;
		TextView tv_tuijine;
		LinearLayout ll_wentimiaoshu;
		TextView tv_wentimiaoshu;
		TextView tv_shijian;
		LinearLayout ll_pingzheng;
		CustomGridView item_imgs;
	}
	
}
