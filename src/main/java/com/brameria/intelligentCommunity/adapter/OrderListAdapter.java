/*
 * Renders orders into item_chat_order rows for picking one to send into a chat. Each row shows the
 * order number, date, a status label looked up from a fixed table, and the title, price and
 * picture of the order's first product. Every bind fills or clears each view, so a recycled row
 * never shows the previous order's data. Taps go to the listener set through OnItem, with the
 * row's position.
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
import com.brameria.intelligentCommunity.bean.OrderListBean;
import com.brameria.intelligentCommunity.utils.SpUtil;

import java.util.List;

/**
 * Orders to send into a chat, one per row: number, date, status and the first product. A tap
 * reports the row to the listener set through OnItem.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.MyViewHolder> {
    /**
     * Indexed by orderStatus: 0 awaiting payment, 1 awaiting shipment, 2 awaiting receipt, 3
     * completed, 4 closed.
     */
    private static final String[] STATUS = {"待付款", "待发货", "待收货", "已完成", "已关闭"};

    List<OrderListBean.ListBean> list;
    Context context;
    JieKou jieKou;

    public OrderListAdapter(List<OrderListBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_chat_order, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        OrderListBean.ListBean bean = list.get(position);
        holder.tv_order_num.setText("订单号：" + bean.getOrderNum());
        holder.tv_date.setText(bean.getCreateDate());
        int status = bean.getOrderStatus();
        // Bounds-checked lookup. For example, status 2 gives "待收货", while -1 or 5 give an empty
        // label instead of an exception.
        holder.tv_status.setText(status >= 0 && status < STATUS.length ? STATUS[status] : "");
        // Only the first product is shown, so an order with several products shows the first one.
        if (bean.getProducts() != null && !bean.getProducts().isEmpty()) {
            OrderListBean.ListBean.ProductsBean product = bean.getProducts().get(0);
            holder.tv_title.setText(product.getTitle());
            holder.tv_price.setText(product.getPrice());
            // The picture URL is the image prefix stored in SpUtil joined with the product's img
            // path.
            Glide.with(context).load(SpUtil.getInstance(context).getImgUrlPrefix() + product.getImg()).into(holder.iv_img);
        } else {
            holder.tv_title.setText("");
            holder.tv_price.setText("");
            // Clearing cancels any Glide load still running for this view, so a late result for
            // the row this holder showed before cannot fill the picture.
            Glide.with(context).clear(holder.iv_img);
            holder.iv_img.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener has been set, taps are ignored.
                if (jieKou != null) {
                    jieKou.OnClick_order(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_order_num;
        private final TextView tv_date;
        private final TextView tv_status;
        private final TextView tv_title;
        private final TextView tv_price;
        private final ImageView iv_img;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_order_num = itemView.findViewById(R.id.tv_order_num);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_price = itemView.findViewById(R.id.tv_price);
            iv_img = itemView.findViewById(R.id.iv_img);
        }
    }

    /**
     * Callback receiving a tapped order's position.
     */
    public interface JieKou {
        void OnClick_order(int position);
    }

    public void OnItem(JieKou jieKou) {
        this.jieKou = jieKou;
    }
}
