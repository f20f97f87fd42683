/*
 * Binds each CompleteOrderList in the inherited mList to a recycled item_pendingorders row.
 * Summary fields fill text views, and the numeric status picks the status label plus the text,
 * visibility and background of the tv_zhifu action button. Each CompeleteList entry of the order
 * becomes an inflated ll_pendingorders child row inside ll_shangpin. Taps on the action button go,
 * with the whole order, to whatever OnCompStatusClickListener is set when the tap happens, so the
 * caller decides what the button does for each status.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.CompeleteList;
import com.brameria.intelligentCommunity.nearby.bean.CompleteOrderList;

import java.util.List;

/**
 * 待处理的订单
 */
public class CompleteOrdersAdapter extends ArrayListAdapter<CompleteOrderList> {
    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated; the
     * holder is stored as the row's tag and fetched back on reuse.
     */
    private static class ViewHolder {

        TextView tv_jiaoyizhuangtai;
        TextView tv_zhifu;
        LinearLayout ll_shangpin;
        TextView tv_shangpin;
        TextView tv_shuliang;
        TextView tv_zongjine;
        TextView tv_chengbenjine;
        TextView tv_kaituanshijian;
        TextView tv_xiadanshijian;

    }

    public CompleteOrdersAdapter(Activity context) {
        super(context);
    }

    /**
     * Callback for the action button; it receives the order bound to the tapped row, whatever its
     * status.
     */
    public interface OnCompStatusClickListener {
        void onCompStatusClick(CompleteOrderList clean);
    }

    /**
     * Null until set; while it is null, taps on the action button do nothing.
     */
    private OnCompStatusClickListener comstatusClickListener;

    public OnCompStatusClickListener getComstatusClickListener() {
        return comstatusClickListener;
    }

    public void setComstatusClickListener(OnCompStatusClickListener comstatusClickListener) {
        this.comstatusClickListener = comstatusClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // built. Otherwise the holder saved in the tag is reused, which only works because every
        // row is created by this same branch.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pendingorders, null);
            holder = new ViewHolder();
            holder.tv_jiaoyizhuangtai = (TextView) convertView.findViewById(R.id.tv_zhifuzhuangtai);// 交易状态
            holder.tv_zhifu = (TextView) convertView.findViewById(R.id.tv_zhifu);// 支付 3 等待发货 4 已发货
            holder.ll_shangpin = (LinearLayout) convertView.findViewById(R.id.ll_shangpin);// 商品
            holder.tv_shangpin = (TextView) convertView.findViewById(R.id.tv_shangpin);// 商品
            holder.tv_shuliang = (TextView) convertView.findViewById(R.id.tv_shuliang);// 数量
            holder.tv_zongjine = (TextView) convertView.findViewById(R.id.tv_zongjine);// 总金额
            holder.tv_chengbenjine = (TextView) convertView.findViewById(R.id.tv_chengbenjine);// 成本金额
            holder.tv_kaituanshijian = (TextView) convertView.findViewById(R.id.tv_kaituanshijian);// 开团时间
            holder.tv_xiadanshijian = (TextView) convertView.findViewById(R.id.tv_xiadanshijian);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CompleteOrderList completeOrderList = mList.get(position);
        final List<CompeleteList> list = completeOrderList.list;
        holder.tv_shangpin.setText(completeOrderList.title);
        // The number is joined with an empty string so setText gets text; passing a bare int would
        // make it look up a string resource id instead.
        holder.tv_shuliang.setText(completeOrderList.count + "");
        holder.tv_zongjine.setText("¥ " + completeOrderList.countPrice + "");
        holder.tv_chengbenjine.setText("¥ " + completeOrderList.sum + "");
        // Shows the period as start time, the joining character, then end time in one line.
        holder.tv_kaituanshijian.setText(completeOrderList.startTime + "至" + completeOrderList.endTime + "");
        holder.tv_xiadanshijian.setVisibility(View.VISIBLE);
        holder.tv_xiadanshijian.setText(completeOrderList.arriverTime);
        // Status codes 0 to 6 each set the status label and the action button. For example, status
        // 3 shows a red refund button, while statuses 1 and 6 use the gray edittext_gray_bg
        // background.
        if (completeOrderList.status == 0) {
            holder.tv_jiaoyizhuangtai.setText("待付款");
            holder.tv_zhifu.setText("立即支付");
            holder.tv_zhifu.setVisibility(View.VISIBLE);
            holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);

        } else if (1 == completeOrderList.status) {
            holder.tv_zhifu.setVisibility(View.VISIBLE);
            holder.tv_jiaoyizhuangtai.setText("已取消");
            holder.tv_zhifu.setText("未付款");
            holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
        } else if (2 == completeOrderList.status) {
            holder.tv_jiaoyizhuangtai.setText("已退款");
            // Status 2 hides the button and leaves its text untouched. Its color and background
            // are still set, so the view is styled if a later bind makes it visible again.
            holder.tv_zhifu.setVisibility(View.GONE);
            holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);
        } else if (3 == completeOrderList.status) {
            holder.tv_zhifu.setVisibility(View.VISIBLE);
            holder.tv_jiaoyizhuangtai.setText("待发货");
            holder.tv_zhifu.setText("退款");
            holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);
        } else if (4 == completeOrderList.status) {
            holder.tv_zhifu.setVisibility(View.VISIBLE);
            holder.tv_jiaoyizhuangtai.setText("已发货");
            holder.tv_zhifu.setText("确认收货");
            holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);
        } else if (5 == completeOrderList.status) {
            holder.tv_zhifu.setVisibility(View.VISIBLE);
            holder.tv_jiaoyizhuangtai.setText("已收货");
            holder.tv_zhifu.setText("待评价");
            holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_zhifu.setBackgroundResource(R.drawable.common_red_btn);
        } else if (6 == completeOrderList.status) {
            holder.tv_zhifu.setVisibility(View.VISIBLE);
            holder.tv_jiaoyizhuangtai.setText("已完成");
            holder.tv_zhifu.setText("已完成");
            holder.tv_zhifu.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_zhifu.setBackgroundResource(R.drawable.edittext_gray_bg);
        }

        // Cleared first because a recycled row still holds the child rows of the order it showed
        // before; without this the entries of several orders would pile up.
        holder.ll_shangpin.removeAllViews();
        // A null or empty list hides the container instead of leaving an empty block. Example: an
        // order with two entries gets two child rows, each showing its color and quantity.
        if (list != null && list.size() != 0) {
            holder.ll_shangpin.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                CompeleteList compeleteList = list.get(i);
                View view = inflater.inflate(R.layout.ll_pendingorders, null);
                TextView tv_shangpinyanse = (TextView) view.findViewById(R.id.tv_shangpinyanse);// 商品颜色
                TextView tv_shuliang = (TextView) view.findViewById(R.id.tv_shuliang);// 商品数量
                TextView tv_danwei = (TextView) view.findViewById(R.id.tv_danwei);// 商品单位

                tv_shangpinyanse.setText(compeleteList.color);
                tv_shuliang.setText(compeleteList.quantity + "");
                // The unit is read from the parent order rather than from the entry, so every
                // child row of one order shows the same unit.
                tv_danwei.setText(completeOrderList.units);
                holder.ll_shangpin.addView(view);
            }
        } else {
            holder.ll_shangpin.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind so a recycled button refers to the order now
        // shown. The field is read at tap time, so a listener set after binding still takes
        // effect.
        holder.tv_zhifu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (comstatusClickListener != null) {
                    comstatusClickListener.onCompStatusClick(completeOrderList);
                }
            }  
            
        });
        return convertView;
    }

}
