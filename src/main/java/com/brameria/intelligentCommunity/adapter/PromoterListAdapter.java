/*
 * Shows each ExtendOrderListBean.ListBean as a promotion-order row in a RecyclerView, inflating
 * item_promotionorder for each holder. onBindViewHolder reads one bean and fills the holder's
 * views. It sets the buyer, a status label with its color, the promoter's remark and type, the
 * product fields, order number, time and status text, and an optional reason line. It also loads
 * an image with Glide from the stored image URL prefix joined with the bean's image path. The list
 * is held by reference, so the adapter shows whatever the caller's list holds when rows are bound.
 */
package com.brameria.intelligentCommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.bean.ExtendOrderListBean;
import com.brameria.intelligentCommunity.utils.SpUtil;

import java.util.List;

public class PromoterListAdapter extends RecyclerView.Adapter<PromoterListAdapter.MyViewHolder> {
    /**
     * Held by reference, not copied; a null list makes getItemCount return 0.
     */
    List<ExtendOrderListBean.ListBean> list;
    Context context;

    public PromoterListAdapter(List<ExtendOrderListBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_promotionorder, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        ExtendOrderListBean.ListBean listBean = list.get(position);
        holder.tv_buyers.setText(listBean.getBuyerName());
        int status = listBean.getStatus();
        // The status text depends only on status (0 or 1). The closed-order text 已关闭 only switches
        // the status and price colors to black. Otherwise status 0 uses blue03 and status 1 uses
        // btn_green_noraml. A status other than 0 or 1 sets neither text nor color. The null check
        // comes first, so a missing status text takes the colored branch.
        if (listBean.getOrderStatusText() != null && listBean.getOrderStatusText().equals("已关闭")) {
            if (status == 0) {
                holder.tv_status.setText("未入账");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.black));
                holder.tv_price.setTextColor(context.getResources().getColor(R.color.black));
            } else if (status == 1) {
                holder.tv_status.setText("已入账");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.black));
                holder.tv_price.setTextColor(context.getResources().getColor(R.color.black));
            }
        } else {
            if (status == 0) {
                holder.tv_status.setText("未入账");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.blue03));
                holder.tv_price.setTextColor(context.getResources().getColor(R.color.blue03));
            } else if (status == 1) {
                holder.tv_status.setText("已入账");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.btn_green_noraml));
                holder.tv_price.setTextColor(context.getResources().getColor(R.color.btn_green_noraml));
            }
        }


        // getPromoterInfo() is dereferenced without a check, so each bean must carry promoter
        // info. Types 0, 1 and 2 map to the three labels; any other value leaves tv_shoptype
        // unset.
        holder.tv_recommenter.setText(listBean.getPromoterInfo().getRemark());
        int userType = listBean.getPromoterInfo().getUserType();
        if (userType == 0) {//用户
            holder.tv_shoptype.setText("用户");
        } else if (userType == 1) {//供应商
            holder.tv_shoptype.setText("供应商");
        } else if (userType == 2) {//机构
            holder.tv_shoptype.setText("机构");
        }
        holder.tv_tittle.setText(listBean.getTitle());
        // The price text is "¥ " plus getMoney(), e.g. a money value of 12.5 gives "¥ 12.5". Its
        // color was already set above from the status.
        holder.tv_price.setText("¥ " + listBean.getMoney());
        holder.tv_guige.setText(listBean.getSpec());
        holder.tv_num.setText("* " + listBean.getQuantity());
        holder.tv_ordernum.setText("订单编号：" + listBean.getOrderNum());
        holder.tv_ordertime.setText("下单时间：" + listBean.getOrderTime());
        holder.tv_orderstatus.setText("订单状态：" + listBean.getOrderStatusText());

        // A remark that is null, empty or the literal text "null" hides the reason line; otherwise
        // the line shows "原因：" plus the remark. Visibility is set in both branches because holders
        // are reused across rows.
        if (listBean.getRemark() == null || listBean.getRemark().equals("") || listBean.getRemark().equals("null")) {
            holder.tv_reason.setVisibility(View.GONE);
        } else {
            holder.tv_reason.setVisibility(View.VISIBLE);
            holder.tv_reason.setText("原因：" + listBean.getRemark());
        }

        // The image URL is the prefix kept by SpUtil joined directly with getImg(), with no
        // separator added between them.
        Glide.with(context).load(SpUtil.getInstance(context).getImgUrlPrefix() + listBean.getImg()).into(holder.iv_project);
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }


    /**
     * Looks up every view once per inflated row. tv_shop is found here but not written by
     * onBindViewHolder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_buyers, tv_status, tv_recommenter, tv_shoptype, tv_shop, tv_tittle, tv_guige, tv_price, tv_num, tv_ordernum, tv_ordertime, tv_orderstatus, tv_reason;
        private ImageView iv_project;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_buyers = itemView.findViewById(R.id.tv_buyers);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_recommenter = itemView.findViewById(R.id.tv_recommenter);
            tv_shoptype = itemView.findViewById(R.id.tv_shoptype);
            tv_shop = itemView.findViewById(R.id.tv_shop);
            tv_tittle = itemView.findViewById(R.id.tv_tittle);
            tv_guige = itemView.findViewById(R.id.tv_guige);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_ordernum = itemView.findViewById(R.id.tv_ordernum);
            tv_ordertime = itemView.findViewById(R.id.tv_ordertime);
            tv_orderstatus = itemView.findViewById(R.id.tv_orderstatus);
            tv_reason = itemView.findViewById(R.id.tv_reason);
            iv_project = itemView.findViewById(R.id.iv_project);

        }
    }

}
