/*
 * Binds the goods attached to a post into item_post_product rows with picture, title, price and a
 * remove icon. The list is owned by the caller. A tap on the remove icon only reports the row's
 * position and the product's pid, so the caller must remove the item and notify the adapter.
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
import com.brameria.intelligentCommunity.bean.DynamicProjectBean;

import java.util.List;

/**
 * Goods linked to a post: picture, title, price and a remove button. The remove button reports
 * the row and the product's pid to the listener set through OnItem.
 */
public class PostProductAdapter extends RecyclerView.Adapter<PostProductAdapter.MyViewHolder> {
    Context context;
    List<DynamicProjectBean.ProductListBean> list;
    /**
     * Set through OnItem; when it is null, taps on the remove icon do nothing.
     */
    JieKou jieKou;

    public PostProductAdapter(Context context, List<DynamicProjectBean.ProductListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_post_product, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final DynamicProjectBean.ProductListBean bean = list.get(position);
        holder.tv_title.setText(bean.getTitle());
        // The price is shown with "¥" in front and no space, e.g. price 20 shows "¥20".
        holder.tv_price.setText("¥" + bean.getPrice());
        // The img value is passed to Glide as given, with no URL prefix added.
        Glide.with(context).load(bean.getImg()).into(holder.iv_img);
        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jieKou != null) {
                    // The pid is sent with the position so the receiver can tell which product the
                    // tap was for as well as which row.
                    jieKou.OnClick(position, bean.getPid());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img;
        private TextView tv_title;
        private TextView tv_price;
        private ImageView iv_del;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_product_img);
            tv_title = itemView.findViewById(R.id.tv_product_title);
            tv_price = itemView.findViewById(R.id.tv_product_price);
            iv_del = itemView.findViewById(R.id.iv_product_del);
        }
    }

    /**
     * Callback receiving the removed row's position and its product pid.
     */
    public interface JieKou {
        void OnClick(int position, int ppid);
    }

    public void OnItem(JieKou jieKou) {
        this.jieKou = jieKou;
    }
}
