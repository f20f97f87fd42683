/*
 * Binds TransactionBean message rows into item_message_list and passes the tapped position to a
 * listener. NotifyAdapter and CheapAdapter in this package reuse this binding unchanged: they pass
 * null for beanneed and wrap their own listener types into JieKou through OnItem. Each bind resets
 * the picture's visibility both ways, so recycled rows show or hide the picture correctly.
 */
package com.brameria.intelligentCommunity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.bean.TransactionBean;

import java.util.List;

/**
 * Trade and logistics messages, one per row: time, title, picture (hidden when there is none) and text. A tap
 * reports the row to the listener set through OnItem.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.MyViewHolder> {
    /**
     * Only the reference is kept, so the screen's later changes show after it notifies the
     * adapter.
     */
    List<TransactionBean.ListBean> list;
    Context context;
    JieKou jieKou;

    /** Bean of the list screen; it carries the date of the last loaded page. */
    TransactionBean beanneed;

    public TransactionAdapter(List<TransactionBean.ListBean> list, TransactionBean beanneed, Context context) {
        this.list = list;
        // NotifyAdapter and CheapAdapter pass null here, and the bind code never reads this field.
        this.beanneed = beanneed;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_message_list, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        TransactionBean.ListBean bean = list.get(position);
        holder.tv_time.setText(bean.getCreateDate());
        holder.tv_title.setText(bean.getTitle());
        holder.tv_content.setText(bean.getContent());
        // TextUtils.isEmpty is true for both null and "", so either hides the picture.
        if (TextUtils.isEmpty(bean.getImg())) {
            holder.iv_img.setVisibility(View.GONE);
        } else {
            // Visibility is set again because a recycled holder may still be hidden from a row
            // without a picture.
            holder.iv_img.setVisibility(View.VISIBLE);
            // The img value is used as the URL as given, with no prefix.
            Glide.with(context).load(bean.getImg()).into(holder.iv_img);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener has been set, taps are ignored.
                if (jieKou != null) {
                    jieKou.OnClick(position);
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
        private TextView tv_time;
        private TextView tv_title;
        private TextView tv_content;
        private ImageView iv_img;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_message_time);
            tv_title = itemView.findViewById(R.id.tv_message_title);
            tv_content = itemView.findViewById(R.id.tv_message_content);
            iv_img = itemView.findViewById(R.id.iv_message_img);
        }
    }

    /**
     * Callback receiving a tapped message's position.
     */
    public interface JieKou {
        void OnClick(int position);
    }

    public void OnItem(JieKou jieKou) {
        this.jieKou = jieKou;
    }
}
